package com.obraren.sceneadsdk.adcore.ad.listener;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

/**
 * Follows the app download that a CSJ ad can start, for its loader.
 */
public class CsjDownloadListener implements TTAppDownloadListener {

    private final AdLoader loader;

    public CsjDownloadListener(AdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onInstalled(String fileName, String appName) {
        LogUtils.logi(null, loader.getPositionId() + " 广告应用已安装：" + appName);
    }
}
