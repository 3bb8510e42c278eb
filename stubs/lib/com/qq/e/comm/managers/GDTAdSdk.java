/*
 * Stand-in for the GDT (Tencent) ad SDK's initialiser (not served by any registry).
 */
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {

    private static String appId;

    public static void init(Context context, String gdtAppId) {
        appId = gdtAppId;
    }
}
