/*
 * Wires SafeSettingActivity to its layout: five switch and text fields are filled from the source
 * view, and eight further views get click listeners that all call the activity's one onClick
 * method. Every clickable view is kept in a field of this binder so unbind can detach its listener
 * and drop the reference. The constructor must run first, and unbind may be called only once,
 * after which the activity fields are null.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusufakelite.R;

public class SafeSettingActivity_ViewBinding implements Unbinder {
  private SafeSettingActivity target;

  /**
   * These eight fields hold only the click-bound views; they exist so unbind can remove the
   * listeners set on them.
   */
  private View viewA1g;

  private View viewKh;

  private View viewKf;

  private View viewW4;

  private View viewN5;

  private View viewWu;

  private View viewZ8;

  private View viewUx;

  @UiThread
  public SafeSettingActivity_ViewBinding(final SafeSettingActivity target, View source) {
    this.target = target;

    // A scratch variable reused for each clickable view in turn before it is copied into its own
    // field.
    View view;
    target.mFingerprintLockSwitch = Utils.findRequiredViewAsType(source, R.id.kg, "field 'mFingerprintLockSwitch'", Switch.class);
    target.mCurrentScreenOffActionTv = Utils.findRequiredViewAsType(source, R.id.fw, "field 'mCurrentScreenOffActionTv'", TextView.class);
    target.mTempFileDeleteMechanismTv = Utils.findRequiredViewAsType(source, R.id.z9, "field 'mTempFileDeleteMechanismTv'", TextView.class);
    target.mFingerprintShowSwitch = Utils.findRequiredViewAsType(source, R.id.ki, "field 'mFingerprintShowSwitch'", Switch.class);
    target.mLeftLockSwitch = Utils.findRequiredViewAsType(source, R.id.n6, "field 'mLeftLockSwitch'", Switch.class);
    // Looks the view up without a type cast; a missing id throws, and the quoted text names the
    // method in that error.
    view = Utils.findRequiredView(source, R.id.kf, "method 'onClick'");
    viewKf = view;
    // The debouncing listener drops a second click that lands before the main thread re-enables
    // clicks, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed on because all eight views share one handler, which must tell
        // them apart by the view it receives.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.kh, "method 'onClick'");
    viewKh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.w4, "method 'onClick'");
    viewW4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.z8, "method 'onClick'");
    viewZ8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.a1g, "method 'onClick'");
    viewA1g = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.wu, "method 'onClick'");
    viewWu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.n5, "method 'onClick'");
    viewN5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ux, "method 'onClick'");
    viewUx = view;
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
    SafeSettingActivity target = this.target;
    // A second unbind throws here, since the first one already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFingerprintLockSwitch = null;
    target.mCurrentScreenOffActionTv = null;
    target.mTempFileDeleteMechanismTv = null;
    target.mFingerprintShowSwitch = null;
    target.mLeftLockSwitch = null;

    // Each anonymous listener captures the activity, so removing it stops these views from keeping
    // the activity reachable.
    viewKf.setOnClickListener(null);
    viewKf = null;
    viewKh.setOnClickListener(null);
    viewKh = null;
    viewW4.setOnClickListener(null);
    viewW4 = null;
    viewZ8.setOnClickListener(null);
    viewZ8 = null;
    viewA1g.setOnClickListener(null);
    viewA1g = null;
    viewWu.setOnClickListener(null);
    viewWu = null;
    viewN5.setOnClickListener(null);
    viewN5 = null;
    // The last view is detached and dropped like the others; every clickable field ends up null
    // after unbind.
    viewUx.setOnClickListener(null);
    viewUx = null;
  }
}
