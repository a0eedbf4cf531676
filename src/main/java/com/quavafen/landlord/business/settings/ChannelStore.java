package com.quavafen.landlord.business.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.quavafen.landlord.application.StepGiftApplication;

/**
 * Channel and device id set on the test settings page. They are stored at once and take effect
 * from the next reload() (the app's start, a permission result, or the page's save).
 */
public class ChannelStore {

    private static final String PREFS_NAME = "channel_store";
    private static final String KEY_CHANNEL = "channel";
    private static final String KEY_DEVICE = "device";

    private static String channel;
    private static String device;

    public static void setChannel(Context context, String channel) {
        prefs(context).edit().putString(KEY_CHANNEL, channel).apply();
    }

    public static void setDevice(String deviceId) {
        prefs(StepGiftApplication.getContext()).edit().putString(KEY_DEVICE, deviceId).apply();
    }

    public static void reload() {
        SharedPreferences prefs = prefs(StepGiftApplication.getContext());
        channel = prefs.getString(KEY_CHANNEL, null);
        device = prefs.getString(KEY_DEVICE, null);
    }

    /**
     * Drops both overrides, so the release channel and the device's own id apply again.
     */
    public static void reset(Context context) {
        prefs(context).edit().clear().apply();
        reload();
    }

    /**
     * The channel override, or null when none.
     */
    public static String getChannel() {
        return channel;
    }

    /**
     * The device id override, or null when none.
     */
    public static String getDevice() {
        return device;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
