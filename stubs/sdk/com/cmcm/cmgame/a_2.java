// Stand-in for the game SDK's entry point: plain replacement so the app's code runs; not the real SDK.
package com.cmcm.cmgame;

public class a_2 {

    private static boolean listShown;

    /** Marks the game list as shown (the real SDK refreshes and reports it here). */
    public static void b() {
        listShown = true;
    }
}
