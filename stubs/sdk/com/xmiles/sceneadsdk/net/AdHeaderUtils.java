// Stand-in for the ad SDK's request header helper: plain replacement so the app's code runs; not the real SDK.
package com.xmiles.sceneadsdk.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

public class AdHeaderUtils {

    /** Header of the ad requests: package, app version, platform and system info. */
    public static JSONObject getHeader(Context context) {
        JSONObject header = new JSONObject();
        try {
            header.put("pkgName", context.getPackageName());
            header.put("platform", "android");
            header.put("sysVersion", Build.VERSION.RELEASE);
            header.put("phoneType", Build.MODEL);
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                header.put("versionName", info.versionName);
                header.put("versionCode", info.versionCode);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return header;
    }
}
