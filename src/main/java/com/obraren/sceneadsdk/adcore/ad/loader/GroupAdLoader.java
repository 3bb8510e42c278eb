package com.obraren.sceneadsdk.adcore.ad.loader;

import android.app.Activity;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;

/**
 * One priority layer of a waterfall. Its loaders load side by side; the first fill in config
 * order (heavier weights first) wins once every loader before it has failed. When the position
 * has a bidding group, the layer also waits for it and takes the higher-priced of the two fills
 * (the bidding pick). A layer without a fill hands over to the next layer; the last one reports
 * the failure.
 */
public abstract class GroupAdLoader extends StratifyGroup {

    protected AdStratifyGroup cacheGroup;

    /** This layer's pick, once decided. */
    protected AdLoader pickedLoader;

    private boolean finished;

    public GroupAdLoader(LoaderRequestParams requestParams) {
        super(requestParams);
        logPrefix = "广告组[" + groupName + "]，分层[" + layer + "]，优先级[" + getPriority() + "]：";
    }

    /**
     * Handles this layer's pick: {@code bidLoader} is the bidding group's best fill that was not
     * picked, or null.
     */
    protected abstract void onGroupLoaded(AdLoader picked, AdLoader bidLoader);

    public void setCacheGroup(AdStratifyGroup cacheGroup) {
        this.cacheGroup = cacheGroup;
        if (cacheGroup != null) {
            cacheGroup.addWaitingGroup(this);
        }
    }

    /** The bidding group that loads side by side with the waterfall, or null. */
    public AdStratifyGroup getParallelGroup() {
        return cacheGroup;
    }

    /**
     * Starts this layer (and the bidding group with the first layer).
     */
    @Override
    public void startLoad() {
        if (started) {
            return;
        }
        started = true;
        LogUtils.logi(logTag, logPrefix + "开始加载", logEnabled);
        if (cacheGroup != null) {
            cacheGroup.startLoad();
        }
        for (AdLoader loader = headLoader; loader != null; loader = loader.getNextLoader()) {
            loader.load();
        }
        checkResult();
    }

    @Override
    protected void onLoadSucceed(AdLoader succeedLoader) {
        LogUtils.logi(logTag, logPrefix + "子位置[" + succeedLoader.getIndex() + "]，" + succeedLoader.getPositionId() + " 加载成功", logEnabled);
        checkResult();
    }

    @Override
    protected void onLoadFailed(AdLoader failLoader) {
        LogUtils.logi(logTag, logPrefix + "子位置[" + failLoader.getIndex() + "]，" + failLoader.getPositionId() + " 加载失败", logEnabled);
        checkResult();
    }

    /**
     * Decides the layer once its own loaders and the bidding group allow it.
     */
    void checkResult() {
        if (!started || finished) {
            return;
        }
        AdLoader own = null;
        for (AdLoader loader = headLoader; loader != null; loader = loader.getNextLoader()) {
            if (loader.mHasLoadResult && loader.loadSucceed && allPrecedingFailed(loader)) {
                own = loader;
                break;
            }
        }
        if (own == null && !isAllFailed()) {
            return;
        }
        if (cacheGroup != null && !cacheGroup.isAllProcessed()) {
            return;
        }
        finished = true;
        AdLoader bid = cacheGroup == null ? null : cacheGroup.getShowableLoader();
        AdLoader picked = own;
        if (bid != null && (own == null || AdStratifyGroup.ecpm(bid) > AdStratifyGroup.ecpm(own))) {
            picked = bid;
        }
        if (picked == null) {
            if (nextGroup != null) {
                LogUtils.logi(logTag, logPrefix + "全部失败，加载下一层", logEnabled);
                nextGroup.startLoad();
            } else {
                LogUtils.logi(logTag, logPrefix + "全部失败", logEnabled);
                if (adListener != null) {
                    adListener.onAdFailed("物理位ID：" + groupName + "，所有广告源加载失败");
                }
                deliverToWorker(null);
            }
            return;
        }
        LogUtils.logi(logTag, logPrefix + "选中 " + picked.getSource().getSourceType() + " " + picked.getPositionId() + "，ecpm " + picked.getEcpm(), logEnabled);
        pickedLoader = picked;
        onGroupLoaded(picked, bid == picked ? null : bid);
    }

    /**
     * The pick of the first layer that has one.
     */
    public AdLoader getBestLoader() {
        for (StratifyGroup group = this; group != null; group = group.getNextGroup()) {
            AdLoader picked = ((GroupAdLoader) group).pickedLoader;
            if (picked != null) {
                return picked;
            }
        }
        return null;
    }

    @Override
    public AdLoader getShowableLoader() {
        return getBestLoader();
    }

    /**
     * Shows the chain's pick; an ad already shown, or no pick, is a show failure.
     */
    @Override
    public void show(Activity activity, int style) {
        AdLoader loader = getBestLoader();
        if (loader == null || loader.isHasTransferShow()) {
            LogUtils.logi(logTag, logPrefix + "没有可展示的广告", logEnabled);
            if (adListener != null) {
                adListener.onAdShowFailed();
            }
            return;
        }
        loader.toEntity(context, workerParams, adListener).show(activity, style);
    }

    @Override
    public void destroy() {
        if (cacheGroup != null) {
            cacheGroup.destroy();
            cacheGroup = null;
        }
        for (AdLoader loader = headLoader; loader != null; loader = loader.getNextLoader()) {
            if (!loader.isCache()) {
                loader.destroy();
            }
        }
        headLoader = null;
        tailLoader = null;
        if (nextGroup != null) {
            nextGroup.destroy();
            nextGroup = null;
        }
    }

    @Override
    protected void onReset() {
    }

    @Override
    protected void onRelease() {
    }
}
