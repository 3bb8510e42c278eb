// Stand-in for JPush's Android SDK (not served by a registry): the keep-alive page that the push SDK opens.
// It only finishes itself; the app's subclasses log and track that they were shown.
package cn.jpush.android.service;

import android.app.Activity;
import android.os.Bundle;

public class DActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
