package unnamed;

/**
 * Debug log of the duplicate photos screens; the same log as Logger.
 */
public class LogUtils {
    public static void log(String msg) {
        Logger.log(msg);
    }
}
