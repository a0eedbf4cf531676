package com.quavafen.landlord.business.event;

import org.json.JSONObject;

/**
 * A reward dialog asked for by the web page: its protocol type and parameters.
 */
public class NewUserRewardEvent {

    private String type;
    private JSONObject params;

    public void setType(String type) {
        this.type = type;
    }

    public String getDialogType() {
        return type;
    }

    public void setParam(JSONObject params) {
        this.params = params;
    }

    public JSONObject getParams() {
        return params;
    }
}
