/*
 * Shows the device's battery level, voltage and temperature on a dial, a gauge arc and text. It
 * also charts recorded battery levels by hour for today or one of the two days before, with a
 * banner ad below. onViewCreated binds the views and draws the first readings and chart, then
 * loads the ad and starts periodic level recording through the recorder and timer singletons.
 * todayDayOfYear and selectedDayOfYear are shared by the date buttons, the chart loader and the
 * date label, and keep the selection within those three days. When a pager reports the page
 * visible again, setUserVisibleHint re-reads the readings, resets the selection to today and
 * reloads the chart and ad; onDestroy releases the ad and stops the timer.
 */
package com.quavafen.batterymaster.module.realpage.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SizeUtils;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.data.LineData;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.base.test.TestConfig;
import com.quavafen.base.ui.BaseFragment;
import com.quavafen.batterymaster.R;
import com.quavafen.batterymaster.module.realpage.view.BatteryLevelProgressBar;
import com.quavafen.batterymaster.module.realpage.view.MyLineChart;
import com.quavafen.batterymaster.module.realpage.view.MyMarkerView;
import com.obraren.sceneadsdk.adcore.ad.listener.SimpleAdListener;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.obbevan.chargelibrary.utils.BatteryUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import unnamed.BatteryLevelRecord;
import unnamed.BatteryLevelRecorder;
import unnamed.BatteryMonitorTimer;

import util.BatteryInfoManager;
import util.LogUtils;

public class BatteryMonitorFragment extends BaseFragment implements View.OnTouchListener {
    private ImageView pointerView;
    private BatteryLevelProgressBar batteryProgressBar;
    private TextView levelText;
    private TextView levelTipText;
    private TextView temperatureText;
    private TextView voltageText;
    private MyLineChart levelChart;
    private ImageView previousDateButton;
    private TextView recentVariationDateText;
    private ImageView nextDateButton;
    private FrameLayout adContainer;
    private AdWorker bannerAd;
    /**
     * Day-of-year numbers from Calendar. selectedDayOfYear moves only between todayDayOfYear - 2
     * and todayDayOfYear; for example, with today at 150 the selection can be 148, 149 or 150.
     */
    private int todayDayOfYear;
    private int selectedDayOfYear;
    /**
     * Set once initViews has bound the views. setUserVisibleHint can arrive before onViewCreated,
     * and without this check its refresh would touch unbound views.
     */
    private boolean viewReady;
    /**
     * True from just before bannerAd.load() until onAdLoaded or onAdFailed, so repeated visibility
     * changes do not start overlapping loads or destroy a worker mid-load.
     */
    private boolean adLoading;
    private Context context;

    /**
     * Runs last in onViewCreated, after initViews has bound both buttons and loaded the chart they
     * change.
     */
    private void bindClickListeners() {
        previousDateButton.setOnClickListener(this::showPreviousDate);
        nextDateButton.setOnClickListener(this::showNextDate);
    }

    /**
     * Order matters here. The chart is styled before any data is set on it, todayDayOfYear is
     * fixed before loadChartData and updateDateUi read it, and setupChart relies on the context
     * field captured in onCreateView.
     */
    private void initViews(View view) {
        this.pointerView = view.findViewById(R.id.iv_pointer);
        this.batteryProgressBar = view.findViewById(R.id.view_progress_bar_level);
        this.levelText = view.findViewById(R.id.tv_level);
        this.levelTipText = view.findViewById(R.id.tv_level_tip);
        this.temperatureText = view.findViewById(com.obraren.batterymaintenance.R.id.tv_temperature);
        this.voltageText = view.findViewById(R.id.tv_voltage);
        this.previousDateButton = view.findViewById(R.id.iv_previous_date_btn);
        this.recentVariationDateText = view.findViewById(R.id.tv_recent_level_variation_date);
        this.nextDateButton = view.findViewById(R.id.iv_next_date_btn);
        this.adContainer = view.findViewById(com.tools.base.R.id.fl_ad_container);
        this.levelChart = view.findViewById(R.id.chart_recent_level_variation);
        TextView capacityText = view.findViewById(R.id.tv_capacity);
        capacityText.setText(BatteryUtils.getBatteryCapacity(getContext()));
        viewReady = true;
        setupChart();
        todayDayOfYear = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        selectedDayOfYear = todayDayOfYear;
        loadChartData(selectedDayOfYear);
        updateDateUi();
        // Readings are shown at once too, not only when setUserVisibleHint reports the page visible.
        updateBatteryInfo(readBatteryValues());
    }

    /**
     * Steps one day back unless the selection already sits at the oldest allowed day (today - 2),
     * where the tap is only tracked; for example, today 150 with selection 148 is a no-op. The
     * click tracking call appears on both paths, so every tap is reported.
     */
    @SensorsDataInstrumented
    private void showPreviousDate(View view) {
        if (selectedDayOfYear == todayDayOfYear - 2) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        selectedDayOfYear--;
        loadChartData(selectedDayOfYear);
        updateDateUi();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Mirror of showPreviousDate with today as the upper bound, so the selection never moves past
     * the current day.
     */
    @SensorsDataInstrumented
    private void showNextDate(View view) {
        if (selectedDayOfYear == todayDayOfYear) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        selectedDayOfYear++;
        loadChartData(selectedDayOfYear);
        updateDateUi();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void setupChart() {
        // Basic chart appearance setup.
        levelChart.setNoDataText("\u8fd8\u6ca1\u6709\u83b7\u53d6\u5230\u6570\u636e\u5594");
        levelChart.setNoDataTextColor(Color.BLACK);
        levelChart.setTouchEnabled(true);
        levelChart.setScaleEnabled(false);
        levelChart.setHighlightPerTapEnabled(true);
        levelChart.getDescription().setEnabled(false);
        levelChart.getLegend().setEnabled(false);
        levelChart.setExtraBottomOffset(10);

        // X axis configuration.
        XAxis xAxis = levelChart.getXAxis();
        // The x range 0 to 24 matches entries whose x is the record's hour, so one day fills the
        // chart width.
        xAxis.setAxisMinimum(0);
        xAxis.setAxisMaximum(24);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(SizeUtils.dp2px(4));
        xAxis.setTextColor(0xff999999);
        xAxis.setGridColor(0x40E6E6E6);
        xAxis.setGridLineWidth(1);
        xAxis.setAxisLineWidth(1f);
        xAxis.setAxisLineColor(0x40E6E6E6);
        xAxis.setLabelCount(12);

        // Y axis configuration.
        levelChart.getAxisRight().setEnabled(false);
        YAxis yAxis = levelChart.getAxisLeft();
        // Levels are percentages, so the y axis is pinned to 0..100 in steps of 10 whatever the
        // data holds.
        yAxis.setAxisMinimum(0);
        yAxis.setAxisMaximum(100);
        yAxis.setTextSize(SizeUtils.dp2px(4));
        yAxis.setTextColor(0xff999999);
        yAxis.setGridColor(0x40E6E6E6);
        yAxis.setGridLineWidth(1);
        yAxis.setAxisLineColor(0x40E6E6E6);
        yAxis.setAxisLineWidth(1f);
        yAxis.setGranularity(10);
        yAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Turns an axis value into a whole percent with a trailing space; for example,
                // 50.0 becomes "50% ".
                return String.format(Locale.CHINA, "%.0f%% ", value);
            }
        });

        // Marker view.
        MarkerView markerView = new MyMarkerView(context, R.layout.view_battery_monitor_chart_marker);
        markerView.setChartView(levelChart);
        levelChart.setMarker(markerView);

        levelChart.setDrawMarkers(true);
    }

    /**
     * Returns at once while a load is pending. Otherwise it destroys any previous worker before
     * building a new one, so at most one banner worker is held for the container.
     */
    private void loadAd() {
        if (adLoading) {
            return;
        }

        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }

        AdWorkerParams adWorkerParams = new AdWorkerParams();
        adWorkerParams.setBannerContainer(adContainer);
        bannerAd = new AdWorker(context, new SceneAdRequest("2111"), adWorkerParams);

        bannerAd.setListener(new SimpleAdListener() {
            @Override
            public void onAdLoaded() {
                // The callback may arrive after the fragment has left its activity, so filling is
                // skipped when there is no activity. Old banner views are removed first so only
                // the new one shows.
                if (bannerAd != null && getActivity() != null) {
                    adContainer.removeAllViews();
                    bannerAd.fillAd(getActivity());

                    adLoading = false;
                }
            }
            @Override
            public void onAdClosed() {
                adContainer.removeAllViews();
            }

            @Override
            public void onAdFailed(String errorMsg) {
                adLoading = false;
            }
        });

        // Set before load() so that a listener callback clearing it is not overwritten afterwards.
        adLoading = true;
        bannerAd.load();
    }

    /**
     * Expects the array order produced by readBatteryValues: level, voltage, temperature. Each
     * view is null-checked before it is written.
     */
    private void updateBatteryInfo(float[] batteryInfo) {
        int level = (int) batteryInfo[0];
        float voltage = batteryInfo[1];
        float temperature = batteryInfo[2];

        if (pointerView != null) {
            // The dial turns 2.7 degrees per percent plus 2; for example, level 50 gives 137
            // degrees and 100 gives 272, the same 270-degree span the progress arc uses.
            pointerView.setRotation(batteryInfo[0] * 2.7f + 2);
        }
        if (batteryProgressBar != null) {
            batteryProgressBar.setProgress((int) batteryInfo[0]);
        }
        if (levelText != null) {
            levelText.setText(String.format(Locale.CHINA, "%d%%", (int) batteryInfo[0]));
        }
        if (levelTipText != null) {
            // Levels above 40 pick the high tip; exactly 40 already gets the low one.
            levelTipText.setText(level > 40 ? R.string.battery_monitor_level_tip_high : R.string.battery_monitor_level_tip_low);
        }
        if (voltageText != null) {
            voltageText.setText(String.valueOf(voltage));
        }
        if (temperatureText != null) {
            temperatureText.setText(String.valueOf(temperature));
        }
    }

    /**
     * Hides a button at its bound with INVISIBLE rather than GONE, so the layout keeps its space
     * and the date label does not shift.
     */
    private void updateDateUi() {
        previousDateButton.setVisibility(selectedDayOfYear == todayDayOfYear - 2 ? View.INVISIBLE : View.VISIBLE);
        nextDateButton.setVisibility(selectedDayOfYear == todayDayOfYear ? View.INVISIBLE : View.VISIBLE);

        Calendar calendar = Calendar.getInstance();
        // Calendar is lenient by default, so a day of year of 0 or below rolls back into the
        // previous year; for example, 0 becomes that previous year's last day.
        calendar.set(Calendar.DAY_OF_YEAR, selectedDayOfYear);
        recentVariationDateText.setText(String.format(Locale.CHINA, "%d/%d/%d",
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH)));
    }

    /**
     * Always moves the selection back to today. The recorder is reset only when the day of year
     * differs from the stored one, for example stored 150 and now 151.
     */
    private void refreshToday() {
        int newToday = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        int previousToday = todayDayOfYear;
        todayDayOfYear = newToday;
        selectedDayOfYear = todayDayOfYear;
        if (previousToday != todayDayOfYear) {
            BatteryLevelRecorder.getInstance().reset();
        }
    }

    /**
     * Each stored record becomes one point with its hour as x and its level as y. The chart is
     * cleared before the new data is set, so the previous day's data and highlights are dropped.
     */
    private void loadChartData(int dayOfYear) {
        List<Entry> entries = new ArrayList<>();
        List<BatteryLevelRecord> infoList = BatteryLevelRecorder.toRecordList(BatteryLevelRecorder.getInstance().queryDay(dayOfYear));
        for (BatteryLevelRecord info : infoList) {
            entries.add(new Entry(info.getHour(), info.getLevel()));
        }

        // 创建数据集
        LineDataSet dataSet = new LineDataSet(entries, "");
        // Horizontal bezier smooths the line between hourly points, and the area under it is
        // filled with the drawable resource.
        dataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        dataSet.setDrawCircles(false);
        dataSet.setDrawValues(false);
        dataSet.setDrawIcons(false);
        dataSet.setColor(Color.parseColor("#2C77EB"));
        dataSet.setCircleColor(Color.parseColor("#2C77EB"));
        dataSet.setDrawFilled(true);
        dataSet.setLineWidth(1f);
        dataSet.setFillDrawable(getResources().getDrawable(R.drawable.drawable_battery_monitor_level_variation_chart));
        dataSet.setDrawHorizontalHighlightIndicator(false);

        // 创建数据
        LineData lineData = new LineData(dataSet);
        lineData.setHighlightEnabled(true);
        lineData.setDrawValues(false);

        LogUtils.d("BatteryMonitor", "infoList size = " + infoList.size());
        levelChart.clear();
        levelChart.setData(lineData);
    }

    private void initData() {
        loadAd();
        startBatteryMonitoring();
    }

    /**
     * The index order here is the one updateBatteryInfo reads.
     */
    private float[] readBatteryValues() {
        return new float[]{
                BatteryUtils.getBatteryLevel(),
                BatteryInfoManager.getInstance().getVoltage(),
                BatteryInfoManager.getInstance().getTemperature()
        };
    }

    /**
     * Stores the current level once before the timer starts, so the chart has a point for now
     * without waiting for the first tick. In test mode the interval is set to 60 seconds before
     * start() is called.
     */
    private void startBatteryMonitoring() {
        BatteryLevelRecorder.getInstance().recordLevel(BatteryUtils.getBatteryLevel());
        BatteryLevelRecorder.getInstance().save();
        if (TestConfig.isTestMode()) {
            BatteryMonitorTimer.getInstance().setInterval(60 * 1000);
        }
        BatteryMonitorTimer.getInstance().start();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Captured for setupChart, MyMarkerView and the ad worker, which all run after this.
        context = getContext();
        return inflater.inflate(R.layout.fragment_battery_monitor, container, false);
    }

    /**
     * Releases the banner worker and stops the shared timer started in startBatteryMonitoring.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        BatteryMonitorTimer.getInstance().stop();
    }

    @Override
    public boolean onBackPressed() {
        // Never consumes the back press, leaving it to the host.
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // On a press over the chart, asks the parent not to intercept so drags stay with the
        // chart; any release hands interception back to the parent.
        if (v == levelChart && event.getAction() == MotionEvent.ACTION_DOWN) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            v.getParent().requestDisallowInterceptTouchEvent(false);
        }
        return false;
    }

    /**
     * Views must be bound before initData and the click listeners use them.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initData();
        bindClickListeners();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A pager can call this before the view exists, so the refresh waits until initViews has
        // run.
        if (!viewReady) {
            return;
        }
        if (isVisibleToUser) {
            // refreshToday runs first so the readings, chart and date label below reflect the
            // current day.
            refreshToday();
            updateBatteryInfo(readBatteryValues());
            loadChartData(selectedDayOfYear);
            updateDateUi();
            loadAd();
        }
    }
}
