package com.quavafen.landlord.business.channel;

import android.content.Context;

public class ActivityChannelUtils {

    /**
     * The activity (campaign) channel the user came from, "" when none.
     */
    public static String getActivityChannel(Context context) {
        return context.getSharedPreferences("channel_store", Context.MODE_PRIVATE).getString("activity_channel", "");
    }
}
