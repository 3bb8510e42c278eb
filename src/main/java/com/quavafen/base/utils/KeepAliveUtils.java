package com.quavafen.base.utils;

import android.os.Process;
import android.os.SystemClock;

import com.blankj.utilcode.util.SPUtils;

/**
 * What the push SDK's wake-ups left: whether the app was woken, and why.
 */
public class KeepAliveUtils {

    /** A process younger than this was started by the wake-up itself. */
    private static final long ALIVE_AFTER_MS = 10_000;

    public static void markWoken(boolean woken) {
        SPUtils.getInstance().put("keep_alive_woken", woken);
    }

    public static void saveWakeReason(String reason) {
        SPUtils.getInstance().put("keep_alive_wake_reason", reason);
    }

    /** True when the process was already running before the push SDK reached it. */
    public static boolean isProcessAlive() {
        return SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime() > ALIVE_AFTER_MS;
    }
}
