/*
 * Shows a static battery health tip screen. Its only behaviour is a back button that closes the
 * screen and reports the click to the analytics helper; getLayoutId names the layout and initView
 * attaches the listener.
 */
package com.quavafen.batterymaster.module.reviewpage.maintenance.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.base.ui.BaseActivity;
import com.obraren.batterymaintenance.R;

public class MaintenanceBatteryHealthTipActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return com.quavafen.batterymaster.R.layout.activity_battery_health_tip;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        findViewById(R.id.iv_back_btn).setOnClickListener(v -> onBackClick(v));
    }

    @SensorsDataInstrumented
    private void onBackClick(View v) {
        // Finishes first, then records the click with the analytics helper.
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


}
