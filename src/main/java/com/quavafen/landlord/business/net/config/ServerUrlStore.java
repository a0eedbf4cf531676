package com.quavafen.landlord.business.net.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The server addresses the app talks to: the main address (API requests) and the web address
 * (web pages). Both default to the production address; the debug page and test runs change them.
 */
public class ServerUrlStore {

    private static final String PREFS = "server_url";
    private static final String KEY_MAIN = "main_url";
    private static final String KEY_WEB = "web_url";
    private static final String DEFAULT_URL = "https://api.example/";

    public static String getMainUrl(Context context) {
        return prefs(context).getString(KEY_MAIN, DEFAULT_URL);
    }

    public static void setMainUrl(Context context, String url) {
        prefs(context).edit().putString(KEY_MAIN, url).apply();
    }

    public static String getWebUrl(Context context) {
        return prefs(context).getString(KEY_WEB, DEFAULT_URL);
    }

    public static void setWebUrl(Context context, String url) {
        prefs(context).edit().putString(KEY_WEB, url).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
