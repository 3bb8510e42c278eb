/* Stand-in for another SDK's demo page (com.abcde.something, not served): a plain page with its name. */
package com.abcde.something.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** The debug demo page opened from the settings page in test mode. */
public class XmossDemoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Xmoss Demo");
        setContentView(text);
    }
}
