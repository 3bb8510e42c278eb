/*
 * Keeps one static list of callbacks and forwards each dispatch call, with its activity, to every
 * registered callback in registration order. Nothing removes a callback, so each stays for the
 * life of the process. Registering the same callback twice makes it run twice per dispatch.
 */
package unnamed;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells its callbacks when the app goes to the background and comes back. The application's
 * activity counting calls the dispatch methods.
 */
public class AppStateMonitor {

    public interface Callback {
        void onBackground(Activity activity);

        void onForeground(Activity activity);

        void onActivityChanged(Activity activity);

        void onActivityDestroyed(Activity activity);
    }

    /**
     * The copy-on-write list lets a callback register another during a dispatch; the new callback
     * is first called on the next dispatch.
     */
    private static final List<Callback> callbacks = new CopyOnWriteArrayList<>();

    public static void register(Callback callback) {
        callbacks.add(callback);
    }

    public static void dispatchBackground(Activity activity) {
        for (Callback callback : callbacks) callback.onBackground(activity);
    }

    public static void dispatchForeground(Activity activity) {
        for (Callback callback : callbacks) callback.onForeground(activity);
    }

    public static void dispatchActivityChanged(Activity activity) {
        for (Callback callback : callbacks) callback.onActivityChanged(activity);
    }

    public static void dispatchActivityDestroyed(Activity activity) {
        for (Callback callback : callbacks) callback.onActivityDestroyed(activity);
    }
}
