/*
 * Tells whether one of this app's accessibility services is switched on, and opens the page where
 * the user turns it on.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

public class AccessibilityHelper {

    /** True when accessibility is on and one of this app's services is enabled. */
    public static boolean isAccessibilityEnabled(Context context) {
        int enabled = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0);
        String services = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        // The trailing slash keeps a longer package that starts with this name from matching: a.b
        // is found in "a.b/.S" but not in "a.b.c/.S".
        return enabled == 1 && services != null && services.contains(context.getPackageName() + "/");
    }

    public static void openAccessibilitySettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        // Needed because the context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
