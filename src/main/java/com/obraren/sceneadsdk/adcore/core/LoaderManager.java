package com.obraren.sceneadsdk.adcore.core;

import com.obraren.sceneadsdk.adcore.ad.listener.SimpleAdListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Workers of different physical positions that share a virtual position id load once: the first
 * one is the host, and the others take the host's ad when it has loaded.
 */
public class LoaderManager {

    private static final LoaderManager INSTANCE = new LoaderManager();

    private final Map<String, AdWorker> hosts = new HashMap<>();

    public static LoaderManager getInstance() {
        return INSTANCE;
    }

    /**
     * @return true when another worker is already loading this virtual position, so this one waits
     * for it; false when this worker is now the host.
     */
    public synchronized boolean attachToHost(String vAdPosId, final AdWorker worker) {
        final AdWorker host = hosts.get(vAdPosId);
        if (host == null || host == worker || host.isDestroyed()) {
            hosts.put(vAdPosId, worker);
            worker.addListener(new SimpleAdListener() {
                @Override
                public void onAdLoaded() {
                    removeHost(worker);
                }

                @Override
                public void onAdFailed(String msg) {
                    removeHost(worker);
                }
            });
            return false;
        }
        host.addListener(new SimpleAdListener() {
            @Override
            public void onAdLoaded() {
                worker.loadFromHost(host.getCurrentLoader());
            }

            @Override
            public void onAdFailed(String msg) {
                if (worker.getListener() != null) {
                    worker.getListener().onAdFailed(msg);
                }
            }
        });
        return true;
    }

    public synchronized void removeHost(AdWorker worker) {
        hosts.values().remove(worker);
    }
}
