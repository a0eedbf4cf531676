// Stand-in for the ad SDK's ad loader: plain replacement so the app's code runs; not the real SDK.
// It shows a plain placeholder instead of a real ad.
package com.xmiles.sceneadsdk.core;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class a_2 {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private b_2 binder;
    private com.xmiles.sceneadsdk.ad.d.b_2 listener;

    public a_2(Activity activity, String position, b_2 binder, com.xmiles.sceneadsdk.ad.d.b_2 listener) {
        this.binder = binder;
        this.listener = listener;
    }

    /** Loads: listener.a() (loaded) is posted to the main thread. Nothing after h(). */
    public void a() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.a();
                }
            }
        });
    }

    /** Shows a placeholder in the binder's container (if any), then calls listener.b() (shown). */
    public void e() {
        if (listener == null) {
            return;
        }
        ViewGroup container = binder != null ? binder.a() : null;
        if (container != null) {
            TextView view = new TextView(container.getContext());
            view.setText("广告");
            view.setGravity(Gravity.CENTER);
            view.setTextColor(Color.DKGRAY);
            view.setBackgroundColor(Color.rgb(0xFF, 0xE0, 0x82));
            view.setPadding(24, 24, 24, 24);
            container.addView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        listener.b();
    }

    /** Destroys the loader: later calls do nothing and pending loads are dropped. */
    public void h() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
        binder = null;
    }
}
