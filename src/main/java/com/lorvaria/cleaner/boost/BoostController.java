package com.lorvaria.cleaner.boost;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.BoostAppInfo;

/**
 * The CPU cooler's scan: 30100 scan started, 30301 the CPU temperature (obj Double, degrees
 * Celsius), 30102 the running apps (obj ArrayList of BoostAppInfo), and for {@link BoostManager}
 * 30200 the same list (arg1 1 when warm). {@link #boostApps} queues the apps and sends 30507;
 * {@link #processRequest()} stops them and sends 30201, then 30202 (arg1 apps, obj Long bytes,
 * arg2 1 to show the result). Handlers are held weakly.
 */
public class BoostController {

    private static BoostController instance;

    private final Context context;
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final List<WeakReference<Handler>> handlers = new CopyOnWriteArrayList<>();
    private volatile boolean scanning;
    private ArrayList<BoostAppInfo> pendingApps;
    private boolean pendingShowResult;

    public static synchronized BoostController getInstance(Context context) {
        if (instance == null) {
            instance = new BoostController(context.getApplicationContext());
        }
        return instance;
    }

    private BoostController(Context context) {
        this.context = context;
    }

    public void addHandler(Handler handler) {
        for (WeakReference<Handler> ref : handlers) {
            if (ref.get() == handler) {
                return;
            }
        }
        handlers.add(new WeakReference<>(handler));
    }

    /** Readies a new session: any scan still running is dropped. */
    public void prepare() {
        scanning = false;
    }

    public void startScan() {
        scanning = true;
        worker.execute(new Runnable() {
            @Override
            public void run() {
                if (!scanning) {
                    return;
                }
                send(30100, 0, 0, null);
                double temperature = readCpuTemperature();
                send(30301, 0, 0, temperature);
                ArrayList<BoostAppInfo> apps = BoostManager2.getInstance(context).queryRunningApps(false);
                if (!scanning) {
                    return;
                }
                scanning = false;
                send(30102, 0, 0, apps);
                send(30200, temperature >= 40 ? 1 : 0, 0, new ArrayList<>(apps));
            }
        });
    }

    public void stopScan() {
        scanning = false;
    }

    /** Queues the apps to be stopped; the boost runs when 30507 comes back as processRequest. */
    public synchronized void boostApps(ArrayList<BoostAppInfo> apps, boolean showResult) {
        pendingApps = new ArrayList<>(apps);
        pendingShowResult = showResult;
        send(30507, 0, 0, null);
    }

    public void processRequest() {
        final ArrayList<BoostAppInfo> apps;
        final boolean showResult;
        synchronized (this) {
            apps = pendingApps;
            showResult = pendingShowResult;
            pendingApps = null;
        }
        if (apps == null) {
            return;
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                send(30201, 0, 0, null);
                long freed = BoostManager2.getInstance(context).stopApps(apps);
                send(30202, apps.size(), showResult ? 1 : 0, freed);
            }
        });
    }

    /** Ends the screen's session: a running scan reports nothing more. */
    public void release() {
        scanning = false;
    }

    /**
     * The first thermal zone that reads as a CPU temperature, else the battery's.
     */
    private double readCpuTemperature() {
        File[] zones = new File("/sys/class/thermal").listFiles();
        if (zones != null) {
            for (File zone : zones) {
                File file = new File(zone, "temp");
                if (!zone.getName().startsWith("thermal_zone") || !file.canRead()) {
                    continue;
                }
                try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                    double value = Double.parseDouble(reader.readLine().trim());
                    value = value > 1000 ? value / 1000 : value;
                    if (value > 0 && value < 120) {
                        return value;
                    }
                } catch (Exception e) {
                    // unreadable zone: try the next
                }
            }
        }
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return battery == null ? 0.0 : battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10.0;
    }

    private void send(int what, int arg1, int arg2, Object obj) {
        for (WeakReference<Handler> ref : handlers) {
            Handler handler = ref.get();
            if (handler == null) {
                handlers.remove(ref);
            } else {
                Message.obtain(handler, what, arg1, arg2, obj).sendToTarget();
            }
        }
    }
}
