/*
 * Hands out RxJava's Android main-thread scheduler, for work that must run on the UI thread.
 */
package unnamed;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Rx 主线程调度器
 */
public final class MainThreadSchedulers {

    private MainThreadSchedulers() {
    }

    public static Scheduler scheduler() {
        return AndroidSchedulers.mainThread();
    }
}
