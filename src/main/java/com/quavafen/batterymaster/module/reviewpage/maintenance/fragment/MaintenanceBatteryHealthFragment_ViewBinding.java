/*
 * Connects the fragment's annotated view fields to the views in its inflated layout and routes
 * clicks on the tips and system-info views to onViewClicked. The constructor looks up each id in
 * the given root view and casts it to its field type. unbind reverses all of it by nulling the
 * fields and removing both click listeners. A second unbind throws an exception.
 */
package com.quavafen.batterymaster.module.reviewpage.maintenance.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tools.base.R;

public class MaintenanceBatteryHealthFragment_ViewBinding implements Unbinder {
  /**
   * This field becomes null once unbind runs, which is how a repeated unbind is detected.
   */
  private MaintenanceBatteryHealthFragment target;

  /**
   * The clickable views are kept so unbind can remove their listeners after the target's fields
   * are cleared.
   */
  private View tipsView;

  private View systemInfoView;

  @UiThread
  public MaintenanceBatteryHealthFragment_ViewBinding(MaintenanceBatteryHealthFragment target,
      View source) {
    this.target = target;

    View view;
    // The lookup throws if the id is missing from the layout, and the quoted description names the
    // field and method in the error message.
    view = Utils.findRequiredView(source, R.id.tv_tips, "field 'tipBtn' and method 'onViewClicked'");
    target.tipBtn = Utils.castView(view, R.id.tv_tips, "field 'tipBtn'", TextView.class);
    tipsView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks before forwarding the view to the
    // fragment's shared click handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The ids come from several R classes, matching the ones named in the fragment's annotations.
    target.tvBatteryHealthPercentage = Utils.findRequiredViewAsType(source, com.obraren.batterymaintenance.R.id.tv_battery_health_percentage, "field 'tvBatteryHealthPercentage'", TextView.class);
    target.tvRemainYears = Utils.findRequiredViewAsType(source, com.quavafen.batterymaster.R.id.tv_remain_years, "field 'tvRemainYears'", TextView.class);
    target.tvBatteryCapacity = Utils.findRequiredViewAsType(source, com.quavafen.batterymaster.R.id.tv_battery_capacity, "field 'tvBatteryCapacity'", TextView.class);
    target.tvBatteryVoltage = Utils.findRequiredViewAsType(source, com.quavafen.batterymaster.R.id.tv_battery_voltage, "field 'tvBatteryVoltage'", TextView.class);
    target.tvChargeState = Utils.findRequiredViewAsType(source, com.quavafen.batterymaster.R.id.tv_charge_state, "field 'tvChargeState'", TextView.class);
    target.tvChargeTemperature = Utils.findRequiredViewAsType(source, com.quavafen.batterymaster.R.id.tv_charge_temperature, "field 'tvChargeTemperature'", TextView.class);
    view = Utils.findRequiredView(source, com.quavafen.batterymaster.R.id.ll_sup_system_info, "field 'systemInfoBtn' and method 'onViewClicked'");
    target.systemInfoBtn = Utils.castView(view, com.quavafen.batterymaster.R.id.ll_sup_system_info, "field 'systemInfoBtn'", LinearLayout.class);
    systemInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MaintenanceBatteryHealthFragment target = this.target;
    // Calling unbind a second time fails here instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tipBtn = null;
    target.tvBatteryHealthPercentage = null;
    target.tvRemainYears = null;
    target.tvBatteryCapacity = null;
    target.tvBatteryVoltage = null;
    target.tvChargeState = null;
    target.tvChargeTemperature = null;
    target.systemInfoBtn = null;

    // Removing the listener stops the view from holding the anonymous listener, which references
    // the target.
    tipsView.setOnClickListener(null);
    tipsView = null;
    systemInfoView.setOnClickListener(null);
    systemInfoView = null;
  }
}
