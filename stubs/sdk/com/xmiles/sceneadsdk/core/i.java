// Stand-in for the ad SDK's page launcher / web message hub: plain replacement so the app's code runs; not the real SDK.
package com.xmiles.sceneadsdk.core;

import android.content.Context;
import android.util.Log;

import com.xmiles.sceneadsdk.launch.strategy.a_2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class i {

    private static final String TAG = "SceneAdSdk";

    /** Registered launch strategies, asked in registration order. */
    private static final List<a_2> STRATEGIES = new CopyOnWriteArrayList<>();

    /** Registers a launch strategy. */
    public static void a(a_2 strategy) {
        STRATEGIES.add(strategy);
    }

    /**
     * Launches a page described by json: each registered strategy is offered the json in order and
     * the first one that handles it wins. Unhandled json is logged as "launch " + json.
     *
     * @return true if a strategy handled it
     */
    public static boolean a(Context context, String json) {
        for (a_2 strategy : STRATEGIES) {
            if (strategy.a(context, json)) {
                return true;
            }
        }
        Log.i(TAG, "launch " + json);
        return false;
    }

    /** Sends a message to the web pages; here it is logged as "message " + tag + "=" + message. */
    public static void a(String tag, String message) {
        Log.i(TAG, "message " + tag + "=" + message);
    }
}
