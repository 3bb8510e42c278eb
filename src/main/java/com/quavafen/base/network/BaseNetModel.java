/*
 * Sends JSON requests to the server through one Volley queue shared by the whole process. A
 * subclass passes a path, getUrl joins it to the server_host string resource, and addRequest
 * queues a JsonObjectRequest. addRequestSimple always POSTs, turns a null body into an empty JSON
 * object, and hands the reply to a NetworkResultHelper, which decides between success and failure.
 */
package com.quavafen.base.network;

import android.content.Context;

import androidx.annotation.Nullable;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.quavafen.batterymaster.R;

import org.json.JSONObject;

/**
 * Base of the app's server requests: the path is joined to the server address setting
 * (R.string.server_host) and sent with Volley.
 */
public class BaseNetModel {

    public static final int METHOD_GET = Request.Method.GET;
    public static final int METHOD_POST = Request.Method.POST;

    /**
     * Created on first use by queue and reused by every instance afterwards, so all requests share
     * one queue.
     */
    private static RequestQueue requestQueue;

    protected final Context context;

    public BaseNetModel(Context context) {
        // The application context is kept, so neither the model nor the static queue it creates
        // holds an activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so that two threads calling at once cannot each create a queue.
     */
    private static synchronized RequestQueue queue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        return requestQueue;
    }

    protected String getUrl(String path) {
        return context.getString(R.string.server_host) + "/" + path;
    }

    public void addRequest(String path, int method, @Nullable JSONObject body,
                           Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        queue(context).add(new JsonObjectRequest(method, getUrl(path), body, listener, errorListener));
    }

    /** POSTs the body and hands the reply's data, or the failure, to the helper. */
    public <T> void addRequestSimple(String path, @Nullable JSONObject body, NetworkResultHelper<T> helper) {
        // A network error becomes a CommonServerError; String.valueOf turns a null error message
        // into the text "null" instead of passing null on.
        addRequest(path, METHOD_POST, body == null ? new JSONObject() : body, helper::handle,
                error -> helper.onFail(new CommonServerError(String.valueOf(error.getMessage()))));
    }
}
