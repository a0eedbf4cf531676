// Stand-in for the ad SDK's game module initialiser: plain replacement so the app's code runs; not the real SDK.
package com.xmiles.sceneadsdk.ad.loader.bqgame;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

public class a_2 {

    private static Application application;

    /** Initialises the game module with the application, then posts callback.a() to the main thread. */
    public static void a(Application app, final f callback) {
        application = app;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.a();
            }
        });
    }
}
