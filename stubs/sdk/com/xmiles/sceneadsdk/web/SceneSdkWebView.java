// Stand-in for the ad SDK's web view container: plain replacement so the app's code runs; not the real SDK.
package com.xmiles.sceneadsdk.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.FrameLayout;

public class SceneSdkWebView extends FrameLayout implements b_2 {

    protected ContentWebView mContentWebView;
    protected SceneSdkBaseWebInterface mWebAppInterface;

    public SceneSdkWebView(Context context) {
        this(context, null);
    }

    /** Creates the content web view first, then binds the JS interface with initWebViewInterface(null). */
    public SceneSdkWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContentWebView = new ContentWebView(context);
        addView(mContentWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        initWebViewInterface(null);
    }

    /** Binds a base JS interface; the container is this view when null. */
    public void initWebViewInterface(b_2 container) {
        mWebAppInterface = new SceneSdkBaseWebInterface(getContext(), mContentWebView,
                container == null ? this : container);
        mContentWebView.setJavascriptInterface(mWebAppInterface);
    }

    /** The inner web view; JS reaches the bound interface as "external". */
    public static class ContentWebView extends WebView {

        @SuppressLint("SetJavaScriptEnabled")
        public ContentWebView(Context context) {
            super(context);
            getSettings().setJavaScriptEnabled(true);
        }

        @SuppressLint("JavascriptInterface")
        public void setJavascriptInterface(Object object) {
            addJavascriptInterface(object, "external");
        }
    }
}
