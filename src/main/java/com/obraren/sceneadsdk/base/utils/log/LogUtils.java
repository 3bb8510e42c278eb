package com.obraren.sceneadsdk.base.utils.log;

import android.text.TextUtils;
import android.util.Log;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;

/**
 * The SDK's log. Verbose to warn lines are written only in debug mode; errors always are. A null
 * or empty tag becomes {@link #DEFAULT_TAG}.
 */
public class LogUtils {

    public static final String DEFAULT_TAG = "xmscenesdk";

    private static String tag(String tag) {
        return TextUtils.isEmpty(tag) ? DEFAULT_TAG : tag;
    }

    public static void logv(String tag, String msg) {
        if (SceneAdSdk.isDebug()) {
            Log.v(tag(tag), String.valueOf(msg));
        }
    }

    public static void logd(String tag, String msg) {
        if (SceneAdSdk.isDebug()) {
            Log.d(tag(tag), String.valueOf(msg));
        }
    }

    public static void logi(String tag, String msg) {
        if (SceneAdSdk.isDebug()) {
            Log.i(tag(tag), String.valueOf(msg));
        }
    }

    /**
     * Logs only when {@code enabled} is true as well.
     */
    public static void logi(String tag, String msg, boolean enabled) {
        if (enabled) {
            logi(tag, msg);
        }
    }

    public static void logw(String tag, String msg) {
        if (SceneAdSdk.isDebug()) {
            Log.w(tag(tag), String.valueOf(msg));
        }
    }

    public static void loge(String tag, String msg) {
        Log.e(tag(tag), String.valueOf(msg));
    }

    public static void loge(String tag, Throwable e) {
        Log.e(tag(tag), String.valueOf(e), e);
    }
}
