/*
 * Attaches click listeners for the four rows of a MaintenanceMineFragment. Each required id is
 * looked up under the source view and given a debouncing listener that calls the fragment's
 * onViewClicked. The view is kept here so unbind can detach it. No view is stored in the fragment,
 * so unbind only clears this object's state.
 */
package com.quavafen.batterymaster.module.reviewpage.maintenance.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavafen.batterymaster.R;

public class MaintenanceMineFragment_ViewBinding implements Unbinder {
  private MaintenanceMineFragment target;

  private View viewPrivacyPolicy;

  private View viewUserProtocol;

  private View viewUserFeedback;

  private View viewAboutUs;

  @UiThread
  public MaintenanceMineFragment_ViewBinding(final MaintenanceMineFragment target,
      View source) {
    this.target = target;

    View view;
    // The description names only the method because no field is bound; a missing id throws
    // IllegalStateException at bind time.
    view = Utils.findRequiredView(source, R.id.rly_user_feedback, "method 'onViewClicked'");
    viewUserFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rly_user_protocol, "method 'onViewClicked'");
    viewUserProtocol = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rly_privacy_policy, "method 'onViewClicked'");
    viewPrivacyPolicy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_about_us, "method 'onViewClicked'");
    viewAboutUs = view;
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
    // A null target marks the binding as already released, so a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners matters because each one captured the fragment through target.
    viewUserFeedback.setOnClickListener(null);
    viewUserFeedback = null;
    viewUserProtocol.setOnClickListener(null);
    viewUserProtocol = null;
    viewPrivacyPolicy.setOnClickListener(null);
    viewPrivacyPolicy = null;
    viewAboutUs.setOnClickListener(null);
    viewAboutUs = null;
  }
}
