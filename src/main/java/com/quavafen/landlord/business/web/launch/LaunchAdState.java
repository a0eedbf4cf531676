/*
 * Tracks two launch-ad flags, display finished and web page ready, and calls i.a with
 * finishLaunchAd when either setter runs while the other flag is true. Whichever of the two is
 * reported second triggers the call; reset clears both.
 */
package com.quavafen.landlord.business.web.launch;

import com.xmiles.sceneadsdk.core.i;

public class LaunchAdState {

    /**
     * 开屏广告是否显示完成
     */
    private static boolean finished;

    /**
     * 开屏广告Web是否加载完成
     */
    private static boolean ready;

    public static void setFinished(boolean finished) {
        LaunchAdState.finished = finished;
        if (ready) {
            i.a("AppTag", "finishLaunchAd");
        }
    }

    public static void setReady(boolean ready) {
        LaunchAdState.ready = ready;
        if (finished) {
            i.a("AppTag", "finishLaunchAd");
        }
    }

    public static void reset() {
        finished = false;
        ready = false;
    }
}
