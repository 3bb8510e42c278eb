package com.quavafen.base.utils;

import android.util.Log;

import com.quavafen.base.test.TestConfig;

/**
 * Debug log that only writes in test mode.
 */
public class Logger {

    public static void debug(String tag, String msg) {
        if (TestConfig.isTestMode()) {
            Log.d(tag, msg);
        }
    }
}
