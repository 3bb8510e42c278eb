package com.obbevan.chargelibrary.utils;

import android.content.Context;

import com.blankj.utilcode.util.Utils;

import java.util.Locale;

/**
 * Battery facts for callers without a context at hand.
 */
public class BatteryUtils {

    public static int getBatteryLevel() {
        return ChargeUtils.getBatteryLevel(Utils.getApp());
    }

    /** The design capacity from the system power profile, e.g. "4000mAh"; "0mAh" when unknown. */
    public static String getBatteryCapacity(Context context) {
        double capacity = 0;
        try {
            Class<?> profile = Class.forName("com.android.internal.os.PowerProfile");
            Object instance = profile.getConstructor(Context.class).newInstance(context);
            capacity = (double) profile.getMethod("getBatteryCapacity").invoke(instance);
        } catch (Exception ignored) {
            // no power profile on this device
        }
        return String.format(Locale.CHINA, "%dmAh", (int) capacity);
    }
}
