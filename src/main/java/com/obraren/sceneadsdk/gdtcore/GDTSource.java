/*
 * Starts the GDT SDK with the GDT app id from SceneAdParams, then reports success through
 * AdSource's initSucceed. Its source type is "GDT".
 */
package com.obraren.sceneadsdk.gdtcore;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.qq.e.comm.managers.GDTAdSdk;

/**
 * The GDT (Tencent) ad network.
 */
public class GDTSource extends AdSource {

    @Override
    public void init(Context context, SceneAdParams sdkParams) {
        GDTAdSdk.init(context, sdkParams.getGdtAppId());
        // Runs as soon as GDTAdSdk.init returns, without waiting for any later result.
        initSucceed();
    }

    @Override
    public String getSourceType() {
        return "GDT";
    }
}
