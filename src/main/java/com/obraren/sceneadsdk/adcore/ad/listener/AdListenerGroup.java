/*
 * Fans each IAdListener callback out to every non-null listener, in list order, so several parties
 * can follow one ad. The group also implements IVirtualAdListener. The detailed
 * onAdShowFailed(ErrorInfo) goes only to listeners that can take it; the others get the plain
 * form. The list must not be null, because each callback iterates it directly.
 */
package com.obraren.sceneadsdk.adcore.ad.listener;

import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.IVirtualAdListener;
import com.obraren.sceneadsdk.adcore.core.bean.ErrorInfo;

import java.util.List;

/**
 * Passes every callback on to each listener of a list, skipping null entries.
 */
public class AdListenerGroup implements IVirtualAdListener {

    /**
     * The caller's own list, not a copy: listeners the caller adds later receive later callbacks.
     * The list should not be changed while a callback is iterating it.
     */
    private final List<IAdListener> listeners;

    public AdListenerGroup(List<IAdListener> listeners) {
        this.listeners = listeners;
    }

    @Override
    public void onAdLoaded() {
        for (IAdListener l : listeners) if (l != null) l.onAdLoaded();
    }

    @Override
    public void onAdFailed(String msg) {
        for (IAdListener l : listeners) if (l != null) l.onAdFailed(msg);
    }

    @Override
    public void onAdClicked() {
        for (IAdListener l : listeners) if (l != null) l.onAdClicked();
    }

    @Override
    public void onAdShowed() {
        for (IAdListener l : listeners) if (l != null) l.onAdShowed();
    }

    @Override
    public void onAdShowFailed() {
        for (IAdListener l : listeners) if (l != null) l.onAdShowFailed();
    }

    /** Listeners that take the reason get it; the others get a plain onAdShowFailed. */
    @Override
    public void onAdShowFailed(ErrorInfo errorInfo) {
        for (IAdListener l : listeners) {
            // instanceof is false for null, so only the else branch needs the explicit null check.
            if (l instanceof IVirtualAdListener) {
                ((IVirtualAdListener) l).onAdShowFailed(errorInfo);
            } else if (l != null) {
                l.onAdShowFailed();
            }
        }
    }

    @Override
    public void onAdClosed() {
        for (IAdListener l : listeners) if (l != null) l.onAdClosed();
    }

    @Override
    public void onVideoFinish() {
        for (IAdListener l : listeners) if (l != null) l.onVideoFinish();
    }

    @Override
    public void onRewardFinish() {
        for (IAdListener l : listeners) if (l != null) l.onRewardFinish();
    }

    @Override
    public void onSkippedVideo() {
        for (IAdListener l : listeners) if (l != null) l.onSkippedVideo();
    }

    @Override
    public void onStimulateSuccess() {
        for (IAdListener l : listeners) if (l != null) l.onStimulateSuccess();
    }
}
