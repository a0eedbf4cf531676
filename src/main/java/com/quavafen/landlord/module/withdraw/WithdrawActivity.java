/*
 * Withdrawal page: shows the user's coin balance and its cash value, a grid of withdrawal amounts
 * and the login state, and submits a withdrawal for the chosen amount. initViews binds the views
 * and asks WithdrawPresenter for the config and user info. The presenter answers through the
 * WithdrawView methods here, such as showConfig, showLimitExceeded and showWithdrawSuccess.
 * selectItem stores the chosen amount, which submitWithdraw checks against the cached balance
 * before calling presenter.withdraw, and showLoggedIn redraws the user and balance on every
 * resume.
 */
package com.quavafen.landlord.module.withdraw;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.landlord.R;
import com.quavafen.landlord.base.thread.TaskExecutor;
import com.quavafen.landlord.base.utils.ToastUtils;
import com.quavafen.landlord.base.view.CommonDialog;
import com.quavafen.landlord.business.user.UserManager;
import com.quavafen.landlord.business.activity.BaseActivity;
import com.quavafen.landlord.business.event.LoginEvent;
import com.quavafen.landlord.business.analytics.SensorsEventTracker;
import com.quavafen.landlord.business.net.HeaderUtils;
import com.quavafen.landlord.business.net.bean.account.UserInfo;
import com.quavafen.landlord.business.net.bean.account.WithdrawConfig;
import com.quavafen.landlord.business.view.RoundImageView;
import com.quavafen.landlord.module.dialog.quota.RemainQuotaDialog;
import com.quavafen.landlord.module.withdraw.adapter.WithdrawMoneyAdapter;
import com.quavafen.landlord.module.withdraw.presenter.WithdrawPresenter;
import com.quavafen.landlord.module.withdraw.view.WithdrawView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 提现页面
 */

@Route(path = "/withdraw/WithdrawActivity")
public class WithdrawActivity extends BaseActivity implements WithdrawView {
    private View backView;

    private TextView titleView;

    private TextView rightButton;

    private TextView cashBeanTotalView;

    private TextView cashTotalView;

    private FrameLayout wechatPayLayout;

    private View wechatPayTip;

    private FrameLayout alipayLayout;
    private View alipayTip;

    private LinearLayout userInfoLayout;

    private RoundImageView avatarView;

    private TextView userNameView;

    private View bindTip;

    private RecyclerView withdrawRecycler;

    private TextView bigButton;

    private WithdrawPresenter presenter;

    private WithdrawMoneyAdapter adapter;

    /**
     * Null until selectItem is called; submitWithdraw refuses to go on while it is null.
     */
    private WithdrawConfig.WithdrawListBean selectedItem;

    @Override
    protected void initViews() {
        backView = findViewById(R.id.view_back);
        titleView = findViewById(R.id.tv_title);
        rightButton = findViewById(R.id.tv_right);

        cashBeanTotalView = findViewById(R.id.tv_cash_bean_total);
        cashTotalView = findViewById(R.id.tv_cash_total);
        wechatPayLayout = findViewById(R.id.fl_wechat_pay);
        wechatPayTip = findViewById(R.id.view_wechat_pay_choose_tip);
        alipayLayout = findViewById(R.id.fl_alipay);
        alipayTip = findViewById(R.id.view_alipay_choose_tip);
        userInfoLayout = findViewById(R.id.ll_user_info);
        avatarView = findViewById(R.id.iv_img);
        userNameView = findViewById(R.id.tv_user_name);
        bindTip = findViewById(R.id.view_bind_tip);
        withdrawRecycler = findViewById(R.id.rlv_withdraw_content);
        bigButton = findViewById(R.id.tv_big_button);

        titleView.setText(getText(R.string.withdraw_center));
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText("兑换记录");
        wechatPayLayout.setSelected(true);
        wechatPayTip.setVisibility(View.VISIBLE);

        presenter = new WithdrawPresenter(this, this);
        // Both loads start here. The config result arrives through showConfig, which moves itself
        // to the main thread.
        presenter.loadWithdrawConfig();
        presenter.refreshUserInfo();
        bindClickListeners();

        SensorsEventTracker.trackPageView("提现页", "com.quavafen.landlord.module.withdraw.WithdrawActivity");
    }

    private void bindClickListeners() {
        // Handlers that touch no instance state are static method references; the others are bound
        // to this activity.
        backView.setOnClickListener(this::onBackClick);
        rightButton.setOnClickListener(WithdrawActivity::onExchangeRecordClick);
        bigButton.setOnClickListener(this::onWithdrawClick);
        bindTip.setOnClickListener(WithdrawActivity::onBindClick);
    }

    @SensorsDataInstrumented
    private void onBackClick(View v) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private static void onExchangeRecordClick(View v) {
        // Opens the common web page at the URL that HeaderUtils.buildUrl builds from the relative
        // record path.
        ARouter.getInstance()
                .build("/web/CommonWebViewPage")
                .withString("title", "提现明细")
                .withString("html", HeaderUtils.buildUrl(
                        "scenead_frontend_service/common?funid=7&appid=1"
                ))
                .navigation();
        SensorsEventTracker.trackEvent("兑换记录点击");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onWithdrawClick(View v) {
        submitWithdraw();
        SensorsEventTracker.trackEvent("立即提现按钮点击");
        SensorsEventTracker.trackPageClick("提现页", "com.quavafen.landlord.module.withdraw.WithdrawActivity", "点击提现按钮 ");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private static void onBindClick(View v) {
        // The bind tip opens the login route. On return, onResume calls showLoggedIn again, which
        // hides the tip once the user is logged in.
        ARouter.getInstance()
                .build("/account/login")
                .navigation();
        SensorsEventTracker.trackEvent("立即绑定点击");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdraw;
    }

    @Override
    protected boolean isTitleBarVisible() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return "提现页";
    }

    @Override
    public void onRetry() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redrawing on every resume picks up login or balance changes made on other pages.
        showLoggedIn();
    }

    @Override
    public void showLoggedIn() {

        // User info is read separately from the login state, so the balance below still shows
        // while logged out and falls back to 0 only when no info is cached.
        UserInfo userInfo = UserManager.getUserInfo();
        if (UserManager.isLogin(getApplicationContext())) {
            userInfoLayout.setVisibility(View.VISIBLE);
            bindTip.setVisibility(View.GONE);
            if (userInfo != null) {
                String avatarUrl = userInfo.getAvatarUrl();
                if (!destroyed) {
                    Glide.with(this)
                            .load(TextUtils.isEmpty(avatarUrl) ? R.drawable.mine_user_icon : avatarUrl)
                            .into(avatarView);
                }
                String nickName = userInfo.getNickName();
                // A missing nickname shows "玩家", and longer names are cut to 6 characters plus
                // "..." by setTruncatedText.
                setTruncatedText(userNameView, TextUtils.isEmpty(nickName) ? "玩家" : nickName, 6);
            }
        } else {
            if (!destroyed) {
                Glide.with(this)
                        .load(R.drawable.mine_user_icon)
                        .into(avatarView);
            }
            userInfoLayout.setVisibility(View.GONE);
            bindTip.setVisibility(View.VISIBLE);
        }

        // Example: 12345 coins gives 1.2345, printed with two decimals as "1.23".
        if (userInfo != null) {
            cashBeanTotalView.setText("" + userInfo.getCoin());
            //10000金豆折合1元
            cashTotalView.setText(String.format("%.2f", userInfo.getCoin() * 1.0f / 10000));
        } else {
            cashBeanTotalView.setText("0");
            cashTotalView.setText("0.00");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showNetworkError() {
        ToastUtils.show(this, "网络出错，请稍后再试");
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showConfig(WithdrawConfig withdrawConfig) {
        // Posted to the main thread, so the presenter may call this from another thread.
        TaskExecutor.runOnMainThread(() -> bindWithdrawList(withdrawConfig));
    }

    /**
     * The adapter and its 3-column grid are created for the first non-null list only. Later
     * configs, such as the reload after a successful withdrawal, just replace the data. A null
     * config or list leaves the current grid untouched.
     */
    private void bindWithdrawList(WithdrawConfig withdrawConfig) {
        if (withdrawConfig == null) {
            return;
        }
        List<WithdrawConfig.WithdrawListBean> withdrawList = withdrawConfig.getWithdrawList();
        if (withdrawList == null) {
            return;
        }
        if (adapter == null) {
            adapter = new WithdrawMoneyAdapter(this);
            GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
            withdrawRecycler.setLayoutManager(layoutManager);
            adapter.setLayoutManager(layoutManager);
            withdrawRecycler.setAdapter(adapter);
        }
        adapter.setData(withdrawList);
    }

    @Override
    public void showDialog(String title, String message) {
        // The single button dismisses the dialog and opens the main page on tab 0. submitWithdraw
        // uses this dialog for an insufficient balance.
        new CommonDialog.DialogBuilder(this)
                .setTitle(title)
                .setMessage(message)
                .setButton("更多赚钱任务", new CommonDialog.DialogClickListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                        ARouter.getInstance()
                                .build("/main/MainPage")
                                .withInt("tabId", 0)
                                .navigation();
                    }
                })
                .create()
                .display();
    }

    @Override
    public void showLimitExceeded(double remaining, int remainCount, int limit) {
        String title;
        String message;
        // A positive remainCount means some quota is left but less than the chosen amount;
        // otherwise today's quota is used up. The dialog receives limit - remainCount as the used
        // count, e.g. limit 3 with remainCount 1 passes 2 with 3.
        if (remainCount > 0) {
            title = "剩余提现额度不满" + remaining + "元";
            message = "如需提现，请选择其他额度";
        } else {
            title = "今日提现额度已使用完";
            message = "如需提现，请明日再来";
        }
        new RemainQuotaDialog(this, title, message, limit - remainCount, limit, "我知道了", null).show();
    }

    @Override
    public void showBindRequired() {
        // Shows a non-cancelable server-maintenance notice whose button only closes it.
        new CommonDialog.DialogBuilder(this)
                .setTitle("今日服务器维护中")
                .setMessage("如需提现，请明日再来")
                .setCancelable(false)
                .setButton("我知道了", null)
                .create()
                .display();
    }

    @Override
    public void showWithdrawSuccess() {
        // User info and config are reloaded first so that the balance and amount grid reflect the
        // withdrawal. The dialog cannot be cancelled and closes only through its button.
        presenter.refreshUserInfo();
        presenter.loadWithdrawConfig();
        new CommonDialog.DialogBuilder(this)
                .setTitle("提现申请成功")
                .setMessage("提现将在1-3个工作日内审核到账，可在微信到账查询:我的-钱包-零钱-零钱明细中查看")
                .setCancelable(false)
                .setButton("我知道了", null)
                .create()
                .display();
        SensorsEventTracker.trackEvent("提现成功(转账成功)");
    }

    @Override
    public void showError(String message) {
        ToastUtils.show(this, message);
    }

    @Override
    public void selectItem(int position, WithdrawConfig.WithdrawListBean item) {
        selectedItem = item;
    }

    private void submitWithdraw() {
        // Checks run in order: an amount must be chosen, user info must be cached, and the cached
        // coin balance must cover the item's coin cost. For example, 5000 coins against a
        // 3000-coin item goes ahead. The presenter receives the item's money value, not its coin
        // cost.
        if (selectedItem == null) {
            showError("请选择提现额度");
            return;
        }
        UserInfo userInfo = UserManager.getUserInfo();
        if (userInfo != null) {
            if (userInfo.getCoin() >= selectedItem.getCoin()) {
                presenter.withdraw(selectedItem.getMoney());
            } else {
                showDialog("余额不足", "去首页赚取更多金豆");
            }
        } else {
            showError("获取数据失败，请稍后重试");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleLoginEvent(LoginEvent loginEvent) {
        if (loginEvent == null || destroyed) {
            return;
        }
        // Only events of type 3 refresh user info. Other types, and any event after destruction,
        // are ignored.
        if (loginEvent.getType() == 3) {
            if (presenter != null) {
                presenter.refreshUserInfo();
            }
        }
    }

    /**
     * Returns without touching the view for a null view, an empty source or a length below 1. Text
     * up to length characters is shown as is; longer text keeps the first length characters plus
     * "...", e.g. "ABCDEFGH" with 6 becomes "ABCDEF...".
     */
    private void setTruncatedText(TextView textView, String source, int length) {
        if (textView == null || TextUtils.isEmpty(source) || length < 1) {
            return;
        }
        if (source.length() <= length) {
            textView.setText(source);
        } else {
            textView.setText(source.substring(0, length) + "...");
        }
    }
}
