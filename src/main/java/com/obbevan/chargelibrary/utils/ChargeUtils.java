/*
 * Reads battery level and charging state from a battery-changed intent. The Context overloads
 * first fetch the sticky broadcast and then pass it to the Intent overloads, which return 0 or
 * false for null.
 */
package com.obbevan.chargelibrary.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * Reads the last (sticky) ACTION_BATTERY_CHANGED broadcast.
 */
public class ChargeUtils {

    /** The last battery broadcast, or null when none was sent yet. */
    private static Intent getBatteryIntent(Context context) {
        if (context == null) {
            return null;
        }
        // Registering a null receiver registers nothing and only returns the sticky intent.
        return context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    /** The battery level in percent, 0 when unknown. */
    public static int getBatteryLevel(Context context) {
        return getBatteryLevel(getBatteryIntent(context));
    }

    public static boolean isCharging(Context context) {
        return isCharging(getBatteryIntent(context));
    }

    public static int getBatteryLevel(Intent intent) {
        if (intent == null) {
            return 0;
        }
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Scales the level to percent, e.g. level 150 of scale 200 gives 75; a scale of 0 or less
        // returns the raw level.
        return scale > 0 ? level * 100 / scale : level;
    }

    public static boolean isCharging(Intent intent) {
        if (intent == null) {
            return false;
        }
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        // A full battery counts as charging too.
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }
}
