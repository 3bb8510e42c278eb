/*
 * Shows a read-only summary of the device: model, Wi-Fi name, IP address, subnet mask, primary
 * ABI, total and free storage, and total RAM. initView binds the annotated fields with
 * ButterKnife, then fills each text view once from DeviceUtils, NetworkUtils, Build and
 * DeviceInfoUtils; nothing refreshes afterwards. The back button finishes the activity and reports
 * the click to the analytics helper.
 */
package com.quavafen.batterymaster.module.reviewpage.maintenance.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.base.ui.BaseActivity;
import com.obraren.batterymaintenance.R;

import unnamed.DeviceInfoUtils;

public class MaintenanceSystemInfoActivity extends BaseActivity {

    /**
     * The annotated fields stay null until ButterKnife.bind in initView assigns them through the
     * generated binding class.
     */
    @BindView(R.id.iv_back_btn)
    ImageView ivBackBtn;

    @BindView(com.quavafen.batterymaster.R.id.tv_device_model)
    TextView tvDeviceModel;
    @BindView(com.quavafen.batterymaster.R.id.tv_wifi_name)
    TextView tvWifiName;
    @BindView(com.quavafen.batterymaster.R.id.tv_ip_address)
    TextView tvIpAddress;
    @BindView(com.quavafen.batterymaster.R.id.tv_subnet_mask)
    TextView tvSubnetMask;
    @BindView(com.quavafen.batterymaster.R.id.tv_soc)
    TextView tvSoc;
    @BindView(com.quavafen.batterymaster.R.id.tv_total_storage)
    TextView tvTotalStorage;
    @BindView(com.quavafen.batterymaster.R.id.tv_available_storage)
    TextView tvAvailableStorage;
    @BindView(com.quavafen.batterymaster.R.id.tv_ram)
    TextView tvRam;

    @Override
    protected int getLayoutId() {
        return com.quavafen.batterymaster.R.layout.activity_maintenance_system_info;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // Must run before any field is read, because each field is null until binding.
        ButterKnife.bind(this);
        String deviceModel = DeviceUtils.getModel();
        tvDeviceModel.setText(deviceModel);

        // getWifiName is called once to test for null and again for the value; a null result shows
        // the literal unknown id.
        String wifiName = DeviceInfoUtils.getWifiName(this) == null ? "unknown id" : DeviceInfoUtils.getWifiName(this);
        tvWifiName.setText(wifiName);

        // The true argument asks NetworkUtils for an IPv4 address.
        String ipAddr = NetworkUtils.getIPAddress(true);
        tvIpAddress.setText(ipAddr);

        String netMask = NetworkUtils.getNetMaskByWifi();
        tvSubnetMask.setText(netMask);

        // Build.SUPPORTED_ABIS exists from API 21, so older systems show unknown. Index 0 is the
        // device's most preferred ABI.
        if(Build.VERSION.SDK_INT >= 21) {
            String soc = Build.SUPPORTED_ABIS[0];
            tvSoc.setText(soc);
        } else {
            tvSoc.setText("unknown");
        }

        // 0：总存储空间，1：可用存储空间
        String totalSpace = DeviceInfoUtils.getStorageSize(this, DeviceInfoUtils.TOTAL_STORAGE);
        tvTotalStorage.setText(totalSpace);
        String availableSpace = DeviceInfoUtils.getStorageSize(this, DeviceInfoUtils.AVAILABLE_STORAGE);
        tvAvailableStorage.setText(availableSpace);

        String ram = DeviceInfoUtils.getRamSize(this, DeviceInfoUtils.TOTAL_RAM);
        tvRam.setText(ram);

        // Attached after every field has been filled.
        ivBackBtn.setOnClickListener(v -> onBackClick(v));
    }

    @SensorsDataInstrumented
    private void onBackClick(View v) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
