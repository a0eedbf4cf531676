package com.quavafen.landlord.business.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.quavafen.landlord.business.net.config.ServerUrlStore;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Sends POST JSON requests to the main server address over one shared Volley queue. The body is
 * {"phead": header} plus the fields of the given body; answers arrive on the main thread.
 */
public class ServerClient {

    private static RequestQueue queue;

    public static void post(Context context, String path, JSONObject body,
                            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        JSONObject request = new JSONObject();
        try {
            request.put("phead", HeaderUtils.getPhead(context));
            if (body != null) {
                for (Iterator<String> keys = body.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    request.put(key, body.get(key));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST,
                ServerUrlStore.getMainUrl(context) + path, request, listener, errorListener);
        // answers follow the server's state, so none is taken from the cache
        jsonRequest.setShouldCache(false);
        queue(context).add(jsonRequest);
    }

    private static synchronized RequestQueue queue(Context context) {
        if (queue == null) {
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return queue;
    }
}
