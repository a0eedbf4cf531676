package com.quavafen.landlord.business.utils;

import com.quavafen.landlord.application.StepGiftApplication;
import com.xmiles.sceneadsdk.core.i;

/**
 * The launch (splash) ad, shown through the ad SDK.
 */
public class LaunchAdManager {

    /**
     * The launch ad is up, so its web page may be told when it has loaded.
     */
    public static boolean ready;

    /**
     * A launch ad is being shown.
     */
    public static boolean showing;

    public static void show() {
        showing = true;
        i.a(StepGiftApplication.getContext(), "{\"type\":\"launchAd\"}");
        ready = true;
    }
}
