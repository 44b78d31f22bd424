/*
 * Binds the intruder-photo screen's views to its activity: an empty-state group, a recycler view
 * with its container, and a progress group. It also hooks one view whose debounced clicks call
 * onViewClicked with that view. The constructor fails fast on any missing or wrongly typed view.
 * unbind clears the fields and the listener, and may run only once.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusufakelite.R;

public class IntruderShootActivity_ViewBinding implements Unbinder {
  private IntruderShootActivity target;

  private View clickableView;

  @UiThread
  public IntruderShootActivity_ViewBinding(final IntruderShootActivity target, View source) {
    this.target = target;

    View view;
    target.mIntruderShootNoOpenGroup = Utils.findRequiredViewAsType(source, R.id.mm, "field 'mIntruderShootNoOpenGroup'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.v1, "field 'mRecyclerView'", RecyclerView.class);
    target.mRecyclerViewGroup = Utils.findRequiredViewAsType(source, R.id.v2, "field 'mRecyclerViewGroup'", FrameLayout.class);
    target.mProgressGroup = Utils.findRequiredViewAsType(source, R.id.u8, "field 'mProgressGroup'", LinearLayout.class);
    // Found only for its listener, so the activity holds no field for this view.
    view = Utils.findRequiredView(source, R.id.et, "method 'onViewClicked'");
    clickableView = view;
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
    IntruderShootActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIntruderShootNoOpenGroup = null;
    target.mRecyclerView = null;
    target.mRecyclerViewGroup = null;
    target.mProgressGroup = null;

    // Removing the listener drops the anonymous class's reference to the activity, captured
    // through target.
    clickableView.setOnClickListener(null);
    clickableView = null;
  }
}
