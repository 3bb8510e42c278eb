package unnamed;

import java.util.Comparator;

/**
 * Orders apps by install date, newest first.
 */
public class DateComparator implements Comparator<AppInfo> {
    @Override
    public int compare(AppInfo a, AppInfo b) {
        return Long.compare(b.getInstallTime(), a.getInstallTime());
    }
}
