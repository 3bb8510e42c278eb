/*
 * Runs as a started service that either lays a full-screen result view over other apps or takes it
 * down, depending on the action of each start intent. A show request first removes any current
 * view, so at most one overlay exists at a time. While the view is attached it flags AnimHelper as
 * ready, and every removal clears that flag.
 */
package com.lorvaria.cleaner.anim;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.Toast;

import com.lorvaria.cleaner.R;
import com.lorvaria.cleaner.junkclean.view.RecentlyCleanResultView;

import java.util.ArrayList;

import unnamed.BoostPrefs;
import unnamed.SizeFormatter;

/**
 * Lays the boost result page over the screen and takes it down again (Back on the page, or its
 * back button). Without the overlay permission the result is told in a toast.
 */
public class AnimateService extends Service {

    public static final String ACTION_SHOW_RESULT = "com.lorvaria.cleaner.anim.AnimateService.ACTION_SHOW_RESULT";
    /**
     * onStartCommand compares only against ACTION_SHOW_RESULT, so this action, like any other or
     * none, hides the page.
     */
    public static final String ACTION_HIDE_FLOAT_VIEW = "com.lorvaria.cleaner.main.CleanerMainService.ACTION_HIDEFLOATVIEW";
    public static final String EXTRA_PACKAGES = "packages";
    public static final String EXTRA_SIZE = "size";

    private RecentlyCleanResultView resultView;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is treated as no action, which falls through to hiding.
        String action = intent == null ? null : intent.getAction();
        if (ACTION_SHOW_RESULT.equals(action)) {
            ArrayList<String> packages = intent.getStringArrayListExtra(EXTRA_PACKAGES);
            // A missing size reads as -1; any negative size takes the last boost's size from
            // BoostPrefs, e.g. -1 becomes that stored value.
            long size = intent.getLongExtra(EXTRA_SIZE, -1);
            showResult(packages == null ? new ArrayList<String>() : packages,
                    size < 0 ? BoostPrefs.getLastBoostSize() : size);
        } else {
            hideResult();
        }
        return START_NOT_STICKY;
    }

    private void showResult(ArrayList<String> packages, long size) {
        // Clearing first keeps a second show from stacking a new overlay on the old one.
        removeResult();
        // From Android 6.0 on, adding an overlay window without the user's grant would fail, so
        // the result falls back to a toast and the service ends.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            Toast.makeText(this, getString(R.string.boost_result_toast, SizeFormatter.formatSize(size)), Toast.LENGTH_SHORT).show();
            stopSelf();
            return;
        }
        resultView = new RecentlyCleanResultView(this);
        long lastBoost = BoostPrefs.getLastBoostTime();
        // Without a stored boost time (0 or less) the page shows the current time.
        resultView.setCleanTime(lastBoost > 0 ? lastBoost : System.currentTimeMillis());
        // Android 8.0 and up accept only TYPE_APPLICATION_OVERLAY for such windows; older versions
        // use TYPE_PHONE.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSLUCENT);
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).addView(resultView, params);
        // Data is set after the view is attached to the window.
        resultView.setResultData(packages, size);
        AnimHelper.getInstance(this).setReady(true);
    }

    private void hideResult() {
        removeResult();
        stopSelf();
    }

    private void removeResult() {
        // Cleared even when no view exists, so the flag never outlives the overlay.
        AnimHelper.getInstance(this).setReady(false);
        if (resultView != null) {
            resultView.onStop();
            ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(resultView);
            resultView = null;
        }
    }

    @Override
    public void onDestroy() {
        // Detaches the view if the service is stopped while still showing it.
        removeResult();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
