package util;

import com.blankj.utilcode.util.Utils;
import com.quavafen.batterymaster.R;

/**
 * Addresses on the app's server (the server_host setting).
 */
public class ApiHelper {

    /** The server address, ending in "/". */
    public static String getApiBaseUrl() {
        return Utils.getApp().getString(R.string.server_host) + "/";
    }

    /** A page of the server, from its path relative to the server address. */
    public static String getWebUrl(String path) {
        return getApiBaseUrl() + path;
    }
}
