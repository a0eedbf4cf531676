/*
 * Builds small property objects for page view, page click and game state events and sends them to
 * the shared analytics instance. Page events carry the app id and go through
 * SensorsAnalytics.trackEvent. Game state and property-less events use this class's private
 * trackEvent, which applies the same empty-name and null-property rules.
 */
package com.quavafen.landlord.business.analytics;

import android.text.TextUtils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.quavafen.landlord.business.constants.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorsEventTracker {

    /**
     * The keys are written literally and match SensorsPropertyKeys.pageTitle, pageUrl and appId; a
     * JSONException is printed and the event is not sent.
     */
    public static void trackPageView(String pageTitle, String pageURL) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("page_title", pageTitle);
            jsonObject.put("page_url", pageURL);
            jsonObject.put("app_id", AppConfig.appId);
            SensorsAnalytics.trackEvent(SensorsEventNames.pageViewEvent, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public static void trackPageClick(String pageTitle, String pageURL, String elementContent) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("page_title", pageTitle);
            jsonObject.put("page_url", pageURL);
            jsonObject.put("app_id", AppConfig.appId);
            jsonObject.put("element_content", elementContent);
            SensorsAnalytics.trackEvent(SensorsEventNames.pageClickEvent, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public static void trackGameState(String gameStateDz) {
        try {
            JSONObject jsonObject = new JSONObject();
            // Same key as SensorsPropertyKeys.gameStateDz; unlike the page events, no app id is
            // added.
            jsonObject.put("game_state_dz", gameStateDz);
            // 上报神策
           trackEvent(SensorsEventNames.gameDzEvent, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the event with no properties.
     */
    public static void trackEvent(String eventName) {
        // Passing null lets the private overload supply an empty property object, so the SDK gets
        // {} as properties.
        trackEvent(eventName, null);
    }

    private static void trackEvent(String eventName, JSONObject jsonObject) {
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        if (jsonObject == null)
            jsonObject = new JSONObject();
        SensorsDataAPI.sharedInstance().track(eventName, jsonObject);
    }
}
