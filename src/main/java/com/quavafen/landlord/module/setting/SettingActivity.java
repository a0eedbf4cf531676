/*
 * Settings screen that shows the account's avatar and name, the cache size and the app version,
 * and sends taps to other pages, to login or to logout. initViews looks up the views, wires the
 * click handlers and creates a SettingPresenter. onResume first paints from locally stored user
 * state, then asks the presenter for fresh info, which calls back refreshUserInfo. A successful
 * logout posts LoginEvent type 4 and calls onLogoutSuccess. handleLoginEvent answers types 3 and 4
 * by fetching again. onDestroy releases the presenter so late network replies no longer reach this
 * activity.
 */
package com.quavafen.landlord.module.setting;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.landlord.R;
import com.quavafen.landlord.base.utils.AppUtils;
import com.quavafen.landlord.base.utils.CacheUtils;
import com.quavafen.landlord.base.utils.ToastUtils;
import com.quavafen.landlord.business.activity.BaseActivity;
import com.quavafen.landlord.business.debug.DebugConfig;
import com.quavafen.landlord.business.event.LoginEvent;
import com.quavafen.landlord.business.net.HeaderUtils;
import com.quavafen.landlord.business.net.bean.account.UserInfo;
import com.quavafen.landlord.business.user.UserManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered under this ARouter path so other screens can open it by route rather than by class.
 */
@Route(path = "/main/SettingPage")
public class SettingActivity extends BaseActivity implements SettingView {

    private TextView mTitleView;
    private TextView mRightView;
    private View mBackView;
    private RelativeLayout mDebugLayout;
    private RelativeLayout mUserInfoLayout;
    private ImageView mAvatarView;
    private TextView mUserNameView;
    private RelativeLayout mAuthLayout;
    private RelativeLayout mClearCacheLayout;
    private TextView mCacheSizeView;
    private RelativeLayout mBindingLayout;
    private TextView mBindingTipView;
    private RelativeLayout mAboutLayout;
    private RelativeLayout mServiceLayout;
    private RelativeLayout mVersionLayout;
    private TextView mVersionView;
    private TextView mBigButton;
    /**
     * Created in initViews and released in onDestroy; handleLoginEvent checks it for null, while
     * the other callers assume it already exists.
     */
    private SettingPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected boolean isStatusBarEnabled() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return "";
    }

    @Override
    protected void initViews() {
        // The presenter receives this activity both as its Context and as its SettingView.
        presenter = new SettingPresenter(this, this);
        mDebugLayout = findViewById(R.id.rl_debug_layout);
        mBackView = findViewById(R.id.view_back);
        mTitleView = findViewById(R.id.tv_title);
        mRightView = findViewById(R.id.tv_right);
        mUserInfoLayout =  findViewById(R.id.rl_user_info);
        mAvatarView =  findViewById(R.id.iv_img);
        mUserNameView = findViewById(R.id.tv_user_name);
        mAuthLayout = findViewById(R.id.rl_auth_info);
        mClearCacheLayout = findViewById(R.id.rl_clear_cache);
        mCacheSizeView = findViewById(R.id.tv_cache_size);
        mBindingLayout = findViewById(R.id.rl_binding_account);
        mBindingTipView = findViewById(R.id.tv_binding_tip);
        mAboutLayout = findViewById(R.id.rl_about_us);
        mServiceLayout = findViewById(R.id.rl_service_info);
        mVersionLayout = findViewById(R.id.rl_current_version);
        mVersionView = findViewById(R.id.tv_version);
        mBigButton = findViewById(R.id.tv_big_button);

        // Listeners are attached only after every field is looked up, because bindClickListeners
        // dereferences each of them.
        bindClickListeners();
        // The debug row shows only when DebugConfig.isDebug() is true; GONE also removes its space
        // from the layout.
        mDebugLayout.setVisibility(DebugConfig.isDebug() ? View.VISIBLE : View.GONE);
        mTitleView.setText(getText(R.string.setting_center));
        // Measuring the cache can throw; on failure the size label is blanked so that initViews
        // does not abort.
        try {
            mCacheSizeView.setText(CacheUtils.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
            mCacheSizeView.setText("");
        }
        // String concatenation turns whatever getAppVersion returns into text for setText.
        mVersionView.setText(AppUtils.getAppVersion(this, getPackageName()) + "");
    }

    private void bindClickListeners() {
        // Handlers that need no instance state are static method references; each handler records
        // the click with SensorsDataAutoTrackHelper after doing its work.
        mDebugLayout.setOnClickListener(SettingActivity::openDebugPage);
        mBackView.setOnClickListener(this::onBackClick);
        mAboutLayout.setOnClickListener(SettingActivity::openAboutPage);
        mServiceLayout.setOnClickListener(SettingActivity::openServicePage);
        mClearCacheLayout.setOnClickListener(this::clearCache);
        mBindingLayout.setOnClickListener(this::onBindingClick);
        mBigButton.setOnClickListener(this::onLogoutClick);
    }

    @SensorsDataInstrumented
    private static void openDebugPage(final View view) {
        ARouter.getInstance().build("/debug/DebugActivity").navigation();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onBackClick(final View view) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private static void openAboutPage(final View view) {
        ARouter.getInstance().build("/main/AboutusPage").navigation();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private static void openServicePage(final View view) {
        // Opens the shared web page route, passing the service page URL that HeaderUtils.buildUrl
        // builds from a relative path and query.
        ARouter.getInstance().build("/web/CommonWebViewPage")
                .withString("title", "")
                .withString("html", HeaderUtils.buildUrl("scenead_frontend_service/files/html/androidPage/index.html?page=1"))
                .navigation();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void clearCache(final View view) {
        CacheUtils.clearAllCache(this);
        // The label is blanked rather than measured again, so it stays blank until initViews runs
        // again.
        mCacheSizeView.setText("");
        ToastUtils.show(this, "缓存清理完成");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onBindingClick(final View view) {
        // When logged in, this row asks for confirmation in a dialog whose positive button logs
        // out through onLogoutConfirm; when logged out, it opens the login route.
        if (UserManager.isLogin(getApplicationContext())) {
            new AlertDialog.Builder(this).setMessage("").
                    setPositiveButton("", this::onLogoutConfirm).
                    setNegativeButton("", SettingActivity::dismissDialog).
                    create().show();
        } else {
            ARouter.getInstance().build("/account/login")
                    .navigation();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private static void dismissDialog(final DialogInterface dialog, final int which) {
        dialog.cancel();
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    @SensorsDataInstrumented
    private void onLogoutConfirm(final DialogInterface dialog, final int which) {
        // The dialog closes before the logout request starts, so it does not stay up while the
        // server answers.
        dialog.cancel();
        presenter.logout();
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    @SensorsDataInstrumented
    private void onLogoutClick(final View view) {
        // Unlike the binding row, this button logs out at once with no confirmation dialog.
        if (UserManager.isLogin(getApplicationContext())) {
            presenter.logout();
        } else {
            ARouter.getInstance().build("/account/login")
                    .navigation();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The local refresh paints cached user state at once; the presenter's fetch then calls
        // refreshUserInfo again with the server's answer, so the screen may update twice.
        refreshUserInfo();
        presenter.refreshUserInfo();
    }

    @Override
    public void refreshUserInfo() {
        // Both branches reset the button and tip labels; the logged-in branch fills the avatar and
        // name from UserManager's cached UserInfo, the other restores the default icon and clears
        // the name.
        if (UserManager.isLogin(getApplicationContext())) {
            mBigButton.setText("");
            mBindingTipView.setText("");
            final UserInfo user = UserManager.getUserInfo();
            // With no cached user, the avatar and name keep whatever they showed before.
            if (user != null) {
                String avatar = user.getAvatarUrl();
                // Glide.with rejects a destroyed activity, so the load is skipped once the
                // inherited destroyed flag is set.
                if (!destroyed) {
                    // A null or empty avatar URL falls back to the bundled mine_user_icon
                    // drawable.
                    Glide.with(this).
                            load( TextUtils.isEmpty(avatar) ? R.drawable.mine_user_icon : avatar).
                            into(mAvatarView);
                }
                String title = user.getNickName();
                // A name longer than six characters is cut, so an eight-character name shows its
                // first six plus "..."; setLimitedText ignores an empty name, so the previous name
                // stays.
                setLimitedText(mUserNameView, TextUtils.isEmpty(title) ? "" : title, 6);
            }
        } else {
            mBigButton.setText("");
            mBindingTipView.setText("");
            if (!destroyed) {
                Glide.with(this).
                        load(R.drawable.mine_user_icon).
                        into(mAvatarView);
            }
            mUserNameView.setText("");
        }
    }

    @Override
    public void showToast(final String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLogoutSuccess() {
        Toast.makeText(this, "账号退出成功", Toast.LENGTH_SHORT).show();
        refreshUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing the presenter makes its pending network callbacks skip the view, so they
        // cannot touch this finished activity.
        presenter.onRelease();
    }

    /**
     * Delivered on the main thread, so the presenter call and the later view updates run where UI
     * work is allowed; it fires only while this object is registered with EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleLoginEvent(LoginEvent eventInfo) {
        if (eventInfo == null || destroyed) {
            return;
        }
        // Type 4 is what SettingPresenter.logout posts after a successful logout; types 3 and 4
        // both trigger a fresh fetch, and every other type is ignored.
        switch (eventInfo.getType()) {
            case 3:
            case 4:
                if (presenter != null) {
                    presenter.refreshUserInfo();
                }
                break;

            default:
                break;
        }
    }

    /**************************** Tool ************************************/
    private void setLimitedText(final TextView title, final String text,
                                final int number) {
        // A null view, empty text or a limit below one leaves the view unchanged instead of
        // clearing it.
        if (title == null || TextUtils.isEmpty(text) || number < 1) {
            return;
        }

        // With number 6, "abcdef" is shown as is and "abcdefgh" becomes "abcdef..."; the ellipsis
        // comes on top of the limit, so the shown text can be number plus three characters long.
        if (text.length() <= number) {
            title.setText(text);
        } else {
            title.setText(text.substring(0, number) + "...");
        }
    }

    @Override
    public void onDataLoaded() {

    }

    @Override
    public void onFirstLoad() {

    }

    @Override
    public void onPageHidden() {

    }

    @Override
    public void onUserInfoError() {

    }
}
