package com.quavafen.landlord.business.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.quavafen.landlord.business.settings.ChannelStore;

import java.util.UUID;

public class DeviceInfo {

    /**
     * The device id set on the test settings page, else the device's own id (ANDROID_ID, or a
     * random id kept in preferences where the device gives none).
     */
    public static String getDeviceId(Context context) {
        String stored = ChannelStore.getDevice();
        if (!TextUtils.isEmpty(stored)) {
            return stored;
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        SharedPreferences prefs = context.getSharedPreferences("device_info", Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }
}
