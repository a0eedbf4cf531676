package com.quavafen.landlord.module.main.view;

import com.quavafen.landlord.business.activity.BaseView;
import com.quavafen.landlord.module.main.bean.MainTabBean;
import com.quavafen.landlord.module.main.bean.UpgradeApp;

import java.util.List;

/**
 * The main page as its presenter sees it.
 */
public interface MainView extends BaseView {

    /**
     * The server's tabs, or null when loading failed.
     */
    void onTabsLoaded(List<MainTabBean> tabBeans, boolean error);

    /**
     * The upgrade offer, or null when there is none or the check failed.
     */
    void onUpgradeChecked(UpgradeApp upgradeApp);

    /**
     * Startup is over (no upgrade offer, or the offer was closed): the start cover may go.
     */
    void onStartupFinished();

    /**
     * The startup answer: needTabHost asks to open url above the main page.
     */
    void onSplashResult(boolean needTabHost, String url);

    void onProtocolResult(boolean show);

    void showProtocolDialog();
}
