/*
 * Shows a tip string as a long Toast, with at most one tip kept at a time. A process-wide
 * singleton holds the current Toast and the Application of the first getIns call. Each showTip
 * cancels the previous Toast before making a new one.
 */
package com.obraren.sceneadsdk.adcore.ad.controller;

import android.app.Application;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * The tip shown while a video ad plays (AdWorkerParams.videoTips).
 */
public class VideoAdFloatController {

    private static VideoAdFloatController instance;

    private final Application application;
    private Toast toast;

    private VideoAdFloatController(Application application) {
        this.application = application;
    }

    public static synchronized VideoAdFloatController getIns(Application application) {
        if (instance == null) {
            instance = new VideoAdFloatController(application);
        }
        return instance;
    }

    /** An empty tip shows nothing. */
    public void showTip(String tip) {
        // Cancelling first means that an empty or null tip still clears any tip being shown.
        hideTip();
        if (!TextUtils.isEmpty(tip)) {
            toast = Toast.makeText(application, tip, Toast.LENGTH_LONG);
            toast.show();
        }
    }

    public void hideTip() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
