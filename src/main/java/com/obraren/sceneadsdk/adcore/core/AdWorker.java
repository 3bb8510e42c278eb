/*
 * AdWorker drives one ad placement request from configuration to display. The constructor turns a
 * product position into a physical position id. Each public load entry replaces the mode flags and
 * calls doLoad, which checks SDK init and destruction and then either reuses a cached or
 * host-supplied loader or asks AdController for the position config. RequestCallback handles that
 * config answer: it reports statistics, builds a linked StratifyGroup chain through
 * AdLoaderBuilder, starts it, and schedules the release of the loading guard. The wrapped
 * listener, the flags, loaderChain and the per-session AdPositionState map are shared by the load,
 * callback, show, statistics and destroy paths.
 */
package com.obraren.sceneadsdk.adcore.core;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.obraren.sceneadsdk.adcore.ad.controller.AdController;
import com.obraren.sceneadsdk.adcore.ad.data.AdInfo;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.ad.listener.AdListenerGroup;
import com.obraren.sceneadsdk.adcore.ad.listener.AdRequestCallback;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoaderBuilder;
import com.obraren.sceneadsdk.adcore.ad.loader.GroupAdLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.LoaderRequestParams;
import com.obraren.sceneadsdk.adcore.ad.loader.SingleStratifyGroup;
import com.obraren.sceneadsdk.adcore.ad.loader.StratifyGroup;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.bean.CpmInfo;
import com.obraren.sceneadsdk.base.common.ad.SceneAdPath;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.statistics.StatisticsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AdLoaderCache;
import unnamed.AdPositionState;
import unnamed.AdStatisticsBean;
import unnamed.PositionConfigManager;
import unnamed.PositionStrategyManager;
import unnamed.StatisticsReporter;
import unnamed.TaskRunner;

public class AdWorker {

    /**
     * Tag used by most log calls here, and the prefix of LOG_TAG.
     */
    public static final String SDK_LOG_TAG = "xmscenesdk";

    /**
     * Static and rewritten by every constructor, so it holds the position id of the most recently
     * built worker, not necessarily this one's; notifyNoLoader logs under it.
     */
    public static String LOG_TAG;

    /**
     * Mode bits. Each load entry clears all flags and sets exactly one of these; FLAG_FILL_256 can
     * be added on top afterwards. The values are distinct bits, so hasFlag tests each one
     * independently.
     */
    private static final int FLAG_LOAD = 1;
    private static final int FLAG_CACHE_ONLY = 2;
    private static final int FLAG_FILL = 65536;
    private static final int FLAG_FILL_256 = 256;
    private static final int FLAG_STATISTICS = 4;
    private static final int FLAG_VIRTUAL_HOST = 16;

    /**
     * 用作内部加载实例回调
     */
    private IAdListener listener;
    /**
     * 真正的调用的成功失败回调
     */
    private List<IAdListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Created lazily; appendDebugLog only writes to it in debug builds, so outside debug it stays
     * empty.
     */
    private StringBuilder debugLog;
    /**
     * Virtual position id from the config; when non-empty, load-mode workers sharing it may attach
     * to a host worker through LoaderManager instead of requesting on their own.
     */
    private String vAdPosId;
    /**
     * Null unless the request's product id is recognised as a product position by
     * PositionStrategyManager.
     */
    private final String productPositionId;
    private final String positionId;
    /**
     * Guard against overlapping loads: set in doLoad, cleared by the listener wrapper on a result
     * or by the delayed releaseLoading.
     */
    private final AtomicBoolean loading;

    /**
     * Once set it is never cleared, so every later doLoad returns early and config callbacks drop
     * their results.
     */
    private volatile AtomicBoolean destroyed = new AtomicBoolean();

    private int flags = 0;
    /**
     * Loader handed in by loadFromHost; only read in virtual-host mode.
     */
    private AdLoader hostLoader;
    /**
     * Set at construction and reset when a freshly built chain is about to start.
     */
    private long requestTime;
    /**
     * Set at the start of each doLoad; createLoaderChain passes the time elapsed since then to the
     * builder.
     */
    private long startTime;

    /**
     * Head of a linked list of groups walked through getNextGroup; the head may be a
     * GroupAdLoader, which changes how the current loader is picked.
     */
    private StratifyGroup loaderChain;
    private Context context;
    private AdWorkerParams params;
    private SceneAdRequest request;
    /**
     * Only set by loadWithCpm; reportStatistics reads its fields in statistics mode.
     */
    private CpmInfo cpmInfo;
    /**
     * vAdPosId when non-empty, otherwise positionId; used as the AdLoaderCache key.
     */
    protected String resolvedPositionId;

    /**
     * Set by the listener wrapper on the first loaded or failed callback; releaseLoading keeps the
     * host registration once this is true.
     */
    private boolean adFinished;


    /** 按 sessionId 记录的请求状态 */
    private final HashMap<String, AdPositionState> positionStates = new HashMap<>();
    /**
     * Marks that this worker's chain was built around a cached loader, or that another worker
     * reused this worker's loader from the cache.
     */
    private boolean fromCache;

    public AdWorker(Context context, @NonNull SceneAdRequest request) {
        this(context, request, null, null);
    }

    public AdWorker(Context context, @NonNull SceneAdRequest request, AdWorkerParams params) {
        this(context, request, params, null);
    }

    /**
     * The listener may be null; setListener still installs the wrapper, so the listener field is
     * non-null once construction ends.
     */
    public AdWorker(Context context, @NonNull SceneAdRequest request, AdWorkerParams params, IAdListener listener) {
        this.context = context;
        // A recognised product id is mapped to its physical position id; otherwise the request's
        // product id is used directly as the physical id.
        if (PositionStrategyManager.getInstance().isProductPosition(request.getProductId())) {
            productPositionId = request.getProductId();
            positionId = PositionStrategyManager.getInstance().getPositionId(productPositionId);
        } else {
            productPositionId = null;
            positionId = request.getProductId();
        }
        this.params = params;
        setListener(listener);
        this.request = request;
        requestTime = System.currentTimeMillis();
        // Overwrites the shared static tag on each construction.
        LOG_TAG = SDK_LOG_TAG + "_StratifyGroup_" + this.positionId;
        loading = new AtomicBoolean(false);
    }

    /**
     * Reading an unknown session id creates and stores a default state, so getters never return
     * null but do add entries.
     */
    private AdPositionState getPositionState(String sessionId) {
        if (positionStates.containsKey(sessionId)) {
            return positionStates.get(sessionId);
        } else {
            AdPositionState state = new AdPositionState();
            positionStates.put(sessionId, state);
            return state;
        }
    }


    /**
     * Returns null before any chain exists; a group head delegates to its best loader, any other
     * group to its showable loader.
     */
    public AdLoader getCurrentLoader() {
        if (loaderChain == null) {
            return null;
        }
        if (loaderChain instanceof GroupAdLoader) {
            return ((GroupAdLoader) loaderChain).getBestLoader();
        } else {
            return loaderChain.getShowableLoader();
        }
    }

    /**
     * With no ad config the existing chain is left in place; otherwise the old chain is destroyed
     * first so its loaders are released before the replacement is built.
     */
    private void createLoaderChain(String sessionId, PositionConfigBean positionConfigBean) {
    	if (positionConfigBean.getAdConfig() == null) {
    		return;
    	}
        if (loaderChain != null) {
            loaderChain.destroy();
        }
        long requestTimeCost = System.currentTimeMillis() - startTime;
        // The boolean argument is true for cache-only, statistics and fill modes, and false for a
        // plain load or virtual-host load.
        loaderChain = AdLoaderBuilder.buildStratifyChain(positionId, isCacheOnly() || isStatisticsEnabled() || isFillFlag(), context, this, sessionId, positionConfigBean, listener, params, request, requestTimeCost);
    }

    /**
     * Example: flags 1|256 = 257; hasFlag(256) computes 257 & 256 = 256, which equals the flag, so
     * it is true; hasFlag(4) gives 0 and is false.
     */
    private boolean hasFlag(int flag) {
        return (flags & flag) == flag;
    }

    private void clearFlags() {
        this.flags = 0;
    }

    private void addFlag(int flag) {
        this.flags = this.flags | flag;
    }

    private void clearFlag(int flag) {
        this.flags = this.flags & ~flag;
    }

    /**
     * Counts the groups by following getNextGroup; 0 when no chain exists. The result scales the
     * delay before the loading guard is released.
     */
    public int getChainLength() {
        StratifyGroup item = loaderChain;
        int i = 0;
        while (item != null) {
            i++;
            item = item.getNextGroup();
        }
        return i;
    }

    private void doLoad() {
        if (!SceneAdSdk.hasSdkInit()) {
            // The failure goes through the wrapper, which also resets the loading guard and marks
            // the worker finished.
            if (listener != null) {
                listener.onAdFailed("pleases init sdk first");
            }
            return;
        }
        if (isDestroyed()) {
            // onDestroy()执行了，就不要执行下面的load动作了。
            LogUtils.loge(SDK_LOG_TAG, "AdWorker 已经执行destroy() 了");
            return;
        }
        // Measured here so createLoaderChain can pass the time spent before the chain was built.
        startTime = System.currentTimeMillis();
        String sessionId;
        // May be null when no config is stored locally yet; every branch below tolerates that.
        PositionConfigBean positionConfigBean = PositionConfigManager.getConfig(positionId);
        //加载
        if (isLoadFlag()) {
            if (positionConfigBean != null) {
                vAdPosId = positionConfigBean.getVAdPosId();
                resolvedPositionId = TextUtils.isEmpty(vAdPosId) ? positionId : vAdPosId;
                if (!TextUtils.isEmpty(vAdPosId)) {
                    // True means another worker is already loading this virtual position and this
                    // one has joined it, so no request of its own is made here.
                    boolean joinedHost = LoaderManager.getInstance().attachToHost(vAdPosId,this);
                    if (joinedHost) {
                        LogUtils.logv(SDK_LOG_TAG,positionId + " " + vAdPosId + " 该广告有相同虚拟位在加载");
                        return;
                    }
                    LogUtils.logv(SDK_LOG_TAG,positionId + " " + vAdPosId + " 该广告作为虚拟位宿主在加载");
                }
            }
        	// Atomic test-and-set: a second load while the first is still pending is refused
        	// without any callback.
        	if (!loading.compareAndSet(false, true)) {
                LogUtils.loge(SDK_LOG_TAG, "当前 AdWorker 正在加载中，拦截load重复加载");
        	    return;
            }
            // If the chain still has a live group and its current loader holds an ad not yet
            // handed to show, the existing ad is reported as loaded again; the wrapper's
            // onAdLoaded also clears the guard set above.
            if (!allLoadersFinished()) {
                AdLoader loader = getCurrentLoader();
                if (loader != null && !loader.isHasTransferShow()) {
                    LogUtils.loge(SDK_LOG_TAG, "当前 AdWorker 有广告填充但未展示，拦截load重复加载");
                    if (listener != null) {
                        listener.onAdLoaded();
                    }
                    return;
                }
            }
            if (positionConfigBean != null) {
                vAdPosId = positionConfigBean.getVAdPosId();
                resolvedPositionId = TextUtils.isEmpty(vAdPosId) ? positionId : vAdPosId;
                // With caching enabled a cached loader for the resolved id short-circuits the
                // config request; with caching disabled any stale cached loader for that key is
                // dropped.
                if (positionConfigBean.isEnableCache()) {//判断是否走缓存
                    AdLoader loader = AdLoaderCache.getInstance().get(resolvedPositionId);
                    if (loader != null) {
                        startCachedLoad(positionConfigBean, loader);
                        return;
                    }
                } else {
                	AdLoaderCache.getInstance().removeCachedLoader(resolvedPositionId);
				}
            }
        }
        //宿主
        if (isVirtualHost() && positionConfigBean != null) {
            vAdPosId = positionConfigBean.getVAdPosId();
            resolvedPositionId = TextUtils.isEmpty(vAdPosId) ? positionId : vAdPosId;
            if(hostLoader != null){
                startHostLoad(positionConfigBean,hostLoader);
                LogUtils.logv(SDK_LOG_TAG,positionId + " " + vAdPosId + " 该广告从其他物理位加载虚拟位中获取广告源");

            }
            return;
        }
        LogUtils.logv(SDK_LOG_TAG,positionId + "广告配置开始请求数据");
        // Each config request gets a fresh session id; its start time is recorded so
        // RequestCallback can compute the request cost.
        sessionId = StatisticsReporter.newSessionId();
        getPositionState(sessionId).setRequestStartTime(System.currentTimeMillis());
        AdController.getInstance(context).requestPositionConfig(productPositionId,positionId,new RequestCallback(this, sessionId));
    }

    /**
     * Wraps a cached loader in a single-loader group and keeps the loader's own session id, so its
     * statistics continue under the original session.
     */
    private void startCachedLoad(PositionConfigBean positionConfigBean, AdLoader loader) {
        LoaderRequestParams requestParams = new LoaderRequestParams();
        requestParams.setTargetWorker(this);
        requestParams.setGroupName(positionId);
        requestParams.setAdListener(listener);
        requestParams.setContext(context);
        requestParams.setWorkerParams(params);
        requestParams.setStrategyId(positionConfigBean.getStgId());
        requestParams.setLayer(positionConfigBean.getAdPositionType());
        requestParams.setSessionId(loader.getSessionId());
        // The worker that originally produced the cached loader is marked fromCache, and unless it
        // ran in statistics mode its bean is labelled request type "0".
        if(loader.getTargetWorker() != null){
            loader.getTargetWorker().fromCache = true;
            if(!loader.getTargetWorker().isStatisticsEnabled()){
                loader.getStatisticsAdBean().setRequestType("0");
            }
        }
        this.loaderChain = SingleStratifyGroup.create(requestParams,loader);
        fromCache = true;
        appendDebugLog("广告源：" + loader.getSource().getSourceType());
        appendDebugLog("策略中的优先级：" + loader.getPriorityS());
        appendDebugLog("优先级中的权重：" + loader.getWeightL());
        appendDebugLog("是否从缓存获取：" + true);
        appendDebugLog("广告源ID：" + loader.getPositionId());
        loaderChain.startLoad();
    }

    /**
     * Same wrapping as startCachedLoad but for a loader supplied by a host worker; neither worker
     * is marked fromCache.
     */
    private void startHostLoad(PositionConfigBean positionConfigBean, AdLoader loader) {
        LoaderRequestParams requestParams = new LoaderRequestParams();
        requestParams.setTargetWorker(this);
        requestParams.setGroupName(positionId);
        requestParams.setAdListener(listener);
        requestParams.setContext(context);
        requestParams.setWorkerParams(params);
        requestParams.setStrategyId(positionConfigBean.getStgId());
        requestParams.setLayer(positionConfigBean.getAdPositionType());
        requestParams.setSessionId(loader.getSessionId());
        this.loaderChain = SingleStratifyGroup.create(requestParams,loader);
        appendDebugLog("广告源：" + loader.getSource().getSourceType());
        appendDebugLog("策略中的优先级：" + loader.getPriorityS());
        appendDebugLog("优先级中的权重：" + loader.getWeightL());
        appendDebugLog("是否从缓存获取：" + false);
        appendDebugLog("广告源ID：" + loader.getPositionId());
        loaderChain.startLoad();
    }


    /**
     * Runs after the delay scheduled in onSuccess. If no result has arrived by then, this worker
     * also withdraws as a virtual-position host.
     */
    private void releaseLoading() {
        loading.compareAndSet(true, false);
        if (!this.adFinished) {
            LoaderManager.getInstance().removeHost(this);
        }
    }

    /**
     * Clears the guard only; the host registration is left alone.
     */
    private void resetLoading() {
        loading.compareAndSet(true, false);
    }


    /**
     * Does nothing when the worker is destroyed or no chain exists; the style is passed through to
     * the chain.
     */
    private void fillAd(Activity activity, int style) {
        if (isDestroyed()) {
            return;
        }

        if (loaderChain != null) {
            loaderChain.show(activity, style);
        }
    }

    /**
     * Labels the session's load mode. Groups with fewer than two loaders count as serial and
     * others as distributed; the walk stops once both have been seen. Example: groups with 1 and 3
     * loaders set needSerial, then needDistribute, and break; with no parallel group the mode is
     * "串并行". needSerial only shortens the walk and does not affect the label.
     */
    private void  reportLoadMode(String sessionId) {
        boolean needDistribute = false;
        boolean needSerial = false;
        boolean hasParallelGroup = false;
        if (loaderChain instanceof GroupAdLoader && ((GroupAdLoader) loaderChain).getParallelGroup() != null) {
            hasParallelGroup = true;
        }
        StratifyGroup stratifyGroup = loaderChain;
        while (stratifyGroup != null) {
            if (stratifyGroup.getLoaderCount() < 2) {
                if (!needSerial) {
                    needSerial = true;
                }
            } else {
                if (!needDistribute) {
                    needDistribute = true;
                }
            }
            if (needDistribute && needSerial) {
                break;
            }
            stratifyGroup = stratifyGroup.getNextGroup();
        }
        String mode;
        if (needDistribute) {
            if (hasParallelGroup) {
                mode = "混合串并行";
            } else {
                mode = "串并行";
            }
        } else {
            if (hasParallelGroup) {
                mode = "并行";
            } else {
                mode = "串行";
            }
        }
        getPositionState(sessionId).setStateTag(mode);
    }


    /**
     * The copy gets the same context, request and params but no listener, flags, chain or session
     * state.
     */
    public static AdWorker copy(AdWorker worker) {
        return new AdWorker(worker.context,worker.request,worker.params);
    }

    public IAdListener getListener() {
        return listener;
    }

    public boolean isDestroyed() {
        return destroyed.get();
    }

    public AdInfo getAdInfo() {
        AdLoader currentLoader = getCurrentLoader();
        if(currentLoader != null){
            return currentLoader.getAdInfo();
        }
        return null;
    }

    public AdSource getSource() {
        AdLoader currentLoader = getCurrentLoader();
        if (currentLoader != null) {
            return currentLoader.getSource();
        }
        return null;
    }

    public String getResolvedPositionId() {
        return resolvedPositionId;
    }

    /**
     * Returns an empty string when nothing has been appended.
     */
    public String getDebugLog() {
        if (debugLog == null) {
            debugLog = new StringBuilder("");
        }
        return debugLog.toString();
    }

    /**
     * Null unless loadWithCpm was given a non-null CpmInfo.
     */
    public Double getEcpm() {
        CpmInfo info = cpmInfo;
        if (info == null) {
            return null;
        }
        return info.getEcpm();
    }

    public NativeAd<?> getNativeAdData() {
        AdLoader currentLoader = getCurrentLoader();
        if (currentLoader != null) {
            return currentLoader.getNativeADData();
        }
        return null;
    }

    public AdWorkerParams getParams() {
        return params;
    }

    public String getPositionId() {
        return positionId;
    }

    public long getRequestTime() {
        return requestTime;
    }

    /**
     * Creates an empty state for an unknown session, so the count starts at 0.
     */
    public int getClickCount(String sessionId) {
        return getPositionState(sessionId).getClickCount();
    }

    public String getStateTag(String sessionId) {
        return getPositionState(sessionId).getStateTag();
    }

    public String getVAdPosId(){
        return vAdPosId;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public boolean isStatisticsEnabled() {
        return hasFlag(FLAG_STATISTICS);
    }

    public boolean isFillFlag() {
        return hasFlag(FLAG_FILL);
    }
    
    public boolean isFlag256() {
        return hasFlag(FLAG_FILL_256);
    }

    public boolean isLoadFlag() {
        return hasFlag(FLAG_LOAD);
    }

    public boolean isCacheOnly() {
        return hasFlag(FLAG_CACHE_ONLY);
    }

    public boolean hasLoader() {
        return getCurrentLoader() != null;
    }

    public boolean isNativeRenderReady() {
        AdLoader loader = getCurrentLoader();
        return loader != null && loader.isSupportNativeRender();
    }

    public boolean isVirtualHost() { return hasFlag(FLAG_VIRTUAL_HOST); }

    /**
     * Every load entry first clears all flags, so a FLAG_FILL_256 set earlier with setFlag256 is
     * lost.
     */
    public void load() {
        clearFlags();
        addFlag(FLAG_LOAD);
        doLoad();
    }

    /**
     * The stored CpmInfo is dereferenced by reportStatistics in this mode.
     */
    public void loadWithCpm(CpmInfo cpmInfo) {
        clearFlags();
        addFlag(FLAG_STATISTICS);
        this.cpmInfo = cpmInfo;
        doLoad();
    }

    public void loadWithFill() {
        clearFlags();
        addFlag(FLAG_FILL);
        doLoad();
    }

    public void loadCacheOnly() {
        clearFlags();
        addFlag(FLAG_CACHE_ONLY);
        doLoad();
    }

    /**
     * The loader is stored before doLoad so the virtual-host branch there, or in onSuccess, can
     * find it.
     */
    public void loadFromHost(AdLoader loader) {
        clearFlags();
        addFlag(FLAG_VIRTUAL_HOST);
        this.hostLoader = loader;
        doLoad();
    }

    /**
     * The new listener goes to the front of the shared list, and a new wrapper is built over that
     * same list, so listeners added before still receive callbacks. On loaded or failed the
     * wrapper calls the group first, then clears the guard and marks the worker finished.
     */
    public void setListener(final IAdListener listener) {
        listeners.add(0,listener);
        this.listener = new AdListenerGroup(listeners) {
            @Override
            public void onAdFailed(String s) {
                super.onAdFailed(s);
                resetLoading();
                adFinished = true;
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                resetLoading();
                adFinished = true;
            }
        };
    }

    /**
     * Appends to the shared list, so the new listener is called after those already registered.
     */
    void addListener(IAdListener iAdListener) {
        listeners.add(iAdListener);
    }

    /**
     * Adds the bit without clearing the others; a call made before a load entry is wiped by that
     * entry's clearFlags.
     */
    public void setFlag256() {
        addFlag(FLAG_FILL_256);
    }

    /**
     * Creates the session state if needed and adds one to its show count.
     */
    public void incrementShowCount(String sessionId) {
        AdPositionState state = getPositionState(sessionId);
        state.setShowCount(state.getShowCount() + 1);
    }

    /**
     * -1 is passed as the style. The fill itself runs later through TaskRunner.
     */
    public void fillAd(Activity activity) {
    	fillAsync(activity, -1);
    }

    public void fillAsync(final Activity activity, final int style) {
    	// Because the fill is posted, the destroyed check and the chain lookup happen when the
    	// task runs, not when this is called.
    	TaskRunner.post(() -> fillAd(activity, style));
    }

    public void incrementClickCount(String sessionId) {
        AdPositionState state = getPositionState(sessionId);
        state.setClickCount(state.getClickCount() + 1);
    }

    public void updateAdPath(SceneAdPath value) {
        // A null path is logged and ignored; the request keeps its current path.
        if (value == null) {
            LogUtils.logw(null, "updateAdPath: path is null");
            return;
        }
        LogUtils.logi(null, "updateAdPath,entrance : " + value.getModuleId() + ", source : " + value.getActivityId());

        request.applyPath(value);
    }

    /**
     * 判断所有广告源是否请求失败
     * @return true: 广告源全部失败 false:未全部失败
     */
    public boolean allLoadersFinished() {
        // A worker with no chain counts as finished, so doLoad's and destroy's "filled but not
        // shown" checks only apply once a chain exists.
        StratifyGroup stratifyGroup = loaderChain;
        if (stratifyGroup == null) {
            return true;
        }
        while (stratifyGroup != null) {
            if (!stratifyGroup.isAllFailed()) {
                return false;
            }
            stratifyGroup = stratifyGroup.getNextGroup();
        }
        return true;
    }

    /**
     * Reports once per session: after a report the reported flag blocks repeats. With a current
     * loader its own bean is sent; otherwise the bean prepared in onSuccess is used. With neither,
     * nothing is sent and a later call can still report.
     */
    public void reportStatistics(String sessionId) {
        AdPositionState state = getPositionState(sessionId);
        if (state.isReported()) {
            return;
        }
        int showCount = state.getShowCount();
        int clickCount = state.getClickCount();
        String stateTag = state.getStateTag();
        AdStatisticsBean statisticsBean = state.getStatisticsBean();
        AdLoader loader = getCurrentLoader();
        if (loader != null) {
            AdStatisticsBean weightStatistics = loader.getStatisticsAdBean();
            // Statistics mode fills the cached-versus-loaded comparison fields, which requires
            // cpmInfo to be non-null.
            if (isStatisticsEnabled()) {
                weightStatistics.setRequestType("2");
                weightStatistics.setCachePositionId(cpmInfo.getPositionId());
                weightStatistics.setCacheSourceType(cpmInfo.getSourceType());
                weightStatistics.setCacheEcpm(cpmInfo.getEcpm());
                weightStatistics.setCacheAdTag(cpmInfo.getAdTag());
                weightStatistics.setLoadPositionId(loader.getPositionId());
                weightStatistics.setLoadSourceType(loader.getSource().getSourceType());
                weightStatistics.setLoadEcpm(loader.getEcpm());
                weightStatistics.setLoadAdTag(loader.getStatisticsAdBean().getAdTag());
                weightStatistics.setCacheTimeGap(loader.getCacheTime() - cpmInfo.getCacheTime());
            }
            weightStatistics.setShowCount(showCount);
            weightStatistics.setClickCount(clickCount);
            weightStatistics.setStateTag(stateTag);
            long configLoadedTime = state.getConfigLoadedTime();
            // Cost is the loader's record time minus the time the config finished loading for this
            // session.
            StatisticsReporter.reportStrategy(weightStatistics, weightStatistics.getRecordTime() - configLoadedTime);
            state.setReported(true);
        } else if (statisticsBean != null) {
            if (isStatisticsEnabled()) {
                statisticsBean.setRequestType("2");
            }
            // Without a loader nothing was shown, so the show count is forced to 0.
            statisticsBean.setShowCount(0);
            statisticsBean.setClickCount(clickCount);
            statisticsBean.setStateTag(stateTag);
            statisticsBean.setFinishTime(System.currentTimeMillis());
            StatisticsReporter.reportStrategy(statisticsBean, statisticsBean.getCostTime());
            state.setReported(true);
        }
    }

    /**
     * Outside debug builds it returns a fixed notice and stores nothing; in debug it appends the
     * message on its own line and returns everything collected so far.
     */
    public String appendDebugLog(String message) {
        if (!SceneAdSdk.isDebug()) {
            return "非测试环境不输出";
        }
        if (debugLog == null) {
            debugLog = new StringBuilder("");
        }
        debugLog.append(message);
        debugLog.append("\n");
        return debugLog.toString();

    }

    public void destroy() {
    	LogUtils.logd("xmscenesdk_StratifyGroup_", this + "执行了destroy");
        destroyed.set(true);
        // The destroyed flag is set first, so config callbacks already in flight drop their
        // results. Cleanup is skipped while any group has not all failed and the current loader is
        // filled but not yet shown. In that case the chain, context and params are kept. A chain
        // still loading is destroyed; a source that answers later reaches the listeners as a
        // failure. The flag is never cleared, so later loads are refused.
        if (!allLoadersFinished()) {
            AdLoader loader = getCurrentLoader();
            if (loader != null && !loader.isHasTransferShow()) {
                // 已填充未展示时，不做清理
                return;
            }
        }
        if (loaderChain != null) {
            loaderChain.destroy();
            loaderChain = null;
        }
        // After cleanup getParams returns null and copy would pass a null context.
        context = null;
        params = null;
    }

    /**
     * Holds the worker directly; both outcomes are ignored once the worker is destroyed.
     */
    private static class RequestCallback implements AdRequestCallback {

        private final String sessionId;
        private final AdWorker worker;

        public RequestCallback(AdWorker worker, String sessionId) {
            this.sessionId = sessionId;
            this.worker = worker;
        }

        /**
         * Runs on TaskRunner; the failure goes through the wrapper, which also clears the loading
         * guard.
         */
        private void notifyFailed(final String message) {
            worker.appendDebugLog(message);
            if (worker.listener != null) {
                worker.listener.onAdFailed(message);
            }
        }

        /**
         * The failure message is the config's ad position name.
         */
        private void notifyPositionFailed(final PositionConfigBean config) {
            worker.appendDebugLog(config.getAdPosName());
            if (worker.listener != null) {
                worker.listener.onAdFailed(config.getAdPosName());
            }
        }

        /**
         * In statistics mode the session is reported first. No loader exists here, so
         * reportStatistics takes its second branch, using the bean stored in onSuccess before the
         * chain was built.
         */
        private void notifyNoLoader() {
            if (worker.isStatisticsEnabled()) {
                LogUtils.logi(LOG_TAG, "未加载广告源无大于缓存广告源ecpm");
                worker.reportStatistics(sessionId);
            }
            if (worker.listener != null) {
                worker.listener.onAdFailed("产品位ID：" + worker.productPositionId + "，物理位ID：" +
                        worker.positionId + "，广告配置解析获取loader为空");
            }
        }

        @Override
        public void onFailed(int errorCode, String errorMessage) {
            if (worker == null || worker.isDestroyed()) {
                return;
            }
            // Start time recorded in doLoad for this session; the cost below is measured against
            // it.
            long requestTime = worker.getPositionState(sessionId).getRequestStartTime();
            LogUtils.loge(null, worker.positionId + errorMessage);
            long requestTimeCost = System.currentTimeMillis() - requestTime;
            LogUtils.logi(null, "请求广告" + worker.positionId + "配置耗时： " + requestTimeCost);
            AdStatisticsBean statisticsBean = new AdStatisticsBean();
            statisticsBean.setSessionId(sessionId);
            statisticsBean.setPositionId(worker.positionId);
            statisticsBean.setStartTime(requestTime);
            statisticsBean.setFinishTime(System.currentTimeMillis());
            // Request type "2" marks statistics mode and "1" a normal request.
            if (worker.isStatisticsEnabled()) {
                statisticsBean.setRequestType("2");
            } else {
                statisticsBean.setRequestType("1");
            }
            statisticsBean.setErrorCode(errorCode);
            statisticsBean.setErrorMessage(errorMessage);
            StatisticsReporter.reportConfigRequest(statisticsBean);
            // Error category 3 is used for config request failures; onSuccess uses 2 when no
            // loader could be built.
            StatisticsManager.getInstance(worker.context).uploadAdError(3, worker.positionId, "", "", errorMessage);
            TaskRunner.post(()->notifyFailed(errorMessage));
        }

        @Override
        public void onSuccess(PositionConfigBean config) {
            if (worker == null || worker.isDestroyed()) {
                return;
            }

            // Recomputed from the fresh config, since doLoad may have run with no local config.
            worker.vAdPosId = config.getVAdPosId();
            worker.resolvedPositionId = TextUtils.isEmpty(worker.vAdPosId) ? worker.positionId : worker.vAdPosId;
            // The cache is checked again because doLoad's check needed a local config, which may
            // have been missing.
            if(worker.isLoadFlag() && config.isEnableCache()){
                AdLoader loader = AdLoaderCache.getInstance().get(worker.resolvedPositionId);
                if (loader != null) {
                	worker.startCachedLoad(config,loader);
                	return;
				}
            }

            if(worker.isVirtualHost() && worker.hostLoader != null){
                worker.startHostLoad(config,worker.hostLoader);
                LogUtils.logv(SDK_LOG_TAG,worker.positionId + " " + worker.vAdPosId + " 该广告从其他物理位加载虚拟位中获取广告源");
                return;
            }
            final int adPositionType = config.getAdPositionType();
            int positionTypeCode = PositionStrategyManager.getInstance().getPositionTypeControl(adPositionType).code;
            AdPositionState positionState = worker.getPositionState(sessionId);
            long requestTime = positionState.getRequestStartTime();
            // An empty config that still carries a strategy id is reported and then failed with
            // the position name; an empty config without a strategy id carries on to chain
            // building.
            if (config.isEmpty() && !TextUtils.isEmpty(config.getStgId())) {
                AdStatisticsBean statisticsBean = AdStatisticsBean.fromConfig(config);
                statisticsBean.setSessionId(sessionId);
                statisticsBean.setPositionId(worker.positionId);
                statisticsBean.setStartTime(requestTime);
                if (worker.isStatisticsEnabled()) {
                    statisticsBean.setRequestType("2");
                } else {
                    // "1" when the config did not come from a cache and "0" when it did.
                    statisticsBean.setRequestType(!config.isCache() ? "1" : "0");
                }
                statisticsBean.setFinishTime(System.currentTimeMillis());
                statisticsBean.setErrorCode(0);
                statisticsBean.setPositionTypeCode(positionTypeCode);
                StatisticsReporter.reportConfigRequest(statisticsBean);
                TaskRunner.post(()->notifyPositionFailed(config));
                return;
            }
            // Saved as the config-loaded time; reportStatistics subtracts it from the loader's
            // record time.
            long positionRequestTime = System.currentTimeMillis();
            positionState.setConfigLoadedTime(positionRequestTime);
            //产品位，物理位，请求广告配置接口开始时间--------------------------------------------
            AdStatisticsBean startStatisticsBean = AdStatisticsBean.fromConfig(config);
            startStatisticsBean.setSessionId(sessionId);
            startStatisticsBean.setPositionId(worker.positionId);
            startStatisticsBean.setCpAdPosId(config.getCpAdPosId());
            startStatisticsBean.setVAdPosId(config.getVAdPosId());
            startStatisticsBean.setAdPosName(config.getAdPosName());
            startStatisticsBean.setAdPositionType(config.getAdPositionType());
            startStatisticsBean.setStartTime(positionRequestTime);
            if (worker.isStatisticsEnabled()) {
                startStatisticsBean.setRequestType("2");
            } else {
                startStatisticsBean.setRequestType(config.isCache() ? "0" : "1");
            }
            startStatisticsBean.setPositionTypeCode(positionTypeCode);
            ArrayList<PositionConfigBean.PositionConfigItem> adConfig = config.getAdConfig();
            if(adConfig != null && adConfig.size() > 0){
                // The priority is taken from the last config item.
                PositionConfigBean.PositionConfigItem positionConfigItem = adConfig.get(adConfig.size() - 1);
                startStatisticsBean.setPriority(String.valueOf(positionConfigItem.getPriorityS()));
            }
            positionState.setStatisticsBean(startStatisticsBean);
            //产品位，物理位，请求广告配置接口成功耗时--------------------------------------------------------------
            AdStatisticsBean completeStatisticsBean = AdStatisticsBean.fromConfig(config);
            completeStatisticsBean.setSessionId(sessionId);
            completeStatisticsBean.setPositionId(worker.positionId);
            completeStatisticsBean.setCpAdPosId(config.getCpAdPosId());
            completeStatisticsBean.setVAdPosId(config.getVAdPosId());
            completeStatisticsBean.setAdPosName(config.getAdPosName());
            completeStatisticsBean.setAdPositionType(config.getAdPositionType());
            completeStatisticsBean.setStartTime(requestTime);
            if (worker.isStatisticsEnabled()) {
                completeStatisticsBean.setRequestType("2");
            } else {
                completeStatisticsBean.setRequestType(!config.isCache() ? "1" : "0");
            }
            completeStatisticsBean.setFinishTime(System.currentTimeMillis());
            completeStatisticsBean.setErrorCode(0);
            completeStatisticsBean.setPositionTypeCode(positionTypeCode);
            StatisticsReporter.reportConfigRequest(completeStatisticsBean);
            worker.appendDebugLog("产品位ID：" + worker.productPositionId);
            worker.appendDebugLog("物理位ID：" + worker.positionId);
            worker.appendDebugLog("全局物理位ID：" + config.getCpAdPosId());
            worker.appendDebugLog("虚拟广告位ID：" + config.getVAdPosId());
            worker.appendDebugLog("广告位名称：" + config.getAdPosName());
            worker.appendDebugLog("策略ID：" + config.getStgId());
            //广告配置成功日志--------------------------------------------------------------------
            LogUtils.logd(SDK_LOG_TAG, "产品位ID："+worker.productPositionId + "，物理位ID：" + worker.positionId + "广告配置请求成功");
            LogUtils.logd(SDK_LOG_TAG, "产品位ID：" + worker.productPositionId + "，物理位ID：" + worker.positionId + "广告配置间隔时间:" + config.getIntervalTime() + "秒");
            if (config.getAdConfig() != null) {
                LogUtils.logd(SDK_LOG_TAG, "产品位ID：" + worker.productPositionId + "，物理位ID：" + worker.positionId + "广告配置数组:" + config.getAdConfig().toString());
            }
            // When the builder yields no chain the failure is posted and error category 2 is
            // uploaded.
            worker.createLoaderChain(sessionId, config);
            if (worker.loaderChain == null) {
                LogUtils.loge(SDK_LOG_TAG, "产品位ID："+worker.productPositionId + "，物理位ID：" + worker.positionId + "，广告配置解析获取loader为空");
                TaskRunner.post(()->notifyNoLoader());
                StatisticsManager.getInstance(worker.context).uploadAdError(2, worker.positionId, "", "", "广告配置解析获取loader为空");
                return;
            }
            // Restarted so getRequestTime reflects when the chain began loading.
            worker.requestTime = System.currentTimeMillis();
            worker.reportLoadMode(sessionId);

            LogUtils.logd(SDK_LOG_TAG, "开始第一个广告分层组加载 物理位ID:" + worker.productPositionId);
            // Repeats doLoad's host check now that vAdPosId is known from the fresh config;
            // joining a host leaves the built chain unstarted.
            if (worker.isLoadFlag() && !TextUtils.isEmpty(worker.vAdPosId) ) {
                boolean joinedHost = LoaderManager.getInstance().attachToHost(worker.vAdPosId,worker);
                if (joinedHost) {
                    LogUtils.logv(SDK_LOG_TAG,worker.positionId + " " + worker.vAdPosId + " 该广告有相同虚拟位在加载");
                    return;
                }
                LogUtils.logv(SDK_LOG_TAG,worker.positionId + " " + worker.vAdPosId + " 该广告作为虚拟位宿主在加载");
            }
            // The guard release is scheduled for chain length times the chain's request time cost
            // after the start; example: 3 groups with a cost of 2000 give a delay of 6000. Until
            // then, or until a result arrives, further load calls are refused.
            worker.loaderChain.startLoad();
            int chainLength = worker.getChainLength();
            TaskRunner.postDelayed(new Runnable() {
                @Override
                public void run() {
                    worker.releaseLoading();
                }
            },chainLength * worker.loaderChain.getRequestTimeCost());
        }

    }


}
