package unnamed;

/**
 * Main-thread work for the battery pages, run by {@link TaskRunner}.
 */
public class AsyncRunner {

    /** Always queued, even when called on the main thread. */
    public static void post(Runnable runnable) {
        TaskRunner.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        TaskRunner.postDelayed(runnable, delayMillis);
    }

    /** Runs at once on the main thread, else queued to it. */
    public static void runInUIThread(Runnable runnable) {
        TaskRunner.runInUIThread(runnable);
    }
}
