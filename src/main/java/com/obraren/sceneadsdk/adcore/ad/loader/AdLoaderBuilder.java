/*
 * Builds the loaders for one ad position and links them into the chain a worker loads from.
 * createLoader picks the loader for one ad source by trying a special factory, then a component
 * factory, then a plain default, so it never returns null. buildStratifyChain puts each bid
 * config's loader into one shared cache group, of the bidding or the waterfall kind depending on
 * isBiddingGroup. It puts each ad config's loader into a priority group, opening a new group
 * whenever the priority changes, and every priority group points at the shared cache group.
 * createLoaderFromItem resolves the platform's AdSource and stamps request, timing, worker and
 * session data onto each loader.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import android.content.Context;

import androidx.annotation.Nullable;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean.PositionConfigItem;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdSourceManager;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.ArrayList;

import unnamed.PositionStrategyManager;
import unnamed.SpecialAdLoaderFactory;
import unnamed.PositionStrategyConfig;

public class AdLoaderBuilder {

    /**
     * The first non-null loader from the two factories wins, with DefaultAdLoader as the fallback.
     * All three get the same arguments, so a factory that returns null simply passes the source
     * on.
     */
    public static AdLoader createLoader(Context context,
                                        AdSource adSource,
                                        PositionConfigItem positionConfigItem,
                                        @Nullable IAdListener listener,
                                        AdWorkerParams workerParams,
                                        String requestId) {
        AdLoader loader = SpecialAdLoaderFactory.create(context, adSource, positionConfigItem, listener, workerParams, requestId);
        if (loader != null) {
            return loader;
        }
        // 从组件里面拿
        loader = AdComponentLoaderFactory.createLoader(context, adSource, positionConfigItem, listener, workerParams, requestId);
        if (loader != null) {
            return loader;
        }

        return new DefaultAdLoader(context, adSource, positionConfigItem, listener, workerParams,requestId);
    }

    /**
     * AdLoader初始化链表
     *
     * @param context         上下文
     * @param configBean      配置
     * @param listener        广告监听
     * @param workerParams    参数
     * @param request         请求参数
     * @param requestTimeCost 请求配置耗时
     * @return 广告加载器链表
     */
    public static StratifyGroup buildStratifyChain(String groupName,
                                                   boolean isBiddingGroup,
                                                   Context context,
                                                   AdWorker adWorker,
                                                   String sessionId,
                                                   PositionConfigBean configBean,
                                                   @Nullable IAdListener listener,
                                                   AdWorkerParams workerParams,
                                                   SceneAdRequest request,
                                                   long requestTimeCost) {
        // The position type selects the strategy params, which supply the cache expiry and the
        // per-group time cost, and it also becomes each group's layer.
        int adPositionType = configBean.getAdPositionType();
        PositionStrategyConfig.StrategyParams strategyParams = PositionStrategyManager.getInstance().getStrategyParams(adPositionType);
        int cacheExpireTime = strategyParams.cacheExpireTime;
        int stratifyTimeCost = strategyParams.stratifyTimeCost;
        ArrayList<PositionConfigItem> biddingConfigs = configBean.getBidConfigs();
        ArrayList<PositionConfigItem> adConfigs = configBean.getAdConfig();
        // rootLoaderGroup is the chain's first priority group and the return value, and
        // tailLoaderGroup is its last, where new groups are linked. lastP holds the tail group's
        // priority and starts at -1 before any group exists.
        GroupAdLoader rootLoaderGroup = null;
        StratifyGroup tailLoaderGroup = null;
        int lastP = -1;

        AdLoader loader;

        // Only one of these two is ever created, chosen by isBiddingGroup. All kept bid loaders of
        // this position go into it, with priority 0.
        BiddingStratifyGroup biddingGroup = null;
        CacheStratifyGroup cacheGroup = null;
        for (PositionConfigItem positionConfigItem : biddingConfigs) {
            loader = createLoaderFromItem(groupName, context, positionConfigItem, listener, workerParams, request, requestTimeCost, sessionId, adWorker, cacheExpireTime);
            if (loader == null) {
                LogUtils.loge(null, "getAdSource return null : " + positionConfigItem.getAdPlatform());
                continue;
            }

            // 不是竞价广告，直接丢弃
            if (!loader.isSupportCalculateECPM()) {
                continue;
            }

            // Each kept bid loader builds its own params, but only the first set is used, when the
            // shared group is created.
            LoaderRequestParams bidParams = new LoaderRequestParams();
            bidParams.setTargetWorker(adWorker);
            bidParams.setPriority(0);
            bidParams.setSessionId(sessionId);
            bidParams.setAdListener(listener);
            bidParams.setContext(context);
            bidParams.setWorkerParams(workerParams);
            bidParams.setStrategyId(configBean.getStgId());
            bidParams.setLayer(adPositionType);
            bidParams.setGroupName(groupName);

            if (isBiddingGroup) {
                if (biddingGroup == null) {
                    biddingGroup = new BiddingStratifyGroup(bidParams);
                    biddingGroup.setRequestTimeCost(stratifyTimeCost);
                }
                biddingGroup.addLoader(loader);
                // The loader records the time cost of the group it joined, which was set from
                // stratifyTimeCost.
                loader.getStatisticsAdBean().setGroupRequestTimeCost(biddingGroup.getRequestTimeCost());
            } else {
                if (cacheGroup == null) {
                    cacheGroup = new CacheStratifyGroup(bidParams);
                    cacheGroup.setRequestTimeCost(stratifyTimeCost);
                }
                cacheGroup.addLoader(loader);
                loader.getStatisticsAdBean().setGroupRequestTimeCost(cacheGroup.getRequestTimeCost());
            }
        }

        // Ad configs are read in list order, and only a change from the previous kept item's
        // priority opens a new group. Example: priorities 1, 1, 2, 1 give three groups, [1,1], [2]
        // and [1].
        for (PositionConfigItem positionConfigItem : adConfigs) {
            // 根据广告源和竞价广告ECPM比较
            if (adWorker.isStatisticsEnabled() && (adWorker.getEcpm() != null) && positionConfigItem.getThirdEcpm() != null && adWorker.getEcpm() >= positionConfigItem.getThirdEcpm()) {
                // In statistics mode an item whose thirdEcpm is at or below the worker's cached
                // ecpm is skipped before any loader is made. Example: a cached 10 skips items of 8
                // or 10 and keeps 12, and a null on either side keeps the item.
                continue;
            }
            loader = createLoaderFromItem(groupName, context, positionConfigItem, listener, workerParams, request, requestTimeCost, sessionId, adWorker, cacheExpireTime);
            if (loader == null) {
                LogUtils.loge(null, "getAdSource return null : " + positionConfigItem.getAdPlatform());
                continue;
            }

            // In cache-only or statistics mode only loaders that can preload are kept; in other
            // modes a loader without preload support still joins.
            if ((adWorker.isCacheOnly() || adWorker.isStatisticsEnabled()) && !loader.isSupportPreLoad()) {
                LogUtils.loge(null, "getAdSource don't support preLoad : " + positionConfigItem.getAdPlatform());
                continue;
            }

            int currP = positionConfigItem.getPriorityS();
            if (lastP != currP) {
                LoaderRequestParams params = new LoaderRequestParams();
                params.setTargetWorker(adWorker);
                params.setPriority(currP);
                params.setSessionId(sessionId);
                params.setAdListener(listener);
                params.setContext(context);
                params.setWorkerParams(workerParams);
                params.setStrategyId(configBean.getStgId());
                params.setGroupName(groupName);
                params.setLayer(adPositionType);

                // Every group in one chain is the same class, which setNextGroup requires. Each
                // group also points at the shared cache group, which is null when no bid loader
                // was kept.
                GroupAdLoader loaderGroup;
                if (isBiddingGroup) {
                    loaderGroup = new BiddingPriorityStratifyGroup(params);
                    loaderGroup.setCacheGroup(biddingGroup);
                    loaderGroup.setRequestTimeCost(stratifyTimeCost);
                } else {
                    loaderGroup = new WaterfallPriorityStratifyGroup(params);
                    loaderGroup.setCacheGroup(cacheGroup);
                    loaderGroup.setRequestTimeCost(stratifyTimeCost);
                }

                if (rootLoaderGroup == null) {
                    rootLoaderGroup = loaderGroup;
                    tailLoaderGroup = loaderGroup;
                } else {
                    tailLoaderGroup.setNextGroup(loaderGroup);
                    tailLoaderGroup = loaderGroup;
                }
                lastP = currP;
            }
            // The loader joins the tail group, whose priority equals this item's.
            tailLoaderGroup.addLoader(loader);
            loader.getStatisticsAdBean().setGroupRequestTimeCost(tailLoaderGroup.getRequestTimeCost());
        }


        // With no waterfall group left but a cache group present, an empty priority-0 group of the
        // mode's kind wraps it so the caller still gets a root; its request time cost is left
        // unset.
        if (rootLoaderGroup == null && (cacheGroup != null || biddingGroup != null)) {
            LoaderRequestParams params = new LoaderRequestParams();
            params.setTargetWorker(adWorker);
            params.setPriority(0);
            params.setSessionId(sessionId);
            params.setAdListener(listener);
            params.setContext(context);
            params.setWorkerParams(workerParams);
            params.setStrategyId(configBean.getStgId());
            params.setGroupName(groupName);
            params.setLayer(adPositionType);

            GroupAdLoader loaderGroup = isBiddingGroup ? new BiddingPriorityStratifyGroup(params) : new WaterfallPriorityStratifyGroup(params);
            loaderGroup.setCacheGroup(isBiddingGroup ? biddingGroup : cacheGroup);
            rootLoaderGroup = loaderGroup;
        }
        // Null when neither list produced a kept loader.
        return rootLoaderGroup;
    }

    /**
     * Returns null only when no AdSource is registered for the item's platform. The sessionId
     * argument is passed on as the request id, while the loader and its statistics bean take
     * groupName as their session id.
     */
    private static AdLoader createLoaderFromItem(String groupName, Context context,
                                                 PositionConfigItem positionConfigItem,
                                                 IAdListener listener,
                                                 AdWorkerParams workerParams,
                                                 SceneAdRequest request,
                                                 long requestTimeCost,
                                                 String sessionId,
                                                 AdWorker adWorker,
                                                 int cacheExpireTime) {
        AdSource adSource = AdSourceManager.getInstance().getAdSource(positionConfigItem.getAdPlatform());
        if (adSource == null) {
            LogUtils.loge(null, "getAdSource return null : " + positionConfigItem.getAdPlatform());
            return null;
        }
        AdLoader loader = AdLoaderBuilder.createLoader(context, adSource, positionConfigItem, listener, workerParams, sessionId);
        loader.setSceneAdRequest(request);
        loader.setRequestConfigTimeCost(requestTimeCost);
        loader.setTargetWorker(adWorker);
        loader.setSessionId(groupName);
        loader.setCacheExpireTime(cacheExpireTime);
        loader.getStatisticsAdBean().setSessionId(groupName);
        return loader;
    }

}
