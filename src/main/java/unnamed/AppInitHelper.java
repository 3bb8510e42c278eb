package unnamed;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

/**
 * One-time set-up of the shared utilities with the application.
 */
public final class AppInitHelper {
    private static boolean initialized;

    private AppInitHelper() {
    }

    public static synchronized void init(Application application) {
        if (!initialized) {
            initialized = true;
            Utils.init(application);
        }
    }
}
