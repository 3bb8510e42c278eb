/*
 * Stand-in for the MSA OAID SDK's MdidSdkHelper (not served by any registry). The stand-in has no
 * device identifier service: it answers at once that OAID is not supported.
 */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {

    /** Result code: the device does not support OAID. */
    public static final int NOT_SUPPORTED = 1008612;

    public static int InitSdk(Context context, boolean logEnabled, IIdentifierListener listener) {
        if (listener != null) {
            listener.OnSupport(false, null);
        }
        return NOT_SUPPORTED;
    }
}
