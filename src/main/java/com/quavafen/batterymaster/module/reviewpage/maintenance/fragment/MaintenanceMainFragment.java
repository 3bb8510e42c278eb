/*
 * Drives the main maintenance dashboard: a level dial with a pointer, the remaining charge or use
 * time, a charge-stage label, a charge-mode button and shortcut buttons. On view creation it binds
 * the views and registers with EventBus. It then fills the voltage, temperature, memory and
 * storage figures, opens the charging guide once, and installs a ChargeManager listener that posts
 * each charge change as a sticky BatteryStateEvent. The same event reaches onChargeStateEvent
 * here, which stores the charging flag and level in BatteryInfoManager and redraws the UI through
 * updateBatteryUi. The fields lastLevel and pointerAngle carry the dial position between updates.
 * The field charging decides whether the mode button opens the mode dialog or a not-charging tip.
 */
package com.quavafen.batterymaster.module.reviewpage.maintenance.fragment;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quavafen.base.ui.BaseFragment;
import com.quavafen.batterymaster.R;
import com.quavafen.batterymaster.module.reviewpage.maintenance.activity.MaintenanceChargeNewGuideDialog;
import com.quavafen.batterymaster.module.reviewpage.maintenance.activity.MaintenanceSystemInfoActivity;
import com.obbevan.chargelibrary.ChargeManager;
import com.obbevan.chargelibrary.listeners.ChargeListenerAdapter;
import com.obbevan.chargelibrary.utils.ChargeUtils;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ChargeModeDialog;
import unnamed.ChargeStateDialog;
import unnamed.BatteryTipsDialog;
import unnamed.ChargeModeConfig;
import unnamed.BatteryHealthStore;
import unnamed.DeviceInfoUtils;
import unnamed.BatteryStateEvent;
import unnamed.OptimizeUtils;
import unnamed.AsyncRunner;

import util.BatteryInfoManager;

public class MaintenanceMainFragment extends BaseFragment {

    /**
     * Compared against the mode returned by ChargeModeDialog; any mode that is neither standard
     * nor this value is labelled as the sleep mode.
     */
    private static final int MODE_FAST = 1;


    @BindView(R.id.tv_charge_mode_btn)
    TextView tvChargeModeBtn;
    @BindView(R.id.iv_dash_board_pointer)
    ImageView ivBatteryPointer;
    @BindView(R.id.rl_clean_btn)
    RelativeLayout cleanBtn;
    @BindView(R.id.ll_battery_health)
    LinearLayout batteryHealthBtn;
    @BindView(R.id.ll_battery_temperature)
    LinearLayout batteryTemperatureBtn;
    @BindView(R.id.ll_charge_state)
    LinearLayout chargeStateBtn;
    @BindView(R.id.rl_save_power_btn)
    RelativeLayout savePowerBtn;
    @BindView(R.id.ll_sup_phone_speed_up)
    LinearLayout phoneSpeedUpBtn;
    @BindView(R.id.ll_sup_cpu_cool_down)
    LinearLayout cpuCoolDownBtn;
    @BindView(R.id.ll_sup_system_info)
    LinearLayout systemInfoBtn;
    @BindView(R.id.tv_cur_battery_level)
    TextView tvCurBatteryLevel;
    @BindView(R.id.tv_battery_charge_state)
    TextView tvBatteryChargeState;
    @BindView(R.id.tv_battery_temperature)
    TextView tvTemperature;
    @BindView(R.id.tv_memory_using)
    TextView tvMemoryUsing;
    @BindView(R.id.tv_storage_using)
    TextView tvStorageUsing;
    @BindView(R.id.fl_other_fragment_container)
    FrameLayout fgContainer;
    @BindView(R.id.iv_battery_icon)
    ImageView ivBatteryIcon;
    @BindView(R.id.tv_battery_remain_time)
    TextView tvBatteryRemainTime;


    private View rootView;
    private Context context;//上下文
    @BindView(R.id.tv_battery_voltage)
    TextView tvBatteryVoltage;

    /**
     * The pointer is assumed to start at level 50, so the first update rotates it by 2.7 × (level
     * − 50); for example, level 80 gives 81 degrees.
     */
    private int lastLevel = 50;
    /**
     * Accumulated rotation of the pointer view, used as the start of the next animation so each
     * move continues from where the last one ended.
     */
    private float pointerAngle;
    @BindView(R.id.tv_charge_or_using_title)
    TextView tvChargeOrUsingTitle;

    /**
     * Updated by every updateBatteryUi call and read by the charge-mode button handler.
     */
    private boolean charging=false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = inflater.getContext();
        rootView = inflater.inflate(R.layout.fragment_maintenance_main, container, false);


        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binding happens here, not in onCreateView, so every field is null until onViewCreated
        // runs.
        ButterKnife.bind(this, rootView);
        // This subscriber is not sticky, so it only receives events posted after registering;
        // initChargeListener draws the current state directly instead.
        EventBus.getDefault().register(this);

        initView();
        showGuideIfNeeded();
        initChargeListener();

    }




    /**
     * 开启充电模式按钮动画
     */
    private void startChargeModeAnimation() {

        ScaleAnimation scaleAnimation = new ScaleAnimation(0.97f, 1.01f, 0.97f, 1.01f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(300);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        scaleAnimation.setRepeatMode(Animation.REVERSE);

        tvChargeModeBtn.startAnimation(scaleAnimation);
    }

    /**
     * Shared by the first render and every charge event; it updates the label, pointer, remaining
     * time, icon, temperature and charge stage together.
     */
    private void updateBatteryUi(int level, boolean isCharge) {
        charging = isCharge;
        tvCurBatteryLevel.setText(String.format(Locale.CHINA, "%d%%", level));

        rotatePointer(level);

        updateRemainTime(level, isCharge);

        tvTemperature.setText(String.format(Locale.CHINA, "%.1f℃", BatteryInfoManager.getInstance().getTemperature()));

        if (isCharge) {
            chargeStateBtn.setBackground(context.getResources().getDrawable(R.mipmap.bg_maintenance_main_battery_charge_state_charging));
            //如果是充电的话,0-70%,是极致充电中,70-95%,循环充电中,95-100%是养护充电中.
            if (level <= 70) {
                tvBatteryChargeState.setText("极致充电中");
            } else if (level <= 95) {
                tvBatteryChargeState.setText("循环充电中");
            } else {
                tvBatteryChargeState.setText("养护充电中");
            }
        } else {
            chargeStateBtn.setBackground(context.getResources().getDrawable(R.mipmap.bg_maintenance_main_battery_charge_state));
            tvBatteryChargeState.setText("未充电");
        }

        // This check runs whether or not the device is charging, so a level of 95 or more in fast
        // mode switches both the label and the device's mode to standard.
        if (level >= 95) {
            // 当电量达到95%且当前为快速模式时，切换到标准充电模式
            if (ChargeModeConfig.getInstance().isFastMode()) {
                tvChargeModeBtn.setText("标准模式");
                DeviceInfoUtils.setChargeMode(context, ChargeModeConfig.MODE_STANDARD);
            }
        }
    }

    private void rotatePointer(int level) {

        // At 2.7 degrees per percent, the full 0 to 100 range spans 270 degrees; for example,
        // moving from 50 to 60 turns the pointer 27 degrees over one second.
        float angle = 2.7f * (level - lastLevel);
        lastLevel = level;
        // An unchanged level starts no animation, and adding 0 to pointerAngle leaves it as it
        // was.
        if (angle != 0) {
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(ivBatteryPointer, "rotation", pointerAngle, pointerAngle + angle);
            objectAnimator.setDuration(1000);
            objectAnimator.start();
        }
        pointerAngle += angle;
    }

    private void updateRemainTime(int level, boolean isCharge) {

        //在充电的情况下,显示充电剩余时间,在没充电的情况下,显示电池剩余使用时间.
        if (isCharge) {
            tvChargeOrUsingTitle.setText("充电剩余:");
            //电池充满电的话,充电时长为120分钟即2小时,否则按照多少来计算,比如50%的话,得到的是60分钟,2小时是120分钟,也就是用120分钟为单位的,再算出剩余多少分钟
            int remainChargeTime = (int) (120 - 120 * ((float) level / 100));
            int remainHour = remainChargeTime / 60;
            int remainMin = remainChargeTime % 60;
            tvBatteryRemainTime.setText(String.format(Locale.CHINA, "%d小时%d分钟", remainHour, remainMin));
        } else {
            tvChargeOrUsingTitle.setText("电池剩余:");
            //电池充满电的话,使用时长为12小时即720分钟,否则按照多少来计算
            int remainUsingTime = (int) (720 * ((float) level / 100));
            int remainHour = remainUsingTime / 60;
            int remainMin = remainUsingTime % 60;
            tvBatteryRemainTime.setText(String.format(Locale.CHINA, "%d小时%d分钟", remainHour, remainMin));
        }

        //分10%,20%,40%,60%,80%,100%.设置icon图片
        if (level <= 10) {
            ivBatteryIcon.setImageLevel(0);
        } else if (level <= 20) {
            ivBatteryIcon.setImageLevel(1);
        } else if (level <= 40) {
            ivBatteryIcon.setImageLevel(2);
        } else if (level <= 60) {
            ivBatteryIcon.setImageLevel(3);
        } else if (level <= 80) {
            ivBatteryIcon.setImageLevel(4);
        } else if (level <= 100) {
            ivBatteryIcon.setImageLevel(5);
        }
    }

    private void initView() {
        // The voltage is shown with three decimals here, for example "4.231V".
        tvBatteryVoltage.setText(String.format(Locale.CHINA, "%.3fV", BatteryInfoManager.getInstance().getVoltage()));
        tvTemperature.setText(String.format(Locale.CHINA, "%.1f℃", BatteryInfoManager.getInstance().getTemperature()));
        tvMemoryUsing.setText(String.format(Locale.CHINA, "内存已使用 %s", DeviceInfoUtils.getMemoryUsage(context, DeviceInfoUtils.MEMORY_USAGE)));
        tvStorageUsing.setText(String.format(Locale.CHINA, "空间可用 %s/%s", DeviceInfoUtils.getStorageSize(context, DeviceInfoUtils.AVAILABLE_STORAGE), DeviceInfoUtils.getStorageSize(context, DeviceInfoUtils.TOTAL_STORAGE)));

        // The mode button pulses from start-up until it is first clicked, since nothing else
        // restarts the pulse while this view exists.
        setChargeModeAnimating(true);//启动动画
    }

    private void initChargeListener() {
        // Each charge change is wrapped in a BatteryStateEvent and handed to the default EventBus
        // as a sticky post, so the health page also gets the latest state when it registers.
        ChargeManager.getInstance(context).setOnChargeListener(new ChargeListenerAdapter() {
            @Override
            public void onChargeChange(int level, boolean isCharge) {
                EventBus.getDefault().postSticky(new BatteryStateEvent(level, isCharge));
            }
        });

        // The current charging flag and level are read directly, so the dashboard is drawn before
        // any charge event arrives.
        charging = ChargeUtils.isCharging(context);
        updateBatteryUi(ChargeUtils.getBatteryLevel(context), charging);
    }

    @OnClick({R.id.rl_clean_btn, R.id.ll_battery_health, R.id.ll_battery_temperature,
            R.id.ll_charge_state, R.id.rl_save_power_btn, R.id.ll_sup_phone_speed_up,
            R.id.ll_sup_cpu_cool_down, R.id.ll_sup_system_info, R.id.tv_charge_mode_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_clean_btn://清理加速
                OptimizeUtils.startClean(getContext(),true);

                break;
            case R.id.ll_battery_health://电池健康
                // Opens the main page route with a tabId extra instead of starting an activity
                // class.
                ARouter.getInstance().build("/main/MainPage")
                        .withInt("tabId", 28)
                        .navigation();
                break;
            case R.id.ll_battery_temperature://电池温度
                // The temperature text is refreshed before the explanation dialog appears.
                tvTemperature.setText(String.format(Locale.CHINA, "%.1f℃", BatteryInfoManager.getInstance().getTemperature()));
                new BatteryTipsDialog(context, BatteryTipsDialog.TYPE_TEMPERATURE).show();//弹窗
                break;
            case R.id.ll_charge_state://充电状态:
                new ChargeStateDialog(context).show();
                break;
            case R.id.rl_save_power_btn://省电模式:
                OptimizeUtils.startPowerSaving(context);
                break;
            case R.id.ll_sup_phone_speed_up://手机加速
                OptimizeUtils.startPhoneSpeedUp(getContext());
                break;
            case R.id.ll_sup_cpu_cool_down://CPU降温
                OptimizeUtils.startCpuCoolDown(getContext());
                break;
            case R.id.ll_sup_system_info:
                startActivity(new Intent(context, MaintenanceSystemInfoActivity.class));
                break;
            case R.id.tv_charge_mode_btn://充电模式
                // Clicking stops the pulse; it starts again only when initView runs for a new
                // view.
                setChargeModeAnimating(false);

                // The choice uses the charging flag from the latest updateBatteryUi call, not a
                // fresh reading.
                if (charging) {
                    // The dialog reports the chosen mode back, and only the button label is
                    // updated here.
                    new ChargeModeDialog(context, mode -> updateChargeModeText(mode)).show();
                } else {
                    new BatteryTipsDialog(context, BatteryTipsDialog.TYPE_NOT_CHARGING).show();
                }

                break;

        }
    }

    private void updateChargeModeText(int mode) {
        if (mode == ChargeModeConfig.MODE_STANDARD) {
            tvChargeModeBtn.setText("标准模式");
        } else if (mode == MODE_FAST) {
            tvChargeModeBtn.setText("快速模式");
        } else {
            tvChargeModeBtn.setText("睡眠模式");
        }
    }

    public void setChargeModeAnimating(boolean active) {
        if (!active) {
            tvChargeModeBtn.clearAnimation();
        } else {
            // Posting defers the animation start until the button's queued UI work has run.
            tvChargeModeBtn.post(this::startChargeModeAnimation);
        }
    }

    public void showGuideIfNeeded() {
        // 未显示过时打开充电引导
        if (!BatteryHealthStore.getInstance(context).isGuideShown()) {

            startActivity(new Intent(context, MaintenanceChargeNewGuideDialog.class));
            BatteryHealthStore.getInstance(context).setGuideShown();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChargeStateEvent(BatteryStateEvent event) {
        // The UI redraw is handed to AsyncRunner, while BatteryInfoManager's charging flag and
        // level are set immediately on the main thread.
        AsyncRunner.post(() -> applyChargeState(event));
        BatteryInfoManager.getInstance().setCharging(event.isCharging());
        BatteryInfoManager.getInstance().setLevel(event.getLevel());
    }

    private void applyChargeState(BatteryStateEvent event) {
        updateBatteryUi(event.getLevel(), event.isCharging());
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // This pairs with the registration in onViewCreated, so no charge event reaches this
        // fragment's views after they are gone.
        EventBus.getDefault().unregister(this);
    }


}
