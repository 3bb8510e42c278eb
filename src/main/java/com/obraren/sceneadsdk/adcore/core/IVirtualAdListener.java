package com.obraren.sceneadsdk.adcore.core;

import com.obraren.sceneadsdk.adcore.core.bean.ErrorInfo;

/**
 * A listener that also wants the reason when a shared virtual position cannot show.
 */
public interface IVirtualAdListener extends IAdListener {

    void onAdShowFailed(ErrorInfo errorInfo);
}
