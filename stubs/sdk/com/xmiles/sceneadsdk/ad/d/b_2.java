// Stand-in for the ad SDK's ad listener: plain replacement so the app's code runs; not the real SDK.
package com.xmiles.sceneadsdk.ad.d;

/**
 * Ad callbacks, all no-ops by default: a(String) failed, a() loaded, b() shown, c() clicked,
 * d() closed, e() video finished, f() reward.
 */
public class b_2 {

    public void a(String error) {
    }

    public void a() {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }

    public void e() {
    }

    public void f() {
    }
}
