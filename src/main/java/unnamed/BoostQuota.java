/*
 * Keeps one count in the shared boost preferences; getCount reads 0 until setCount has run.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorvaria.cleaner.boost.consts.IBoostConsts;

/**
 * How often the boost page has offered the accessibility prompt.
 */
public class BoostQuota {

    private static final String KEY_COUNT = "key_boost_prompt_count";
    private final SharedPreferences prefs;

    public BoostQuota(Context context) {
        prefs = context.getSharedPreferences(IBoostConsts.PrefsNames.prefsName, Context.MODE_PRIVATE);
    }

    public int getCount() {
        return prefs.getInt(KEY_COUNT, 0);
    }

    /**
     * apply writes to disk in the background, but getCount sees the new value at once.
     */
    public void setCount(int count) {
        prefs.edit().putInt(KEY_COUNT, count).apply();
    }
}
