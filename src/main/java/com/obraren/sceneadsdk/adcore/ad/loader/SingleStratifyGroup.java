/*
 * A one-chain group for cache-only or shared-virtual-position loading, whose loader is already in
 * hand. startLoad requests nothing and posts a success for the head, which reaches
 * handleLoadResult through the base class's posted dispatch and sets loaded. show then plays the
 * head, replacing an already-shown cached head from AdLoaderCache, and a shared virtual host also
 * tries the cache when nothing loaded. A show call made before the posted success has run takes
 * the not-loaded path.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import android.app.Activity;

import com.obraren.sceneadsdk.adcore.core.IVirtualAdListener;
import com.obraren.sceneadsdk.adcore.core.bean.ErrorInfo;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import unnamed.AdLoaderCache;
import unnamed.TaskRunner;

/**
 * 单链表的分层，用于纯缓存加载模式或共享虚拟位加载模式
 */
public class SingleStratifyGroup extends StratifyGroup {

    /**
     * Set from the latest load result and changed by show; it decides both show's path and what
     * getShowableLoader returns.
     */
    protected boolean loaded;

    public SingleStratifyGroup(LoaderRequestParams requestParams) {
        super(requestParams);
        String suffix = targetWorker.isVirtualHost() ? "[共享虚拟位加载模式]" : "[纯缓存加载模式]";
        logPrefix = "广告组[" + groupName + "]，策略ID[" + requestParams.getStrategyId() + "],分层[" + layer + "]，" + suffix + "：";
    }

    /**
     * Results for an empty group are dropped. A success calls onAdLoaded. If that listener call
     * throws, the exception is rethrown at once, and a report of its class, message and stack
     * frames joined by ';' goes to loadFailStat 6000 ms later.
     */
    private void handleLoadResult(final AdLoader currLoader) {
        if (isEmpty()) {
            return;
        }

        if (currLoader.loadSucceed) {
            try {
                loaded = true;
                LogUtils.logi(logTag, logPrefix + "子位置[" + currLoader.getIndex() + "]，" + currLoader.getPositionId() + " 回调加载成功，id是： " + currLoader.getPositionId(), logEnabled);
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            } catch (Exception e) {
                // 延迟上报加载成功回调中抛出的异常
                TaskRunner.postDelayed(() -> {
                    try {
                        StringBuilder sb = new StringBuilder();
                        sb.append("广告加载成功后报错了;");
                        sb.append(e.getClass().getName());
                        sb.append(e.getMessage());
                        StackTraceElement[] elements = e.getStackTrace();
                        for (StackTraceElement item : elements) {
                            sb.append(";").append(item.toString());
                        }
                        currLoader.loadFailStat(sb.toString());
                    } catch (Exception ignore) {
                    }
                }, 6000L);

                throw e;
            }
        } else {
            loaded = false;
        }
    }


    /**
     * Builds a group that holds only adLoader, at index 0.
     */
    public static SingleStratifyGroup create(LoaderRequestParams params, AdLoader adLoader) {
        SingleStratifyGroup group = new SingleStratifyGroup(params);
        group.addLoader(adLoader);
        return group;
    }

    @Override
    protected void onLoadSucceed(AdLoader succeedLoader) {
        LogUtils.logi(logTag, logPrefix + "子位置[" + succeedLoader.getIndex() + "]，" + succeedLoader.getPositionId() + " 加载成功", logEnabled);
        handleLoadResult(succeedLoader);
    }

    @Override
    protected void onLoadFailed(AdLoader failLoader) {
        LogUtils.logi(logTag, logPrefix + "子位置[" + failLoader.getIndex() + "]，" + failLoader.getPositionId() + " 加载失败", logEnabled);
        handleLoadResult(failLoader);
    }

    @Override
    public void show(Activity activity, int style) {
        LogUtils.logi(logTag, "" + logPrefix + "调用show", logEnabled);
        if (loaded) {
            LogUtils.logi(logTag, "" + logPrefix + "加载成功，调用AdLoader.show", logEnabled);

            // An already-shown cached head is removed, which also disconnects it, and is replaced
            // by the loader cached under cacheKey; show then recurses on it. If the cache has
            // nothing, a shared virtual host with an IVirtualAdListener gets an ErrorInfo with
            // code 0, and every other case gets the plain failure callback and a 500 stat.
            boolean showableRequestCache = (headLoader.isCache() || headLoader.isVADPosIdRequest());
            if (showableRequestCache && headLoader.isHasTransferShow()) {
                LogUtils.logi(logTag, "" + logPrefix + "缓存获取的AdLoader已经展示过，" + headLoader.getPositionId(), logEnabled);
                AdLoader loader = AdLoaderCache.getInstance().get(cacheKey);
                if (loader != null) {
                    LogUtils.logi(logTag, "" + logPrefix + "重新从缓存获取成功，" + loader.getPositionId(), logEnabled);
                    removeLoader(headLoader);
                    setHeadLoader(loader);
                    show(activity, style);
                } else {
                    LogUtils.logi(logTag, "" + logPrefix + "获取不到缓存的AdLoader返回展示失败", logEnabled);
                    loaded = false;
                    // 共享虚拟位的展示失败特殊处理
                    if (getTargetWorker() != null && getTargetWorker().isVirtualHost() && adListener != null &&
                            adListener instanceof IVirtualAdListener) {
                        ((IVirtualAdListener) adListener).onAdShowFailed(new ErrorInfo(0, "该虚拟位广告正在加载中"));
                        headLoader.showFailStat("0-该虚拟位广告正在加载中");
                    } else {
                        if (adListener != null) {
                            adListener.onAdShowFailed();
                        }
                        headLoader.showFailStat("500-当前广告位已经被展示过");
                    }
                }
            } else {
                // headLoader is replaced by the entity that toEntity returns, so later calls see
                // that entity as the head.
                headLoader = headLoader.toEntity(context, workerParams, adListener);
                headLoader.show(activity, style);
            }
        } else {
            LogUtils.logi(logTag, "" + logPrefix + "加载失败", logEnabled);
            // 共享虚拟位先尝试从缓存重新获取
            if (getTargetWorker() != null && getTargetWorker().isVirtualHost()) {
                // On a cache hit the group is marked loaded and show retries. On a miss only an
                // IVirtualAdListener gets the loading error; any other listener falls through to
                // the plain failure below.
                AdLoader loader = AdLoaderCache.getInstance().get(cacheKey);
                if (loader != null) {
                    LogUtils.logi(logTag, "" + logPrefix + "重新从缓存获取成功，" + loader.getPositionId(), logEnabled);
                    removeLoader(headLoader);
                    setHeadLoader(loader);
                    loaded = true;
                    show(activity, style);
                    return;
                } else {
                    if (adListener != null && adListener instanceof IVirtualAdListener) {
                        ((IVirtualAdListener) adListener).onAdShowFailed(new ErrorInfo(0, "该虚拟位广告正在加载中"));
                        return;
                    }
                }
            }

            if (adListener != null) {
                adListener.onAdShowFailed();
            }
        }
    }

    @Override
    protected void onReset() {

    }

    @Override
    protected void onRelease() {

    }

    @Override
    public AdLoader getShowableLoader() {
        // Null until a success has been handled; after that, whatever the head reports as its
        // succeeded loader.
        return loaded ? headLoader.getSucceedLoader() : null;
    }

    @Override
    public void startLoad() {
        // An empty group posts nothing, so loaded keeps its current value.
        if (isEmpty()) {
            return;
        }

        LogUtils.logi(logTag, logPrefix + "从缓存获取成功，" + headLoader.getPositionId());
        postLoadSucceed(headLoader);
    }


}
