package unnamed;

import android.content.Context;

/**
 * Records that a cleaner feature was used (5 = app manager).
 */
public class CleanReporter {
    public static void report(Context context, int feature) {
        AppPreferences.updateFunctionCount(context, false);
    }
}
