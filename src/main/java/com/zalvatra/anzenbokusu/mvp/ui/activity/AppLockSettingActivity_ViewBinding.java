/*
 * Binds the lock-settings screen's two switches and its mechanism label into
 * AppLockSettingActivity fields, and sends clicks on three more views to the activity's single
 * onViewClicked handler. The constructor does all the wiring, and unbind later clears the same
 * fields and listeners. The two calls must come in that order, and unbind can run only once.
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

public class AppLockSettingActivity_ViewBinding implements Unbinder {
  private AppLockSettingActivity target;

  /**
   * The three clicked views are kept only so that unbind can detach their listeners. The activity
   * does not receive them as fields.
   */
  private View firstClickView;

  private View secondClickView;

  private View thirdClickView;

  @UiThread
  public AppLockSettingActivity_ViewBinding(final AppLockSettingActivity target, View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequiredViewAsType throws if the id is missing from source or the view is
    // not of the requested type, so layout and activity must stay in step.
    target.mAppLockFakeSwitch = Utils.findRequiredViewAsType(source, R.id.c0, "field 'mAppLockFakeSwitch'", Switch.class);
    target.mCurrentLockMechanism = Utils.findRequiredViewAsType(source, R.id.fr, "field 'mCurrentLockMechanism'", TextView.class);
    target.mAppLockFakeUnlockSwitch = Utils.findRequiredViewAsType(source, R.id.c2, "field 'mAppLockFakeUnlockSwitch'", Switch.class);
    view = Utils.findRequiredView(source, R.id.c4, "method 'onViewClicked'");
    firstClickView = view;
    // The debouncing listener drops further clicks until the current one has been handled, so a
    // double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.by, "method 'onViewClicked'");
    secondClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.c1, "method 'onViewClicked'");
    thirdClickView = view;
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
    AppLockSettingActivity target = this.target;
    // target is nulled on the first call, so a second unbind fails fast here instead of touching
    // views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAppLockFakeSwitch = null;
    target.mCurrentLockMechanism = null;
    target.mAppLockFakeUnlockSwitch = null;

    // Removing the listeners drops the anonymous classes that capture target, so the views no
    // longer hold a reference to the activity.
    firstClickView.setOnClickListener(null);
    firstClickView = null;
    secondClickView.setOnClickListener(null);
    secondClickView = null;
    thirdClickView.setOnClickListener(null);
    thirdClickView = null;
  }
}
