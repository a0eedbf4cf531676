/*
 * Hosts one web page as a fragment. newInstance stores the address and title-bar flag in the
 * arguments. onCreateView builds a JavaScript-enabled WebView, exposes the ad SDK's web interface
 * to the page as "external", hooks analytics, loads the address and then runs the base class's
 * initViews and lazyLoad step. reload() raises a flag that the next onPageFinished clears, so the
 * refresh callback fires once per reload. onDestroyView destroys the WebView and drops the
 * reference, after which reload() does nothing.
 */
package com.quavafen.landlord.business.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quavafen.landlord.business.analytics.SensorsAnalytics;
import com.xmiles.sceneadsdk.web.SceneSdkBaseWebInterface;

/**
 * A web page of the app. Its page talks to the app through the ad SDK's web interface, and a
 * reload reports its end through RefreshCallback.
 */
public class AppWebFragment extends BaseFragment {

    private static final String KEY_URL = "key_url";
    private static final String KEY_TITLE_BAR = "key_title_bar";

    private WebView webView;
    private RefreshCallback refreshCallback;
    private boolean reloading;

    public interface RefreshCallback {
        void onRefreshFinished();
    }

    public static AppWebFragment newInstance(String url, boolean needTitleBar) {
        AppWebFragment fragment = new AppWebFragment();
        Bundle args = new Bundle();
        args.putString(KEY_URL, url);
        args.putBoolean(KEY_TITLE_BAR, needTitleBar);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(inflater.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new SceneSdkBaseWebInterface(getActivity(), webView, null), "external");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Only loads started by reload() report back; the first load and ordinary
                // navigations leave the flag false.
                if (reloading) {
                    reloading = false;
                    if (refreshCallback != null) {
                        refreshCallback.onRefreshFinished();
                    }
                }
            }
        });
        SensorsAnalytics.enableX5Web(webView);
        // The arguments come from newInstance; a missing address key loads the empty string.
        webView.loadUrl(getArguments().getString(KEY_URL, ""));
        onViewInflated();
        return webView;
    }

    public void reload() {
        if (webView != null) {
            reloading = true;
            webView.reload();
        }
    }

    public void setRefreshCallback(RefreshCallback refreshCallback) {
        this.refreshCallback = refreshCallback;
    }

    @Override
    public boolean needTitleBar() {
        // Null-checks the arguments, so a fragment made without newInstance reports no title bar.
        return getArguments() != null && getArguments().getBoolean(KEY_TITLE_BAR);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }
}
