// Stand-in for the ad SDK's ad manager: plain replacement so the app's code runs; not the real SDK.
package com.xmiles.sceneadsdk.ad.manager;

import android.app.Activity;
import android.util.Log;

public class AdManager {

    private static final AdManager INSTANCE = new AdManager();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    /** No real ads here: the request is only logged (tag "AdManager"). */
    public void loadAd(Activity activity, String position) {
        Log.i("AdManager", "loadAd " + position + " in " + activity.getClass().getSimpleName());
    }
}
