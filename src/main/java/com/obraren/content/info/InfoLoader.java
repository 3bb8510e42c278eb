/*
 * Loads info items as data rather than as a view. load fetches the content config by content id,
 * and on success LoadCallback creates a NativeCPUManager for the config's source id. requestAd
 * then applies the InfoParams options and asks for one page. The loaded items are wrapped as
 * BaiduInfoData and handed to the InfoListener. A failed config fetch, a null config, an empty
 * source id or an ad error each end in onLoadedError. LoadCallback is both the Volley listener and
 * the ad listener, and keeps the config between the two stages.
 */
package com.obraren.content.info;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.mobads.nativecpu.CPUAdRequest;
import com.baidu.mobads.nativecpu.CpuLpFontSize;
import com.baidu.mobads.nativecpu.IBasicCPUData;
import com.baidu.mobads.nativecpu.NativeCPUManager;
import com.obraren.content.ContentLog;
import com.obraren.content.model.ContentConfig;
import com.obraren.content.network.ContentNetworkController;
import com.obraren.content.network.stat.ContentStatistics;

import java.util.ArrayList;
import java.util.List;

final class InfoLoader {
    private final Context context;
    private final InfoListener listener;
    private final InfoParams params;

    InfoLoader(Context context, InfoParams infoParams) {
        // Keeps the application context so the loader does not hold on to the activity. InfoParams
        // must not be null here, because getListener is called on it directly.
        this.context = context.getApplicationContext();
        this.listener = infoParams.getListener();
        this.params = infoParams;
    }

    private void requestAd(NativeCPUManager manager, int channelId) {
        if (manager == null || params == null) {
            return;
        }

        String outerId = OuterIdUtil.getOuterId();
        CPUAdRequest.Builder builder = new CPUAdRequest.Builder()
                .setCustomUserId(outerId);

        // Only channel 1080 gets the local city and only channel 1090 gets list scene 19; other
        // channels get neither.
        if (channelId == 1080) {
            builder.setCityIfLocalChannel(params.getLocalCity());
        } else if (channelId == 1090) {
            builder.setListScene(19);
        }

        CPUAdRequest request = builder.build();
        CpuLpFontSize fontSize;
        // SMALL and LARGE map directly; every other text size becomes REGULAR.
        switch (params.getTextSize()) {
            case SMALL:
                fontSize = CpuLpFontSize.SMALL;
                break;

            case LARGE:
                fontSize = CpuLpFontSize.LARGE;
                break;

            default:
                fontSize = CpuLpFontSize.REGULAR;
                break;
        }

        // All parameters are set on the manager before loadAd, which sends the request.
        manager.setRequestParameter(request);
        manager.setLpFontSize(fontSize);
        manager.setPageSize(params.getPageSize());
        manager.setLpDarkMode(params.isDarkMode());
        manager.setRequestTimeoutMillis(params.getRequestTimeout());
        manager.loadAd(params.getPageIndex(), channelId, true);
    }

    void load() {
        String contentId = params == null ? "" : params.getContentId();
        new ContentNetworkController(context)
                .success(new LoadCallback())
                .fail(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Fetch failures reach the listener only as a formatted message.
                        if (listener != null)
                            listener.onLoadedError(ContentNetworkController.formatErrorMessage(volleyError));
                    }
                })
                .getContentConfig(contentId);
    }

    private class LoadCallback implements NativeCPUManager.CPUAdListener, Response.Listener<ContentConfig> {
        /**
         * Set in onResponse so that onAdLoaded can attach the same config to each item.
         */
        private ContentConfig config;

        @Override
        public void onResponse(ContentConfig contentConfig) {
            this.config = contentConfig;
            if (contentConfig == null) {
                if (listener != null) listener.onLoadedError("返回数据错误");
                return;
            }

            String sourceId = contentConfig.sourceId;
            // A null or empty source id stops here, since no manager can be created without it.
            if (TextUtils.isEmpty(sourceId)) {
                if (listener != null) listener.onLoadedError("请在后台配置资源位(百度appId)");
                return;
            }

            NativeCPUManager provider = new NativeCPUManager(context, sourceId, this);
            requestAd(provider, contentConfig.getChannelId());

            // The request event and the tracker config are updated only after the ad request has
            // been made.
            ContentStatistics.newRequest("Hummer_info_request")
                    .config(config)
                    .request();

            BrowseTimeTracker.setConfig(this.config);
        }

        @Override
        public void onAdClick() {
            ContentLog.d("广告点击回调");
        }

        @Override
        public void onAdError(String message, int code) {
            // The error code is logged, but only the message is passed to the listener.
            ContentLog.e("请求错误无内容&广告" + code + " : " + message);

            if (listener != null) {
                listener.onLoadedError(message);
            }
        }

        @Override
        public void onAdImpression() {
            ContentLog.d("广告展现回调");
        }

        @Override
        public void onAdLoaded(List<IBasicCPUData> list) {
            // A null or empty result sends no callback, so the listener hears neither success nor
            // error.
            if (list == null || list.isEmpty()) {
                return;
            }

            List<InfoData> adDataList = new ArrayList<>();
            // Wraps each item in order, tagging it with the config from onResponse.
            for (IBasicCPUData data : list) {
                BaiduInfoData infoData = new BaiduInfoData(data);
                infoData.setConfig(config);
                adDataList.add(infoData);
            }

            if (listener != null) {
                listener.onLoaded(adDataList);
            }
        }

        @Override
        public void onAdStatusChanged(String status) {
            ContentLog.d("广告下载状态");
        }

        @Override
        public void onContentClick() {
            ContentLog.d("内容点击回调");
        }

        @Override
        public void onContentImpression() {
            ContentLog.d("内容展现回调");
        }

        @Override
        public void onVideoDownloadFailed() {
            ContentLog.d("预留接口，视频物料缓存失败");
        }

        @Override
        public void onVideoDownloadSuccess() {
            ContentLog.d("预留接口，视频物料缓存成功");
        }
    }
}
