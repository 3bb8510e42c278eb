package com.obraren.sceneadsdk.adcore.ad.listener;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;

/**
 * The listener of a content ad (a feed the network renders): when the position is ready, its
 * {@link ContentListener} gets the app id to render with.
 */
public class AdListener2 extends SimpleAdListener {

    private final String placement;
    private final ContentListener contentListener;
    private String logTag;
    private String appId;

    public AdListener2(String placement, ContentListener contentListener) {
        this.placement = placement;
        this.contentListener = contentListener;
    }

    public void setLogTag(String logTag) {
        this.logTag = logTag;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    @Override
    public void onAdLoaded() {
        LogUtils.logd(logTag, "onAdReady: " + placement);
        contentListener.onAdReady(appId);
    }

    @Override
    public void onAdFailed(String msg) {
        LogUtils.loge(logTag, "onAdFailed: " + placement + " " + msg);
    }

    public abstract static class ContentListener {

        /**
         * @param adId the id the network renders the content with
         */
        public abstract void onAdReady(String adId);
    }
}
