package com.obraren.sceneadsdk.adcore.ad.loader;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The bidding group of a position: its loaders load side by side with the waterfall, and the
 * highest-priced fill is offered to the waterfall groups ({@link GroupAdLoader}), which wait for
 * this group before they decide.
 */
public abstract class AdStratifyGroup extends StratifyGroup {

    /** True once a loader of this group has filled. */
    protected boolean showable;

    private AdLoader bestLoader;

    private final List<GroupAdLoader> waitingGroups = new ArrayList<>();

    public AdStratifyGroup(LoaderRequestParams requestParams) {
        super(requestParams);
    }

    /**
     * Handles a fill that is not shown now: {@code succeedLoader} is the group's best fill and
     * {@code cacheLoader} the one it displaced, if any.
     */
    protected abstract void cacheLoader(AdLoader succeedLoader, AdLoader cacheLoader);

    void addWaitingGroup(GroupAdLoader group) {
        waitingGroups.add(group);
    }

    /** Starts every loader of the group at once. */
    @Override
    public void startLoad() {
        if (started) {
            return;
        }
        started = true;
        LogUtils.logi(logTag, logPrefix + "开始加载", logEnabled);
        for (AdLoader loader = headLoader; loader != null; loader = loader.getNextLoader()) {
            loader.load();
        }
    }

    @Override
    protected void onLoadSucceed(AdLoader succeedLoader) {
        LogUtils.logi(logTag, logPrefix + succeedLoader.getPositionId() + " 加载成功，ecpm " + succeedLoader.getEcpm(), logEnabled);
        AdLoader previous = bestLoader;
        if (previous == null || ecpm(succeedLoader) > ecpm(previous)) {
            bestLoader = succeedLoader;
            cacheLoader(succeedLoader, previous);
        } else {
            cacheLoader(previous, succeedLoader);
        }
        showable = true;
        onResult();
    }

    @Override
    protected void onLoadFailed(AdLoader failLoader) {
        LogUtils.logi(logTag, logPrefix + failLoader.getPositionId() + " 加载失败", logEnabled);
        onResult();
    }

    /**
     * Without waterfall groups this group's result is the position's, so it goes to the worker;
     * otherwise the waterfall group that picks reports it.
     */
    private void onResult() {
        if (waitingGroups.isEmpty() && isAllProcessed() && bestLoader != null) {
            deliverToWorker(bestLoader);
        }
        for (GroupAdLoader group : waitingGroups) {
            group.checkResult();
        }
    }

    static double ecpm(AdLoader loader) {
        Double ecpm = loader == null ? null : loader.getEcpm();
        return ecpm == null ? 0 : ecpm;
    }

    /** The best fill while it has not been given away to the cache or shown. */
    @Override
    public AdLoader getShowableLoader() {
        return showable ? bestLoader : null;
    }

    /** Gives up the best fill, e.g. once it went into the cache. */
    void releaseBestLoader() {
        bestLoader = null;
        showable = false;
    }

    @Override
    public void destroy() {
        for (AdLoader loader = headLoader; loader != null; loader = loader.getNextLoader()) {
            if (!loader.isCache()) {
                loader.destroy();
            }
        }
        headLoader = null;
        tailLoader = null;
    }

    @Override
    protected void onReset() {
    }

    @Override
    protected void onRelease() {
    }
}
