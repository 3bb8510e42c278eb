package unnamed;

import com.blankj.utilcode.util.SPUtils;

/**
 * Keeps the app from asking for the same permission again within a day.
 */
public class PermissionRecorder {

    private static final long REQUEST_INTERVAL_MS = 24 * 60 * 60 * 1000L;

    public static boolean canRequest(String permission) {
        long last = SPUtils.getInstance().getLong(key(permission), 0);
        return System.currentTimeMillis() - last > REQUEST_INTERVAL_MS;
    }

    public static void markRequested(String permission) {
        SPUtils.getInstance().put(key(permission), System.currentTimeMillis());
    }

    private static String key(String permission) {
        return "permission_requested_" + permission;
    }
}
