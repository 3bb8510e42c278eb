/*
 * Sends events 40001 and 40002 through BaseMessenger's sendEvent, passing a handler bound to the
 * main looper.
 */
package com.lorvaria.cleaner.setting;

import android.os.Handler;
import android.os.Looper;

import unnamed.BaseMessenger;

public class SettingsMessenger extends BaseMessenger{

    private Handler handler = new Handler(Looper.getMainLooper());

    public void sendEvent40002() {
        sendEvent(40002,handler);
    }

    public void sendEvent40001() {
        sendEvent(40001,handler);
    }
}
