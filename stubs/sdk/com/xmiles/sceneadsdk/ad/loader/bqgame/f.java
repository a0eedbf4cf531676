// Stand-in for the ad SDK's game init callback: plain replacement so the app's code runs; not the real SDK.
package com.xmiles.sceneadsdk.ad.loader.bqgame;

public interface f {

    /** Init finished. */
    void a();

    /** Init failed with a message. */
    void a(String message);
}
