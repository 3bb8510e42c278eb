/*
 * Builds analytics events and passes them to AnalyticsTracker. Each public method names a fixed
 * event and gives send its property names and values as one flat array. send turns the pairs into
 * a JSONObject and sends it. Methods can share an event name: both trackEvent overloads send
 * app_event, differing only in their properties.
 */
package util;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AnalyticsTracker;

/**
 * The app's analytics events, sent through AnalyticsTracker. Each method is one event with fixed
 * property keys.
 */
public class EventStatistics {

    public static void trackEvent(String action, String type) {
        send("app_event", "action", action, "type", type);
    }

    public static void trackEvent(String action, String enterType, String from) {
        send("app_event", "action", action, "enter_type", enterType, "from", from);
    }

    public static void track(String action, String enterType) {
        send("function_event", "action", action, "enter_type", enterType);
    }

    public static void trackPageEvent(String action, String type, String enterType) {
        send("page_event", "action", action, "type", type, "enter_type", enterType);
    }

    public static void trackClick(String name, String action) {
        send("click_event", "name", name, "action", action);
    }

    /**
     * The state goes out as the text "true" or "false", not as a JSON boolean.
     */
    public static void trackSwitch(boolean on, String action, String detail) {
        send("switch_event", "state", String.valueOf(on), "action", action, "detail", detail);
    }

    public static void trackNotificationEvent(boolean on, String action, String detail) {
        send("notification_event", "state", String.valueOf(on), "action", action, "detail", detail);
    }

    public static void trackFunctionClick(String function) {
        send("function_click", "function", function);
    }

    public static void trackRecommendClick(String function) {
        send("recommend_click", "function", function);
    }

    public static void trackCleanEvent(String action, String enterType) {
        send("clean_event", "action", action, "enter_type", enterType);
    }

    public static void trackSpeedUpEvent(String action, String enterType) {
        send("speed_up_event", "action", action, "enter_type", enterType);
    }

    public static void trackEvaluationEntry(String action, String enterType, String detail) {
        send("evaluation_event", "action", action, "enter_type", enterType, "detail", detail);
    }

    public static void trackLowerTempEntry(String action, String enterType, String detail) {
        send("lower_temp_event", "action", action, "enter_type", enterType, "detail", detail);
    }

    public static void trackTabSelected(String tab) {
        send("tab_selected", "tab", tab);
    }

    /**
     * No properties: send gets an empty array and sends an empty JSONObject.
     */
    public static void trackMainPageShow() {
        send("main_page_show");
    }

    /** keyValues holds property names and values in turn. */
    private static void send(String event, String... keyValues) {
        JSONObject properties = new JSONObject();
        try {
            // The i + 1 < length test drops a trailing name that has no value; for example, five
            // entries give two properties.
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                // A null value is stored as "", so the property is still sent; a repeated name
                // keeps its last value, since JSONObject.put replaces it.
                properties.put(keyValues[i], keyValues[i + 1] == null ? "" : keyValues[i + 1]);
            }
        } catch (JSONException ignored) {
            // keys are never null
        }
        // The event is sent even if filling the properties stopped part way.
        AnalyticsTracker.trackEvent(event, properties);
    }
}
