/*
 * Keeps one analytics distinct id in private SharedPreferences plus a static in-memory copy.
 * Saving writes both. Loading returns the copy when it is non-empty; otherwise it reads the stored
 * value, falling back to the app id joined to the device id.
 */
package com.quavafen.landlord.business.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.quavafen.landlord.business.constants.AppConfig;
import com.quavafen.landlord.business.utils.DeviceInfo;

public class DistinctIdStore {

    private final static String prefsName = "bbz_sensors";
    private final static String distinctIdKey = "distinct_id";
    private static String cachedDistinctId;


    public static void saveDistinctId(Context context, String distinctId) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // commit writes synchronously, so the value is on disk before the cached copy is replaced.
        prefs.edit().putString(distinctIdKey, distinctId).commit();
        cachedDistinctId = distinctId;
    }

    /**
     * An empty stored string is cached but fails the emptiness check, so the next call reads
     * preferences again.
     */
    public static String loadDistinctId(Context context) {
        // 已缓存则直接返回
        if (!TextUtils.isEmpty(cachedDistinctId)) {
            return cachedDistinctId;
        }
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // With app id 12 and device id abc, the fallback is 12-abc; it is cached but never written
        // to preferences.
        cachedDistinctId = prefs.getString(distinctIdKey, AppConfig.appId + "-" + DeviceInfo.getDeviceId(context));
        return cachedDistinctId;
    }
}
