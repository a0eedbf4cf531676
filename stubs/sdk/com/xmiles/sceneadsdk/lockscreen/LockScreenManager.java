// Stand-in for the ad SDK's lock screen manager: plain replacement so the app's code runs; not the real SDK.
package com.xmiles.sceneadsdk.lockscreen;

import android.content.Context;

public class LockScreenManager {

    private static LockScreenManager instance;

    private boolean enable;

    public static synchronized LockScreenManager getInstance(Context context) {
        if (instance == null) {
            instance = new LockScreenManager();
        }
        return instance;
    }

    /** Stores whether the lock screen is enabled (there is no lock screen in this stand-in). */
    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
