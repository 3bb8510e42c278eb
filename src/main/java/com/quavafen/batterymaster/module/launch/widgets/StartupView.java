/*
 * Coordinates two independent events, the ad load and the splash start, so that the ad is filled
 * only once both have happened, in either order. prepare builds the ad worker with this view as
 * its container and starts loading. startSplash marks the start, fills an ad that has already
 * loaded and arms a five-second timeout. finishSplash is the single exit: it acts once, and only
 * after the start, destroying the worker and notifying the listener. An ad that fails or closes
 * before the start is remembered in adOver and ends the splash as soon as startSplash is called.
 */
package com.quavafen.batterymaster.module.launch.widgets;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.obraren.sceneadsdk.adcore.ad.listener.SimpleAdListener;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;

/**
 * The splash: loads the splash ad into itself, shows it once the splash starts, and reports the
 * end of the splash when the ad closes or fails, or after at most five seconds.
 */
public class StartupView extends FrameLayout {

    public interface OnFinishListener {
        void onFinish();
    }

    private static final String SPLASH_POSITION = "1";
    private static final long SPLASH_MAX_MS = 5000;

    private AdWorker adWorker;
    private OnFinishListener onFinishListener;
    private boolean loaded;
    private boolean adOver;
    private boolean started;
    private boolean finished;

    public StartupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    public void prepare() {
        AdWorkerParams params = new AdWorkerParams();
        params.setBannerContainer(this);
        adWorker = new AdWorker(getContext(), new SceneAdRequest(SPLASH_POSITION), params, new SimpleAdListener() {
            @Override
            public void onAdLoaded() {
                loaded = true;
                // Before startSplash the ad is only marked as loaded, and startSplash fills it
                // later.
                if (started) {
                    adWorker.fillAd((Activity) getContext());
                }
            }

            @Override
            public void onAdFailed(String msg) {
                adOver = true;
                finishSplash();
            }

            @Override
            public void onAdClosed() {
                adOver = true;
                finishSplash();
            }
        });
        adWorker.load();
    }

    public void startSplash() {
        started = true;
        if (adOver) {
            finishSplash();
            return;
        }
        if (loaded) {
            adWorker.fillAd((Activity) getContext());
        }
        // Ends the splash after 5000 ms even if the ad never loads or closes; if the ad ends it
        // first, this later call does nothing because finished is already set.
        postDelayed(this::finishSplash, SPLASH_MAX_MS);
    }

    /** The launch ad shown when the user comes back to the app. */
    public void showLaunchAd() {
        // prepare runs before startSplash, so the ad is filled as soon as it loads.
        prepare();
        startSplash();
    }

    private void finishSplash() {
        // Without the started check, an early ad failure would end a splash that had not begun;
        // without finished, both the timeout and the ad close would notify the listener.
        if (finished || !started) {
            return;
        }
        finished = true;
        adWorker.destroy();
        if (onFinishListener != null) {
            onFinishListener.onFinish();
        }
    }
}
