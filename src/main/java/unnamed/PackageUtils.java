/*
 * Wraps PackageManager, AppOpsManager and system intents to get app icons, check which apps are
 * installed, uninstall an app and handle the usage-access permission. A missing package gives null
 * or false instead of an exception. The two intent starters add a new-task flag, so any Context
 * can launch them.
 */
package unnamed;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;

import com.lorvaria.cleaner.AppContext;

import java.util.ArrayList;

/**
 * Package helpers: app icons, installed state, uninstall, and the usage-access permission.
 */
public class PackageUtils {

    /** The app's icon, or null when the package is not installed. */
    public static Drawable getAppIcon(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flags of 0 ask only for the basic package info, which is enough to tell whether the
            // package exists.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Opens the system's uninstall dialog for the package. */
    public static void uninstallApp(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Drops the apps that are no longer installed before the list is stored. */
    public static void prepareAppInfos(ArrayList<AppInfo> appInfos) {
        Context context = AppContext.getContext();
        // The loop walks backwards so that removing an item does not shift the ones still to be
        // checked. For example, with three apps where only the middle one is gone, index 2 is
        // kept, index 1 is removed and index 0 is kept.
        for (int i = appInfos.size() - 1; i >= 0; i--) {
            if (!isAppInstalled(context, appInfos.get(i).getPackageName())) {
                appInfos.remove(i);
            }
        }
    }

    public static boolean hasUsageAccess(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // Checks the usage-stats app op for this app's own uid. Only MODE_ALLOWED counts, so
        // MODE_DEFAULT reads as no access.
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    public static void openUsageAccessSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
