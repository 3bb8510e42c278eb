package unnamed;

import android.util.Log;

/**
 * Debug log of the app manager.
 */
public class Logger {
    public static void log(String msg) {
        if (DebugHelper.isDebug()) {
            Log.d("cleaner", msg);
        }
    }
}
