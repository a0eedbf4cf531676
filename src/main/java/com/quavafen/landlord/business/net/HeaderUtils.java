/*
 * Builds what server calls carry: buildUrl prefixes a page path with the stored web address, and
 * getPhead gathers device id, channel, app version, product id and login token into the "phead"
 * object that ServerClient puts at the top of each request body.
 */
package com.quavafen.landlord.business.net;

import android.content.Context;

import com.quavafen.landlord.application.StepGiftApplication;
import com.quavafen.landlord.base.utils.AppUtils;
import com.quavafen.landlord.business.channel.ChannelUtils;
import com.quavafen.landlord.business.constants.AppConfig;
import com.quavafen.landlord.business.net.config.ServerUrlStore;
import com.quavafen.landlord.business.user.UserManager;
import com.quavafen.landlord.business.utils.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class HeaderUtils {

    /**
     * The full address of a web page: the stored web address followed by path.
     */
    public static String buildUrl(String path) {
        // Plain concatenation with no separator added, so the path must match how the stored
        // address ends.
        return ServerUrlStore.getWebUrl(StepGiftApplication.getContext()) + path;
    }

    /**
     * The header sent as "phead" with every server request.
     */
    public static JSONObject getPhead(Context context) {
        JSONObject phead = new JSONObject();
        // A JSONException stops the fill at the failing field, and the fields put so far are
        // returned.
        try {
            phead.put("deviceId", DeviceInfo.getDeviceId(context));
            phead.put("channel", ChannelUtils.getChannel(context));
            phead.put("version", AppUtils.getAppVersion(context, context.getPackageName()));
            phead.put("appId", AppConfig.appId);
            phead.put("token", UserManager.getToken(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return phead;
    }
}
