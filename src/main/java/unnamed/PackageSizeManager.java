package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The files an app keeps on shared storage (Android/data/&lt;pkg&gt; and Android/obb/&lt;pkg&gt;):
 * their cache size, and removing them as leftovers once the app is uninstalled.
 */
public class PackageSizeManager {
    private static PackageSizeManager instance;
    private final File root;

    private PackageSizeManager(Context context) {
        root = new File(Environment.getExternalStorageDirectory(), "Android");
    }

    public static synchronized PackageSizeManager getInstance(Context context) {
        if (instance == null) {
            instance = new PackageSizeManager(context.getApplicationContext());
        }
        return instance;
    }

    /** Bytes in the external cache folders of the given packages. */
    public long queryCacheSize(String[] packageNames) {
        long total = 0;
        for (String pkg : packageNames) {
            total += sizeOf(new File(root, "data/" + pkg + "/cache"));
        }
        return total;
    }

    /** Deletes the shared-storage folders of the given packages. */
    public void removeByPackages(String[] packageNames) {
        for (String pkg : packageNames) {
            delete(new File(root, "data/" + pkg));
            delete(new File(root, "obb/" + pkg));
        }
    }

    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.isFile() ? file.length() : 0;
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
