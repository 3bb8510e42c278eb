package unnamed;

/**
 * Main-thread work for the tool pages, run by {@link TaskRunner}.
 */
public class ThreadUtil {

    public static void postDelayed(Runnable runnable, long delayMillis) {
        TaskRunner.postDelayed(runnable, delayMillis);
    }

    /** Runs at once on the main thread, else queued to it. */
    public static void runOnMainThread(Runnable runnable) {
        TaskRunner.runInUIThread(runnable);
    }
}
