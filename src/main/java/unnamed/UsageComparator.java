package unnamed;

import java.util.Comparator;

/**
 * The usage sort of the uninstall list: the app used longest ago (or never) first.
 */
public class UsageComparator implements Comparator<AppInfo> {
    @Override
    public int compare(AppInfo a, AppInfo b) {
        return Long.compare(a.getLastUsedTime(), b.getLastUsedTime());
    }
}
