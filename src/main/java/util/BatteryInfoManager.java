package util;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import androidx.lifecycle.LifecycleObserver;

import com.blankj.utilcode.util.Utils;

/**
 * Battery temperature and voltage from the last ACTION_BATTERY_CHANGED broadcast, plus the charging
 * state and level the pages hand in. MainActivity ties it to its lifecycle.
 */
public class BatteryInfoManager implements LifecycleObserver {

    private static final BatteryInfoManager INSTANCE = new BatteryInfoManager();

    private boolean charging;
    private int level;

    public static BatteryInfoManager getInstance() {
        return INSTANCE;
    }

    /** In degrees Celsius. */
    public float getTemperature() {
        Intent intent = batteryIntent();
        return intent == null ? 0f : intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f;
    }

    /** In volts. */
    public float getVoltage() {
        Intent intent = batteryIntent();
        return intent == null ? 0f : intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0) / 1000f;
    }

    public void setCharging(boolean charging) {
        this.charging = charging;
    }

    /** Keeps the battery level in percent. */
    public void setLevel(int level) {
        this.level = level;
    }

    private static Intent batteryIntent() {
        return Utils.getApp().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }
}
