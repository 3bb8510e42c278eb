/*
 * Fetches ad position configs from the ad service and reports whether content positions are ready.
 * It is a process-wide singleton built from the Context of the first getInstance call.
 * requestPositionConfig answers from the PositionConfigManager copy while that copy is fresh.
 * Otherwise it sends a request: on success it parses the "data" object, stores it under the
 * positionId and passes it on; on failure it reports an error code. loadAd makes no request and
 * only checks the state of the Baidu source.
 */
package com.obraren.sceneadsdk.adcore.ad.controller;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.listener.AdListener2;
import com.obraren.sceneadsdk.adcore.ad.listener.AdRequestCallback;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdSourceManager;
import com.obraren.sceneadsdk.base.net.BaseRequester;
import com.obraren.sceneadsdk.base.net.ServiceNames;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PositionConfigManager;
import unnamed.TaskRunner;

/**
 * Asks the ad server for position configs.
 */
public class AdController extends BaseRequester {

    private static AdController instance;

    private AdController(Context context) {
        super(context);
    }

    public static synchronized AdController getInstance(Context context) {
        if (instance == null) {
            instance = new AdController(context);
        }
        return instance;
    }

    @Override
    protected String getFunName() {
        return ServiceNames.ADP_SERVICE;
    }

    /**
     * Gets the config of a physical position: the local copy while it is younger than its
     * intervalTime, else the server's (POST /commerce_adp_service/api/position/config/{id}).
     */
    public void requestPositionConfig(String productPositionId, String positionId, AdRequestCallback callback) {
        PositionConfigBean local = PositionConfigManager.getConfig(positionId);
        // Marking the copy as cached lets callers tell a local answer from a server one. In this
        // path the callback runs on the caller's thread before the method returns.
        if (local != null && local.isFresh()) {
            local.setCache(true);
            callback.onSuccess(local);
            return;
        }
        JSONObject data = new JSONObject();
        // JSONObject.put with a null value removes the key, so a null productPositionId sends an
        // empty object rather than failing.
        try {
            data.put("productPositionId", productPositionId);
        } catch (JSONException ignored) {
        }
        requestBuilder()
                .setUrl(getUrl("/api/position/config/" + positionId))
                .setRequestData(data)
                .setSuccessListener(response -> {
                    JSONObject config = response.optJSONObject("data");
                    // A reply without a "data" object is reported as a failure with code -1, and
                    // nothing is stored.
                    if (config == null) {
                        callback.onFailed(-1, "广告配置为空");
                        return;
                    }
                    PositionConfigBean bean = PositionConfigBean.fromJson(config);
                    // The config is stored under the same positionId that requestPositionConfig
                    // reads at its start, and its receive time is set when fromJson parses it.
                    PositionConfigManager.saveConfig(positionId, bean);
                    callback.onSuccess(bean);
                })
                .setErrorListener(error -> {
                    // The code is the HTTP status when a response arrived, else -1, for example on
                    // a timeout or no connection. The message falls back to that code when the
                    // error has no message.
                    int code = error.networkResponse != null ? error.networkResponse.statusCode : -1;
                    LogUtils.loge(null, "广告配置请求失败 " + positionId + "：" + error);
                    callback.onFailed(code, "广告配置请求失败：" + (error.getMessage() != null ? error.getMessage() : code));
                })
                .build()
                .send();
    }

    /**
     * A content position renders inside the network's own view, so it is ready as soon as the Baidu
     * source is.
     */
    public void loadAd(String productId, String positionId, AdListener2 listener) {
        AdSource source = AdSourceManager.getInstance().getAdSource("baidu");
        if (source != null && source.isReady()) {
            // Readiness is only the source's isReady state. Both outcomes are handed to
            // TaskRunner.post instead of calling the listener directly.
            TaskRunner.post(listener::onAdLoaded);
        } else {
            TaskRunner.post(() -> listener.onAdFailed("百度广告源未初始化"));
        }
    }
}
