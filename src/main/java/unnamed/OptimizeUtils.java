/*
 * Opens the junk clean, power saving, speed-up and CPU cooler screens. Junk clean goes through an
 * ARouter path, and the other three start through explicit intents.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lorvaria.cleaner.boost.BoostActivity;
import com.lorvaria.cleaner.boost.CPUCoolerActivity;
import com.quavafen.batterymaster.module.realpage.EleSaveModeActivity;

/**
 * Opens the tool screens from the review pages' shortcuts.
 */
public final class OptimizeUtils {

    private OptimizeUtils() {
    }

    /** Junk clean; excellentChargeJump picks the excellent-charge result page after cleaning. */
    public static void startClean(Context context, boolean excellentChargeJump) {
        // The route string must match the path the target screen is registered under. The flag
        // travels as the extra "isExcellentChargeJump".
        ARouter.getInstance().build("/cleanPage/JunkCleanActivity")
                .withBoolean("isExcellentChargeJump", excellentChargeJump)
                .navigation(context);
    }

    public static void startPowerSaving(Context context) {
        // These intents carry no new-task flag, so the context passed in must be an Activity.
        context.startActivity(new Intent(context, EleSaveModeActivity.class));
    }

    public static void startPhoneSpeedUp(Context context) {
        context.startActivity(new Intent(context, BoostActivity.class));
    }

    public static void startCpuCoolDown(Context context) {
        context.startActivity(new Intent(context, CPUCoolerActivity.class));
    }
}
