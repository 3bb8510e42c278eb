package unnamed;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.content.Context;

/**
 * The last use of one app, from usage stats (API 21+) or a recent task (older).
 */
public class UsageRecord {
    private final long usageTime;

    @TargetApi(21)
    public UsageRecord(Context context, UsageStats stats) {
        usageTime = stats.getLastTimeUsed();
    }

    /** A recent task carries no time; it counts as used now. */
    public UsageRecord(Context context, ActivityManager.RecentTaskInfo task) {
        usageTime = System.currentTimeMillis();
    }

    /** Time of the last use in ms. */
    public long getUsageTime() {
        return usageTime;
    }
}
