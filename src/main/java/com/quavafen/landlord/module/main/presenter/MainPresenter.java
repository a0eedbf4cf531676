package com.quavafen.landlord.module.main.presenter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.quavafen.landlord.business.analytics.SensorsAnalytics;
import com.quavafen.landlord.business.fragment.BaseFragment;
import com.quavafen.landlord.business.net.ServerClient;
import com.quavafen.landlord.business.presenter.BasePresenter;
import com.quavafen.landlord.module.fragment.EmptyFragment;
import com.quavafen.landlord.module.fragment.IdiomFragment;
import com.quavafen.landlord.module.fuli.fragment.FuLiFragment;
import com.quavafen.landlord.module.game.CMFragment;
import com.quavafen.landlord.module.game.QBGameSdkFragment;
import com.quavafen.landlord.module.main.bean.MainTabBean;
import com.quavafen.landlord.module.main.bean.UpgradeApp;
import com.quavafen.landlord.module.main.view.MainView;
import com.quavafen.landlord.module.main.view.UpgradeDialog;
import com.quavafen.landlord.module.steppage.StepFragment;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Main page presenter: loads the tabs, the upgrade offer and the startup answer from the server
 * (answers arrive on the main thread), and decides the tab rules from the loaded tab data.
 */
public class MainPresenter extends BasePresenter<MainView> {

    private static final String PATH_TABS = "api/main/tabs";
    private static final String PATH_UPGRADE = "api/main/upgrade";
    private static final String PATH_STARTUP = "api/main/startup";

    /**
     * The last tabs loaded; empty until a load succeeds.
     */
    private List<MainTabBean> tabBeans = new ArrayList<>();
    private int currentPosition;
    /**
     * Set when the request header changed (e.g. a permission was granted) while tabs were loading:
     * the answer to the old request is dropped and the tabs are asked again.
     */
    private boolean needRefresh;
    private boolean loading;

    public MainPresenter(Context context, MainView view) {
        super(context, view);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onRelease() {
        tabBeans = new ArrayList<>();
    }

    /**
     * Answers onTabsLoaded(tabs, false), or onTabsLoaded(null, false) when the request fails, is
     * refused or holds no tab.
     */
    public void loadTabs() {
        needRefresh = false;
        loading = true;
        ServerClient.post(context, PATH_TABS, null, this::onTabsAnswer, error -> onTabsAnswer(null));
    }

    /**
     * A null response stands for a failed request.
     */
    private void onTabsAnswer(JSONObject response) {
        loading = false;
        if (destroyed) {
            return;
        }
        if (needRefresh) {
            loadTabs();
            return;
        }
        List<MainTabBean> tabs = response == null ? null : parseTabs(response);
        if (tabs != null) {
            tabBeans = tabs;
        }
        if (view != null) {
            view.onTabsLoaded(tabs, false);
        }
    }

    private static List<MainTabBean> parseTabs(JSONObject response) {
        JSONArray data = response.optInt("code", -1) == 0 ? response.optJSONArray("data") : null;
        if (data == null || data.length() == 0) {
            return null;
        }
        List<MainTabBean> tabs = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.optJSONObject(i);
            if (item != null) {
                tabs.add(MainTabBean.fromJson(item));
            }
        }
        return tabs.isEmpty() ? null : tabs;
    }

    /**
     * Loads the tabs again; with showLoading the view shows its loading state first.
     */
    public void reload(boolean showLoading) {
        if (showLoading && view != null) {
            view.showLoading();
        }
        loadTabs();
    }

    /**
     * Answers onUpgradeChecked with the offer, or null when the request fails or is refused.
     */
    public void checkUpgrade() {
        ServerClient.post(context, PATH_UPGRADE, null, response -> {
            if (destroyed || view == null) {
                return;
            }
            JSONObject data = response.optInt("code", -1) == 0 ? response.optJSONObject("data") : null;
            view.onUpgradeChecked(data != null ? UpgradeApp.fromJson(data) : null);
        }, error -> {
            if (!destroyed && view != null) {
                view.onUpgradeChecked(null);
            }
        });
    }

    /**
     * Answers onSplashResult(needTabHost, url), or onSplashResult(false, null) on failure.
     */
    public void loadStartup() {
        ServerClient.post(context, PATH_STARTUP, null, response -> {
            if (destroyed || view == null) {
                return;
            }
            JSONObject data = response.optInt("code", -1) == 0 ? response.optJSONObject("data") : null;
            if (data != null) {
                view.onSplashResult(data.optBoolean("needTabHost"), data.optString("url"));
            } else {
                view.onSplashResult(false, null);
            }
        }, error -> {
            if (!destroyed && view != null) {
                view.onSplashResult(false, null);
            }
        });
    }

    /**
     * Shows the offer and reports the window; closing it (either button or cancel) finishes
     * startup. When the page's state is already saved the offer is skipped and startup finishes.
     */
    public void showUpgradeDialog(UpgradeApp upgradeApp, FragmentManager fragmentManager) {
        if (fragmentManager.isStateSaved()) {
            if (view != null) {
                view.onStartupFinished();
            }
            return;
        }
        UpgradeDialog dialog = UpgradeDialog.newInstance(upgradeApp);
        dialog.setCloseListener(() -> {
            if (view != null) {
                view.onStartupFinished();
            }
        });
        dialog.show(fragmentManager, "upgrade");
        SensorsAnalytics.trackUpgradeWindow("upgrade", "show", upgradeApp.getVersionCode());
    }

    /**
     * Opens url as an ARouter uri. interceptable false skips the route interceptors.
     */
    public void handleLaunchUrl(Activity activity, String url, boolean interceptable) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Postcard postcard = ARouter.getInstance().build(Uri.parse(url));
        if (!interceptable) {
            postcard.greenChannel();
        }
        postcard.navigation(activity);
    }

    /**
     * One page per tab by its type; every page gets key_tab_id, the step page its url as
     * key_tab_url, an empty page its title as key_tab_name.
     */
    public ArrayList<BaseFragment> createFragments(List<MainTabBean> tabs) {
        ArrayList<BaseFragment> fragments = new ArrayList<>();
        for (MainTabBean tab : tabs) {
            Bundle args = new Bundle();
            args.putInt("key_tab_id", tab.getId());
            BaseFragment fragment;
            String type = tab.getType() == null ? "" : tab.getType();
            switch (type) {
                case "step":
                    fragment = new StepFragment();
                    args.putString("key_tab_url", tab.getUrl());
                    break;
                case "fuli":
                    fragment = new FuLiFragment();
                    break;
                case "idiom":
                    fragment = new IdiomFragment();
                    break;
                case "cmgame":
                    fragment = new CMFragment();
                    break;
                case "bqgame":
                    fragment = new QBGameSdkFragment();
                    break;
                default:
                    fragment = new EmptyFragment();
                    args.putString("key_tab_name", tab.getTitle());
                    break;
            }
            fragment.setArguments(args);
            fragments.add(fragment);
        }
        return fragments;
    }

    public void setCurrentPosition(int position) {
        currentPosition = position;
    }

    /**
     * True when the server marks the tab intercepted; its url, if any, is opened instead.
     */
    public boolean interceptTab(MainTabBean tabBean, Activity activity) {
        if (tabBean == null || !tabBean.isIntercept()) {
            return false;
        }
        handleLaunchUrl(activity, tabBean.getUrl(), true);
        return true;
    }

    /**
     * True when no loaded tab has this id or that tab is marked intercepted.
     */
    public boolean interceptTabId(Context context, int tabId) {
        MainTabBean tab = findTab(tabId);
        return tab == null || tab.isIntercept();
    }

    public boolean isTabSkipped(int tabId) {
        MainTabBean tab = findTab(tabId);
        return tab != null && tab.isSkip();
    }

    /**
     * Index of the coin tab, -1 when there is none.
     */
    public int getCoinTabIndex() {
        for (int i = 0; i < tabBeans.size(); i++) {
            if (tabBeans.get(i).isCoinTab()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Index of the task tab, -1 when there is none.
     */
    public int getTaskTabIndex() {
        for (int i = 0; i < tabBeans.size(); i++) {
            if (tabBeans.get(i).isTaskTab()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The task tab's progress, 0 when there is no task tab.
     */
    public int getTaskProgress() {
        int index = getTaskTabIndex();
        return index == -1 ? 0 : tabBeans.get(index).getTaskProgress();
    }

    public boolean needShowTaskTips() {
        int index = getTaskTabIndex();
        return index != -1 && tabBeans.get(index).isShowTaskTips();
    }

    /**
     * With no load under way, a refresh asked for loads the tabs again at once.
     */
    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
        if (needRefresh && !loading && !destroyed) {
            loadTabs();
        }
    }

    private MainTabBean findTab(int tabId) {
        for (MainTabBean tab : tabBeans) {
            if (tab.getId() == tabId) {
                return tab;
            }
        }
        return null;
    }
}
