// Stand-in for the ad SDK's main-thread helper: plain replacement so the app's code runs; not the real SDK.
package com.xmiles.sceneadsdk.j;

import android.os.Handler;
import android.os.Looper;

public class a_2 {

    /**
     * Runs r on the main thread: it is always posted to the main looper, so it runs after the
     * current main-thread work; delay adds nothing more here.
     */
    public static void a(Runnable r, boolean delay) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
