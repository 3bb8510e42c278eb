package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Debug;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.lorvaria.cleaner.R;
import com.lorvaria.cleaner.bean.AppCacheInfo;
import com.lorvaria.cleaner.junkclean.IJunkType;
import com.lorvaria.cleaner.junkclean.bean.JunkCleanInfo;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The junk scanner and cleaner. A scan runs the given types in order on a worker thread and tells
 * the registered handlers: 10004 for each item found (Bundle "fileType", "result_ItemInfo" and
 * "result_secondItemInfo", the sub-item or the item's sub-list), 10001 with a type's whole list
 * ("fileType", "itemList", "secondItemList"), then 10002. A stopped scan still reports each type
 * with what it found and then 10002. A clean deletes the ticked items, then sends 10003, and 30506
 * when it stopped apps.
 */
public class CleanManager {

    private static final int MSG_TYPE_DONE = 10001;
    private static final int MSG_SCAN_DONE = 10002;
    private static final int MSG_CLEAN_DONE = 10003;
    private static final int MSG_ITEM = 10004;
    private static final int MSG_APPS_STOPPED = 30506;

    /** Files from this size on are big files. */
    private static final long BIG_FILE_SIZE = 10L * 1024 * 1024;

    private static CleanManager instance;

    private final Context context;
    private final List<Handler> handlers = new CopyOnWriteArrayList<Handler>();
    /** The last scan's items per type, and the sub-items per item. Guarded by results. */
    private final HashMap<IJunkType, ArrayList<JunkCleanInfo>> results = new HashMap<IJunkType, ArrayList<JunkCleanInfo>>();
    private final HashMap<JunkCleanInfo, ArrayList<JunkCleanInfo>> secondResults = new HashMap<JunkCleanInfo, ArrayList<JunkCleanInfo>>();
    private volatile Scan currentScan;

    public static synchronized CleanManager getInstance(Context context) {
        if (instance == null) {
            instance = new CleanManager(context);
        }
        return instance;
    }

    private CleanManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Registers the handler and scans the types in the given order. A scan still running is
     * dropped, and so is the last result.
     */
    public void startScan(Handler handler, List<IJunkType> types) {
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
        Scan old = currentScan;
        if (old != null) {
            old.stopped = true;
        }
        clearScanResult();
        Scan scan = new Scan(new ArrayList<IJunkType>(types));
        currentScan = scan;
        new Thread(scan, "junk-scan").start();
    }

    /**
     * Stops the running scan of this handler; it then reports what it found so far and 10002.
     */
    public void stopScan(Handler handler) {
        Scan scan = currentScan;
        if (scan != null && handlers.contains(handler)) {
            scan.stopped = true;
        }
    }

    public void removeHandler(Handler handler) {
        handlers.remove(handler);
    }

    /**
     * True once no screen shows the scan any more: a scan still running stops.
     */
    public void setIdle(boolean idle) {
        Scan scan = currentScan;
        if (idle && scan != null) {
            scan.stopped = true;
        }
    }

    public void clearScanResult() {
        synchronized (results) {
            results.clear();
            secondResults.clear();
        }
    }

    /**
     * Remembers the size of the last clean and when it ran.
     */
    public void saveCleanSize(long size) {
        context.getSharedPreferences("junk_clean", Context.MODE_PRIVATE).edit()
                .putLong("last_clean_size", size)
                .putLong("last_clean_time", System.currentTimeMillis())
                .apply();
    }

    /**
     * Cleans what is ticked in the last scan result: a ticked item, or, for an item with
     * sub-items, its ticked sub-items. The selection is taken at once, so the result may be
     * cleared right after; the deleting runs on a worker thread.
     */
    public void onCleanStart() {
        final List<JunkCleanInfo> picked = new ArrayList<JunkCleanInfo>();
        synchronized (results) {
            for (ArrayList<JunkCleanInfo> items : results.values()) {
                for (JunkCleanInfo item : items) {
                    if (!item.isChoosed()) {
                        continue;
                    }
                    ArrayList<JunkCleanInfo> subs = secondResults.get(item);
                    if (subs == null || subs.isEmpty()) {
                        picked.add(item);
                        continue;
                    }
                    for (JunkCleanInfo sub : subs) {
                        if (sub.isChoosed()) {
                            picked.add(sub);
                        }
                    }
                }
            }
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                clean(picked);
            }
        }, "junk-clean").start();
    }

    private void clean(List<JunkCleanInfo> picked) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        boolean appsStopped = false;
        boolean otherAppCaches = false;
        for (JunkCleanInfo info : picked) {
            switch (info.getType()) {
                case MEMORY:
                    am.killBackgroundProcesses(info.getPackageName());
                    appsStopped = true;
                    break;
                case CACHE:
                    if (info.getPath() != null) {
                        deleteContents(new File(info.getPath()));
                    } else if (context.getPackageName().equals(info.getPackageName())) {
                        deleteContents(context.getCacheDir());
                    } else {
                        otherAppCaches = true;
                    }
                    break;
                case BIG_FILE:
                    new File(info.getPath()).delete();
                    break;
            }
        }
        if (otherAppCaches) {
            freeAppCaches();
        }
        post(null, MSG_CLEAN_DONE, null);
        if (appsStopped) {
            post(null, MSG_APPS_STOPPED, null);
        }
    }

    /**
     * Other apps' own cache can only be freed by the system, through a hidden call that it may
     * refuse; the list also opens each app's detail page for that.
     */
    private void freeAppCaches() {
        try {
            PackageManager pm = context.getPackageManager();
            Class<?> observer = Class.forName("android.content.pm.IPackageDataObserver");
            pm.getClass().getMethod("freeStorageAndNotify", String.class, long.class, observer)
                    .invoke(pm, null, Long.MAX_VALUE, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void post(Scan scan, int what, Bundle data) {
        // A scan that a newer one replaced reports nothing.
        if (scan != null && scan != currentScan) {
            return;
        }
        for (Handler handler : handlers) {
            Message msg = handler.obtainMessage(what);
            if (data != null) {
                msg.setData(data);
            }
            handler.sendMessage(msg);
        }
    }

    private void found(Scan scan, IJunkType type, List<JunkCleanInfo> items, JunkCleanInfo item,
                       Serializable second) {
        if (!items.contains(item)) {
            items.add(item);
        }
        Bundle data = new Bundle();
        data.putSerializable("fileType", type);
        data.putSerializable("result_ItemInfo", item);
        data.putSerializable("result_secondItemInfo", second);
        post(scan, MSG_ITEM, data);
    }

    /**
     * Each app's cache folder on the shared storage is one item. What the system counts as an
     * app's own cache is a sub-item of one "system cache" item.
     */
    private void scanCache(Scan scan, List<JunkCleanInfo> items,
                           Map<JunkCleanInfo, ArrayList<JunkCleanInfo>> subs) {
        PackageManager pm = context.getPackageManager();
        JunkCleanInfo systemItem = null;
        for (ApplicationInfo app : pm.getInstalledApplications(0)) {
            if (scan.stopped) {
                return;
            }
            String label = pm.getApplicationLabel(app).toString();
            File dir = externalCacheDir(app.packageName);
            long size = sizeOf(dir);
            if (size > 0) {
                JunkCleanInfo item = new JunkCleanInfo(IJunkType.CACHE, label, app.packageName, dir.getPath(), size, false);
                item.setIsChoosed(true);
                found(scan, IJunkType.CACHE, items, item, null);
            }
            AppCacheInfo cache = AppCacheQuery.query(context, app.packageName);
            if (cache != null && cache.cacheSize > 0) {
                if (systemItem == null) {
                    systemItem = new JunkCleanInfo(IJunkType.CACHE,
                            context.getString(R.string.junk_clean_system_cache), null, null, 0, true);
                    systemItem.setIsChoosed(true);
                    subs.put(systemItem, new ArrayList<JunkCleanInfo>());
                }
                JunkCleanInfo sub = new JunkCleanInfo(IJunkType.CACHE, label, app.packageName, null, cache.cacheSize, false);
                sub.setIsChoosed(true);
                subs.get(systemItem).add(sub);
                systemItem.setFileSize(systemItem.getFileSize() + cache.cacheSize);
                found(scan, IJunkType.CACHE, items, systemItem, sub);
            }
        }
    }

    /**
     * Each running app but this one, with the memory of its processes; system apps start unticked.
     */
    private void scanMemory(Scan scan, List<JunkCleanInfo> items) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        PackageManager pm = context.getPackageManager();
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return;
        }
        Map<String, List<Integer>> pidsByPackage = new LinkedHashMap<String, List<Integer>>();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            String[] packages = process.pkgList != null ? process.pkgList : new String[]{process.processName};
            for (String pkg : packages) {
                if (context.getPackageName().equals(pkg)) {
                    continue;
                }
                if (!pidsByPackage.containsKey(pkg)) {
                    pidsByPackage.put(pkg, new ArrayList<Integer>());
                }
                pidsByPackage.get(pkg).add(process.pid);
            }
        }
        for (Map.Entry<String, List<Integer>> entry : pidsByPackage.entrySet()) {
            if (scan.stopped) {
                return;
            }
            ApplicationInfo app;
            try {
                app = pm.getApplicationInfo(entry.getKey(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                continue;
            }
            boolean system = (app.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            JunkCleanInfo item = new JunkCleanInfo(IJunkType.MEMORY, pm.getApplicationLabel(app).toString(),
                    entry.getKey(), null, memoryOf(am, entry.getValue()), system);
            item.setIsChoosed(!system);
            found(scan, IJunkType.MEMORY, items, item, null);
        }
    }

    private static long memoryOf(ActivityManager am, List<Integer> pids) {
        int[] ids = new int[pids.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = pids.get(i);
        }
        long size = 0;
        try {
            for (Debug.MemoryInfo info : am.getProcessMemoryInfo(ids)) {
                size += info.getTotalPss() * 1024L;
            }
        } catch (RuntimeException e) {
            // The system may refuse the query; the app is listed without a size.
        }
        return size;
    }

    /**
     * Big files anywhere on the shared storage but in its Android folder, whose app folders belong
     * to the cache type. They start unticked.
     */
    private void scanBigFiles(Scan scan, File dir, List<JunkCleanInfo> items, boolean root) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (scan.stopped) {
                return;
            }
            if (file.isDirectory()) {
                if (!(root && file.getName().equals("Android"))) {
                    scanBigFiles(scan, file, items, false);
                }
            } else if (file.length() >= BIG_FILE_SIZE) {
                JunkCleanInfo item = new JunkCleanInfo(IJunkType.BIG_FILE, file.getName(), null, file.getPath(),
                        file.length(), false);
                found(scan, IJunkType.BIG_FILE, items, item, null);
            }
        }
    }

    /** An app's cache folder on the shared storage. */
    static File externalCacheDir(String packageName) {
        return new File(Environment.getExternalStorageDirectory(), "Android/data/" + packageName + "/cache");
    }

    static long sizeOf(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteContents(child);
            child.delete();
        }
    }

    private class Scan implements Runnable {
        private final List<IJunkType> types;
        private volatile boolean stopped;

        Scan(List<IJunkType> types) {
            this.types = types;
        }

        @Override
        public void run() {
            for (IJunkType type : types) {
                ArrayList<JunkCleanInfo> items = new ArrayList<JunkCleanInfo>();
                HashMap<JunkCleanInfo, ArrayList<JunkCleanInfo>> subs = new HashMap<JunkCleanInfo, ArrayList<JunkCleanInfo>>();
                if (!stopped) {
                    switch (type) {
                        case CACHE:
                            scanCache(this, items, subs);
                            break;
                        case MEMORY:
                            scanMemory(this, items);
                            break;
                        case BIG_FILE:
                            scanBigFiles(this, Environment.getExternalStorageDirectory(), items, true);
                            break;
                    }
                }
                if (this != currentScan) {
                    return;
                }
                // The screen keeps and sorts the lists it gets, so it gets copies.
                HashMap<JunkCleanInfo, ArrayList<JunkCleanInfo>> subsCopy = new HashMap<JunkCleanInfo, ArrayList<JunkCleanInfo>>();
                for (Map.Entry<JunkCleanInfo, ArrayList<JunkCleanInfo>> entry : subs.entrySet()) {
                    subsCopy.put(entry.getKey(), new ArrayList<JunkCleanInfo>(entry.getValue()));
                }
                synchronized (results) {
                    results.put(type, items);
                    secondResults.putAll(subs);
                }
                Bundle data = new Bundle();
                data.putSerializable("fileType", type);
                data.putSerializable("itemList", new ArrayList<JunkCleanInfo>(items));
                data.putSerializable("secondItemList", subsCopy);
                post(this, MSG_TYPE_DONE, data);
            }
            post(this, MSG_SCAN_DONE, null);
        }
    }
}
