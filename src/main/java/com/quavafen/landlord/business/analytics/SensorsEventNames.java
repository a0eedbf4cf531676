/*
 * Event name strings for the analytics SDK, kept as interface constants so every caller sends the
 * same spelling.
 */
package com.quavafen.landlord.business.analytics;

public interface SensorsEventNames {

    String gameDzEvent = "Game_dz";
    /**
     * Pageview here and page_view below are different names, so events sent under one are not
     * counted with the other.
     */
    String pageViewEvent = "Pageview";
    String pageClickEvent = "PageClick";

    String adShowEvent = "ad_show";
    String adClickEvent = "ad_click";

    String allClickEvent = "all_click";
    String pageDurationEvent = "PageDuration";
    String popShowEvent = "pop_show";


    String checkInEvent = "check_in";

    String posShowEvent = "pos_show";
    /**
     * Sent by SensorsAnalytics.trackAppClick together with page, ck_module and an empty contentid.
     */
    String appClickEvent = "app_click";
    String tabClickEvent = "ck_Tab";

    /**
     * 权限引导
     */
    String userPermissionEvent = "user_permission";

    String storagePermissionEvent = "storage_permission";

    /**
     * 页面浏览
     */
    String pageViewAltEvent = "page_view";
}
