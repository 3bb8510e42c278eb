/*
 * Singleton that listens on the main thread for BoostController messages and turns them into
 * AnimHelper calls, gated by an int state. The private constructor registers its handler with the
 * controller, so the first getInstance call starts the listening. Scan-result and boost-start
 * messages show animations only while state is 1, and boost-completed only while state is 1 or 5.
 * Message 30507 is passed back to the controller's processRequest whatever the state.
 */
package com.lorvaria.cleaner.boost;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lorvaria.cleaner.anim.AnimHelper;

import java.util.ArrayList;

import unnamed.BoostAppInfo;

public class BoostManager {

    private static BoostManager instance;
    /**
     * Starts at 1, so every animation case is shown until setState picks another value.
     */
    private int state = 1;
    private Context context;
    private EventHandler handler;

    /**
     * Only the context from the first call is used; later callers get the same instance and their
     * context is ignored.
     */
    public static BoostManager getInstance(Context context) {
        if (instance == null) {
            synchronized (BoostManager.class) {
                if (instance == null) {
                    instance = new BoostManager(context);
                }
            }
        }
        return instance;
    }

    private BoostManager(Context context) {
        // Holds the application context so the long-lived singleton does not keep an activity
        // alive.
        this.context = context.getApplicationContext();
        this.handler = new EventHandler(Looper.getMainLooper());
        BoostController.getInstance(this.context).addHandler(handler);
    }

    private class EventHandler extends Handler {

        public EventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {

            if (context == null) {
                return;
            }

            switch (msg.what) {
                // Scan result
                case 30200:
                    ArrayList<BoostAppInfo> infoList = (ArrayList<BoostAppInfo>) msg.obj;
                    ArrayList<String> identifiers = new ArrayList<>();
                    long totalBoostSize = 0;
                    // Collects identifiers and adds up sizes, e.g. two apps of 10 and 20 give a
                    // totalBoostSize of 30.
                    for (BoostAppInfo info : infoList) {
                        identifiers.add(info.getIdentifier());
                        totalBoostSize += info.getSize();
                    }
                    if (state == 1) {
                        boolean changeColor = msg.arg1 == 1;
                        AnimHelper.showScanResult(context, identifiers, totalBoostSize, changeColor);
                    }
                    break;
                case 30201:
                    if (state == 1) {
                        AnimHelper.showBoostAnim(context);
                    }
                    break;
                // Boost completed
                case 30202:
                    if (state == 1 || state == 5) {
                        // Passes arg1, the Long in obj and arg2 straight to the animation.
                        AnimHelper.showBoostCompleted(context, msg.arg1, (Long) msg.obj, msg.arg2);
                    }
                    break;
                case 30507:
                    BoostController.getInstance(context).processRequest();
                    break;
                default:
                    break;
            }
        }
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
