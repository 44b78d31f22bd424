/*
 * Wires a settings screen's views to its activity. The constructor looks up two required TextViews
 * and stores them in the activity's fields. It then finds five clickable views, keeps each in a
 * field, and sends their clicks through debouncing listeners to the activity's single onClick.
 * unbind must come after the constructor and works only once, clearing those fields and listeners.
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

public class SafeSettingVaultActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null means the bindings are already cleared.
   */
  private SafeSettingVaultActivity target;

  /**
   * Each view field is kept only so unbind can later remove that view's click listener.
   */
  private View viewW4;

  private View viewZ8;

  private View viewA1g;

  private View viewWu;

  private View viewUx;

  @UiThread
  public SafeSettingVaultActivity_ViewBinding(final SafeSettingVaultActivity target,
      View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type throws here, so a layout lacking either view fails
    // as soon as it is bound.
    target.mCurrentScreenOffActionTv = Utils.findRequiredViewAsType(source, R.id.fw, "field 'mCurrentScreenOffActionTv'", TextView.class);
    target.mTempFileDeleteMechanismTv = Utils.findRequiredViewAsType(source, R.id.z9, "field 'mTempFileDeleteMechanismTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.w4, "method 'onClick'");
    viewW4 = view;
    // All five listeners call the same target.onClick with the clicked view, so that method must
    // tell the views apart itself.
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
    SafeSettingVaultActivity target = this.target;
    // A second unbind reaches this check because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCurrentScreenOffActionTv = null;
    target.mTempFileDeleteMechanismTv = null;

    // Removing each listener drops the anonymous listener's reference to the activity along with
    // it.
    viewW4.setOnClickListener(null);
    viewW4 = null;
    viewZ8.setOnClickListener(null);
    viewZ8 = null;
    viewA1g.setOnClickListener(null);
    viewA1g = null;
    viewWu.setOnClickListener(null);
    viewWu = null;
    viewUx.setOnClickListener(null);
    viewUx = null;
  }
}
