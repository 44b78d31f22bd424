/*
 * Binds the hide-app-icon screen's views to the activity's fields and hooks three views to its
 * click handlers, one of them also to long-click. Clicks on the first two call onViewClicked with
 * the clicked view, so the activity can tell them apart, while the third calls the no-argument
 * form. Each listened-to view is held in a field so unbind can detach its listeners. unbind works
 * once and throws on a repeat.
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

public class HideAppIconActivity_ViewBinding implements Unbinder {
  private HideAppIconActivity target;

  private View currentStartNumberView;

  private View longClickableView;

  private View clickableView;

  @UiThread
  public HideAppIconActivity_ViewBinding(final HideAppIconActivity target, View source) {
    this.target = target;

    View view;
    target.mHideWayBrowserExplanationTv = Utils.findRequiredViewAsType(source, R.id.lx, "field 'mHideWayBrowserExplanationTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fu, "field 'mCurrentStartNumberTv' and method 'onViewClicked'");
    target.mCurrentStartNumberTv = Utils.castView(view, R.id.fu, "field 'mCurrentStartNumberTv'", TextView.class);
    currentStartNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mHideAppIconSwitch = Utils.findRequiredViewAsType(source, R.id.lr, "field 'mHideAppIconSwitch'", Switch.class);
    target.mCurrentOpenNumberTv2 = Utils.findRequiredViewAsType(source, R.id.fv, "field 'mCurrentOpenNumberTv2'", TextView.class);
    // This view has no matching field on the activity and is found only to attach click and
    // long-click listeners. Lookup still fails if the view is absent.
    view = Utils.findRequiredView(source, R.id.yg, "method 'onViewClicked' and method 'onLongClick'");
    longClickableView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The boolean from onLongClick goes back to Android, where true marks the long press as
    // handled, so no click follows it.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onLongClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.lq, "method 'onViewClicked'");
    clickableView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HideAppIconActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHideWayBrowserExplanationTv = null;
    target.mCurrentStartNumberTv = null;
    target.mHideAppIconSwitch = null;
    target.mCurrentOpenNumberTv2 = null;

    currentStartNumberView.setOnClickListener(null);
    currentStartNumberView = null;
    // Both listeners are removed here, since both were set on this view.
    longClickableView.setOnClickListener(null);
    longClickableView.setOnLongClickListener(null);
    longClickableView = null;
    clickableView.setOnClickListener(null);
    clickableView = null;
  }
}
