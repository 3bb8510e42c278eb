package com.lorvaria.cleaner.boost;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Debug;
import android.os.Handler;
import android.os.Message;

import com.lorvaria.cleaner.anim.AnimHelper;
import com.lorvaria.cleaner.boost.consts.IBoostConsts;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.AppInfo;
import unnamed.AppInfoDao;
import unnamed.BoostAppInfo;
import unnamed.BoostPrefs;
import unnamed.BoostProcessInfo;

/**
 * The running-app scan and the boost. A scan lists the running apps (ActivityManager) with the
 * memory of their processes, less this app, {@link IBoostConsts#packageNames} and the ignore list,
 * and tells the registered handlers: 30100 scan started, 30101 the apps found so far, 30102 the
 * final list (obj ArrayList of BoostAppInfo). A boost stops the apps with
 * killBackgroundProcesses and tells 30202 (arg1 apps stopped, obj Long bytes freed), then 30201
 * (boost done); {@link #finishBoost()} ends with 30505. Handlers are held weakly, so a page that
 * goes away is not kept.
 */
public class BoostManager2 {

    /** Gets each final scan list. */
    public interface DataListener {
        void onDataLoaded(ArrayList<BoostAppInfo> list);
    }

    private static BoostManager2 instance;

    private final Context context;
    private final ActivityManager activityManager;
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final List<WeakReference<Handler>> handlers = new CopyOnWriteArrayList<>();
    private volatile DataListener dataListener;
    /** The last scan's list, apart from the copies handed out. */
    private volatile ArrayList<BoostAppInfo> lastResult;
    private long lastResultTime;
    private boolean reported;

    public static synchronized BoostManager2 getInstance(Context context) {
        if (instance == null) {
            instance = new BoostManager2(context.getApplicationContext());
        }
        return instance;
    }

    private BoostManager2(Context context) {
        this.context = context;
        this.activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    public void registerHandler(Handler handler) {
        for (WeakReference<Handler> ref : handlers) {
            if (ref.get() == handler) {
                return;
            }
        }
        handlers.add(new WeakReference<>(handler));
    }

    public void unregisterHandler(Handler handler) {
        for (WeakReference<Handler> ref : handlers) {
            if (ref.get() == handler) {
                handlers.remove(ref);
            }
        }
    }

    public void setDataListener(DataListener listener) {
        dataListener = listener;
        ArrayList<BoostAppInfo> result = lastResult;
        if (listener != null && result != null) {
            listener.onDataLoaded(new ArrayList<>(result));
        }
    }

    /** Scans on the worker thread; the result goes to the handlers and the data listener. */
    public void startScan() {
        lastResult = null;
        worker.execute(new Runnable() {
            @Override
            public void run() {
                send(30100, 0, null);
                ArrayList<BoostAppInfo> result = queryRunningApps(true);
                lastResult = result;
                send(30102, 0, new ArrayList<>(result));
                DataListener listener = dataListener;
                if (listener != null) {
                    listener.onDataLoaded(new ArrayList<>(result));
                }
            }
        });
    }

    /**
     * The running apps that may be stopped, each with its processes and their memory. With
     * progress set, 30101 carries the list after each app found.
     */
    ArrayList<BoostAppInfo> queryRunningApps(boolean progress) {
        Set<String> excluded = new HashSet<>(IBoostConsts.packageNames);
        excluded.add(context.getPackageName());
        AppInfoDao dao = new AppInfoDao(context);
        ArrayList<AppInfo> stored = dao.queryAll();
        dao.close();
        if (stored != null) {
            for (AppInfo info : stored) {
                if (info.isIgnored()) {
                    excluded.add(info.getPackageName());
                }
            }
        }

        LinkedHashMap<String, BoostAppInfo> apps = new LinkedHashMap<>();
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        PackageManager pm = context.getPackageManager();
        ArrayList<BoostAppInfo> result = new ArrayList<>();
        if (processes == null) {
            return result;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            String pkg = process.pkgList != null && process.pkgList.length > 0
                    ? process.pkgList[0] : process.processName.split(":")[0];
            if (excluded.contains(pkg)) {
                continue;
            }
            BoostAppInfo app = apps.get(pkg);
            if (app == null) {
                String label = pkg;
                try {
                    ApplicationInfo appInfo = pm.getApplicationInfo(pkg, 0);
                    if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                        excluded.add(pkg);
                        continue;
                    }
                    label = String.valueOf(appInfo.loadLabel(pm));
                } catch (PackageManager.NameNotFoundException e) {
                    // not visible to the package manager: listed under its package name
                }
                app = new BoostAppInfo(pkg, label);
                apps.put(pkg, app);
            }
            BoostProcessInfo info = new BoostProcessInfo(process.pid, process.processName);
            Debug.MemoryInfo[] memory = activityManager.getProcessMemoryInfo(new int[]{process.pid});
            if (memory != null && memory.length > 0 && memory[0] != null) {
                info.setSize(memory[0].getTotalPss() * 1024L);
            }
            app.addProcess(info);
            if (progress) {
                send(30101, 0, new ArrayList<>(apps.values()));
            }
        }
        result.addAll(apps.values());
        return result;
    }

    /** Marks the moment the page showed a final scan result. */
    public void recordResult() {
        lastResultTime = System.currentTimeMillis();
    }

    /** Marks the boost page as shown. */
    public void markReported() {
        reported = true;
    }

    /** Stops the given apps and shows the boost result. */
    public void cleanItems(ArrayList<BoostAppInfo> items) {
        boostApps(items, true);
    }

    /**
     * Stops the given apps on the worker thread, then sends 30202 and 30201; with showResult the
     * result page follows.
     */
    public void boostApps(ArrayList<BoostAppInfo> items, final boolean showResult) {
        final ArrayList<BoostAppInfo> targets = new ArrayList<>(items);
        worker.execute(new Runnable() {
            @Override
            public void run() {
                long freed = stopApps(targets);
                send(30202, targets.size(), freed);
                if (showResult) {
                    ArrayList<String> packages = new ArrayList<>();
                    for (BoostAppInfo app : targets) {
                        packages.add(app.getPackageName());
                    }
                    AnimHelper.startAnim(context, packages, freed, true);
                }
                send(30201, 0, null);
            }
        });
    }

    /** Takes the items off the current list; with stop set they are stopped as well. */
    public void removeItems(ArrayList<BoostAppInfo> items, boolean stop) {
        dropFromResult(items);
        if (stop) {
            boostApps(items, false);
        }
    }

    public void clearList() {
        lastResult = null;
    }

    /** Stops the checked apps of the last scan, then sends 30505. */
    public void finishBoost() {
        final ArrayList<BoostAppInfo> checked = new ArrayList<>();
        synchronized (this) {
            if (lastResult != null) {
                for (BoostAppInfo app : lastResult) {
                    if (app.isChecked()) {
                        checked.add(app);
                    }
                }
            }
            lastResult = null;
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                stopApps(checked);
                send(30505, checked.size(), null);
            }
        });
    }

    /** Drops the data listener; the last result stays for a following boost. */
    public void destroy() {
        dataListener = null;
    }

    /** @return the bytes the stopped apps held */
    long stopApps(ArrayList<BoostAppInfo> apps) {
        long freed = 0;
        for (BoostAppInfo app : apps) {
            activityManager.killBackgroundProcesses(app.getPackageName());
            freed += app.getSize();
        }
        dropFromResult(apps);
        if (!apps.isEmpty()) {
            BoostPrefs.setLastBoostSize(freed);
        }
        return freed;
    }

    private synchronized void dropFromResult(ArrayList<BoostAppInfo> apps) {
        if (lastResult != null) {
            lastResult.removeAll(apps);
        }
    }

    private void send(int what, int arg1, Object obj) {
        for (WeakReference<Handler> ref : handlers) {
            Handler handler = ref.get();
            if (handler == null) {
                handlers.remove(ref);
            } else {
                Message.obtain(handler, what, arg1, 0, obj).sendToTarget();
            }
        }
    }
}
