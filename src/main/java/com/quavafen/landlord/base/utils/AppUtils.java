/*
 * Reads facts about installed packages and the running task from the system's PackageManager and
 * ActivityManager. The version, version-code and installed checks share getPackageInfo, which
 * turns an unknown package into null, and each of them maps that null to a default ("", 0 or
 * false) so callers never see the lookup's exception.
 */
package com.quavafen.landlord.base.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

public class AppUtils {

    public static String getAppVersion(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * The release channel's name, from the manifest's CHANNEL_NAME meta-data ("" when absent).
     */
    public static String getChannelName(Context context, String packageName) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                // String.valueOf turns whatever the bundle holds into text: a numeric entry gives
                // its digits, and a key absent from a present bundle gives "null".
                return String.valueOf(info.metaData.get("CHANNEL_NAME"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return getPackageInfo(context, packageName) != null;
    }

    /**
     * The class name of the activity on top of the front task, or null when it can't be told.
     */
    public static String getTopTaskClassName(Context context) {
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Asks for one task only: the list is ordered with the most recent task first, so
            // entry 0 is the front task.
            List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
            if (tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null) {
                return tasks.get(0).topActivity.getClassName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
