// Stand-in for the ad SDK's web container interface: plain replacement so the app's code runs; not the real SDK.
package com.xmiles.sceneadsdk.web;

/** The view or page that hosts an SDK web page and receives its JS calls. */
public interface b_2 {
}
