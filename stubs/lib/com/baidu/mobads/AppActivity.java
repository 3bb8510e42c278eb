/*
 * Stand-in for the Baidu Mobads SDK's AppActivity (not served by any registry), the page that
 * shows an ad's landing page. The stand-in ads open no landing pages.
 */
package com.baidu.mobads;

import android.app.Activity;

public class AppActivity extends Activity {

    private static boolean showWhenLocked;

    /** Whether landing pages may show over the lock screen. */
    public static void canLpShowWhenLocked(boolean can) {
        showWhenLocked = can;
    }
}
