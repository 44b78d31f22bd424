/*
 * Makes three rows of FindLostFileActivity clickable, and all three send the clicked view to one
 * handler. No views are stored on the activity, so unbind only detaches the listeners and clears
 * this object's own references.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusufakelite.R;

/**
 * Routes the three rows of FindLostFileActivity (manual search, automatic search, loss prevention)
 * to onViewClicked.
 */
public class FindLostFileActivity_ViewBinding implements Unbinder {
  private FindLostFileActivity target;

  private View manualView;

  private View autoView;

  private View preventLoseView;

  @UiThread
  public FindLostFileActivity_ViewBinding(final FindLostFileActivity target, View source) {
    this.target = target;

    // One listener instance is shared by the three rows; the handler tells them apart by the view
    // it receives.
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    };
    manualView = Utils.findRequiredView(source, R.id.find_lost_file_manual_group, "method 'onViewClicked'");
    manualView.setOnClickListener(click);
    autoView = Utils.findRequiredView(source, R.id.find_lost_file_auto_group, "method 'onViewClicked'");
    autoView.setOnClickListener(click);
    preventLoseView = Utils.findRequiredView(source, R.id.file_prevent_lose_group, "method 'onViewClicked'");
    preventLoseView.setOnClickListener(click);
  }

  @Override
  @CallSuper
  public void unbind() {
    // No local copy of target is needed because there are no activity fields to clear. The check
    // still stops a second call before the null view references are used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    manualView.setOnClickListener(null);
    manualView = null;
    autoView.setOnClickListener(null);
    autoView = null;
    preventLoseView.setOnClickListener(null);
    preventLoseView = null;
  }
}
