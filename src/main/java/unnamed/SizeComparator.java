package unnamed;

import java.util.Comparator;

/**
 * Orders apps by size, largest first. It sorts both the uninstall list (AppInfo) and the boost
 * list (BoostAppInfo).
 */
public class SizeComparator implements Comparator<Object> {
    @Override
    public int compare(Object a, Object b) {
        return Long.compare(sizeOf(b), sizeOf(a));
    }

    private static long sizeOf(Object item) {
        if (item instanceof AppInfo) {
            return ((AppInfo) item).getSize();
        }
        if (item instanceof BoostAppInfo) {
            return ((BoostAppInfo) item).getSize();
        }
        return 0;
    }
}
