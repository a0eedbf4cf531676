/*
 * Exposes withdrawal-page actions to the page's JavaScript. The login, success, phone-call and
 * sign-page methods each wrap their work in a Runnable passed to a_2.a. Inside it they look up the
 * container from containerReference and forward the request only if the container implements
 * WithdrawWebCallback. getWithdrawSuccessParams answers synchronously instead. The
 * launchSceneSdkPage, close and enableOnResumeOnPause overrides only delegate to the base class.
 */
package com.quavafen.landlord.module.withdraw;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.annotation.Keep;

import com.xmiles.sceneadsdk.j.a_2;
import com.xmiles.sceneadsdk.web.SceneSdkBaseWebInterface;
import com.xmiles.sceneadsdk.web.b_2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * com.quavafen.landlord.module.withdraw.WithDrawWebInterface
 *
 * 提现webview js交互类
 */

@Keep
public class WithDrawWebInterface extends SceneSdkBaseWebInterface{

    public WithDrawWebInterface(Context context, WebView webView, WithdrawWebCallback callback) {
        super(context, webView, callback);
    }

    /**
     * 网页js登录接口
     */
    @JavascriptInterface
    public void login(JSONObject object) {
        a_2.a(new Runnable() {
            @Override
            public void run() {
                b_2 container = containerReference.get();
                if (container != null && container instanceof WithdrawWebCallback) {
                    ((WithdrawWebCallback) container).onLogin();
                }
            }
        }, false);
    }

    /**
     * A null object returns with no callback. Missing fields fall back to 0, an empty string and
     * 0, and they are read into final locals so the Runnable can capture them.
     */
    @JavascriptInterface
    public void gotoSuccessPage(JSONObject object) {
        if (object == null) {
            return;
        }

        final int amount = object.optInt("amount", 0);
        final String orderNo = object.optString("orderNo", "");
        final long time = object.optLong("time", 0);

        a_2.a(new Runnable() {
            @Override
            public void run() {
                b_2 container = containerReference.get();
                if (container != null && container instanceof WithdrawWebCallback) {
                    ((WithdrawWebCallback) container).onWithdrawSuccess(amount, orderNo, time);
                }
            }
        }, false);
    }

    /**
     * Runs on the thread of the JavaScript call and returns the container's string straight to the
     * page. It returns null when no container is present or the container does not implement
     * WithdrawWebCallback.
     */
    @JavascriptInterface
    public String getWithdrawSuccessParams(JSONObject object) {
        b_2 container = containerReference.get();
        if (container != null && container instanceof WithdrawWebCallback) {
            return ((WithdrawWebCallback) container).getWithdrawSuccessParams();
        }
        return null;
    }

    @JavascriptInterface
    public void callPhone(JSONObject object) {
        if (object == null) {
            return;
        }

        // Read without a default and passed unchanged to onCallPhone once the Runnable runs.
        final String phoneNum = object.optString("phoneNum");

        a_2.a(new Runnable() {
            @Override
            public void run() {
                b_2 container = containerReference.get();
                if (container != null && container instanceof WithdrawWebCallback) {
                    ((WithdrawWebCallback) container).onCallPhone(phoneNum);
                }
            }
        }, false);
    }

    @JavascriptInterface
    @Override
    public void launchSceneSdkPage(JSONObject object) throws JSONException {
        super.launchSceneSdkPage(object);
    }

    @JavascriptInterface
    @Override
    public void close(JSONObject object) throws JSONException {
        super.close(object);
    }


    @JavascriptInterface
    public void gotoSignPage(JSONObject object) {
        a_2.a(new Runnable() {
            @Override
            public void run() {
                b_2 container = containerReference.get();
                if (container != null && container instanceof WithdrawWebCallback) {
                    ((WithdrawWebCallback) container).onGotoSignPage();
                }
            }
        }, false);
    }

    @JavascriptInterface
    @Override
    public void enableOnResumeOnPause(JSONObject object) throws JSONException {
        super.enableOnResumeOnPause(object);
    }
}
