/*
 * Holds the one Volley queue, created lazily and shared afterwards.
 */
package com.obraren.sceneadsdk.base.net;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The SDK's one Volley queue.
 */
public class RequestQueueProvider {

    private static RequestQueue queue;

    /**
     * Synchronized so that two threads calling at once cannot each create a queue. The application
     * context keeps the queue from holding an activity.
     */
    public static synchronized RequestQueue getRequestQueue(Context context) {
        if (queue == null) {
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return queue;
    }
}
