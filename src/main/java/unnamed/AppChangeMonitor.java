/*
 * Built once when the class loads; every getInstance call returns that same object.
 */
package unnamed;

/**
 * Process-wide messenger for app-change listeners.
 */
public class AppChangeMonitor extends BaseMessenger {
    private static final AppChangeMonitor instance = new AppChangeMonitor();

    public static AppChangeMonitor getInstance() {
        return instance;
    }
}
