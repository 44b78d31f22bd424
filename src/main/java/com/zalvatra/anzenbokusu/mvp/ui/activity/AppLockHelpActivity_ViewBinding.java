/*
 * Connects the view with id et in the given source to the target's onClick through a debouncing
 * listener, and keeps that view so unbind can remove the listener. unbind works only once, because
 * it clears target first and a second call then throws IllegalStateException.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusufakelite.R;

public class AppLockHelpActivity_ViewBinding implements Unbinder {
  private AppLockHelpActivity target;

  private View closeView;

  @UiThread
  public AppLockHelpActivity_ViewBinding(final AppLockHelpActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when no such view exists; the text names the bound method for that
    // error message.
    view = Utils.findRequiredView(source, R.id.et, "method 'onClick'");
    closeView = view;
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
    AppLockHelpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
