package unnamed;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Analytics events through the SensorsData SDK.
 */
public class AnalyticsTracker {

    public static void trackEvent(String event, JSONObject properties) {
        SensorsDataAPI.sharedInstance().track(event, properties);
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
