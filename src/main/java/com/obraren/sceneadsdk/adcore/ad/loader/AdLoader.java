/*
 * Drives one ad source from load to show and reports each stage. load checks the source, then
 * either fails at once or calls the subclass's loadAfterInit. Network callbacks reach the private
 * LoaderListener, which turns the first fill or failure into a single result for the parent
 * StratifyGroup. Later it forwards show-time events, with click and show tracking, to whichever
 * listener toEntity set last. Links to neighbouring loaders, the parent group, the session and the
 * worker are set from outside. Statistics build up in one AdStatisticsBean over the loader's life.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.obraren.sceneadsdk.adcore.ad.data.AdInfo;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.statistics.StatisticsManager;

import unnamed.AdLoaderCache;
import unnamed.AdStatisticsBean;

/**
 * Loads and shows one ad source: one unit (positionId) of one network. A subclass loads in
 * {@link #loadAfterInit()} and shows in {@link #doShow(Activity)}; it reports a fill through
 * {@code adListener.onAdLoaded()} and a failure through {@link #loadNext()}, and its group decides
 * which fill the app hears of. Show-time callbacks go to the listener of whoever shows the ad.
 */
public abstract class AdLoader {

    protected final String AD_LOG_TAG;
    /**
     * Not final, because toEntity may replace it with the context of whoever shows the ad.
     */
    protected Context context;
    protected final Application application;
    protected final AdSource source;
    protected final PositionConfigBean.PositionConfigItem positionConfigItem;
    /** The network's unit id. */
    protected final String positionId;
    /** The SDK position id this loader serves. */
    protected String sceneAdId;
    protected AdWorkerParams params;
    /** The loader's own listener: fills go to the group, the rest to the showing listener. */
    protected final IAdListener adListener;
    protected final String requestId;
    /** The price the network gave for this fill, if any. */
    protected Double curADSourceEcpmPrice;

    /**
     * Meaningful only once mHasLoadResult is set: true when the first latched result was a fill,
     * false for a failure or before any result.
     */
    protected boolean loadSucceed;
    protected boolean mHasLoadResult;

    /**
     * Starts as the constructor's listener; toEntity swaps it and destroy clears it. Every
     * show-time forward checks it for null.
     */
    private IAdListener showListener;
    private AdLoader nextLoader;
    private AdLoader preLoader;
    private StratifyGroup parentGroup;
    private boolean parentHasProcess;
    private int index;
    private String sessionId;
    private AdWorker targetWorker;
    private SceneAdRequest sceneAdRequest;
    private long requestConfigTimeCost;
    /** Seconds a fill may wait in the cache. */
    private int cacheExpireTime;
    /**
     * 0 until the first fill; isCacheExpired reads 0 as "never filled" and so not expired.
     */
    private long cacheTime;
    private boolean isCache;
    /**
     * Set by show and never reset, so it stays true after the first show call.
     */
    private boolean hasTransferShow;
    private final AdStatisticsBean statisticsAdBean = new AdStatisticsBean();

    public AdLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem positionConfigItem,
                    IAdListener listener, AdWorkerParams params, String requestId) {
        this.context = context;
        // On Android the application context is normally the Application, so the cast holds.
        this.application = (Application) context.getApplicationContext();
        this.source = source;
        this.positionConfigItem = positionConfigItem;
        this.positionId = positionConfigItem.getPositionId();
        this.showListener = listener;
        this.params = params;
        this.requestId = requestId;
        // Subclasses must hand this LoaderListener to their network, not showListener; otherwise
        // fills would skip the group and tracking would be lost.
        this.adListener = new LoaderListener();
        AD_LOG_TAG = "xmscenesdk_AD_LOAD_" + source.getSourceType();
        statisticsAdBean.setPositionId(positionId);
        statisticsAdBean.setLoadSourceType(source.getSourceType());
    }

    protected abstract void loadAfterInit();

    protected abstract void doShow(Activity activity);

    /**
     * Starts loading; a network that is not ready fails at once.
     */
    public void load() {
        statisticsAdBean.setStartTime(System.currentTimeMillis());
        // A source that is not ready counts as no fill. The failure is uploaded and the group is
        // told at once, and loadAfterInit is never called.
        if (!source.isReady()) {
            loadFailStat("广告源未初始化：" + source.getSourceType());
            loadNext();
            return;
        }
        LogUtils.logi(AD_LOG_TAG, "开始加载 " + positionConfigItem);
        loadAfterInit();
    }

    /**
     * Reports that this source has no ad, so its group can move on. Only the first result counts.
     */
    protected void loadNext() {
        // The latch is shared with loadSucceeded, so whichever of fill or failure comes first is
        // the only result the group sees; later reports are dropped.
        if (mHasLoadResult) {
            return;
        }
        mHasLoadResult = true;
        loadSucceed = false;
        // With no parent group (never set, or cleared by disconnect), the result is recorded on
        // the loader but reported to no one.
        if (parentGroup != null) {
            parentGroup.postLoadFailed(this);
        }
    }

    private void loadSucceeded() {
        if (mHasLoadResult) {
            return;
        }
        mHasLoadResult = true;
        loadSucceed = true;
        // cacheTime is also the fill time that isCacheExpired measures from. The ecpm recorded is
        // the price getEcpm gives at this moment.
        cacheTime = System.currentTimeMillis();
        statisticsAdBean.setFinishTime(cacheTime);
        statisticsAdBean.setRecordTime(cacheTime);
        statisticsAdBean.setLoadEcpm(getEcpm());
        if (parentGroup != null) {
            parentGroup.postLoadSucceed(this);
        }
    }

    public void show(Activity activity, int style) {
        // The flag is set before doShow runs, so it is true even if the subclass's show then
        // fails.
        hasTransferShow = true;
        doShow(activity);
    }

    /**
     * The loader as shown for a worker: show-time callbacks go to that worker's listener, and its
     * params (container) are used.
     */
    public AdLoader toEntity(Context context, AdWorkerParams params, IAdListener listener) {
        // Null arguments keep the current context and params, but the listener is always replaced,
        // so passing null silences show-time callbacks.
        if (context != null) {
            this.context = context;
        }
        if (params != null) {
            this.params = params;
        }
        this.showListener = listener;
        return this;
    }

    public AdLoader getSucceedLoader() {
        // Null before any result and after a failure; non-null only after a latched fill.
        return loadSucceed ? this : null;
    }

    public void loadFailStat(String message) {
        LogUtils.loge(AD_LOG_TAG, positionConfigItem + " 加载失败：" + message);
        statisticsAdBean.setFinishTime(System.currentTimeMillis());
        statisticsAdBean.setErrorMessage(message);
        // sceneAdId is null until setSceneAdRequest runs, so failures before that are uploaded
        // without an SDK position id.
        StatisticsManager.getInstance(application).uploadAdError(1, sceneAdId, source.getSourceType(), positionId, message);
    }

    public void showFailStat(String message) {
        LogUtils.loge(AD_LOG_TAG, positionConfigItem + " 展示失败：" + message);
        StatisticsManager.getInstance(application).uploadAdError(4, sceneAdId, source.getSourceType(), positionId, message);
    }

    protected void debugToast(String message) {
        if (SceneAdSdk.isDebug()) {
            Toast.makeText(application, message, Toast.LENGTH_SHORT).show();
        }
    }

    /** Unlinks this loader from its group without destroying it. */
    public void disconnect() {
        // After this, load results reach no group. showListener and the fill state stay, so a
        // filled loader can still be shown.
        nextLoader = null;
        preLoader = null;
        parentGroup = null;
    }

    public void destroy() {
        // Clears only the showing listener: later network callbacks still count and track, but
        // reach no listener.
        showListener = null;
    }

    public void setCurADSourceEcpmPrice(Double price) {
        this.curADSourceEcpmPrice = price;
    }

    /** The network's price for this fill, else the configured one. */
    public Double getEcpm() {
        // Example: network price null and thirdEcpm 12.5 gives 12.5; both null gives null, so
        // callers must handle a missing price.
        return curADSourceEcpmPrice != null ? curADSourceEcpmPrice : positionConfigItem.getThirdEcpm();
    }

    public boolean isSupportCalculateECPM() {
        return false;
    }

    public boolean isSupportPreLoad() {
        return true;
    }

    public boolean isSupportCache() {
        // Whether a fill may be cached depends on the source's rule for this item's adType.
        return source.canCache(positionConfigItem.getAdType());
    }

    public boolean isCacheExpired() {
        // Example: cacheExpireTime 1800 and a fill 31 minutes ago gives 1860000 > 1800000, so it
        // is expired. With cacheExpireTime never set (0), a fill expires after one millisecond.
        return cacheTime > 0 && System.currentTimeMillis() - cacheTime > cacheExpireTime * 1000L;
    }

    public NativeAd<?> getNativeADData() {
        return null;
    }

    public boolean isSupportNativeRender() {
        // A subclass that returns a native ad from getNativeADData counts as native-renderable
        // without overriding this.
        return getNativeADData() != null;
    }

    public AdInfo getAdInfo() {
        // A new AdInfo on each call, holding the price that getEcpm gives at that moment.
        return new AdInfo(source.getSourceType(), positionId, getEcpm());
    }

    public boolean isVADPosIdRequest() {
        // True only when a worker is attached and that worker carries a non-empty virtual position
        // id.
        return targetWorker != null && !TextUtils.isEmpty(targetWorker.getVAdPosId());
    }

    public AdSource getSource() {
        return source;
    }

    public String getPositionId() {
        return positionId;
    }

    public int getPriorityS() {
        return positionConfigItem.getPriorityS();
    }

    public int getWeightL() {
        return positionConfigItem.getWeightL();
    }

    public AdLoader getNextLoader() {
        return nextLoader;
    }

    public void setNextLoader(AdLoader nextLoader) {
        this.nextLoader = nextLoader;
    }

    public AdLoader getPreLoader() {
        return preLoader;
    }

    public void setPreLoader(AdLoader preLoader) {
        this.preLoader = preLoader;
    }

    public void setParentAdLoaderStratifyGroup(StratifyGroup group) {
        this.parentGroup = group;
    }

    public void markParentHasProcess() {
        parentHasProcess = true;
    }

    public boolean isParentHasProcess() {
        return parentHasProcess;
    }

    public void setCurrentIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public AdWorker getTargetWorker() {
        return targetWorker;
    }

    public void setTargetWorker(AdWorker targetWorker) {
        this.targetWorker = targetWorker;
    }

    public void setSceneAdRequest(SceneAdRequest request) {
        this.sceneAdRequest = request;
        // sceneAdId follows the request's product id; passing null clears it, so later uploads
        // carry a null id.
        this.sceneAdId = request == null ? null : request.getProductId();
    }

    public void setRequestConfigTimeCost(long requestConfigTimeCost) {
        this.requestConfigTimeCost = requestConfigTimeCost;
    }

    public void setCacheExpireTime(int cacheExpireTime) {
        this.cacheExpireTime = cacheExpireTime;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public boolean isCache() {
        return isCache;
    }

    /** Set when the loader goes into the {@link AdLoaderCache}. */
    public void setCache(boolean cache) {
        isCache = cache;
    }

    public boolean isHasTransferShow() {
        return hasTransferShow;
    }

    public AdStatisticsBean getStatisticsAdBean() {
        return statisticsAdBean;
    }

    /**
     * Fills go to the group; show-time events are counted and passed to the showing listener.
     */
    private class LoaderListener implements IAdListener {
        @Override
        public void onAdLoaded() {
            // The showing listener's onAdLoaded is never called from here; only the latch and the
            // group see the fill.
            loadSucceeded();
        }

        @Override
        public void onAdFailed(String msg) {
            // The failure is uploaded before loadNext checks the latch. If a result was already
            // latched, the upload still happens but the group is not told again.
            loadFailStat(msg);
            loadNext();
        }

        @Override
        public void onAdClicked() {
            // The worker's per-session count and the click tracking run even when no showing
            // listener is attached.
            if (targetWorker != null) {
                targetWorker.incrementClickCount(sessionId);
            }
            StatisticsManager.getInstance(application).trackAdClick(sceneAdRequest, source.getSourceType(), positionId,
                    positionConfigItem.getAdType(), sessionId, statisticsAdBean.getAdTag());
            if (showListener != null) {
                showListener.onAdClicked();
            }
        }

        @Override
        public void onAdShowed() {
            if (targetWorker != null) {
                targetWorker.incrementShowCount(sessionId);
            }
            StatisticsManager.getInstance(application).trackAdShow(sceneAdRequest, source.getSourceType(), positionId,
                    positionConfigItem.getAdType(), sessionId, statisticsAdBean.getAdTag());
            if (showListener != null) {
                showListener.onAdShowed();
            }
        }

        @Override
        public void onAdShowFailed() {
            // This path only passes the failure on; no showFailStat upload is made here.
            if (showListener != null) {
                showListener.onAdShowFailed();
            }
        }

        @Override
        public void onAdClosed() {
            if (showListener != null) {
                showListener.onAdClosed();
            }
        }

        @Override
        public void onVideoFinish() {
            if (showListener != null) {
                showListener.onVideoFinish();
            }
        }

        @Override
        public void onRewardFinish() {
            if (showListener != null) {
                showListener.onRewardFinish();
            }
        }

        @Override
        public void onSkippedVideo() {
            if (showListener != null) {
                showListener.onSkippedVideo();
            }
        }

        @Override
        public void onStimulateSuccess() {
            if (showListener != null) {
                showListener.onStimulateSuccess();
            }
        }
    }
}
