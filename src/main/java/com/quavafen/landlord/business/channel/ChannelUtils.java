package com.quavafen.landlord.business.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.quavafen.landlord.business.settings.ChannelStore;

public class ChannelUtils {

    /**
     * The channel stored on the test settings page, else the release channel from the
     * manifest's CHANNEL meta-data ("0" when absent); digits only.
     */
    public static String getChannel(Context context) {
        String stored = ChannelStore.getChannel();
        if (!TextUtils.isEmpty(stored)) {
            return stored;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return String.valueOf(info.metaData == null ? 0 : info.metaData.getInt("CHANNEL"));
        } catch (PackageManager.NameNotFoundException e) {
            return "0";
        }
    }
}
