package com.obbevan.chargelibrary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.obbevan.chargelibrary.listeners.ChargeListener;
import com.obbevan.chargelibrary.utils.ChargeUtils;

/**
 * Listens to ACTION_BATTERY_CHANGED and hands each level and charging state to the one listener set.
 */
public class ChargeManager {

    private static ChargeManager instance;

    private ChargeListener listener;

    private ChargeManager(Context context) {
        context.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ChargeListener current = listener;
                if (current != null) {
                    current.onChargeChange(ChargeUtils.getBatteryLevel(intent), ChargeUtils.isCharging(intent));
                }
            }
        }, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    public static synchronized ChargeManager getInstance(Context context) {
        if (instance == null) {
            instance = new ChargeManager(context);
        }
        return instance;
    }

    /** Replaces the listener; it is called with the current state when the battery changes. */
    public void setOnChargeListener(ChargeListener listener) {
        this.listener = listener;
    }
}
