/*
 * Binds the four open and close buttons for the gesture and number passwords, the gesture password
 * group and a logo image of MockSpaceActivity. The four buttons share one debounced listener that
 * hands the clicked view to onViewClicked. Each button is also kept in a private field, so unbind
 * can detach it after the activity's fields are nulled. unbind may run once; a repeat call throws
 * IllegalStateException.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusufakelite.R;

/**
 * Binds the six fields of MockSpaceActivity; the four open/close buttons go to onViewClicked.
 */
public class MockSpaceActivity_ViewBinding implements Unbinder {
  private MockSpaceActivity target;

  /**
   * Private copies of the four buttons, set only in the constructor and cleared only in unbind.
   */
  private View openGestureView;

  private View closeGestureView;

  private View openNumberView;

  private View closeNumberView;

  @UiThread
  public MockSpaceActivity_ViewBinding(final MockSpaceActivity target, View source) {
    this.target = target;

    // A single listener instance is enough because it forwards whichever view was clicked; telling
    // the four buttons apart is left to onViewClicked.
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    };
    View view;
    // Each button goes through the same steps: lookup by id, cast to Button, keep the reference,
    // attach the shared listener. A wrong id or class throws here, naming the field.
    view = Utils.findRequiredView(source, R.id.sb, "field 'mOpenGesturePasswordBtn' and method 'onViewClicked'");
    target.mOpenGesturePasswordBtn = Utils.castView(view, R.id.sb, "field 'mOpenGesturePasswordBtn'", Button.class);
    openGestureView = view;
    view.setOnClickListener(click);
    view = Utils.findRequiredView(source, R.id.em, "field 'mCloseGesturePasswordBtn' and method 'onViewClicked'");
    target.mCloseGesturePasswordBtn = Utils.castView(view, R.id.em, "field 'mCloseGesturePasswordBtn'", Button.class);
    closeGestureView = view;
    view.setOnClickListener(click);
    // The gesture password group and the logo are plain fields with no click handling, so they
    // need no private copy.
    target.mGesturePasswordGroup = Utils.findRequiredViewAsType(source, R.id.l4, "field 'mGesturePasswordGroup'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.sc, "field 'mOpenNumberPasswordBtn' and method 'onViewClicked'");
    target.mOpenNumberPasswordBtn = Utils.castView(view, R.id.sc, "field 'mOpenNumberPasswordBtn'", Button.class);
    openNumberView = view;
    view.setOnClickListener(click);
    view = Utils.findRequiredView(source, R.id.eo, "field 'mCloseNumberPasswordBtn' and method 'onViewClicked'");
    target.mCloseNumberPasswordBtn = Utils.castView(view, R.id.eo, "field 'mCloseNumberPasswordBtn'", Button.class);
    closeNumberView = view;
    view.setOnClickListener(click);
    target.mMockSpaceLogoIv = Utils.findRequiredViewAsType(source, R.id.ql, "field 'mMockSpaceLogoIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MockSpaceActivity target = this.target;
    // Fails on a second call before any of the private views, all null by then, is dereferenced.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOpenGesturePasswordBtn = null;
    target.mCloseGesturePasswordBtn = null;
    target.mGesturePasswordGroup = null;
    target.mOpenNumberPasswordBtn = null;
    target.mCloseNumberPasswordBtn = null;
    target.mMockSpaceLogoIv = null;

    // Detaching the shared listener, which captures target, removes each button's path back to the
    // activity.
    openGestureView.setOnClickListener(null);
    openGestureView = null;
    closeGestureView.setOnClickListener(null);
    closeGestureView = null;
    openNumberView.setOnClickListener(null);
    openNumberView = null;
    closeNumberView.setOnClickListener(null);
    closeNumberView = null;
  }
}
