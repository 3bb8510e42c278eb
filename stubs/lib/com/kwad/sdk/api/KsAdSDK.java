/*
 * Stand-in for the Kuaishou ad SDK's entry point (not served by any registry).
 */
package com.kwad.sdk.api;

import android.content.Context;

public class KsAdSDK {

    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    public static void init(Context context, String appId) {
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
