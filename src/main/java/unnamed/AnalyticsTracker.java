package unnamed;

import com.blankj.utilcode.util.Utils;
import com.obraren.sceneadsdk.statistics.StatisticsManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's analytics events, uploaded to the server through the ad SDK's SensorsData uploader.
 */
public class AnalyticsTracker {

    public static void trackEvent(String event, JSONObject properties) {
        StatisticsManager.getInstance(Utils.getApp()).trackEvent(event, properties);
    }

    /** An event with a state and the action that led to it. */
    public static void trackEvent(String event, String state, String action) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("state", state);
            properties.put("action", action);
        } catch (JSONException ignored) {
        }
        trackEvent(event, properties);
    }
}
