package com.obraren.sceneadsdk.adcore.ad.loader;

import android.app.Activity;
import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

/**
 * The loader of an ad type that no network module serves: it fails at once, so its group moves on.
 */
public class DefaultAdLoader extends AdLoader {

    public DefaultAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem,
                           IAdListener listener, AdWorkerParams workerParams, String requestId) {
        super(context, adSource, positionConfigItem, listener, workerParams, requestId);
    }

    @Override
    protected void loadAfterInit() {
        loadFailStat("不支持的广告类型：" + positionConfigItem.getAdType());
        loadNext();
    }

    @Override
    protected void doShow(Activity activity) {
    }
}
