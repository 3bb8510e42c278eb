/*
 * Keeps bid loaders in AdLoaderCache under the worker's resolved position id and shows from them.
 * cacheLoader stores the cache loader it is given and ignores the succeeded one. show swaps in a
 * cached loader when the current one was already shown.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import android.app.Activity;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import unnamed.AdLoaderCache;

public class CacheStratifyGroup extends AdStratifyGroup {

    public CacheStratifyGroup(LoaderRequestParams params) {
        super(params);
        logPrefix = "广告组[" + groupName + "]，策略ID[" + params.getStrategyId() + "],分层[" + layer + "]，[竞价ECPM]：";
    }

    @Override
    public void show(final Activity activity, final int style) {
        LogUtils.logi(logTag, "" + logPrefix + "调用show", logEnabled);
        AdLoader showableLoader = getShowableLoader();
        if (showableLoader != null) {
            LogUtils.logi(logTag, "" + logPrefix + "加载成功，调用AdLoader.show", logEnabled);
            // A loader from cache or from a virtual-position request that was already shown is not
            // shown again. Instead the head is removed, the loader cached under cacheKey is
            // prepended as the new head, and show runs again.
            boolean showableRequestCache = (showableLoader.isCache() || showableLoader.isVADPosIdRequest());
            if (showableRequestCache && showableLoader.isHasTransferShow()) {
                LogUtils.logi(logTag, "" + logPrefix + "缓存获取的AdLoader已经展示过，" + showableLoader.getPositionId(), logEnabled);
                AdLoader loader = AdLoaderCache.getInstance().get(cacheKey);
                if (loader != null) {
                    LogUtils.logi(logTag, "" + logPrefix + "重新从缓存获取成功，" + loader.getPositionId(), logEnabled);
                    removeLoader(headLoader);
                    setHeadLoader(loader);
                    show(activity, style);
                } else {
                    LogUtils.logi(logTag, "" + logPrefix + "获取不到缓存的AdLoader返回展示失败", logEnabled);
                    showable = false;
                    if (adListener != null) {
                        adListener.onAdShowFailed();
                    }
                    showableLoader.showFailStat("500-当前广告位已经被展示过");
                }
            } else {
                // The show call goes to the loader that toEntity returns, built with this group's
                // context, params and listener, not to the showable loader itself.
                AdLoader entity = showableLoader.toEntity(context, workerParams, adListener);
                entity.show(activity, style);
            }
        } else {
            LogUtils.logi(logTag, "" + logPrefix + "加载失败，回调", logEnabled);
            showable = false;
            if (adListener != null) {
                adListener.onAdShowFailed();
            }
        }
    }

    @Override
    protected void cacheLoader(AdLoader succeedLoader, AdLoader cacheLoader) {
        if (cacheLoader != null) {
            AdLoaderCache.getInstance().put(cacheKey, cacheLoader);
        }
    }
}
