/*
 * Reads and writes int, boolean and long settings through SPUtils.getInstance(), the default
 * store; each getter returns its default when the key is absent.
 */
package util;

import com.blankj.utilcode.util.SPUtils;

/**
 * The app's settings, kept in the default SPUtils store.
 */
public class PrefUtil {

    public static int getInt(String key, int defValue) {
        return SPUtils.getInstance().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        SPUtils.getInstance().put(key, value);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return SPUtils.getInstance().getBoolean(key, defValue);
    }

    /**
     * AppSwitches stores key_first_ele_save through this, with its value inverted.
     */
    public static void putBoolean(String key, boolean value) {
        SPUtils.getInstance().put(key, value);
    }

    public static long getLong(String key, long defValue) {
        return SPUtils.getInstance().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        SPUtils.getInstance().put(key, value);
    }
}
