package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.quavafen.batterymaster.module.realpage.BatteryEvaluationActivity;

/**
 * The battery health values of the review pages, taken from the battery evaluation's store, and
 * the review pages' one-time flags (tips tapped, charge guide shown).
 */
public class BatteryHealthStore {
    private static final String PREFS_NAME = "battery_health_store";
    private static final String KEY_TIP_SHOWN = "tip_shown";
    private static final String KEY_GUIDE_SHOWN = "guide_shown";

    private static BatteryHealthStore instance;

    private final SharedPreferences prefs;
    private int healthPercentage;
    private int remainMonths;

    private BatteryHealthStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        refresh();
    }

    public static synchronized BatteryHealthStore getInstance(Context context) {
        if (instance == null) {
            instance = new BatteryHealthStore(context);
        }
        return instance;
    }

    /** Reloads the health score and the remaining months from the evaluation's store. */
    public void refresh() {
        healthPercentage = BatteryEvaluationActivity.EvaluationKeys.EvaluationStore.getEvaluationScore();
        remainMonths = BatteryEvaluationActivity.EvaluationKeys.EvaluationStore.getRemainMonths();
    }

    public int getHealthPercentage() {
        return healthPercentage;
    }

    public int getRemainMonths() {
        return remainMonths;
    }

    public boolean isTipShown() {
        return prefs.getBoolean(KEY_TIP_SHOWN, false);
    }

    public void setTipShown() {
        prefs.edit().putBoolean(KEY_TIP_SHOWN, true).apply();
    }

    public boolean isGuideShown() {
        return prefs.getBoolean(KEY_GUIDE_SHOWN, false);
    }

    public void setGuideShown() {
        prefs.edit().putBoolean(KEY_GUIDE_SHOWN, true).apply();
    }
}
