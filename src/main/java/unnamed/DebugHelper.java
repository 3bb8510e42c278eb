package unnamed;

import android.os.Build;

/**
 * Build and feature switches of the cleaner.
 */
public class DebugHelper {
    private static boolean debug = false;

    /** Extra debug logs; off by default. */
    public static boolean isDebug() {
        return debug;
    }

    /** Usage stats, which the app data relies on, exist from Lollipop on. */
    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
