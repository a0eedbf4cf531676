// Stand-in for the ad SDK's launch strategy base: plain replacement so the app's code runs; not the real SDK.
package com.xmiles.sceneadsdk.launch.strategy;

import android.content.Context;

public abstract class a_2 {

    /** Returns true when this strategy handled the launch json. */
    public abstract boolean a(Context context, String json);
}
