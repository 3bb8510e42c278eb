/*
 * Reads whether Wi-Fi, mobile data, location or the hotspot is on, using system services. Each
 * method reads the state again on every call and keeps nothing. Where a system service is missing,
 * the answer is false.
 */
package unnamed;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Reads the on/off state of Wi-Fi, mobile data, location and the Wi-Fi hotspot.
 */
public final class NetworkStateChecker {

    private NetworkStateChecker() {
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Only an active Wi-Fi network that is fully connected counts. A Wi-Fi network that is
        // still connecting, or that is not the active network, gives false.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI && info.isConnected();
    }

    public static boolean isMobileDataEnabled(Context context) {
        // From Oreo on, TelephonyManager.isDataEnabled is used, and it can throw SecurityException
        // without the phone-state permission. Older versions read the global "mobile_data" setting
        // instead, where 1 means on and a missing key counts as off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            try {
                return tm != null && tm.isDataEnabled();
            } catch (SecurityException e) {
                return false;
            }
        }
        return Settings.Global.getInt(context.getContentResolver(), "mobile_data", 0) == 1;
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Location counts as on when either the GPS provider or the network provider is enabled.
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /**
     * The hotspot state has no public API; WifiManager's hidden isWifiApEnabled is read by reflection.
     */
    public static boolean isWifiApEnabled(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wm == null) {
            return false;
        }
        try {
            return (Boolean) WifiManager.class.getMethod("isWifiApEnabled").invoke(wm);
        } catch (Exception e) {
            return false;
        }
    }
}
