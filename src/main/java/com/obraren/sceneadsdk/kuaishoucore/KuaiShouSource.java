/*
 * Starts the Kuaishou SDK with the Kuaishou app id from SceneAdParams, then reports success
 * through AdSource's initSucceed. Its source type is "KuaiShou", with that capitalisation.
 */
package com.obraren.sceneadsdk.kuaishoucore;

import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;

/**
 * The Kuaishou ad network (splash ads and the short-video content page).
 */
public class KuaiShouSource extends AdSource {

    @Override
    public void init(Context context, SceneAdParams sdkParams) {
        KsAdSDK.init(context, sdkParams.getKuaiShouAppId());
        // Runs as soon as KsAdSDK.init returns, without waiting for any later result.
        initSucceed();
    }

    @Override
    public String getSourceType() {
        return "KuaiShou";
    }
}
