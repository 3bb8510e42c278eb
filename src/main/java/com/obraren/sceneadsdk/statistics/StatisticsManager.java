/*
 * A single shared instance, made on the first getInstance call, holds one
 * ShenceUploadNetController. Every public method ends in trackEvent, which logs the event and
 * hands its name and properties to the uploader. uploadAdError and the show and click trackers
 * only build the property JSON. Error events carry fixed error keys. Ad events carry the request's
 * position, module and activity ids along with source, type, session and tag.
 */
package com.obraren.sceneadsdk.statistics;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.controller.ShenceUploadNetController;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's analytics: each event is uploaded to the server as a SensorsData ("shence") event.
 */
public class StatisticsManager {

    private static StatisticsManager instance;

    private final ShenceUploadNetController uploader;

    private StatisticsManager(Context context) {
        // The braces make an anonymous subclass that overrides nothing.
        uploader = new ShenceUploadNetController(context) {
        };
    }

    /**
     * Only the first call's context builds the controller; later calls ignore the context they
     * pass.
     */
    public static synchronized StatisticsManager getInstance(Context context) {
        if (instance == null) {
            instance = new StatisticsManager(context);
        }
        return instance;
    }

    public void trackEvent(String eventName, JSONObject properties) {
        // The log line appears only in debug mode, but the upload happens in every mode.
        LogUtils.logd("StatisticsManager", eventName + " " + properties);
        uploader.uploadShenceData(eventName, properties);
    }

    /**
     * @param errorType 1 a source failed to load, 2 a config gave no loader, 3 the config request
     *                  failed, 4 an ad failed to show
     */
    public void uploadAdError(int errorType, String positionId, String sourceType, String sourceId, String message) {
        JSONObject json = new JSONObject();
        try {
            // org.json's put removes a key whose value is null, so a null id, source or message
            // leaves that key out of the event.
            json.put("error_type", errorType);
            json.put("ad_position_id", positionId);
            json.put("ad_source", sourceType);
            json.put("ad_source_id", sourceId);
            json.put("error_message", message);
        } catch (JSONException ignored) {
        }
        trackEvent("ad_error", json);
    }

    public void trackAdShow(SceneAdRequest request, String sourceType, String sourceId, int adType, String sessionId, String adTag) {
        // Show and click events carry the same properties and differ only in the event name.
        trackEvent("ad_show", adJson(request, sourceType, sourceId, adType, sessionId, adTag));
    }

    public void trackAdClick(SceneAdRequest request, String sourceType, String sourceId, int adType, String sessionId, String adTag) {
        trackEvent("ad_click", adJson(request, sourceType, sourceId, adType, sessionId, adTag));
    }

    private static JSONObject adJson(SceneAdRequest request, String sourceType, String sourceId, int adType, String sessionId, String adTag) {
        JSONObject json = new JSONObject();
        try {
            // With a null request, the event has no position, module or activity id.
            if (request != null) {
                json.put("ad_position_id", request.getProductId());
                json.put("module_id", request.getModuleId());
                json.put("activity_id", request.getActivityId());
            }
            json.put("ad_source", sourceType);
            json.put("ad_source_id", sourceId);
            json.put("ad_type", adType);
            json.put("session_id", sessionId);
            json.put("ad_tag", adTag);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
