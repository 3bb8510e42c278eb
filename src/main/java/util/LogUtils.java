/*
 * Passes debug lines straight to android.util.Log with the given tag.
 */
package util;

import android.util.Log;

/** Debug log lines. */
public class LogUtils {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
