/*
 * Builds one statistics event in a fluent chain and posts it once. A caller starts with
 * newRequest, adds properties through config and put (each returns the same object), then calls
 * request. request wraps the event name and the collected properties in one JSON body and queues a
 * POST to the content stat endpoint. Both Volley listeners are null, so the response and any
 * network error are ignored.
 */
package com.obraren.content.network.stat;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.obraren.content.ContentLog;
import com.obraren.content.model.ContentConfig;
import com.obraren.content.module.IBaiduModule;
import com.obraren.content.module.Module;
import com.obraren.content.network.ContentNetworkController;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One statistics event of the content SDK, posted to the app's server as
 * {"event": name, "properties": {...}}.
 */
public final class ContentStatistics {
    private final String event;
    /**
     * Filled by put before request runs; putting the same key twice keeps only the later value,
     * because JSONObject.put replaces the mapping.
     */
    private final JSONObject properties = new JSONObject();

    private ContentStatistics(String event) {
        this.event = event;
    }

    public static ContentStatistics newRequest(String event) {
        return new ContentStatistics(event);
    }

    /** Adds the feed's appsid and channel. */
    public ContentStatistics config(ContentConfig config) {
        if (config != null) {
            put("source_id", config.sourceId);
            put("channel_id", config.getChannelId());
        }
        return this;
    }

    public ContentStatistics put(String key, Object value) {
        try {
            // JSONObject.put throws for a null key or a non-finite number; that property is logged
            // and dropped, and the chain goes on.
            properties.put(key, value);
        } catch (JSONException e) {
            ContentLog.e("ContentStatistics: " + e);
        }
        return this;
    }

    public void request() {
        Context context = Module.get(IBaiduModule.class).getApplicationContext();
        // Without an application context the event is dropped silently, and nothing is queued.
        if (context == null) {
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("event", event);
            body.put("properties", properties);
        } catch (JSONException e) {
            return;
        }
        String url = ContentNetworkController.getUrl(context, "api/content/stat");
        ContentNetworkController.requestQueue(context)
                .add(new JsonObjectRequest(Request.Method.POST, url, body, null, null));
    }
}
