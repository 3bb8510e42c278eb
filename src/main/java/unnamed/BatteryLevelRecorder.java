package unnamed;

import com.blankj.utilcode.util.SPUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The battery level per hour of today and the two days before, keyed by day of the year and kept
 * in the app's settings. The last level recorded in an hour stands for that hour.
 */
public class BatteryLevelRecorder {

    private static final String KEY = "key_battery_level_records";
    private static final int DAYS_KEPT = 3;

    private static BatteryLevelRecorder instance;

    /** day of year -> (hour -> level) */
    private final Map<Integer, TreeMap<Integer, Integer>> days = new TreeMap<>();

    private BatteryLevelRecorder() {
        load();
    }

    public static synchronized BatteryLevelRecorder getInstance() {
        if (instance == null) {
            instance = new BatteryLevelRecorder();
        }
        return instance;
    }

    /** Stores the level for the current hour of today. */
    public synchronized void recordLevel(int level) {
        Calendar now = Calendar.getInstance();
        TreeMap<Integer, Integer> day = days.get(now.get(Calendar.DAY_OF_YEAR));
        if (day == null) {
            day = new TreeMap<>();
            days.put(now.get(Calendar.DAY_OF_YEAR), day);
        }
        day.put(now.get(Calendar.HOUR_OF_DAY), level);
    }

    /** The levels of one day by hour; empty when none were recorded. */
    public synchronized Map<Integer, Integer> queryDay(int dayOfYear) {
        TreeMap<Integer, Integer> day = days.get(dayOfYear);
        return day == null ? new TreeMap<>() : new TreeMap<>(day);
    }

    /** Drops the days before the kept range and saves. */
    public synchronized void reset() {
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        Iterator<Integer> it = days.keySet().iterator();
        while (it.hasNext()) {
            int day = it.next();
            if (day > today || day <= today - DAYS_KEPT) {
                it.remove();
            }
        }
        save();
    }

    public synchronized void save() {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<Integer, TreeMap<Integer, Integer>> day : days.entrySet()) {
                JSONObject hours = new JSONObject();
                for (Map.Entry<Integer, Integer> hour : day.getValue().entrySet()) {
                    hours.put(String.valueOf(hour.getKey()), hour.getValue());
                }
                json.put(String.valueOf(day.getKey()), hours);
            }
        } catch (JSONException ignored) {
            // keys are never null
        }
        SPUtils.getInstance().put(KEY, json.toString());
    }

    /** The records of one day in hour order, from {@link #queryDay}. */
    public static List<BatteryLevelRecord> toRecordList(Map<Integer, Integer> day) {
        List<BatteryLevelRecord> records = new ArrayList<>();
        for (Map.Entry<Integer, Integer> hour : new TreeMap<>(day).entrySet()) {
            records.add(new BatteryLevelRecord(hour.getKey(), hour.getValue()));
        }
        return records;
    }

    private void load() {
        try {
            JSONObject json = new JSONObject(SPUtils.getInstance().getString(KEY, "{}"));
            for (Iterator<String> dayKeys = json.keys(); dayKeys.hasNext(); ) {
                String dayKey = dayKeys.next();
                JSONObject hours = json.getJSONObject(dayKey);
                TreeMap<Integer, Integer> day = new TreeMap<>();
                for (Iterator<String> hourKeys = hours.keys(); hourKeys.hasNext(); ) {
                    String hourKey = hourKeys.next();
                    day.put(Integer.parseInt(hourKey), hours.getInt(hourKey));
                }
                days.put(Integer.parseInt(dayKey), day);
            }
        } catch (JSONException | NumberFormatException e) {
            days.clear();
        }
    }
}
