package com.obraren.sceneadsdk.adcore.core;

import android.view.ViewGroup;

/**
 * How the app wants one position shown: the container that banner and feed ads go into, and the
 * tip shown over a video ad.
 */
public class AdWorkerParams {

    private ViewGroup bannerContainer;
    private String videoTips;

    public ViewGroup getBannerContainer() {
        return bannerContainer;
    }

    public void setBannerContainer(ViewGroup bannerContainer) {
        this.bannerContainer = bannerContainer;
    }

    public String getVideoTips() {
        return videoTips;
    }

    public void setVideoTips(String videoTips) {
        this.videoTips = videoTips;
    }
}
