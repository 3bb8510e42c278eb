package unnamed;

import android.content.Context;

/**
 * Remembers when each cleaner feature was last used, by its feature code (4 is junk clean).
 */
public class FunctionUsageRecorder {

    public static void record(Context context, int function) {
        context.getSharedPreferences("function_usage", Context.MODE_PRIVATE).edit()
                .putLong("last_used_" + function, System.currentTimeMillis())
                .apply();
    }
}
