/*
 * Fetches a content id's ContentConfig over Volley. Callers set the success and fail listeners and
 * then call getContentConfig. That method builds the URL from the server host string and the
 * content-service path and queues a GET on one shared queue. A status-1 reply has its data turned
 * into a ContentConfig for the success listener.
 */
package com.obraren.content.network;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.obraren.content.model.ContentConfig;

import org.json.JSONObject;

/**
 * Asks the app's server for a content id's feed config. Replies come in the server envelope
 * {"resultCode": {"status": 1, "msg": ...}, "data": {...}}; any other status fails with its msg.
 */
public class ContentNetworkController {
    private static final String SERVICE_NAME = "content-service";
    /**
     * Shared by all controllers and created on first use, from the application context so that no
     * activity is held.
     */
    private static RequestQueue requestQueue;

    private final Context context;
    private Response.Listener<ContentConfig> successListener;
    private Response.ErrorListener failListener;

    public ContentNetworkController(Context context) {
        this.context = context.getApplicationContext();
    }

    public ContentNetworkController success(Response.Listener<ContentConfig> listener) {
        successListener = listener;
        return this;
    }

    public ContentNetworkController fail(Response.ErrorListener listener) {
        failListener = listener;
        return this;
    }

    public void getContentConfig(String contentId) {
        String url = getUrl(context, "api/content/config/" + contentId);
        // Set both listeners before this call: failListener is handed to Volley here for network
        // and HTTP errors, while the reply handler reads the fields when the reply arrives.
        requestQueue(context).add(new JsonObjectRequest(Request.Method.GET, url, null, response -> {
            JSONObject resultCode = response.optJSONObject("resultCode");
            if (resultCode == null || resultCode.optInt("status") != 1) {
                if (failListener != null) {
                    failListener.onErrorResponse(new VolleyError(resultCode == null ? "no resultCode" : resultCode.optString("msg")));
                }
                return;
            }
            JSONObject data = response.optJSONObject("data");
            // A status-1 reply without data still counts as success and passes null to the
            // listener.
            ContentConfig config = null;
            if (data != null) {
                config = new ContentConfig();
                config.sourceId = data.optString("sourceId");
                config.channelId = data.optInt("channelId");
            }
            if (successListener != null) {
                successListener.onResponse(config);
            }
        }, failListener));
    }

    /** The server's URL for a path of the content service. */
    public static String getUrl(Context context, String path) {
        // For example, path api/content/config/42 gives the host, then
        // /content-service/api/content/config/42.
        return context.getString(com.obraren.sceneadsdk.base.R.string.server_host) + "/" + SERVICE_NAME + "/" + path;
    }

    public static synchronized RequestQueue requestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    public static String formatErrorMessage(VolleyError error) {
        if (error == null) {
            return "";
        }
        // Reports a reply that carries an HTTP status by its code, e.g. HTTP 404; otherwise it
        // returns the message, or toString when the message is empty.
        if (error.networkResponse != null) {
            return "HTTP " + error.networkResponse.statusCode;
        }
        return TextUtils.isEmpty(error.getMessage()) ? error.toString() : error.getMessage();
    }
}
