package com.obraren.sceneadsdk.adcore.ad.listener;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;

/**
 * The answer to a position config request.
 */
public interface AdRequestCallback {

    void onSuccess(PositionConfigBean config);

    void onFailed(int errorCode, String errorMessage);
}
