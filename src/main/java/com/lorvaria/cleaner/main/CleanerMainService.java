/*
 * Watches what the user does in system settings by polling once a second on the main thread, for
 * at most 120 retries (about two minutes). The force-stop watch ends when none of the given
 * process ids is running, then opens the boost page. The usage watch ends once usage access is
 * granted, then opens the app manager. A counter of pending watches is raised on each watch's
 * first poll and lowered when it ends; the service stops itself when the counter reaches zero.
 */
package com.lorvaria.cleaner.main;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.lorvaria.cleaner.appmanager.AppManageActivity;
import com.lorvaria.cleaner.boost.BoostActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.PackageUtils;

/**
 * Watches what the user does in the system settings the cleaner sent him to, and brings the
 * page back when it is done: an app force-stopped from the boost list (the boost page then drops
 * its row), or usage access granted (the app manager then reloads).
 */
public class CleanerMainService extends Service {

    public static final String ACTION_BEGIN_LISTEN_FORCE = "com.lorvaria.cleaner.main.CleanerMainService.ACTION_BEGIN_LISTEN_FORCE";
    public static final String ACTION_WATCH_USAGE = "com.lorvaria.cleaner.main.CleanerMainService.ACTION_WATCH_USAGE";
    public static final String ACTION_OPEN_USAGE = "com.lorvaria.cleaner.main.CleanerMainService.ACTION_OPEN_USAGE";

    /**
     * 120 retries 1000 ms apart give up after about two minutes without opening any page.
     */
    private static final long POLL_INTERVAL = 1000;
    private static final int MAX_POLLS = 120;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Watches still polling: incremented only on a watch's first poll and decremented once in
     * endWatch.
     */
    private int watches;

    /** Starts watching for usage access; the app manager opens again once it is granted. */
    public static void startUsageAccessWatch(Context context) {
        Intent intent = new Intent(context, CleanerMainService.class);
        intent.setAction(ACTION_WATCH_USAGE);
        context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is handled like an unknown action.
        String action = intent == null ? null : intent.getAction();
        if (ACTION_BEGIN_LISTEN_FORCE.equals(action)) {
            ArrayList<Integer> pids = intent.getIntegerArrayListExtra("key_pids");
            // A missing pid list becomes empty, so the first check finds nothing running and opens
            // the boost page at once; a missing index is sent on as -1.
            watchForceStop(pids == null ? new ArrayList<Integer>() : pids, intent.getIntExtra("key_index", -1), 0);
        } else if (ACTION_WATCH_USAGE.equals(action)) {
            watchUsageAccess(0);
        } else if (watches == 0) {
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    /**
     * polls counts the checks already made; only the call with polls 0 adds this watch to the
     * counter.
     */
    private void watchForceStop(final ArrayList<Integer> pids, final int index, final int polls) {
        if (polls == 0) {
            watches++;
        }
        if (!isAnyRunning(pids)) {
            Intent intent = new Intent(this, BoostActivity.class);
            intent.setAction(BoostActivity.ACTION_DELETE_ONE);
            intent.putExtra("key_index", index);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            endWatch();
        } else if (polls >= MAX_POLLS) {
            endWatch();
        } else {
            // Each retry is posted to the main looper, so the checks of one watch run one after
            // another and never overlap.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    watchForceStop(pids, index, polls + 1);
                }
            }, POLL_INTERVAL);
        }
    }

    private void watchUsageAccess(final int polls) {
        if (polls == 0) {
            watches++;
        }
        if (PackageUtils.hasUsageAccess(this)) {
            Intent intent = new Intent(this, AppManageActivity.class);
            intent.setAction(ACTION_OPEN_USAGE);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            endWatch();
        } else if (polls >= MAX_POLLS) {
            endWatch();
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    watchUsageAccess(polls + 1);
                }
            }, POLL_INTERVAL);
        }
    }

    /**
     * Returns true as soon as any running process has one of the watched pids; a null process list
     * counts as nothing running.
     */
    private boolean isAnyRunning(ArrayList<Integer> pids) {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (pids.contains(process.pid)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void endWatch() {
        watches--;
        if (watches <= 0) {
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        // Drops every pending poll, so no retry runs after the service is gone and those watches
        // open nothing.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
