/*
 * Screen that reads CPU temperature, scans for apps and lets the user boost the selected ones.
 * onCreate builds the views, registers MainHandler with BoostController and calls prepare. It then
 * either starts a scan or, if BoostPrefs disallows boosting, shows the result at once and
 * finishes. Controller messages drive the screen: scan-begin shows a dialog, temperature messages
 * recolour the view, and scan results fill the sorted adapter or end the screen when empty. Each
 * path shown that ends the activity calls the controller's release before finish, whether from the
 * back button, the boost button, an empty scan or a disallowed boost.
 */
package com.lorvaria.cleaner.boost;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.lorvaria.cleaner.R;
import com.lorvaria.cleaner.anim.AnimHelper;
import com.lorvaria.cleaner.base.activity.BaseDialogActivity;
import com.lorvaria.cleaner.boost.view.BoostViewHolder;
import com.lorvaria.cleaner.boost.view.ResultAdapter;
import com.lorvaria.cleaner.view.CleanerScaningView;
import com.lorvaria.cleaner.view.CommonActionBar;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;

import unnamed.BoostAppInfo;
import unnamed.BoostPrefs;
import unnamed.BoostReporter;
import unnamed.SizeComparator;
import unnamed.StatusBarHelper;

public class CPUCoolerActivity extends BaseDialogActivity {

    /**
     * Bound to the main looper so every message handled here touches views on the UI thread.
     */
    private MainHandler handler = new MainHandler(Looper.getMainLooper());
    /**
     * Created in onCreate before the scan starts, so it exists when results arrive.
     */
    private SizeComparator comparator;
    private Integer cachedValue;
    private long resumeTime;

    private BoostViewHolder boostView;
    private ResultAdapter adapter;
    private double currentTemperature;

    private void updateResults(final Message message) {
        if (adapter == null) {
            return;
        }

        // An empty or null scan result ends the screen with no app names, but execution still
        // falls through to setItems, so the adapter gets that same list, null included.
        final ArrayList<BoostAppInfo> results = (ArrayList<BoostAppInfo>) message.obj;
        if (results == null || results.isEmpty()) {
            AnimHelper.showBoostResult(CPUCoolerActivity.this, null, currentTemperature);
            BoostController.getInstance(getApplicationContext()).release();
            BoostReporter.report(getApplicationContext(), 1);
            finish();
        } else {
            Collections.sort(results, comparator);
        }

        adapter.setItems(results);
        adapter.notifyDataSetChanged();
    }

    private boolean hasAdapterItems() {
        return adapter != null && adapter.hasItems();
    }

    private void initViews() {
        final CommonActionBar bar = boostView.getActionBar();
        bar.setTitle(getString(R.string.cpu_cooler_title));
        bar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BoostController.getInstance(getApplicationContext()).release();
                finish();
            }
        });

        // Assigns the field and attaches the adapter in one step; later null checks on adapter
        // rely on this having run.
        boostView.getRecyclerView().setAdapter(adapter = new ResultAdapter(getApplicationContext()));

        boostView.getBoostButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (adapter == null) {
                    return;
                }

                final Context context = getApplicationContext();
                // With nothing selected, only a toast is shown and the scan and screen carry on.
                final ArrayList<BoostAppInfo> appInfos = adapter.getSelectedItems();
                if (appInfos == null || appInfos.isEmpty()) {
                    Toast.makeText(context, R.string.boost_good_condition_tips, Toast.LENGTH_SHORT).show();
                    return;
                }

                final BoostController boostController = BoostController.getInstance(context);
                // Stops the scan before boosting the selected apps, then records the boost time.
                boostController.stopScan();
                boostController.boostApps(appInfos, false);
                BoostPrefs.setLastBoostTime(System.currentTimeMillis());

                final ArrayList<String> names = new ArrayList<>();
                // The result screen gets the single name "cpu_boost" rather than the boosted apps'
                // identifiers.
                names.add("cpu_boost");
                AnimHelper.showBoostResult(CPUCoolerActivity.this, names, currentTemperature);
                BoostController.getInstance(getApplicationContext()).release();
                BoostReporter.report(getApplicationContext(), 1);
                finish();
            }
        });

        boostView.showLoading();
        boostView.showIdle();
    }

    private void showTemperature(Message message) {
        if (boostView == null) {
            return;
        }

        final TextView temperatureText = boostView.getTemperatureText();
        final TextView statusText = boostView.getStatusText();
        final CleanerScaningView scanView = boostView.getScanView();

        // A missing message or obj reads as 0.0, which falls in the lowest level below.
        double temperature = (message != null && message.obj != null) ? (double) message.obj : 0.0d;

        currentTemperature = temperature;
        final String format = getString(R.string.cpu_cooler_cpu_temp_celsius_format);
        final int highlightColor = message.arg1;
        // Rounds to one decimal half-up, e.g. 36.25 becomes "36.3"; this exact string is then
        // searched for in the formatted text.
        final String highlightText = new BigDecimal(temperature).setScale(1, RoundingMode.HALF_UP).toString();
        final String text = String.format(format, highlightText);

        // Highlight temperature value
        final int start = text.indexOf(highlightText);
        final int end = start + highlightText.length();
        final SpannableString content = new SpannableString(text);
        // Enlarges only the first match of the number to 40 dip; the true flag makes the size
        // density-independent.
        content.setSpan(new AbsoluteSizeSpan(40, true), start, end, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        temperatureText.setText(content);

        final Resources resources = getResources();
        // Levels are below 40, 40 up to but not including 60, and 60 or above, e.g. 45.0 gives
        // level 2 and the level-two colour.
        if (temperature < 40) {
            // Good condition
            temperatureText.setTextColor(resources.getColor(R.color.common_level_one_color));
            statusText.setText(R.string.boost_cpu_good_condition);
            scanView.setColor(resources.getColor(R.color.common_level_one_color));
            boostView.getBoostButton().setLevel(1);
        } else if (temperature < 60) {
            // Little hot condition
            temperatureText.setTextColor(resources.getColor(R.color.common_level_two_color));
            statusText.setText(R.string.boost_cpu_little_hot);
            scanView.setColor(resources.getColor(R.color.common_level_two_color));
            boostView.getBoostButton().setLevel(2);
        } else {
            // Overheated condition
            temperatureText.setTextColor(resources.getColor(R.color.common_level_three_color));
            statusText.setText(R.string.boost_cpu_overheating);
            scanView.setColor(resources.getColor(R.color.common_level_three_color));
            boostView.getBoostButton().setLevel(3);
        }
    }

    private class MainHandler extends Handler {

        public MainHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {

            // Messages that arrive after destruction, or before the views exist, are dropped.
            if (destroyed) {
                return;
            }

            if (boostView == null) {
                return;
            }

            switch (msg.what) {
                // Scan result
                case 30102:
                    // updateResults may already have called finish, but the view states below are
                    // still updated.
                    updateResults(msg);
                    hideDialog();
                    boostView.showLoading();
                    boostView.hideLoading();
                    // The boost button is offered only when the adapter holds items; otherwise the
                    // view returns to idle.
                    if (hasAdapterItems()) {
                        boostView.showBoostReady();
                    } else {
                        boostView.showIdle();
                    }
                    break;
                // Scan begin
                case 30100:
                    showDialog();
                    break;
                // Temperature
                case 30301:
                    showTemperature(msg);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        boostView = new BoostViewHolder();
        setContentView(boostView.inflate(LayoutInflater.from(this), R.layout.activity_cpu_cooler));
        StatusBarHelper.setStatusBarColor(this, Color.WHITE);
        comparator = new SizeComparator();
        initViews();

        final BoostController boostController = BoostController.getInstance(this);
        boostController.addHandler(handler);
        // prepare runs after the handler is registered and before any scan starts.
        boostController.prepare();

        boolean showPage = BoostPrefs.isBoostAllowed();
        if (!showPage) {
            AnimHelper.showBoostResult(this, null, currentTemperature);
            BoostController.getInstance(getApplicationContext()).release();
            BoostReporter.report(getApplicationContext(), 1);
            finish();
        } else {
            boostController.startScan();
        }
    }

    @Override
    protected void onResume() {
        resumeTime = System.currentTimeMillis();
        super.onResume();
        // State 3 is neither 1 nor 5, so while this screen is resumed BoostManager shows none of
        // its scan, boost or completion animations.
        BoostManager.getInstance(getApplicationContext()).setState(3);
    }
}
