package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorvaria.cleaner.AppContext;
import com.lorvaria.cleaner.boost.consts.IBoostConsts;

/**
 * What the last boost did and when, in the boost preferences.
 */
public class BoostPrefs {

    /** A boost within this time leaves nothing worth boosting again. */
    public static final long BOOST_INTERVAL = 3 * 60 * 1000L;

    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(IBoostConsts.PrefsNames.prefsName, Context.MODE_PRIVATE);
    }

    public static void setLastBoostTime(long time) {
        prefs().edit().putLong("last_boost_time", time).apply();
    }

    public static long getLastBoostTime() {
        return prefs().getLong("last_boost_time", 0);
    }

    public static void setLastBoostCount(int count) {
        prefs().edit().putInt("last_boost_count", count).apply();
    }

    public static void setLastBoostSize(long size) {
        prefs().edit().putLong("last_boost_size", size).apply();
    }

    public static long getLastBoostSize() {
        return prefs().getLong("last_boost_size", 0);
    }

    /** False while the last boost is less than {@link #BOOST_INTERVAL} old. */
    public static boolean isBoostAllowed() {
        return System.currentTimeMillis() - getLastBoostTime() >= BOOST_INTERVAL;
    }
}
