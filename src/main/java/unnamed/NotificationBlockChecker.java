package unnamed;

import androidx.core.app.NotificationManagerCompat;

import com.blankj.utilcode.util.Utils;

/**
 * Whether the user has turned the app's notifications off.
 */
public class NotificationBlockChecker {

    public static boolean isBlocked() {
        return !NotificationManagerCompat.from(Utils.getApp()).areNotificationsEnabled();
    }
}
