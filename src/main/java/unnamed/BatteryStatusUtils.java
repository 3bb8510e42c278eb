package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.Utils;
import com.obbevan.chargelibrary.utils.ChargeUtils;
import com.quavafen.batterymaster.module.realpage.EleSaveActivity;

import util.BatteryInfoManager;
import util.PrefUtil;

/**
 * The state of the home tools: each tool counts as done for ten minutes after its result page
 * stored its time; and the start of one-key power saving.
 */
public class BatteryStatusUtils {

    private static final long DONE_WINDOW = 10 * 60 * 1000;
    /** From this temperature (degrees Celsius) the battery counts as hot. */
    private static final float OVERHEAT_TEMPERATURE = 40f;

    private static Boolean lastCharging;
    private static long chargeStateTime;

    public static boolean isCharging() {
        return ChargeUtils.isCharging(Utils.getApp());
    }

    /** When the charging state last changed, as far as this process has seen. */
    public static synchronized long chargeStartTime() {
        boolean charging = isCharging();
        if (lastCharging == null || lastCharging != charging) {
            lastCharging = charging;
            chargeStateTime = System.currentTimeMillis();
        }
        return chargeStateTime;
    }

    public static long getLowerTempTime() {
        return PrefUtil.getLong("key_lower_temp_ad_date", 0);
    }

    public static long getSpeedUpTime() {
        return PrefUtil.getLong("key_speed_up_ad_date", 0);
    }

    public static long getGarbageCleanTime() {
        return PrefUtil.getLong("key_garbage_ad_date", 0);
    }

    /** True when the last cool-down is more than ten minutes ago. */
    public static boolean isLowerTempExpired() {
        return isExpired(getLowerTempTime());
    }

    public static boolean isSpeedUpExpired() {
        return isExpired(getSpeedUpTime());
    }

    public static boolean isGarbageCleanExpired() {
        return isExpired(getGarbageCleanTime());
    }

    /** Hot and not cooled down in the last ten minutes. */
    public static boolean isOverheated() {
        return isLowerTempExpired() && BatteryInfoManager.getInstance().getTemperature() >= OVERHEAT_TEMPERATURE;
    }

    public static boolean needsClean() {
        return isGarbageCleanExpired();
    }

    /** The home top ad stays away for ten minutes after the power-saving video. */
    public static boolean shouldHideTopAd() {
        return !isExpired(PrefUtil.getLong("key_watched_ad_date", 0));
    }

    /** Opens one-key power saving; enterType names where it was started from. */
    public static void startPowerSaving(Context context, String enterType) {
        Intent intent = new Intent(context, EleSaveActivity.class);
        intent.putExtra("enter_type", enterType);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static boolean isExpired(long time) {
        return System.currentTimeMillis() - time >= DONE_WINDOW;
    }
}
