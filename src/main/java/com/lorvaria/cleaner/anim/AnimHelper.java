package com.lorvaria.cleaner.anim;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.lorvaria.cleaner.R;

import java.util.ArrayList;

import unnamed.SizeFormatter;

/**
 * Shows the results of the cleaner's tools. The boost result is a page that
 * {@link AnimateService} lays over the screen.
 */
public class AnimHelper {

    private static AnimHelper instance;
    private volatile boolean ready;

    public static synchronized AnimHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AnimHelper();
        }
        return instance;
    }

    /** True while a result page holds its result. */
    public boolean isReady() {
        return ready;
    }

    void setReady(boolean ready) {
        this.ready = ready;
    }

    /**
     * Shows the boost result page for the stopped packages and the bytes freed; a negative size
     * means nothing was left to boost, and the page tells what the last boost freed.
     */
    public static void startAnim(Context context, ArrayList<String> packages, long size, boolean changeColor) {
        Intent intent = new Intent(context, AnimateService.class);
        intent.setAction(AnimateService.ACTION_SHOW_RESULT);
        intent.putStringArrayListExtra(AnimateService.EXTRA_PACKAGES, packages);
        intent.putExtra(AnimateService.EXTRA_SIZE, size);
        context.startService(intent);
    }

    /**
     * The CPU cooler's result: cooled when apps were boosted, else already fine; with the
     * temperature only when one was read (0 is none).
     */
    public static void showBoostResult(Context context, ArrayList<String> names, double temperature) {
        int text = names == null || names.isEmpty() ? R.string.cpu_cooler_result_good : R.string.cpu_cooler_result_boosted;
        String result = context.getString(text);
        if (temperature > 0) {
            result += context.getString(R.string.cpu_cooler_result_temperature, temperature);
        }
        Toast.makeText(context.getApplicationContext(), result, Toast.LENGTH_SHORT).show();
    }

    /** What a scan found, while the boost page is in front. */
    public static void showScanResult(Context context, ArrayList<String> packages, long size, boolean changeColor) {
        Toast.makeText(context, context.getString(R.string.boost_running_apps_title, packages.size())
                + " " + SizeFormatter.formatSize(size), Toast.LENGTH_SHORT).show();
    }

    public static void showBoostAnim(Context context) {
        Toast.makeText(context, R.string.games_boost_boosting, Toast.LENGTH_SHORT).show();
    }

    /** A boost is done; with showPage 1 the result page opens. */
    public static void showBoostCompleted(Context context, int count, Long size, int showPage) {
        if (showPage == 1) {
            startAnim(context, new ArrayList<String>(), size == null ? 0 : size, true);
        } else {
            Toast.makeText(context, context.getString(R.string.boost_apps_was_fress, count), Toast.LENGTH_SHORT).show();
        }
    }

    /** Fades the page out as it closes. */
    public static void playExitAnim(Activity activity) {
        activity.getWindow().getDecorView().animate().alpha(0f).setDuration(300).start();
    }

    /** Closes the result page. */
    public static void exitPage(Context context) {
        Intent intent = new Intent(context, AnimateService.class);
        intent.setAction(AnimateService.ACTION_HIDE_FLOAT_VIEW);
        context.startService(intent);
    }
}
