/*
 * Acts as a gate for building Baidu ad loaders. createLoader proceeds only when the ad source's
 * type equals "baidu" (ignoring case), hands construction to BaiduLoaderFactory, and logs whether
 * a loader came back. It returns null both for other sources and when the factory yields nothing,
 * so callers must handle null.
 */
package com.obraren.sceneadsdk.baiducore;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.IAdComponentLoaderGenerator;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import unnamed.BaiduLoaderFactory;

public class baiduAdLoaderGenerator implements IAdComponentLoaderGenerator {
    private final static String TAG_PREFIX = "xmscenesdk";

    @Override
    public AdLoader createLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String tag) {
        // A null source or config becomes "" or -1, so logging and the type check never
        // dereference null; a null source therefore always yields null.
        String sourceType = adSource != null ? adSource.getSourceType() : "";
        int adType = positionConfigItem != null ? positionConfigItem.getAdType() : -1;

        String logTag = TAG_PREFIX + "_" + tag;

        LogUtils.logi(logTag, "start create BAIDU Loader source" +
                " :" + sourceType + ", adType : " + adType);
        if (!sourceType.equalsIgnoreCase("baidu")) {
            LogUtils.loge(logTag, "sourceType : " + sourceType + " is not BAIDU, return");
            return null;
        }

        AdLoader adLoader = BaiduLoaderFactory.createLoader(context, adSource, positionConfigItem, adListener, adWorkerParams, tag);
        if (adLoader != null) {
            LogUtils.logi(logTag, "BAIDU loader create success :" + adLoader.getClass().getSimpleName());
        } else {
            LogUtils.logw(logTag, "BAIDU loader create failed, adType :" + adType + " is not support in this version");
        }

        return adLoader;
    }
}
