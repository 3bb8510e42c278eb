package com.obraren.sceneadsdk.adcore.ad.source;

import android.app.Activity;
import android.content.Context;

import com.obraren.sceneadsdk.adcore.core.SceneAdParams;

/**
 * One ad network. It is initialised once with the SDK params and is ready after
 * {@link #initSucceed()}.
 */
public abstract class AdSource {

    /** True until the first activity start has been handled. */
    protected boolean needHandleActivityStart = true;

    private volatile boolean ready;

    public abstract void init(Context context, SceneAdParams sdkParams);

    public abstract String getSourceType();

    protected void initSucceed() {
        ready = true;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Called on every activity start; sources that need an activity for their setup override it.
     */
    public void initWhenActivityStart(Activity activity) {
    }

    public boolean canCache(int adType) {
        return true;
    }

    public boolean isVideoAd(int adStyle) {
        return false;
    }
}
