/*
 * Sends the content SDK's debug and error messages to Android's log, always under the one
 * ContentSdk tag.
 */
package com.obraren.content;

import android.util.Log;

/**
 * Log output of the content SDK.
 */
public final class ContentLog {
    private static final String TAG = "ContentSdk";

    private ContentLog() {
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
