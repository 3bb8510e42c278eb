/*
 * Embeds a Baidu CpuAdView in a FrameLayout and reports its clicks and impressions to
 * StatisticsManager. createView wraps an ExpressListener in an AdListener2, asks AdController to
 * load the placement, and returns an empty container. When the load reports ready, onAdReady
 * builds the CpuAdView and adds it to that container. The container and cpuAdView fields are
 * shared between the outer class and the listener. The pause, resume, destroy and onKeyDown
 * methods act only once cpuAdView exists.
 */
package com.obraren.sceneadsdk.baiducore;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mobads.AppActivity;
import com.baidu.mobads.CpuAdView;
import com.baidu.mobads.nativecpu.CpuLpFontSize;
import com.baidu.mobads.production.cpu.CPUWebAdRequestParam;
import com.obraren.sceneadsdk.adcore.ad.controller.AdController;
import com.obraren.sceneadsdk.adcore.ad.listener.AdListener2;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.common.IConstants;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.view.ExpressView;
import com.obraren.sceneadsdk.statistics.StatisticsManager;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PrefsHelper;

/**
 * <p>百度信息流广告</p>
 *
 */
public class BaiduExpressView implements ExpressView {

    private static final String TAG = "xmscenesdk_BaiDu_ExpressView";

    /**
     * Builds the request parameters once, at construction, so every CpuAdView created in onAdReady
     * shares the same user id, dark-mode flag and city.
     */
    private class ExpressListener extends AdListener2.ContentListener {
        private final String placement;
        private final ViewParams adParams;
        private final StatisticsManager statistics;
        private final CPUWebAdRequestParam requestParam;

        private ExpressListener(String placement, ViewParams adParams) {
            this.placement = placement;
            Application app = SceneAdSdk.getApplication();
            statistics = StatisticsManager.getInstance(app);
            this.adParams = adParams;

            // The user id is generated once and kept in preferences. For example, a random UUID
            // with its dashes removed gives 32 hex characters, and the first 16 are stored under
            // "outer_id" and reused on later runs.
            PrefsHelper prefs = new PrefsHelper(app, "xmsdk_outer_id");
            String outerId = prefs.getString("outer_id");
            if (TextUtils.isEmpty(outerId)) {
                outerId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
                prefs.putString("outer_id", outerId);
            }

            // With no view params, night mode is off and a fixed default city is used; otherwise
            // both come from the params.
            boolean isNightMode = adParams != null && adParams.isDarkMode();
            String city = adParams == null ? "广州" : adParams.getCity();

            requestParam = new CPUWebAdRequestParam.Builder()
                    .setCustomUserId(outerId)
                    .setLpFontSize(CpuLpFontSize.REGULAR)
                    .setLpDarkMode(isNightMode)
                    .setCityIfLocalChannel(city)
                    .build();
        }

        @Override
        public void onAdReady(String adId) {
            // Falls back to the recommend channel when no params were given.
            int channelId = adParams == null ? IConstants.BaiDuChannel.CHANNEL_RECOMMEND.getValue() :
                    adParams.getChannel();
            // If the container has not been set yet, the view is built on the application context
            // and is not attached to any parent.
            Context context;
            if (container == null) {
                context = SceneAdSdk.getApplication();
            } else {
                context = container.getContext();
            }

            cpuAdView = new CpuAdView(context, adId, channelId, requestParam, new CpuAdView.CpuAdViewInternalStatusListener() {

                // Payload for the content events; ad_type 9 is the same type passed to
                // trackAdClick and trackAdShow in the callbacks below.
                private JSONObject buildParams() {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("ad_type", 9);
                        jsonObject.put("ad_source", "baidu");
                        jsonObject.put("ad_source_id", adId);
                        jsonObject.put("ad_placement", placement);
                    } catch (JSONException e) {
                        LogUtils.loge(TAG, e);
                    }
                    return jsonObject;
                }

                @Override
                public void loadDataError(String s) {

                    LogUtils.logd(TAG, "loadDataError: " + s);

                }

                @Override
                public void onAdClick() {
                    LogUtils.logd(TAG, "onAdClick: ");
                    // Events without a placement are logged and dropped; the same guard is
                    // repeated in every tracking callback below.
                    if (TextUtils.isEmpty(placement)) {
                        LogUtils.logd(TAG, "Bundle没有配置广告位position");
                        return;
                    }
                    statistics.trackAdClick(new SceneAdRequest(placement), "baidu",
                            adId, 9, null, null);
                }

                @Override
                public void onAdImpression(String s) {
                    LogUtils.logd(TAG, "impressionAdNums =  " + s);
                    if (TextUtils.isEmpty(placement)) {
                        LogUtils.logd(TAG, "Bundle没有配置广告位position");
                        return;
                    }
                    // The impression count arrives as a string. For example, "3" records three
                    // shows, while "abc", "0" or "-2" each fall back to a single show.
                    int num = 1;
                    try {
                        num = Integer.parseInt(s);
                    } catch (Exception e) {
                        // not a number: count a single impression
                    }
                    if (num <= 0) {
                        num = 1;
                    }
                    for (int i = 0; i < num; i++) {
                        statistics.trackAdShow(new SceneAdRequest(placement), "baidu",
                                adId, 9, null, null);
                    }
                }

                @Override
                public void onContentClick() {
                    LogUtils.logd(TAG, "onContentClick: ");
                    if (TextUtils.isEmpty(placement)) {
                        LogUtils.logd(TAG, "Bundle没有配置广告位position");
                        return;
                    }
                    statistics.trackEvent("content_click", buildParams());
                }

                @Override
                public void onContentImpression(String s) {
                    LogUtils.logd(TAG, "impressionContentNums =  " + s);
                    if (TextUtils.isEmpty(placement)) {
                        LogUtils.logd(TAG, "Bundle没有配置广告位position");
                        return;
                    }
                    statistics.trackEvent("content_show", buildParams());
                }
            });

            // The view becomes visible only here, because createView returned the container empty.
            if (container != null) {
                container.addView(cpuAdView);
            }
        }
    }

    /**
     * Created in onAdReady and null until then, which is why every lifecycle method checks it
     * first.
     */
    private CpuAdView cpuAdView;

    /**
     * Set in createView and read in onAdReady, both as the view's context and as its parent.
     */
    private FrameLayout container;

    /**
     * Wraps the content listener in AdListener2, tagged with this class's log tag and the
     * configured Baidu app id.
     */
    private AdListener2 createExpressListener(String placement, ViewParams viewParams) {
        ExpressListener listener = new ExpressListener(placement, viewParams);
        AdListener2 adListener = new AdListener2(placement, listener);
        adListener.setLogTag(TAG);
        adListener.setAppId(getAppId());
        return adListener;
    }

    /**
     * Returns "" when the SDK params are absent; a missing id is only logged and not treated as
     * fatal.
     */
    private static String getAppId() {
        SceneAdParams params = SceneAdSdk.getParams();
        String appId = params == null ? "" : params.getBaiduAppId();
        if (TextUtils.isEmpty(appId)) {
            LogUtils.loge(TAG, "没有配置百度appId");
        }
        return appId;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key as consumed only when the view exists and the Baidu view handled it.
        return cpuAdView != null && cpuAdView.onKeyBackDown(keyCode, event);
    }

    @Override
    public View createView(Context context, ViewParams viewParams) {
        // A null context falls back to the application context, so the load and the container
        // still get a context.
        if (context == null) {
            context = SceneAdSdk.getApplication();
        }
        // The lock-screen flag passed to AppActivity defaults to false when params are missing.
        AppActivity.canLpShowWhenLocked(viewParams != null && viewParams.canShowWhenLocked());
        // Missing params give an empty placement, which later makes the listener skip all
        // tracking.
        String placement = viewParams == null ? "" : viewParams.getPlacement();
        AdListener2 adListener = createExpressListener(placement, viewParams);
        adListener.setLogTag(TAG);
        adListener.setAppId(getAppId());
        // The same placement string is passed for both placement arguments of loadAd.
        AdController.getInstance(context).loadAd(placement, placement, adListener);
        container = new FrameLayout(context);
        return container;
    }

    @Override
    public void destroy() {
        if (cpuAdView != null) {
            cpuAdView.onDestroy();
        }
    }

    @Override
    public void pause() {
        if (cpuAdView != null) {
            cpuAdView.onPause();
        }
    }

    @Override
    public void resume() {
        if (cpuAdView != null) {
            cpuAdView.onResume();
        }
    }
}
