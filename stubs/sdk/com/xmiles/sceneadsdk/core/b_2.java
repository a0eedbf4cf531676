// Stand-in for the ad SDK's ad container binder: plain replacement so the app's code runs; not the real SDK.
package com.xmiles.sceneadsdk.core;

import android.view.ViewGroup;

public class b_2 {

    private ViewGroup container;

    /** Sets the container ads are shown in. */
    public void a(ViewGroup container) {
        this.container = container;
    }

    /** The container set by a(ViewGroup), or null. */
    public ViewGroup a() {
        return container;
    }
}
