/*
 * Builds a webview launch message and passes its string form to i.a. The message has type webview
 * and a param object holding the URL HeaderUtils.buildUrl makes from the relative path, plus
 * display options. openWebPage fixes full screen and an empty title; openWebPageWithOptions takes
 * both from its arguments.
 */
package com.quavafen.landlord.business.web;

import android.content.Context;

import com.quavafen.landlord.business.net.HeaderUtils;
import com.xmiles.sceneadsdk.core.i;

import org.json.JSONException;
import org.json.JSONObject;

public class WebPageLauncher {

    /**
     * 打开 Web 页面
     *
     * @param context 上下文
     * @param path    相对路径
     */
    public static void openWebPage(Context context, String path) {
        try {
            JSONObject params = new JSONObject();
            params.put("isFullScreen", true);
            params.put("title", "");
            params.put("htmlUrl", HeaderUtils.buildUrl(path));
            // showTitle is false in both methods, whatever title is given.
            params.put("showTitle", false);

            JSONObject json = new JSONObject();
            //webview表示启动web页面
            json.put("type", "webview");
            json.put("param", params);
            i.a(context, json.toString());
        } catch (JSONException e) {
            // A JSONException skips the i.a call, so no message is passed on.
            e.printStackTrace();
        }
    }

    /**
     * 打开 Web 页面
     *
     * @param context      上下文
     * @param path         相对路径
     * @param isFullScreen 是否全屏
     * @param title        页面标题
     */
    public static void openWebPageWithOptions(Context context, String path,
                                              boolean isFullScreen, String title) {
        try {
            JSONObject params = new JSONObject();
            params.put("isFullScreen", isFullScreen);
            params.put("title", title);
            params.put("htmlUrl", HeaderUtils.buildUrl(path));
            params.put("showTitle", false);

            JSONObject json = new JSONObject();
            //webview表示启动web页面
            json.put("type", "webview");
            json.put("param", params);
            i.a(context, json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
