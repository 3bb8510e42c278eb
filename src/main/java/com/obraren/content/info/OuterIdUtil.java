/*
 * Supplies one user id per install for both Baidu request builders, keeping it in the
 * "xmsdk_outer_id" preferences. The id is created the first time it is asked for and read back
 * afterwards. The application context comes from the registered IBaiduModule.
 */
package com.obraren.content.info;

import android.content.Context;
import android.text.TextUtils;

import com.obraren.content.module.IBaiduModule;
import com.obraren.content.module.Module;

import java.util.UUID;

import unnamed.PrefsHelper;

final class OuterIdUtil {
    private OuterIdUtil() {
        // Throws so that this static holder cannot be instantiated, even through reflection.
        throw new RuntimeException(OuterIdUtil.class.getSimpleName() + " should not be instantiated");
    }

    static Context getAppContext() {
        return Module.get(IBaiduModule.class).getApplicationContext();
    }

    static String getOuterId() {
        PrefsHelper helper = new PrefsHelper(getAppContext(), "xmsdk_outer_id");
        String name = "outer_id";
        String outerId = helper.getString(name);
        // Generate and persist a 16-character id on first use
        if (TextUtils.isEmpty(outerId)) {
            // A UUID string has 36 characters including four dashes; removing the dashes leaves 32
            // hex digits, of which the first 16 are kept.
            outerId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            helper.putString(name, outerId);
        }

        return outerId;
    }
}
