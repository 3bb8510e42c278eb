/*
 * Base for a layer of ad loaders kept as a doubly linked chain through each loader's next and
 * previous links, with layers chained one way through nextGroup. Subclasses implement startLoad,
 * the load hooks and show. Load results reach the hooks through postLoadSucceed and
 * postLoadFailed, which run on TaskRunner and mark the loader as processed before the hook runs.
 * The chain queries walk from headLoader on every call, so edits made through addLoader,
 * setHeadLoader and unlinkLoader show up at once. Destroying one group destroys every group after
 * it.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

import unnamed.TaskRunner;

/**
 * 层描述：把AdLoader分层，同一层的AdLoader用链表维护。
 */
public abstract class StratifyGroup {

    public String logTag = "xmscenesdk_StratifyGroup_";
    public String logPrefix;
    protected final int layer;
    protected final String groupName;
    protected final AdWorker targetWorker;
    /**
     * Taken from the worker's resolved position id, so all groups built for the same worker use
     * the same cache key.
     */
    protected final String cacheKey;
    protected final AdWorkerParams workerParams;
    protected final Context context;
    protected AdLoader headLoader;
    protected AdLoader tailLoader;
    @Nullable
    protected IAdListener adListener;
    protected String sessionId;
    /**
     * 当前层的加载时间
     */
    protected long requestTimeCost;
    private final int priority;
    protected boolean started;
    protected boolean logEnabled;
    protected StratifyGroup nextGroup;

    /**
     * The worker is read first because cacheKey comes from it; a null worker throws here. logTag
     * gets the group name appended.
     */
    public StratifyGroup(LoaderRequestParams requestParams) {
        targetWorker = requestParams.getTargetWorker();
        sessionId = requestParams.getSessionId();
        layer = requestParams.getLayer();
        groupName = requestParams.getGroupName();
        cacheKey = targetWorker.getResolvedPositionId();
        adListener = requestParams.getAdListener();
        workerParams = requestParams.getWorkerParams();
        context = requestParams.getContext();
        priority = requestParams.getPriority();
        logTag += groupName;
    }

    /**
     * Requires exactly the same class, not just a common parent. Example: linking a
     * WaterfallPriorityStratifyGroup after a BiddingPriorityStratifyGroup throws
     * IllegalArgumentException.
     */
    public void setNextGroup(StratifyGroup nextGroup) {
        if (nextGroup.getClass() != this.getClass()) {
            throw new IllegalArgumentException("传入的nextLoaderGroup必须跟当前类同一类型");
        }

        this.nextGroup = nextGroup;
    }

    /**
     * 开始加载本层
     */
    public abstract void startLoad();

    /**
     * 加载成功回调
     *
     * @param succeedLoader 成功的AdLoader
     */
    protected abstract void onLoadSucceed(AdLoader succeedLoader);

    /**
     * 加载失败回调
     *
     * @param failLoader 失败的AdLoader
     */
    protected abstract void onLoadFailed(AdLoader failLoader);

    /**
     * 展示广告
     *
     * @param activity 展示所在的Activity
     * @param style    广告样式
     */
    public abstract void show(Activity activity, int style);


    /**
     * The loader is marked processed before the hook runs, so it counts in isAllProcessed even if
     * the hook throws.
     */
    private void dispatchFailure(final AdLoader failedLoader){
        failedLoader.markParentHasProcess();
        onLoadFailed(failedLoader);
    }

    private void dispatchSuccess(final AdLoader succeedLoader){
        succeedLoader.markParentHasProcess();
        onLoadSucceed(succeedLoader);
    }

    /**
     * 投递调用加载失败接口
     *
     * @param failedLoader 失败的AdLoader
     */
    protected void postLoadFailed(final AdLoader failedLoader) {
        TaskRunner.post(() -> dispatchFailure(failedLoader));
    }

    /**
     * 投递调用加载成功接口
     *
     * @param succeedLoader 成功的AdLoader
     */
    protected void postLoadSucceed(final AdLoader succeedLoader) {
        TaskRunner.post(() -> dispatchSuccess(succeedLoader));
    }

    /**
     * 判断在指定{@link AdLoader}的前面的{@link AdLoader}是不是都失败
     *
     * @param curr 检测的AdLoader
     * @return true - 前面的都失败，false-有成功的或者还未加载完成的
     */
    protected boolean allPrecedingFailed(@NonNull AdLoader curr) {
        // Returns true at once when curr is the head. The walk also stops with true at the chain's
        // end or at a loader whose weightL is above curr's, so loaders past that point are not
        // checked. Example: A (weight 1, failed), then B (weight 4, still loading), then curr
        // (weight 3) gives true, because the walk stops at B.
        AdLoader loader = headLoader;
        while (loader != curr) {
            // 有未加载完成的
            if (!loader.mHasLoadResult) {
                return false;
            }

            // 有成功的
            if (loader.loadSucceed) {
                return false;
            }

            loader = loader.getNextLoader();
            if (loader == null || loader.getWeightL() > curr.getWeightL()) {
                break;
            }
        }
        return true;
    }

    /**
     * 设置当前层级加载耗时
     *
     * @param requestTimeCost 加载耗时
     */
    public void setRequestTimeCost(long requestTimeCost) {
        this.requestTimeCost = requestTimeCost;
    }

    protected boolean isEmpty() {
        return headLoader == null;
    }

    /**
     * 把结果交给目标AdWorker处理
     *
     * @param adLoader 对应的AdLoader
     */
    protected void deliverToWorker(AdLoader adLoader) {
        // The base class only reports statistics under this group's sessionId; subclasses override
        // this to add delivery or to withhold it.
        getTargetWorker().reportStatistics(sessionId);
    }

    /**
     * Appends at the tail. The index stored is the loader's position after appending, for example
     * 2 for the third loader.
     */
    public void addLoader(@NonNull AdLoader loader) {
        if (headLoader == null) {
            headLoader = loader;
        } else {
            tailLoader.setNextLoader(loader);
            loader.setPreLoader(tailLoader);
        }

        tailLoader = loader;
        loader.setParentAdLoaderStratifyGroup(this);
        // 设置一下当前索引
        loader.setCurrentIndex(indexOfLoader(loader));
    }

    /**
     * 当前层加载是否全部失败
     *
     * @return true-全部失败，false-有成功的或者有未加载结束的
     */
    public boolean isAllFailed() {
        // An empty group counts as all failed. Any loader still without a result, or any success,
        // gives false.
        AdLoader loader = headLoader;
        while (loader != null) {
            // 有未加载完成的
            if (!loader.mHasLoadResult) {
                return false;
            }

            // 有成功的
            if (loader.loadSucceed) {
                return false;
            }

            loader = loader.getNextLoader();
        }
        return true;
    }

    public boolean isAllProcessed() {
        // True for an empty group; otherwise true only once every loader has been marked by
        // markParentHasProcess, as the dispatch methods do.
        for (AdLoader loader = headLoader; loader != null; loader = loader.getNextLoader()) {
            if (!loader.isParentHasProcess()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 释放head的loader。
     *
     * @param resetHead 是否调用{@link AdLoader#destroy()}
     */
    public void releaseHead(boolean resetHead) {
        // Only the head reference is dropped. tailLoader and the loaders after the head stay
        // linked, yet isEmpty then reports true.
        if (headLoader == null) {
            return;
        }

        if (resetHead) {
            headLoader.destroy();
        }

        headLoader = null;
    }

    /**
     * 从链表中移除指定的AdLoader
     *
     * @param adLoader 待移除的AdLoader
     */
    public void removeLoader(AdLoader adLoader) {
        unlinkLoader(adLoader, true);
    }

    /**
     * 从链表中移除指定的AdLoader
     *
     * @param adLoader        待移除的AdLoader
     * @param destroyUnlinker 是否调用AdLoader的disconnect
     */
    public void unlinkLoader(AdLoader adLoader, boolean destroyUnlinker) {
        // When adLoader is not in the chain nothing is relinked, but with destroyUnlinker set it
        // is still disconnected. The removed loader keeps its own next and previous links.
        AdLoader loader = headLoader;
        while (loader != null) {
            if (loader == adLoader) {
                break;
            }
            loader = loader.getNextLoader();
        }

        if (loader != null) {
            if (loader == headLoader) {
                headLoader = loader.getNextLoader();
                if (headLoader != null) {
                    headLoader.setPreLoader(null);
                } else {
                    tailLoader = null;
                }
            } else if (loader == tailLoader) {
                tailLoader = loader.getPreLoader();
                loader.getPreLoader().setNextLoader(null);
            } else {
                loader.getPreLoader().setNextLoader(loader.getNextLoader());
                loader.getNextLoader().setPreLoader(loader.getPreLoader());
            }
        }

        if (destroyUnlinker) {
            adLoader.disconnect();
        }
    }


    /**
     * 释放资源，包括{@link AdLoader#destroy()}
     */
    public void destroy() {
        // Destruction recurses down nextGroup. adListener is cleared only in groups that have a
        // next group, so the last group keeps its listener.
        releaseHead(true);
        if (nextGroup != null) {
            adListener = null;
            nextGroup.destroy();
            nextGroup = null;
        }
    }


    protected boolean isHeadSucceed() {
        AdLoader loader = headLoader;
        // True only for a head that has a result and succeeded; an empty or still-loading head
        // gives false.
        return loader != null && loader.mHasLoadResult && loader.loadSucceed;
    }

    protected abstract void onReset();

    protected abstract void onRelease();


    protected int indexOfLoader(AdLoader loader) {
        // Returns -1 only for an empty chain; a loader that is not in the chain gets the chain's
        // length.
        if (headLoader == null) {
            return -1;
        }

        AdLoader curr = headLoader;
        int count = 0;
        while (curr != null && curr != loader) {
            curr = curr.getNextLoader();
            ++count;
        }

        return count;
    }

    public int getLoaderCount() {
        // Counts by walking the whole chain on every call.
        int count = 0;
        AdLoader curr = headLoader;
        while (curr != null) {
            curr = curr.getNextLoader();
            ++count;
        }
        return count;
    }

    /**
     * 获取可显示的{@link AdLoader}
     *
     * @return 获取成功返回{@link AdLoader}，否则返回null
     */
    public abstract AdLoader getShowableLoader();

    public String getGroupName() {
        return groupName;
    }

    public int getPriority() {
        return priority;
    }

    public long getRequestTimeCost() {
        return requestTimeCost;
    }

    public StratifyGroup getNextGroup() {
        return nextGroup;
    }

    public AdWorker getTargetWorker() {
        return targetWorker;
    }

    /**
     * 设置head的loader
     */
    public void setHeadLoader(AdLoader headLoader) {
        // Prepends: the current head becomes the new head's next; tailLoader changes only when the
        // chain was empty. Passing the current head does nothing. The new head's index is always
        // 0; the indexes of the others are not shifted.
        if (headLoader == this.headLoader) {
            return;
        }

        if (this.headLoader != null) {
            this.headLoader.setPreLoader(headLoader);
            headLoader.setNextLoader(this.headLoader);
        } else {
            tailLoader = headLoader;
        }

        this.headLoader = headLoader;
        headLoader.setParentAdLoaderStratifyGroup(this);
        // 设置一下当前索引
        headLoader.setCurrentIndex(indexOfLoader(headLoader));
    }
}
