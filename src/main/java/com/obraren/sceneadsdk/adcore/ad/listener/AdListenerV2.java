package com.obraren.sceneadsdk.adcore.ad.listener;

import com.obraren.sceneadsdk.adcore.core.IVirtualAdListener;
import com.obraren.sceneadsdk.adcore.core.bean.ErrorInfo;

/**
 * A {@link SimpleAdListener} that also receives the reason a shared virtual position failed to
 * show; by default that is reported as a plain {@link #onAdShowFailed()}.
 */
public class AdListenerV2 extends SimpleAdListener implements IVirtualAdListener {

    @Override
    public void onAdShowFailed(ErrorInfo errorInfo) {
        onAdShowFailed();
    }
}
