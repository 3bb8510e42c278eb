package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

/**
 * Device readings for the review pages. The int arguments pick the reading: 0 total storage,
 * 1 available storage, 2 total RAM, 3 available RAM, 4 share of RAM in use.
 */
public final class DeviceInfoUtils {
    public static final int TOTAL_STORAGE = 0;
    public static final int AVAILABLE_STORAGE = 1;
    public static final int TOTAL_RAM = 2;
    public static final int AVAILABLE_RAM = 3;
    public static final int MEMORY_USAGE = 4;

    private DeviceInfoUtils() {
    }

    /** The SSID of the connected Wi-Fi, or null when there is none. */
    public static String getWifiName(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        if (ssid == null || WifiManager.UNKNOWN_SSID.equals(ssid)) {
            return null;
        }
        return ssid.replace("\"", "");
    }

    public static String getStorageSize(Context context, int type) {
        return getReading(context, type);
    }

    public static String getRamSize(Context context, int type) {
        return getReading(context, type);
    }

    public static String getMemoryUsage(Context context, int type) {
        return getReading(context, type);
    }

    private static String getReading(Context context, int type) {
        if (type == TOTAL_STORAGE || type == AVAILABLE_STORAGE) {
            StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
            long bytes = type == TOTAL_STORAGE ? statFs.getTotalBytes() : statFs.getAvailableBytes();
            return Formatter.formatFileSize(context, bytes);
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        if (type == MEMORY_USAGE) {
            long used = memoryInfo.totalMem - memoryInfo.availMem;
            return (memoryInfo.totalMem <= 0 ? 0 : used * 100 / memoryInfo.totalMem) + "%";
        }
        return Formatter.formatFileSize(context, type == TOTAL_RAM ? memoryInfo.totalMem : memoryInfo.availMem);
    }

    /** The design capacity in mAh from the system's power profile, or 0 when it can't be read. */
    public static int getBatteryCapacity(Context context) {
        try {
            Class<?> powerProfile = Class.forName("com.android.internal.os.PowerProfile");
            Object profile = powerProfile.getConstructor(Context.class).newInstance(context);
            return (int) (double) (Double) powerProfile.getMethod("getBatteryCapacity").invoke(profile);
        } catch (Exception e) {
            return 0;
        }
    }

    /** Stores the charge mode, the same one that ChargeModeConfig reads. */
    public static void setChargeMode(Context context, int mode) {
        ChargeModeConfig.getInstance().setMode(mode);
    }
}
