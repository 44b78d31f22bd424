/*
 * Binds the advanced-settings activity to its layout: it finds views inside a given root view,
 * stores them in the activity's fields, and sends clicks on four views to the activity's single
 * onClick handler. The constructor does all of the binding at once, and unbind reverses it. Each
 * clickable view is also kept in a field of this class so that unbind can detach its listener
 * after the activity's own fields are cleared. unbind may run only once, because it nulls target
 * and throws when target is already null.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusufakelite.R;

public class AdvancedSettingActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value is how a second unbind call is
   * detected.
   */
  private AdvancedSettingActivity target;

  private View viewMh;

  private View viewMk;

  private View viewQm;

  private View viewW5;

  @UiThread
  public AdvancedSettingActivity_ViewBinding(final AdvancedSettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws instead of returning null when the id is absent or the view is
    // not a Switch, so a layout mismatch fails at bind time rather than on later use.
    target.mInstallDefendSwitch = Utils.findRequiredViewAsType(source, R.id.mj, "field 'mInstallDefendSwitch'", Switch.class);
    target.mCurrentIntruderShootStatusTv = Utils.findRequiredViewAsType(source, R.id.fp, "field 'mCurrentIntruderShootStatusTv'", TextView.class);
    target.mCurrentMockSpaceStatusTv = Utils.findRequiredViewAsType(source, R.id.ft, "field 'mCurrentMockSpaceStatusTv'", TextView.class);
    target.mScreenshotsForbidSwitch = Utils.findRequiredViewAsType(source, R.id.w7, "field 'mScreenshotsForbidSwitch'", Switch.class);
    // This view fills a field and also gets a listener, so it is fetched once, cast for the field,
    // and kept uncast for unbind.
    view = Utils.findRequiredView(source, R.id.mh, "field 'mInstallDefendGroup' and method 'onClick'");
    target.mInstallDefendGroup = Utils.castView(view, R.id.mh, "field 'mInstallDefendGroup'", RelativeLayout.class);
    viewMh = view;
    // DebouncingOnClickListener drops a click that arrives while another debounced click is still
    // pending, which keeps a double tap from running onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mInstallDefendLine = Utils.findRequiredView(source, R.id.mi, "field 'mInstallDefendLine'");
    // This view is bound only for clicks, so the activity has no field for it and the reference is
    // kept here alone.
    view = Utils.findRequiredView(source, R.id.mk, "method 'onClick'");
    viewMk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.qm, "method 'onClick'");
    viewQm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.w5, "method 'onClick'");
    viewW5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AdvancedSettingActivity target = this.target;
    // The check comes before any clearing, so a repeated call fails without touching the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInstallDefendSwitch = null;
    target.mCurrentIntruderShootStatusTv = null;
    target.mCurrentMockSpaceStatusTv = null;
    target.mScreenshotsForbidSwitch = null;
    target.mInstallDefendGroup = null;
    target.mInstallDefendLine = null;

    // Removing the listeners stops these views from keeping the anonymous listeners, and through
    // them the activity, reachable.
    viewMh.setOnClickListener(null);
    viewMh = null;
    viewMk.setOnClickListener(null);
    viewMk = null;
    viewQm.setOnClickListener(null);
    viewQm = null;
    viewW5.setOnClickListener(null);
    viewW5 = null;
  }
}
