/*
 * Hosts a Baidu CpuAdView content feed inside a FrameLayout and turns its callbacks into
 * view-state changes and statistics events. createView destroys any earlier ad view, makes a new
 * container, and then loadAd builds the ad view from the AdRequestConfig's source id, channel and
 * request parameter. loadAd also sends a request event, points BrowseTimeTracker at this config
 * and adds the view to the container. The owner passes resume, pause, destroy and back-key events
 * through to the current ad view.
 */
package com.obraren.content.info;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mobads.CpuAdView;
import com.obraren.content.IPluginViewState;
import com.obraren.content.IPluginWithViewState;
import com.obraren.content.network.stat.ContentStatistics;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

final class CpuAdPluginView implements IPluginWithViewState {

    private static final String TAG = "xmscenesdk_BaiDu_ExpressView";
    private final AdRequestConfig requestConfig;
    private CpuAdView adView;
    private FrameLayout container;
    /**
     * The callbacks read this when they fire, not when they are created, so a state set after
     * createView still gets the loading and error updates.
     */
    private IPluginViewState viewState;

    CpuAdPluginView(AdRequestConfig config) {
        requestConfig = config;
    }

    /**
     * Each call builds a fresh container and ad view. The previous ad view is destroyed first.
     */
    public View createView(Context context) {
        // The container must be assigned before loadAd, because loadAd attaches the new ad view to
        // it.
        destroy();
        container = new FrameLayout(context);
        loadAd(context);

        return container;
    }

    public void resume() {
        if (adView != null) {
            adView.onResume();
        }
    }

    @Override
    public void setLoading(IPluginViewState viewState) {
        this.viewState = viewState;
    }

    public void destroy() {
        if (adView != null) {
            adView.onDestroy();
        }
    }

    private void loadAd(Context context) {
        CpuAdView.CpuAdViewInternalStatusListener listener = new CpuAdView.CpuAdViewInternalStatusListener() {

            @Override
            public void loadDataError(String s) {
                LogUtils.logd(TAG, "loadDataError: " + s);
                if (viewState != null) {
                    // A data error shows the error view only if a view state has been set.
                    viewState.changeError(View.VISIBLE);
                }
            }

            @Override
            public void onAdClick() {
                LogUtils.logd(TAG, "onAdClick: ");
            }

            @Override
            public void onAdImpression(String s) {
                if (viewState != null) {
                    // Either kind of impression hides the loading indicator, whichever arrives
                    // first.
                    viewState.changeLoading(View.INVISIBLE);
                }
                LogUtils.logd(TAG, "impressionAdNums =  " + s);
            }

            @Override
            public void onContentClick() {
                LogUtils.logd(TAG, "onContentClick: ");

                ContentStatistics.newRequest("Hummer_info_click")
                        .config(requestConfig.getConfig())
                        .request();
            }

            @Override
            public void onContentImpression(String s) {
                if (viewState != null) {
                    viewState.changeLoading(View.INVISIBLE);
                }
                LogUtils.logd(TAG, "impressionContentNums =  " + s);

                // One statistics event is sent per reported item. For example, "3" sends three
                // events, text that is not a number sends one, and a negative number sends none.
                int impressionContentNums;
                try {
                    impressionContentNums = Integer.parseInt(s);
                } catch (Exception e) {
                    impressionContentNums = 1;
                }

                for (int i = 0; i < impressionContentNums; i++) {
                    ContentStatistics.newRequest("Hummer_info_impression")
                            .config(requestConfig.getConfig())
                            .request();
                }
            }
        };

        adView = new CpuAdView(context, requestConfig.getSourceId(), requestConfig.getChannelId(), requestConfig.getRequestParam(), listener);

        ContentStatistics.newRequest("Hummer_info_request")
                .config(requestConfig.getConfig())
                .request();

        // From here on, AppActivity browse durations are reported against this config.
        BrowseTimeTracker.setConfig(requestConfig.getConfig());

        // Guards against a missing container, since loadAd attaches to whatever container is set
        // at the time.
        if (container != null) {
            container.addView(adView);
        }
    }

    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        // Returns false when there is no ad view, so the caller handles the back key itself.
        return adView != null && adView.onKeyBackDown(keyCode, event);
    }

    public void pause() {
        if (adView != null) {
            adView.onPause();
        }
    }
}
