/*
 * Parsed upgrade offer: fromJson copies each field from the data object with opt getters, and the
 * getters return them unchanged.
 */
package com.quavafen.landlord.module.main.bean;

import org.json.JSONObject;

/**
 * The upgrade offer from api/main/upgrade. flag false means there is nothing to offer.
 */
public class UpgradeApp {

    private boolean flag;
    private String versionName;
    /**
     * MainPresenter reports this value when the upgrade window is shown.
     */
    private int versionCode;
    private String title;
    private String content;
    private String downloadUrl;

    public static UpgradeApp fromJson(JSONObject json) {
        // Missing keys do not throw: optBoolean gives false, optInt gives 0 and optString gives an
        // empty string. An empty object therefore parses as flag false, which means no offer.
        UpgradeApp app = new UpgradeApp();
        app.flag = json.optBoolean("flag");
        app.versionName = json.optString("versionName");
        app.versionCode = json.optInt("versionCode");
        app.title = json.optString("title");
        app.content = json.optString("content");
        app.downloadUrl = json.optString("downloadUrl");
        return app;
    }

    public boolean getFlag() {
        return flag;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
