package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lorvaria.cleaner.bean.AppCacheInfo;
import com.lorvaria.cleaner.bean.CacheSize;

/**
 * One app's sizes for the junk list, read through CacheSizeLoader. The cache size leaves out the
 * app's cache folder on the shared storage, which the junk list shows as an item of its own.
 */
public class AppCacheQuery {

    public interface Callback {
        void onFailed();

        void onResult(AppCacheInfo info, boolean isSucc);
    }

    /**
     * Queries on a worker thread and calls back on the main thread.
     */
    public static void queryAppCache(Context context, final String packageName, final Callback callback) {
        final Context appContext = context.getApplicationContext();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final AppCacheInfo info = query(appContext, packageName);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (info == null) {
                            callback.onFailed();
                        } else {
                            callback.onResult(info, true);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * The sizes of one app, or null when the system does not tell them.
     */
    static AppCacheInfo query(Context context, final String packageName) {
        final AppCacheInfo[] result = new AppCacheInfo[1];
        CacheSizeLoader.load(context, packageName, new CacheSizeLoader.Callback() {
            @Override
            public void onResult(CacheSize size, boolean succeeded) {
                if (succeeded) {
                    AppCacheInfo info = new AppCacheInfo();
                    long shared = CleanManager.sizeOf(CleanManager.externalCacheDir(packageName));
                    info.cacheSize = Math.max(0, size.cacheSize - shared);
                    info.codeSize = size.codeSize;
                    info.dataSize = size.dataSize;
                    result[0] = info;
                }
            }

            @Override
            public void onCancel() {
            }
        });
        return result[0];
    }
}
