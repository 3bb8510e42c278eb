/*
 * Runs a three-page guide in an activity. onCreate fills the first page, and each confirm tap
 * calls advanceStep, which rewrites the texts for the next page or closes the activity. The step
 * counter is the only state, so pages follow in order.
 */
package com.quavafen.batterymaster.module.reviewpage.maintenance.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.batterymaster.R;

/**
 * 新功能引导页
 * The class Maintenance charge new guide dialog.
 */
public class MaintenanceChargeNewGuideDialog extends Activity {

    private TextView titleView;
    private TextView contentView;

    private TextView confirmButton;
    /**
     * Counts the pages already passed: 0 while the first page shows and 2 on the last page, where
     * the next tap finishes.
     */
    private int step = 0;

    /**
     * On confirm click.
     */
    @SensorsDataInstrumented
    private void onConfirmClick(View v) {
        advanceStep();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Advance step.
     */
    public void advanceStep() {

        // Example: the first tap shows the battery status page and sets step to 1; the second
        // shows the battery-life page, relabels the button and sets step to 2; the third finishes.
        // Any other value does nothing.
        switch (step) {
            case 0:
                titleView.setText("电池状态");
                contentView.setText(getResources().getString(R.string.app_name) + "智能分析电池健康, 实时提供最佳充电方案, 保护电池最佳状态");
                step++;
                break;
            case 1:
                titleView.setText("续航管理");
                contentView.setText(getResources().getString(R.string.app_name) + "提供强力省电功能,保护您的电池续航");
                confirmButton.setText("结束");
                step++;
                break;
            case 2:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Sets the image, the content and the button label for the first page. The title keeps its
        // layout text until the first tap.
        setContentView(R.layout.dialog_maintenance_charge_new_guide);
        ImageView ivTopImg = findViewById(com.obraren.batterymaintenance.R.id.iv_top_img);
        ivTopImg.setImageDrawable(getResources().getDrawable(R.mipmap.icon_maintenance_charge_mode_normal));
        titleView = findViewById(R.id.tv_title);

        confirmButton = findViewById(com.tools.base.R.id.tv_confirm_btn);
        confirmButton.setText("下一页");
        confirmButton.setOnClickListener(this::onConfirmClick);
        contentView = findViewById(com.tools.base.R.id.tv_content);
        contentView.setText(this.getResources().getString(R.string.app_name) + "为电池充电提供多种智能模式");
        super.onCreate(savedInstanceState);
    }
}
