package unnamed;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Process;
import android.os.storage.StorageManager;

import com.lorvaria.cleaner.bean.CacheSize;

import java.io.File;

/**
 * Reads an app's code, data and cache sizes. From Android O this is StorageStatsManager (it needs
 * usage access); before, the size of the installed apk. The callback gets exactly one onResult,
 * with an empty CacheSize and false when the sizes can't be read.
 */
public class CacheSizeLoader {

    public interface Callback {
        void onResult(CacheSize size, boolean succeeded);

        void onCancel();
    }

    public static void load(Context context, String packageName, Callback callback) {
        CacheSize size = new CacheSize();
        boolean succeeded = false;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                StorageStatsManager ssm = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
                StorageStats stats = ssm.queryStatsForPackage(StorageManager.UUID_DEFAULT, packageName, Process.myUserHandle());
                size.codeSize = stats.getAppBytes();
                size.cacheSize = stats.getCacheBytes();
                // getDataBytes includes the cache.
                size.dataSize = Math.max(stats.getDataBytes() - stats.getCacheBytes(), 0);
            } else {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
                size.codeSize = new File(info.sourceDir).length();
            }
            succeeded = true;
        } catch (Exception e) {
            // no usage access, or the package is gone
        }
        callback.onResult(size, succeeded);
    }
}
