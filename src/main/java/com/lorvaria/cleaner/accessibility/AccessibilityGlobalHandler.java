package com.lorvaria.cleaner.accessibility;

import android.content.Context;

/**
 * Remembers that the user was sent to switch on accessibility for a deeper boost.
 */
public class AccessibilityGlobalHandler {

    private static AccessibilityGlobalHandler instance;
    private long preparedTime;

    public static synchronized AccessibilityGlobalHandler getInstance(Context context) {
        if (instance == null) {
            instance = new AccessibilityGlobalHandler();
        }
        return instance;
    }

    /** Marks the request; called just before the accessibility settings open. */
    public void prepare() {
        preparedTime = System.currentTimeMillis();
    }

    public long getPreparedTime() {
        return preparedTime;
    }
}
