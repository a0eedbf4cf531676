/*
 * Holds the user fields that fromJson reads from the server's JSON; after that the object is
 * read-only, with getters only.
 */
package com.quavafen.landlord.business.net.bean.account;

import org.json.JSONObject;

/**
 * The signed-in user as the server reports it.
 */
public class UserInfo {

    private String avatarUrl;
    private String nickName;
    private int coin;
    private boolean isLogin;

    public static UserInfo fromJson(JSONObject json) {
        UserInfo info = new UserInfo();
        // The opt getters fill missing keys with "", 0 and false, so a partial answer never
        // throws.
        info.avatarUrl = json.optString("avatarUrl");
        info.nickName = json.optString("nickName");
        info.coin = json.optInt("coin");
        info.isLogin = json.optBoolean("isLogin");
        return info;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public int getCoin() {
        return coin;
    }

    public boolean isLogin() {
        return isLogin;
    }
}
