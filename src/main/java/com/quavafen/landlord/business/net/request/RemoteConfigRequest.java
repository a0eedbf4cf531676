package com.quavafen.landlord.business.net.request;

import android.content.Context;

import com.android.volley.Response;
import com.quavafen.landlord.business.net.ServerClient;

import org.json.JSONObject;

/**
 * Fetches the remote analytics properties. The listener gets the whole answer, whose "data" is
 * the properties as JSON text.
 */
public class RemoteConfigRequest {

    private final Context context;

    public RemoteConfigRequest(Context context) {
        this.context = context;
    }

    public void fetch(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        ServerClient.post(context, "api/config/sensors", null, listener, errorListener);
    }
}
