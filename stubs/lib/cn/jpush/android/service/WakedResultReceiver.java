// Stand-in for JPush's Android SDK (not served by a registry): the broadcast the push SDK sends when it
// woke the app, handed on to onWake with the wake type (1 service start, 2 bind, 4 provider, 8 activity, 16 account).
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WakedResultReceiver extends BroadcastReceiver {
    public static final String EXTRA_WAKE_TYPE = "wake_type";

    @Override
    public void onReceive(Context context, Intent intent) {
        onWake(intent.getIntExtra(EXTRA_WAKE_TYPE, 0));
    }

    public void onWake(int wakeType) {
    }
}
