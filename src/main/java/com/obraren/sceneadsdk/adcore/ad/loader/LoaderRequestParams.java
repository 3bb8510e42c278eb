/*
 * Keeps every setting as a plain mutable field with a getter and setter, and checks nothing: a
 * field never set stays null, or 0 for layer and priority. Each setter stores the reference it is
 * given rather than a copy, so the worker, listener, worker params and context here are the
 * caller's own objects.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

/**
 * What a {@link StratifyGroup} is built from.
 */
public class LoaderRequestParams {

    private AdWorker targetWorker;
    private String sessionId;
    private int layer;
    private String groupName;
    private IAdListener adListener;
    private AdWorkerParams workerParams;
    /**
     * Stored as given; the setter does not swap an activity for its application context, so the
     * caller chooses which lifetime is held.
     */
    private Context context;
    private int priority;
    /**
     * Like the other object fields it defaults to null when never set.
     */
    private String strategyId;

    public AdWorker getTargetWorker() {
        return targetWorker;
    }

    public void setTargetWorker(AdWorker targetWorker) {
        this.targetWorker = targetWorker;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /** The position type, logged as the layer. */
    public int getLayer() {
        return layer;
    }

    public void setLayer(int layer) {
        this.layer = layer;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public IAdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(IAdListener adListener) {
        this.adListener = adListener;
    }

    public AdWorkerParams getWorkerParams() {
        return workerParams;
    }

    public void setWorkerParams(AdWorkerParams workerParams) {
        this.workerParams = workerParams;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getStrategyId() {
        return strategyId;
    }

    public void setStrategyId(String strategyId) {
        this.strategyId = strategyId;
    }
}
