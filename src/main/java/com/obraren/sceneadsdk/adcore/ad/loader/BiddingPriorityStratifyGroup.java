package com.obraren.sceneadsdk.adcore.ad.loader;

import android.app.Activity;

import unnamed.AdLoaderCache;

/**
 * A waterfall layer of a cache-only, compare or fill load: its pick goes into the cache instead of
 * being shown.
 */
public class BiddingPriorityStratifyGroup extends GroupAdLoader {

    public BiddingPriorityStratifyGroup(LoaderRequestParams requestParams) {
        super(requestParams);
    }

    @Override
    protected void onGroupLoaded(AdLoader picked, AdLoader bidLoader) {
        AdLoaderCache.getInstance().put(cacheKey, picked);
        if (adListener != null) {
            adListener.onAdLoaded();
        }
        deliverToWorker(picked);
    }

    @Override
    public void show(Activity activity, int style) {

    }
}
