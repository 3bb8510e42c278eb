/*
 * Binds MaintenanceSystemInfoActivity's annotated view fields and clears them again. The
 * one-argument constructor searches from the window's decor view. The two-argument constructor
 * looks up every id with findRequiredViewAsType, which fails when a view is missing or has another
 * type and names the field in its message. unbind nulls each field and the stored target, so a
 * second unbind throws.
 */
package com.quavafen.batterymaster.module.reviewpage.maintenance.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obraren.batterymaintenance.R;

public class MaintenanceSystemInfoActivity_ViewBinding implements Unbinder {
  private MaintenanceSystemInfoActivity target;

  @UiThread
  public MaintenanceSystemInfoActivity_ViewBinding(MaintenanceSystemInfoActivity target) {
    // The decor view holds the whole window, so any view in the content layout can be found from
    // it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MaintenanceSystemInfoActivity_ViewBinding(MaintenanceSystemInfoActivity target,
      View source) {
    this.target = target;

    // The back button id comes from the R class imported at the top and the other ids from the
    // batterymaster R class, matching the activity's annotations.
    target.ivBackBtn = Utils.findRequiredViewAsType(source, R.id.iv_back_btn, "field 'ivBackBtn'", ImageView.class);
    target.tvDeviceModel = Utils.findRequiredViewAsType(source, com.quavafen.batterymaster.R.id.tv_device_model, "field 'tvDeviceModel'", TextView.class);
    target.tvWifiName = Utils.findRequiredViewAsType(source, com.quavafen.batterymaster.R.id.tv_wifi_name, "field 'tvWifiName'", TextView.class);
    target.tvIpAddress = Utils.findRequiredViewAsType(source, com.quavafen.batterymaster.R.id.tv_ip_address, "field 'tvIpAddress'", TextView.class);
    target.tvSubnetMask = Utils.findRequiredViewAsType(source, com.quavafen.batterymaster.R.id.tv_subnet_mask, "field 'tvSubnetMask'", TextView.class);
    target.tvSoc = Utils.findRequiredViewAsType(source, com.quavafen.batterymaster.R.id.tv_soc, "field 'tvSoc'", TextView.class);
    target.tvTotalStorage = Utils.findRequiredViewAsType(source, com.quavafen.batterymaster.R.id.tv_total_storage, "field 'tvTotalStorage'", TextView.class);
    target.tvAvailableStorage = Utils.findRequiredViewAsType(source, com.quavafen.batterymaster.R.id.tv_available_storage, "field 'tvAvailableStorage'", TextView.class);
    target.tvRam = Utils.findRequiredViewAsType(source, com.quavafen.batterymaster.R.id.tv_ram, "field 'tvRam'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MaintenanceSystemInfoActivity target = this.target;
    // The target is cleared before the fields, so a repeated call reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBackBtn = null;
    target.tvDeviceModel = null;
    target.tvWifiName = null;
    target.tvIpAddress = null;
    target.tvSubnetMask = null;
    target.tvSoc = null;
    target.tvTotalStorage = null;
    target.tvAvailableStorage = null;
    target.tvRam = null;
  }
}
