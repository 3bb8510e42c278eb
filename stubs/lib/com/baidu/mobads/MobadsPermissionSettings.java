/*
 * Stand-in for the Baidu Mobads SDK's MobadsPermissionSettings (not served by any registry): the
 * data the SDK may read. The stand-in reads none, so the flags are only kept.
 */
package com.baidu.mobads;

public class MobadsPermissionSettings {

    static boolean readDeviceId;
    static boolean storage;
    static boolean location;
    static boolean appList;

    public static void setPermissionReadDeviceID(boolean allowed) {
        readDeviceId = allowed;
    }

    public static void setPermissionStorage(boolean allowed) {
        storage = allowed;
    }

    public static void setPermissionLocation(boolean allowed) {
        location = allowed;
    }

    public static void setPermissionAppList(boolean allowed) {
        appList = allowed;
    }
}
