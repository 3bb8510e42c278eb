/*
 * Connects a MaintenanceMainFragment to the views of its inflated layout. The constructor looks up
 * each required id under the source view, casts it and stores it in the fragment's field. For nine
 * clickable ids it also attaches a debouncing listener that forwards to the fragment's single
 * onViewClicked handler. Those nine views are kept in this object's own fields so unbind can
 * detach their listeners later. The constructor must run on the UI thread after the layout exists,
 * and unbind nulls every field and releases the listeners once the fragment's views are discarded.
 */
package com.quavafen.batterymaster.module.reviewpage.maintenance.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavafen.batterymaster.R;

public class MaintenanceMainFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind sets it to null, and that null is what marks the binding as
   * already cleared.
   */
  private MaintenanceMainFragment target;

  /**
   * Each of these nine fields holds a clickable view so unbind can remove the listener attached in
   * the constructor, whatever the fragment does with its own reference.
   */
  private View viewChargeModeBtn;

  private View viewBatteryTemperature;

  private View viewBatteryHealth;

  private View viewChargeState;

  private View viewSavePowerBtn;

  private View viewCleanBtn;

  private View viewPhoneSpeedUp;

  private View viewCpuCoolDown;

  private View viewSystemInfo;

  @UiThread
  public MaintenanceMainFragment_ViewBinding(final MaintenanceMainFragment target,
      View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException carrying this description if the id is absent from source, so a
    // layout missing the view fails here at bind time instead of later through a null field.
    view = Utils.findRequiredView(source, R.id.tv_charge_mode_btn, "field 'tvChargeModeBtn' and method 'onViewClicked'");
    // castView checks the found view against TextView and throws with the field description on a
    // mismatch, so the layout id and the declared field type must agree.
    target.tvChargeModeBtn = Utils.castView(view, R.id.tv_charge_mode_btn, "field 'tvChargeModeBtn'", TextView.class);
    viewChargeModeBtn = view;
    // DebouncingOnClickListener drops further clicks until its reset is posted back to the main
    // thread, so a rapid double tap reaches onViewClicked once; the handler tells the views apart
    // by the id of v.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without a click handler are found and cast in one call; the order of these lookups
    // does not matter because each reads only source.
    target.tvBatteryRemainTime = Utils.findRequiredViewAsType(source, R.id.tv_battery_remain_time, "field 'tvBatteryRemainTime'", TextView.class);
    target.tvBatteryVoltage = Utils.findRequiredViewAsType(source, R.id.tv_battery_voltage, "field 'tvBatteryVoltage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_battery_temperature, "field 'batteryTemperatureBtn' and method 'onViewClicked'");
    target.batteryTemperatureBtn = Utils.castView(view, R.id.ll_battery_temperature, "field 'batteryTemperatureBtn'", LinearLayout.class);
    viewBatteryTemperature = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_battery_health, "field 'batteryHealthBtn' and method 'onViewClicked'");
    target.batteryHealthBtn = Utils.castView(view, R.id.ll_battery_health, "field 'batteryHealthBtn'", LinearLayout.class);
    viewBatteryHealth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_charge_state, "field 'chargeStateBtn' and method 'onViewClicked'");
    target.chargeStateBtn = Utils.castView(view, R.id.ll_charge_state, "field 'chargeStateBtn'", LinearLayout.class);
    viewChargeState = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_save_power_btn, "field 'savePowerBtn' and method 'onViewClicked'");
    target.savePowerBtn = Utils.castView(view, R.id.rl_save_power_btn, "field 'savePowerBtn'", RelativeLayout.class);
    viewSavePowerBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_clean_btn, "field 'cleanBtn' and method 'onViewClicked'");
    target.cleanBtn = Utils.castView(view, R.id.rl_clean_btn, "field 'cleanBtn'", RelativeLayout.class);
    viewCleanBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sup_phone_speed_up, "field 'phoneSpeedUpBtn' and method 'onViewClicked'");
    target.phoneSpeedUpBtn = Utils.castView(view, R.id.ll_sup_phone_speed_up, "field 'phoneSpeedUpBtn'", LinearLayout.class);
    viewPhoneSpeedUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sup_cpu_cool_down, "field 'cpuCoolDownBtn' and method 'onViewClicked'");
    target.cpuCoolDownBtn = Utils.castView(view, R.id.ll_sup_cpu_cool_down, "field 'cpuCoolDownBtn'", LinearLayout.class);
    viewCpuCoolDown = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sup_system_info, "field 'systemInfoBtn' and method 'onViewClicked'");
    target.systemInfoBtn = Utils.castView(view, R.id.ll_sup_system_info, "field 'systemInfoBtn'", LinearLayout.class);
    viewSystemInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The fragment container and the display views below are bound only for the fragment to
    // update; none gets a listener, so unbind just nulls them.
    target.fgContainer = Utils.findRequiredViewAsType(source, R.id.fl_other_fragment_container, "field 'fgContainer'", FrameLayout.class);
    target.tvStorageUsing = Utils.findRequiredViewAsType(source, R.id.tv_storage_using, "field 'tvStorageUsing'", TextView.class);
    target.tvMemoryUsing = Utils.findRequiredViewAsType(source, R.id.tv_memory_using, "field 'tvMemoryUsing'", TextView.class);
    target.ivBatteryPointer = Utils.findRequiredViewAsType(source, R.id.iv_dash_board_pointer, "field 'ivBatteryPointer'", ImageView.class);
    target.tvCurBatteryLevel = Utils.findRequiredViewAsType(source, R.id.tv_cur_battery_level, "field 'tvCurBatteryLevel'", TextView.class);
    target.tvBatteryChargeState = Utils.findRequiredViewAsType(source, R.id.tv_battery_charge_state, "field 'tvBatteryChargeState'", TextView.class);
    target.ivBatteryIcon = Utils.findRequiredViewAsType(source, R.id.iv_battery_icon, "field 'ivBatteryIcon'", ImageView.class);
    target.tvChargeOrUsingTitle = Utils.findRequiredViewAsType(source, R.id.tv_charge_or_using_title, "field 'tvChargeOrUsingTitle'", TextView.class);
    target.tvTemperature = Utils.findRequiredViewAsType(source, R.id.tv_battery_temperature, "field 'tvTemperature'", TextView.class);
  }

  /**
   * Releases everything bound in the constructor; a second call throws because target is already
   * null.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copies target to a local before clearing the field, so the fragment's view fields can still
    // be nulled after the binding is marked cleared.
    MaintenanceMainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields lets the discarded view hierarchy be collected while the
    // fragment instance itself lives on.
    target.tvChargeModeBtn = null;
    target.tvBatteryRemainTime = null;
    target.tvBatteryVoltage = null;
    target.batteryTemperatureBtn = null;
    target.batteryHealthBtn = null;
    target.chargeStateBtn = null;
    target.savePowerBtn = null;
    target.cleanBtn = null;
    target.phoneSpeedUpBtn = null;
    target.cpuCoolDownBtn = null;
    target.systemInfoBtn = null;
    target.fgContainer = null;
    target.tvStorageUsing = null;
    target.tvMemoryUsing = null;
    target.ivBatteryPointer = null;
    target.tvCurBatteryLevel = null;
    target.tvBatteryChargeState = null;
    target.ivBatteryIcon = null;
    target.tvChargeOrUsingTitle = null;
    target.tvTemperature = null;

    // Listeners are removed before the view references are dropped; each anonymous listener
    // captures target, so leaving it attached would keep the fragment reachable from the view.
    viewChargeModeBtn.setOnClickListener(null);
    viewChargeModeBtn = null;
    viewBatteryTemperature.setOnClickListener(null);
    viewBatteryTemperature = null;
    viewBatteryHealth.setOnClickListener(null);
    viewBatteryHealth = null;
    viewChargeState.setOnClickListener(null);
    viewChargeState = null;
    viewSavePowerBtn.setOnClickListener(null);
    viewSavePowerBtn = null;
    viewCleanBtn.setOnClickListener(null);
    viewCleanBtn = null;
    viewPhoneSpeedUp.setOnClickListener(null);
    viewPhoneSpeedUp = null;
    viewCpuCoolDown.setOnClickListener(null);
    viewCpuCoolDown = null;
    viewSystemInfo.setOnClickListener(null);
    viewSystemInfo = null;
  }
}
