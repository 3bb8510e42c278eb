/*
 * Runs a repeating task on the main looper. Each tick stores the current battery level in
 * BatteryLevelRecorder, saves it and schedules the next tick. start schedules only when not
 * already running, and the first tick comes one full interval after start. stop clears the flag
 * and removes the pending tick.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.obbevan.chargelibrary.utils.BatteryUtils;

/**
 * Records the battery level into {@link BatteryLevelRecorder} at a fixed interval while started.
 */
public class BatteryMonitorTimer {

    private static BatteryMonitorTimer instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Milliseconds: 10 * 60 * 1000 = 600000, ten minutes.
     */
    private long interval = 10 * 60 * 1000;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            BatteryLevelRecorder.getInstance().recordLevel(BatteryUtils.getBatteryLevel());
            BatteryLevelRecorder.getInstance().save();
            // The delay reads interval on every tick, so setInterval takes effect from the next
            // scheduling.
            handler.postDelayed(this, interval);
        }
    };

    public static synchronized BatteryMonitorTimer getInstance() {
        if (instance == null) {
            instance = new BatteryMonitorTimer();
        }
        return instance;
    }

    /** In milliseconds; used from the next tick on. */
    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void start() {
        // Without this check a second start would post a second tick chain, recording and saving
        // twice per interval.
        if (running) {
            return;
        }
        running = true;
        handler.postDelayed(tick, interval);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }
}
