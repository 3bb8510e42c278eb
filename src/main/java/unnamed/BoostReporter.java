package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorvaria.cleaner.boost.consts.IBoostConsts;

/**
 * Counts the uses of a boost feature by its code (1 CPU cooler, 2 boost, 3 boost with
 * accessibility).
 */
public class BoostReporter {

    public static void report(Context context, int code) {
        SharedPreferences prefs = context.getSharedPreferences(IBoostConsts.PrefsNames.prefsName, Context.MODE_PRIVATE);
        String key = "key_report_" + code;
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
    }
}
