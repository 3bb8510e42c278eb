package unnamed;

import java.util.Calendar;

/**
 * Date helpers for AppPreferences.
 */
public class TimeUtils {

    /** Local midnight of today, in ms. */
    public static long getTodayStartTime() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }
}
