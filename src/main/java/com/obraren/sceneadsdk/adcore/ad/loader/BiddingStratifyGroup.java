/*
 * A group of bid loaders that caches the loaders handed to cacheLoader and, in statistics mode,
 * delivers only those that beat the worker's cached ecpm. deliverToWorker does nothing in
 * statistics mode, so in that mode the super call inside cacheLoader is the only path to the
 * worker.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import android.app.Activity;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import unnamed.AdLoaderCache;

public class BiddingStratifyGroup extends AdStratifyGroup {

    public BiddingStratifyGroup(LoaderRequestParams params) {
        super(params);
        // The mode label checks cacheOnly, then statistics, then fillFlag, and the first match
        // wins; with none of them set the label is empty.
        String suffix = "";
        if (targetWorker.isCacheOnly()) {
            suffix = "竞价组纯缓存模式";
        } else if (targetWorker.isStatisticsEnabled()) {
            suffix = "竞价组缓存广告比价模式";
        } else if (targetWorker.isFillFlag()) {
            suffix = "竞价组共享虚拟位纯缓存加载模式";
        }
        logPrefix = "广告组[" + groupName + "]，策略ID[" + params.getStrategyId() + "],分层[" + layer + "]，[" + suffix + "]：";
    }

    @Override
    protected void cacheLoader(AdLoader adLoader, AdLoader cacheLoader) {
        if (adLoader != null) {
            // In statistics mode a loader wins only with an ecpm strictly higher than the worker's
            // cached one. Example: 12 against 10 is delivered and cached, while 10 against 10 is
            // removed. Without a cached ecpm every loader wins.
            if (targetWorker.isStatisticsEnabled()) {
                LogUtils.logi(logTag, "" + logPrefix + "多阶组广告源ecpm，" + adLoader.getEcpm());
                LogUtils.logi(logTag, "" + logPrefix + "缓存广告源ecpm，" + targetWorker.getEcpm());

                // 多阶组的ecpm比缓存低、不缓存
                if (targetWorker.getEcpm() != null && ecpm(adLoader) <= targetWorker.getEcpm()) {
                    LogUtils.logi(logTag, "" + logPrefix + "多阶组广告源ecpm比缓存ecpm低，丢弃");
                    removeLoader(adLoader);
                    return;
                } else {
                    LogUtils.logi(logTag, "" + logPrefix + "多阶组广告源ecpm比缓存ecpm高");
                }

                // 这里才是竞价胜出
                super.deliverToWorker(adLoader);
            }

            // Outside statistics mode every non-null loader is cached here; in statistics mode
            // only winners reach this line.
            AdLoaderCache.getInstance().put(cacheKey, adLoader);
        }
    }

    @Override
    protected void deliverToWorker(AdLoader adLoader) {
        if (targetWorker.isStatisticsEnabled()) {
            return;
        }

        super.deliverToWorker(adLoader);
    }

    /**
     * Does nothing; this group only caches and delivers.
     */
    @Override
    public void show(Activity activity, int style) {

    }

}
