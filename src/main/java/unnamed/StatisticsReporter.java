/*
 * Sends ad statistics events through StatisticsManager, each built from an AdStatisticsBean's
 * JSON: a config request as it is, and a strategy result with its cost time added. newSessionId
 * hands out a random UUID string.
 */
package unnamed;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.statistics.StatisticsManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Reports ad config requests and strategy outcomes as statistics events.
 */
public class StatisticsReporter {

    public static String newSessionId() {
        return UUID.randomUUID().toString();
    }

    public static void reportConfigRequest(AdStatisticsBean bean) {
        StatisticsManager.getInstance(SceneAdSdk.getApplication()).trackEvent("ad_config_request", bean.toJson());
    }

    public static void reportStrategy(AdStatisticsBean bean, long costTime) {
        JSONObject json = bean.toJson();
        try {
            // If put fails, the event still goes out, only without the cost time.
            json.put("strategy_cost_time", costTime);
        } catch (JSONException ignored) {
        }
        StatisticsManager.getInstance(SceneAdSdk.getApplication()).trackEvent("ad_strategy", json);
    }
}
