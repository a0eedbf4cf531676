// Stand-in for the ad SDK's base JS bridge: plain replacement so the app's code runs; not the real SDK.
package com.xmiles.sceneadsdk.web;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.xmiles.sceneadsdk.core.i;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;

public class SceneSdkBaseWebInterface {

    protected final Context context;
    protected final WeakReference<WebView> webViewReference;
    protected final WeakReference<b_2> containerReference;

    /** Whether the page asked for resume/pause notifications. */
    protected boolean onResumeOnPauseEnabled;

    public SceneSdkBaseWebInterface(Context context, WebView webView, b_2 container) {
        this.context = context;
        this.webViewReference = new WeakReference<>(webView);
        this.containerReference = new WeakReference<>(container);
    }

    /** Launches the page the object describes through i.a(Context, String). */
    @JavascriptInterface
    public void launchSceneSdkPage(JSONObject object) throws JSONException {
        i.a(context, object.toString());
    }

    /** Finishes the hosting activity, if the context is one. */
    @JavascriptInterface
    public void close(JSONObject object) throws JSONException {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /** Records the "enable" flag (true when absent). */
    @JavascriptInterface
    public void enableOnResumeOnPause(JSONObject object) throws JSONException {
        onResumeOnPauseEnabled = object.optBoolean("enable", true);
    }
}
