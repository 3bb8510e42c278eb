/*
 * Hands out the Rx io scheduler; the class has no instances.
 */
package unnamed;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * Rx 后台线程调度器
 */
public final class WorkerSchedulers {

    private WorkerSchedulers() {
    }

    public static Scheduler scheduler() {
        return Schedulers.io();
    }
}
