/*
 * Hosts the app's main screen: a ViewPager of tab fragments, a startup view, loading and
 * no-network layouts, and a cover layout tied to the user protocol dialog. initViews creates a
 * MainPresenter, which reports back through the MainView callbacks. onTabsLoaded builds the pager,
 * onUpgradeChecked either shows an upgrade dialog or ends startup, and onSplashResult either hands
 * a launch URL to the presenter or posts a LaunchEvent. Several callbacks do their UI work through
 * runOnUiThread and are dropped once finished is set. Back presses go first to the current
 * fragment and then to the overridden finish, which needs two presses within two seconds to close
 * the screen.
 */
package com.quavafen.landlord.module.main;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.landlord.R;
import com.quavafen.landlord.business.activity.BaseActivity;
import com.quavafen.landlord.business.analytics.SensorsAnalytics;
import com.quavafen.landlord.business.settings.ChannelStore;
import com.quavafen.landlord.business.debug.DebugConfig;
import com.quavafen.landlord.business.constants.AppConfig;
import com.quavafen.landlord.business.event.FruitLoadingEvent;
import com.quavafen.landlord.business.event.LaunchEvent;
import com.quavafen.landlord.business.fragment.BaseFragment;
import com.quavafen.landlord.business.utils.PrefsEditor;
import com.quavafen.landlord.business.view.FruitLoadingView;
import com.quavafen.landlord.business.web.launch.LaunchAdState;
import com.quavafen.landlord.module.dialog.protocol.ProtocolDialog;
import com.quavafen.landlord.module.main.adapter.MainSectionsPagerAdapter;
import com.quavafen.landlord.module.main.bean.MainTabBean;
import com.quavafen.landlord.module.main.bean.UpgradeApp;
import com.quavafen.landlord.module.main.presenter.MainPresenter;
import com.quavafen.landlord.module.main.view.MainTabView;
import com.quavafen.landlord.module.main.view.MainView;
import com.quavafen.landlord.module.main.view.MainPageListener;
import com.quavafen.landlord.module.main.view.StartupView;
import com.quavafen.landlord.module.permission.PermissionHelper;
import com.umeng.socialize.UMShareAPI;
import com.xmiles.sceneadsdk.ad.manager.AdManager;
import com.xmiles.sceneadsdk.lockscreen.LockScreenManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/main/MainPage")
public class MainActivity extends BaseActivity implements MainView, MainPageListener {

    private static final String KEY_TAB_ID = "tabId";
    private static final String KEY_SUB_TAB_ID = "subTabId";

    @BindView(R.id.main_fragment_container)
    ViewPager mViewPager;
    @BindView(R.id.main_tablayout)
    MainTabView mTabView;
    @BindView(R.id.left_guideline)
    Guideline leftGuideline;
    @BindView(R.id.right_guideline)
    Guideline rightGuideline;

    //钱币浮动图标
    @BindView(R.id.iv_float)
    ImageView ivMoneyFloat;

    //启动页面
    @BindView(R.id.activity_main_startupview)
    StartupView mStartupView;
    @BindView(R.id.fruit_loading_view)
    FruitLoadingView mFruitLoadingView;

    //加载环布局
    @BindView(R.id.layout_loading)
    FrameLayout mLoadingLayout;
    //网络加载失败布局
    @BindView(R.id.layout_no_network)
    FrameLayout mErrorLayout;

    @BindView(R.id.container_main)
    ConstraintLayout mContainerMain;
    //弹出协议时的布局
    @BindView(R.id.cover_layout)
    LinearLayout mCoverLayout;

    private MainSectionsPagerAdapter pagerAdapter;
    /**
     * Replaced by presenter.createFragments in onTabsLoaded; its order matches the pager
     * positions, which getFragmentAt relies on.
     */
    private ArrayList<BaseFragment> fragments;

    private MainPresenter presenter;

    /**
     * Set the first time a storage permission result arrives in a debug build, so that path asks
     * for a refresh only once.
     */
    private boolean storagePermissionGranted = false;
    /**
     * Set when onTabsLoaded receives null tabs.
     */
    private boolean loadFailed = false;//加载失败

    // 用于记录用户按两次回退键时间，在规定时间内为退出
    private long lastBackPressTime;
    /**
     * Position of the last tab the pager settled on without being intercepted; onPageSelected
     * sends the pager back here when a tab is refused.
     */
    private int currentTabIndex = 0;
    /**
     * Index of the coin tab that the two guidelines frame, or -1 when there is none; set from
     * presenter.getCoinTabIndex in onTabsLoaded.
     */
    private int guidelineTabIndex = -1;

    /**
     * Filled by MainActivity$$ARouter$$Autowired from the tabId extra; onNewIntent selects the tab
     * whose id equals this value.
     */
    @Autowired(name = KEY_TAB_ID)
    protected int pendingTabId;
    @Autowired(name = KEY_SUB_TAB_ID)
    protected int pendingSubTabId;

    /**
     * Turns true once, in onPageShown; the protocol dialog and back handling both wait for it.
     */
    private boolean pageShown;
    private boolean firstLaunch = true;
    /**
     * Set by a real finish and by onDestroy; the presenter callbacks check it and then do nothing.
     */
    private boolean finished = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks for runtime permissions; each answer comes back through onRequestPermissionsResult
        // into onPermissionResult.
        PermissionHelper.checkPermissions(this);

        LockScreenManager.getInstance(getApplicationContext()).setEnable(false);
    }

    private void showAd(Activity activity) {
        AdManager.getInstance().loadAd(activity, "15");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The startup view is paused and resumed together with the activity.
        mStartupView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mStartupView.pause();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected boolean isTitleBarVisible() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return "主页";
    }

    @Override
    public boolean isImmersive() {
        return true;
    }

    @Override
    protected void initViews() {
        // Starts in the loading state, with the spinner shown and the error layout and protocol
        // cover hidden, until onTabsLoaded swaps them.
        mErrorLayout.setVisibility(View.GONE);
        mLoadingLayout.setVisibility(View.VISIBLE);
        mCoverLayout.setVisibility(View.GONE);

        fragments = new ArrayList<>();
        // The listener is added before presenter exists, which is why onPageSelected checks
        // presenter for null.
        if (mViewPager != null) {
            mTabView.setupWithViewPager(mViewPager);
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int position) {
                    if (mTabView == null) {
                        return;
                    }
                    MainTabBean tabBean = mTabView.getTabBean(position);
                    int tabId = tabBean != null ? tabBean.getId() : -1;
                    if (presenter == null || tabBean == null) {
                        return;
                    }
                    presenter.setCurrentPosition(position);

                    // If the presenter refuses the tab, by bean or by id, the pager is sent back
                    // to currentTabIndex. That setCurrentItem fires onPageSelected again for the
                    // old position, which runs this check once more.
                    if (presenter.interceptTab(tabBean, MainActivity.this) || presenter.interceptTabId(
                            MainActivity.this, tabId)) {
                        presenter.setCurrentPosition(currentTabIndex);
                        mViewPager.setCurrentItem(currentTabIndex);
                    } else {
                        currentTabIndex = position;
                    }

                    // Selecting the coin tab leaves the floating coin icon alone; any other tab
                    // hides it once the task progress is above 2.
                    if (position == guidelineTabIndex) {
                        return;
                    }
                    // 其他按钮点击需要根据任务进度去稳妥隐藏
                    if (presenter.getTaskProgress() > 2) {
                        ivMoneyFloat.clearAnimation();
                        ivMoneyFloat.setVisibility(View.GONE);
                    }

                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        }
        // Creating the presenter starts the asynchronous flow: the answer to checkUpgrade arrives
        // in onUpgradeChecked, and the answer to loadTabs arrives in onTabsLoaded.
        presenter = new MainPresenter(this, this);
        presenter.setNeedRefresh(false);
        presenter.checkUpgrade();
        presenter.loadTabs();
        presenter.loadStartup();

        // The startup view calls back into this activity, as MainPageListener, when its launch
        // finishes.
        mStartupView.setOnFinishLaunchCallback(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Picks a tab by the id held in pendingTabId when the activity is brought back with a new
        // intent.
        selectIntentTab();
    }

    @Override
    public void onTabsLoaded(List<MainTabBean> tabBeans, boolean error) {
        // There is nothing to fill once the views are unbound.
        if (mViewPager == null) {
            return;
        }
        if (tabBeans != null) {
            mTabView.setTabBeans(tabBeans);

            mErrorLayout.setVisibility(View.GONE);
            mLoadingLayout.setVisibility(View.GONE);

            // The presenter creates the fragments in tab order; the adapter, tab view and pager
            // all share this one list.
            fragments = presenter.createFragments(tabBeans);
            pagerAdapter = new MainSectionsPagerAdapter(getSupportFragmentManager());
            pagerAdapter.setFragments(fragments);

            mTabView.setFragmentAdapter(pagerAdapter);
            mViewPager.setAdapter(pagerAdapter);
            // Keeps every tab's fragment alive off screen, so switching tabs does not recreate
            // them.
            mViewPager.setOffscreenPageLimit(fragments.size());
            pagerAdapter.notifyDataSetChanged();

            mTabView.initTabs(tabBeans);
            //只有一个时，不显示Tab
            if (tabBeans.size() == 1) {
                mTabView.setVisibility(View.GONE);
            } else {
                mTabView.setVisibility(View.VISIBLE);
            }

            // Reports the first tab as clicked to analytics.
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("ck_name", tabBeans.get(0).getTitle());
                SensorsAnalytics.trackEvent("ck_Tab", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Each tab gets an equal share of the width, and the two guidelines bracket the coin
            // tab. Example: 4 tabs with coin index 1 give tabWidth 0.25, so the left guideline
            // sits at 0.25 and the right one at 0.5.
            final float tabWidth = 1f / tabBeans.size();
            guidelineTabIndex = presenter.getCoinTabIndex();

            if (guidelineTabIndex != -1) {
                ConstraintLayout.LayoutParams leftParams = (ConstraintLayout.LayoutParams) leftGuideline.getLayoutParams();
                leftParams.guidePercent = tabWidth * guidelineTabIndex;
                leftGuideline.setLayoutParams(leftParams);

                ConstraintLayout.LayoutParams rightParams = (ConstraintLayout.LayoutParams) rightGuideline.getLayoutParams();
                rightParams.guidePercent = tabWidth * (guidelineTabIndex + 1);
                rightGuideline.setLayoutParams(rightParams);
            }

            if (presenter != null) {
                presenter.setCurrentPosition(0);
            }

            // 跳过开头连续被跳过的Tab
            for (MainTabBean tabBean : tabBeans) {
                if (presenter == null) {
                    break;
                }
                if (presenter.isTabSkipped(tabBean.getId())) {
                    currentTabIndex++;
                } else {
                    break;
                }
            }
            //判断当前索引是否超出限制
            if (currentTabIndex >= tabBeans.size()) {
                currentTabIndex = 0;
            }
            if (presenter == null) {
                mViewPager.setCurrentItem(currentTabIndex);
                return;
            }
            // When task tips should show, the presenter's position moves to the task tab and the
            // pager selects the tab whose id is 0. Otherwise the pager moves to the first
            // unskipped tab, and no call is needed when that tab is already index 0.
            boolean needShowProgressTips = presenter.needShowTaskTips();
            if (currentTabIndex != 0) {
                presenter.setCurrentPosition(currentTabIndex);
                if (needShowProgressTips) {
                    presenter.setCurrentPosition(presenter.getTaskTabIndex());
                    selectTab(0);
                } else {
                    mViewPager.setCurrentItem(currentTabIndex);
                }
            } else {
                if (needShowProgressTips) {
                    presenter.setCurrentPosition(presenter.getTaskTabIndex());
                    selectTab(0);
                }
            }
        } else {
            // Null tabs mark the load as failed. The no-network layout appears only when error is
            // false; otherwise the loading layout stays visible.
            loadFailed = true;
            if (!error) {
                mErrorLayout.setVisibility(View.VISIBLE);
                mLoadingLayout.setVisibility(View.GONE);
            }
        }
    }

    private void selectIntentTab() {
        selectTab(pendingTabId);
    }

    /**
     * Scans the adapter for the fragment whose "key_tab_id" argument equals tabId and animates to
     * the first match. If nothing matches, or the adapter does not exist yet, nothing changes. The
     * parameter is a tab id, not a pager position.
     */
    private void selectTab(int tabId) {
        if (mViewPager == null || pagerAdapter == null) {
            return;
        }
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            Fragment item = pagerAdapter.getItem(i);
            if (item != null && item.getArguments() != null) {
                int id = item.getArguments().getInt("key_tab_id");
                if (id == tabId) {
                    mViewPager.setCurrentItem(i, true);
                    break;
                }
            }
        }
    }

    @Override
    public void onUpgradeChecked(UpgradeApp upgradeApp) {
        // Does nothing once the activity has finished. An upgrade with its flag set shows the
        // dialog; anything else, including null, ends startup straight away.
        if (finished) {
            return;
        }
        if (upgradeApp != null && upgradeApp.getFlag()) {
            runOnUiThread(() -> showUpgradeDialog(upgradeApp));
        } else {
            this.onStartupFinished();
        }
    }

    private void showUpgradeDialog(UpgradeApp upgradeApp) {
        presenter.showUpgradeDialog(upgradeApp, getSupportFragmentManager());
    }

    @Override
    public void onStartupFinished() {
        // Finishes the launch on the startup view, on the main thread.
        if (mStartupView != null) {
            runOnUiThread(this::finishStartup);
        }
    }

    private void finishStartup() {
        mStartupView.finishLaunch(this, true);
    }

    @Override
    public void onSplashResult(boolean needTabHost, String url) {
        // When the tab host is needed, the presenter handles the launch URL. Otherwise the launch
        // ad is marked finished and a LaunchEvent of type 1 is posted, and handleLaunchEvent
        // answers that by showing the fruit loading view.
        if (needTabHost && !finished) {
            runOnUiThread(() -> openTabHost(url));
        } else if (!finished) {
            runOnUiThread(MainActivity::onLaunchReady);
        }
    }

    @SensorsDataInstrumented
    private void openTabHost(String url) {
        if (presenter != null) {
            presenter.handleLaunchUrl(this, url, true);
        }
        SensorsDataAutoTrackHelper.trackTabHost(url);
    }

    private static void onLaunchReady() {
        LaunchAdState.setFinished(true);
        EventBus.getDefault().post(new LaunchEvent(1));
    }

    @Override
    public void onProtocolResult(boolean show) {
        if (!finished) {
            runOnUiThread(() -> setCoverVisible(show));
        }
    }

    /**
     * Receives the dialog's isAgree. Agreeing hides the cover; declining shows it, and a tap on
     * the cover reopens the dialog.
     */
    private void setCoverVisible(boolean visible) {
        if (mCoverLayout != null) {
            mCoverLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onPageShown() {
        // Acts only once: later calls return at once, so the dialog offer and the page_view event
        // happen at most once per activity.
        if (pageShown) {
            return;
        }
        pageShown = true;
        // The protocol dialog is offered here only when AppConfig.enabled is true.
        if (AppConfig.enabled) {
            showProtocolDialog();
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ck_name", "主页面");
            SensorsAnalytics.trackEvent("page_view", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showProtocolDialog() {
        // Does nothing before the page is shown, or when the stored agree flag is true. That flag
        // is only read here.
        if (!pageShown) {
            return;
        }
        boolean hasAgree = PrefsEditor.getInstance(this).getBoolean(
                "protocolDialogAgreeKey", false);
        if (hasAgree) {
            return;
        }
        final ProtocolDialog dialog = new ProtocolDialog(this,
                getString(R.string.protocol_tip_content));
        dialog.setResultListener(new ProtocolDialog.ResultListener() {
            @Override
            public void onResult(boolean isAgree) {
                onProtocolResult(isAgree);
            }
        });
        dialog.show();
    }

    /**
     * Uses currentTabIndex, so a tab that was intercepted never becomes the current fragment.
     */
    public BaseFragment getCurrentFragment() {
        return getFragmentAt(currentTabIndex);
    }

    private BaseFragment getFragmentAt(int index) {
        // Returns null for a missing or empty list and for any index outside 0..size-1; for
        // example, index 3 with 3 fragments gives null.
        if (fragments == null || fragments.size() <= 0) {
            return null;
        }
        if (index < 0 || index > fragments.size() - 1) {
            return null;
        } else {
            return fragments.get(index);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The helper passes each permission's outcome on to onPermissionResult.
        PermissionHelper.handleRequestPermissionsResult(this, requestCode, permissions, grantResults,
                (permission, granted) -> onPermissionResult(permission, granted));
    }

    private void onPermissionResult(String permission, boolean granted) {
        // Channel data is reloaded on every permission result, whether the permission was granted
        // or not.
        ChannelStore.reload();
        if (permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE) || permission.equals(
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            trackUserPermission("is_storage_permission", granted);
            // In a debug build, the first storage result, granted or not, asks the presenter to
            // refresh; storagePermissionGranted stops later results from asking again.
            if (DebugConfig.isDebug() && !storagePermissionGranted && presenter != null) {
                presenter.setNeedRefresh(true);
                storagePermissionGranted = true;
            }
        } else if (permission.equals(Manifest.permission.READ_PHONE_STATE)) {
            // In a non-debug build, every phone-state result asks for a refresh.
            if (!DebugConfig.isDebug() && presenter != null) {
                presenter.setNeedRefresh(true);
            }
            trackUserPermission("is_user_permission", granted);
        }
    }

    private void trackUserPermission(String type, boolean granted) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(type, granted);
            SensorsAnalytics.trackEvent("user_permission", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to UMShareAPI, so share flows started from this screen get
        // their answers.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (!pageShown) {
            return;
        }
        // The current fragment gets the first chance to handle the back press; if its
        // onBackPressed returns true, the press is consumed.
        BaseFragment currentFragment = getCurrentFragment();
        if (currentFragment != null) {
            if (currentFragment.onBackPressed()) {
                return;
            }
        }
        if (shouldBlockBack()) {
            return;
        }
        // finished is set by finish() only when it really finishes, not on the first press's
        // toast. Since Android 12 super.onBackPressed() no longer finishes a task's root
        // activity, so finish() is called directly.
        finish();
    }

    /**
     * Reached from onBackPressed. The first call shows a toast and records the time. A
     * second call within 2000 ms really finishes and resets the launch-ad state. A fragment whose
     * canFinish returns false blocks both.
     */
    @Override
    public void finish() {
        BaseFragment currentFragment = getCurrentFragment();
        if (currentFragment == null || currentFragment.canFinish()) {
            // Example: presses at 10000 ms and 11500 ms are 1500 ms apart, so the second press
            // really finishes. At 10000 ms and 12500 ms the gap is 2500 ms, so the second press
            // only shows the toast again and restarts the window.
            if ((System.currentTimeMillis() - lastBackPressTime) > 2 * 1000) {
                Toast.makeText(this, "再按一次退出" + this.getResources().getString(R.string.app_name),
                        Toast.LENGTH_SHORT).show();
                // 更新lastBackPressTime
                lastBackPressTime = System.currentTimeMillis();
            } else {
                super.finish();
                finished = true;
                // Resets LaunchAdState, which onLaunchReady had marked as finished.
                LaunchAdState.reset();
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also marks the activity finished, so presenter callbacks that arrive after destruction
        // are dropped.
        finished = true;
    }

    @OnClick({R.id.no_network_retry_view, R.id.cover_layout})
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The retry view asks the presenter to reload; the cover layout reopens the protocol
        // dialog.
        switch (v.getId()) {
            case R.id.no_network_retry_view:
                if (presenter != null) {
                    presenter.reload(true);
                }
                break;
            case R.id.cover_layout:
                showProtocolDialog();
                break;

            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private boolean shouldBlockBack() {
        return false;
    }

    /**
     * Runs on the main thread; only type 1 shows the loading view, and other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleLaunchEvent(LaunchEvent event) {
        if (event == null) {
            return;
        }
        if (event.getType() == 1) {
            mFruitLoadingView.showLoading();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleFruitFragmentEvent(FruitLoadingEvent event) {
        if (event == null) {
            return;
        }
        // Type 1 hides the loading view that handleLaunchEvent showed.
        if (event.getType() == 1) {
            mFruitLoadingView.hideLoading();
        }
    }
}
