package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.lorvaria.cleaner.boost.CPUCoolerActivity;

/**
 * Opens what the boost screens hand off to: an app, its system details page, the CPU cooler.
 */
public class BoostNavigator {

    /** The CPU row of the boost list leads to the CPU cooler. */
    public static void handleHeaderClick(Context context) {
        Intent intent = new Intent(context, CPUCoolerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Opens the app's system details page, where it can be force-stopped. */
    public static void handleForceStop(Context context, String packageName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Launches the app; does nothing when it has no launcher activity. */
    public static void openApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
