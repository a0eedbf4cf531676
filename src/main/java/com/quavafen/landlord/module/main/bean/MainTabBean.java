package com.quavafen.landlord.module.main.bean;

import org.json.JSONObject;

/**
 * One tab of the main page, as the server sends it in the api/main/tabs data array.
 */
public class MainTabBean {

    private int id;
    private String title;
    /**
     * Page kind: step, fuli, idiom, cmgame, bqgame; anything else is an empty page.
     */
    private String type;
    private String url;
    /**
     * A tap on an intercepted tab does not enter it (its url, if any, is opened instead).
     */
    private boolean intercept;
    /**
     * Leading skipped tabs are passed over when the page starts.
     */
    private boolean skip;
    private boolean coinTab;
    private boolean taskTab;
    private int taskProgress;
    private boolean showTaskTips;

    public static MainTabBean fromJson(JSONObject json) {
        MainTabBean bean = new MainTabBean();
        bean.id = json.optInt("id");
        bean.title = json.optString("title");
        bean.type = json.optString("type");
        bean.url = json.optString("url");
        bean.intercept = json.optBoolean("intercept");
        bean.skip = json.optBoolean("skip");
        bean.coinTab = json.optBoolean("coinTab");
        bean.taskTab = json.optBoolean("taskTab");
        bean.taskProgress = json.optInt("taskProgress");
        bean.showTaskTips = json.optBoolean("showTaskTips");
        return bean;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public boolean isIntercept() {
        return intercept;
    }

    public boolean isSkip() {
        return skip;
    }

    public boolean isCoinTab() {
        return coinTab;
    }

    public boolean isTaskTab() {
        return taskTab;
    }

    public int getTaskProgress() {
        return taskProgress;
    }

    public boolean isShowTaskTips() {
        return showTaskTips;
    }
}
