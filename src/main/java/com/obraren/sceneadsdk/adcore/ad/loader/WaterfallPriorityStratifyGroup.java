package com.obraren.sceneadsdk.adcore.ad.loader;

/**
 * A waterfall layer of a plain load: its pick is shown, and a bidding fill that lost the pick is
 * kept in the cache for a later load.
 */
public class WaterfallPriorityStratifyGroup extends GroupAdLoader {

    public WaterfallPriorityStratifyGroup(LoaderRequestParams requestParams) {
        super(requestParams);
    }

    @Override
    protected void onGroupLoaded(AdLoader picked, AdLoader bidLoader) {
        if (bidLoader != null) {
            cacheGroup.cacheLoader(picked, bidLoader);
            cacheGroup.releaseBestLoader();
        }
        if (adListener != null) {
            adListener.onAdLoaded();
        }
        deliverToWorker(picked);
    }
}
