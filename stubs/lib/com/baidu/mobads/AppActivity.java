/*
 * Stand-in for the Baidu Mobads SDK's AppActivity (not served by any registry), the page that
 * shows a landing page: the news feed stand-in opens it for a tapped item, as a plain page with
 * the item's title.
 */
package com.baidu.mobads;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class AppActivity extends Activity {

    static final String EXTRA_TITLE = "title";
    private static boolean showWhenLocked;

    /** Whether landing pages may show over the lock screen. */
    public static void canLpShowWhenLocked(boolean can) {
        showWhenLocked = can;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView page = new TextView(this);
        page.setText(getIntent().getCharSequenceExtra(EXTRA_TITLE));
        page.setPadding(32, 32, 32, 32);
        setContentView(page);
    }
}
