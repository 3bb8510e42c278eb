package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a flow event with its outcome to the analytics SDK.
 */
public class EventTracker {

    public static void track(String event, boolean success) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("is_success", success);
        } catch (JSONException ignored) {
        }
        AnalyticsTracker.trackEvent(event, properties);
    }
}
