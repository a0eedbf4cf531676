package com.quavafen.landlord.business.user;

import android.content.Context;
import android.text.TextUtils;

import com.quavafen.landlord.business.net.bean.account.UserInfo;

/**
 * The session: the token is kept in preferences (signed in while it is not empty), the last user
 * info from the server in memory.
 */
public class UserManager {

    private static final String PREFS = "user";
    private static final String KEY_TOKEN = "token";

    private static UserInfo userInfo;

    public static boolean isLogin(Context context) {
        return !TextUtils.isEmpty(getToken(context));
    }

    public static void saveToken(Context context, String token) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_TOKEN, token).apply();
    }

    public static String getToken(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_TOKEN, "");
    }

    public static void saveUserInfo(UserInfo info) {
        userInfo = info;
    }

    public static UserInfo getUserInfo() {
        return userInfo;
    }
}
