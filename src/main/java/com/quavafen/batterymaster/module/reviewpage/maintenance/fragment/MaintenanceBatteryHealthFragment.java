/*
 * Shows battery health figures and keeps the live battery readings on this page current. When the
 * view is created, it refreshes BatteryHealthStore and then fills the health percentage, capacity
 * and remaining months once. After that it registers for sticky BatteryStateEvent posts, which
 * update the charge state, voltage and temperature on the main thread; voltage and temperature are
 * also re-read whenever the page becomes visible. The tip button pulses until it is clicked the
 * first time, and BatteryHealthStore records that click so later calls leave the tip alone. The
 * view bindings and the EventBus registration both begin with the view and end in onDestroyView.
 */
package com.quavafen.batterymaster.module.reviewpage.maintenance.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.quavafen.base.ui.BaseFragment;
import com.quavafen.batterymaster.R;
import com.quavafen.batterymaster.module.reviewpage.maintenance.activity.MaintenanceBatteryHealthTipActivity;
import com.quavafen.batterymaster.module.reviewpage.maintenance.activity.MaintenanceSystemInfoActivity;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.BatteryHealthStore;
import unnamed.DeviceInfoUtils;
import unnamed.BatteryStateEvent;

import util.BatteryInfoManager;

public class MaintenanceBatteryHealthFragment extends BaseFragment {

    @BindView(com.tools.base.R.id.tv_tips)
    TextView tipBtn;
    @BindView(com.obraren.batterymaintenance.R.id.tv_battery_health_percentage)
    TextView tvBatteryHealthPercentage;
    @BindView(R.id.tv_remain_years)
    TextView tvRemainYears;
    @BindView(R.id.tv_battery_capacity)
    TextView tvBatteryCapacity;
    @BindView(R.id.tv_battery_voltage)
    TextView tvBatteryVoltage;
    @BindView(R.id.tv_charge_state)
    TextView tvChargeState;
    @BindView(R.id.ll_sup_system_info)
    LinearLayout systemInfoBtn;
    @BindView(R.id.tv_charge_temperature)
    TextView tvChargeTemperature;

    private View rootView;
    private Context context;
    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without attaching it, because the fragment framework adds the
        // returned view to the container itself.
        rootView = inflater.inflate(R.layout.fragment_maintenance_batterty_health, container, false);
        // The inflater's context is kept for the store, utility and Intent calls made later while
        // the view exists.
        context = inflater.getContext();
        // The Unbinder is kept so onDestroyView can clear every bound field and click listener.
        unbinder = ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The store is refreshed before initView so the health percentage and remaining months
        // read right after it reflect the refresh.
        BatteryHealthStore.getInstance(context).refresh();

        initView();

        // Registration comes last because this subscriber is sticky and may receive the latest
        // BatteryStateEvent during register; the views must already be bound by then.
        EventBus.getDefault().register(this);
    }

    private void initView() {

        // For example, a health value of 87 renders as "87%"; the doubled percent sign is the
        // literal percent.
        tvBatteryHealthPercentage.setText(String.format(Locale.CHINA, "%d%%", BatteryHealthStore.getInstance(context).getHealthPercentage()));
        tvBatteryCapacity.setText(String.format(Locale.CHINA, "%dmAh", DeviceInfoUtils.getBatteryCapacity(context)));
        tvRemainYears.setText(String.format(Locale.CHINA, "%d个月",BatteryHealthStore.getInstance(context).getRemainMonths()));

        setTipAnimationActive(true);

    }

    /**
     * 开启小提示动画
     */
    private void startTipAnimation() {

        // Scales between 97% and 101% about the view's centre; 300 ms per leg with reverse repeat
        // gives an endless 600 ms pulse.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.97f, 1.01f, 0.97f, 1.01f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(300);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        scaleAnimation.setRepeatMode(Animation.REVERSE);

        tipBtn.startAnimation(scaleAnimation);
    }

    /**
     * 启动或停止小提示动画
     * @param active true启动，false停止
     */
    public void setTipAnimationActive(boolean active) {

        // Once the tip is recorded as shown, both starting and stopping do nothing, so the pulse
        // is never restarted after the first click.
        if (BatteryHealthStore.getInstance(context).isTipShown()) {
            return;
        }

        if (!active) {
            tipBtn.clearAnimation();
            // Stopping is what marks the tip as shown, so only an explicit stop ends the pulse for
            // good.
            BatteryHealthStore.getInstance(context).setTipShown();
        } else {
            // Posting defers the animation start until the tip view's queued UI work has run.
            tipBtn.post(this::startTipAnimation);
        }
    }

    @OnClick({R.id.ll_sup_system_info, com.tools.base.R.id.tv_tips})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.tools.base.R.id.tv_tips:
                // The pulse is stopped and marked shown before the tip page opens, so it stays off
                // when the user returns.
                setTipAnimationActive(false);
                startActivity(new Intent(context, MaintenanceBatteryHealthTipActivity.class));

                break;
            case R.id.ll_sup_system_info:
                startActivity(new Intent(context, MaintenanceSystemInfoActivity.class));

                break;
        }
    }

    /**
     * Because the subscription is sticky, the last posted BatteryStateEvent is delivered on
     * registration, which fills these fields without waiting for a new change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onBatteryStateChanged(BatteryStateEvent event) {
        // The null checks skip any field that is not bound, such as after unbind.
        if (tvChargeState != null) {
            if (event.isCharging()) {
                tvChargeState.setText("充电中");
            } else {
                tvChargeState.setText("未充电");
            }
        }
        if (tvBatteryVoltage != null) {
            // Voltage and temperature come from BatteryInfoManager rather than from the event; for
            // example, 4.23 renders as "4.2V".
            tvBatteryVoltage.setText(String.format(Locale.CHINA, "%.1fV", BatteryInfoManager.getInstance().getVoltage()));
        }
        if (tvChargeTemperature != null) {
            tvChargeTemperature.setText(String.format(Locale.CHINA, "%.1f℃", BatteryInfoManager.getInstance().getTemperature()));
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unregistering before unbind ensures that no event handler runs after the bound fields
        // have been nulled.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // 当该fragment可见时，重新设置电池电压、电池温度信息
        if (isVisibleToUser) {
            // This hint can arrive before onCreateView or after unbind, when the fields are null,
            // so each one is checked.
            if (tvBatteryVoltage != null) {
                tvBatteryVoltage.setText(String.format(Locale.CHINA, "%.1fV", BatteryInfoManager.getInstance().getVoltage()));
            }

            if (tvChargeTemperature != null) {
                tvChargeTemperature.setText(String.format(Locale.CHINA, "%.1f℃", BatteryInfoManager.getInstance().getTemperature()));
            }
        }
    }
}
