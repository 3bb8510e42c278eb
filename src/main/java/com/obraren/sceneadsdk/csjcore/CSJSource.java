/*
 * Starts the CSJ SDK with the CSJ app id from SceneAdParams, then reports success through
 * AdSource's initSucceed. Its source type is "CSJ".
 */
package com.obraren.sceneadsdk.csjcore;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;

/**
 * The CSJ (Pangle) ad network.
 */
public class CSJSource extends AdSource {

    @Override
    public void init(Context context, SceneAdParams sdkParams) {
        TTAdSdk.init(context, sdkParams.getCsjAppId());
        // Runs as soon as TTAdSdk.init returns, without waiting for any later result.
        initSucceed();
    }

    @Override
    public String getSourceType() {
        return "CSJ";
    }
}
