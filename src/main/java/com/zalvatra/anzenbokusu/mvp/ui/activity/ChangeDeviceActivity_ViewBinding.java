/*
 * Connects ChangeDeviceActivity to its layout: view e1 goes into mChangeDeviceMsgTv, and clicks on
 * view et call onClick through a debouncing listener. unbind clears the field and the listener,
 * and a second unbind throws.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusufakelite.R;

public class ChangeDeviceActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind sets it to null, which marks the bindings as cleared.
   */
  private ChangeDeviceActivity target;

  /**
   * Kept so unbind can remove the listener from the same view.
   */
  private View clickableView;

  @UiThread
  public ChangeDeviceActivity_ViewBinding(final ChangeDeviceActivity target, View source) {
    this.target = target;

    // Throws with a message naming the field if e1 is missing or is not a TextView.
    target.mChangeDeviceMsgTv = Utils.findRequiredViewAsType(source, R.id.e1, "field 'mChangeDeviceMsgTv'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.et, "method 'onClick'");
    clickableView = view;
    // The debouncing listener ignores repeat clicks in quick succession, so a fast double tap
    // calls finish once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeDeviceActivity target = this.target;
    // Guards against calling unbind twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mChangeDeviceMsgTv = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    clickableView.setOnClickListener(null);
    clickableView = null;
  }
}
