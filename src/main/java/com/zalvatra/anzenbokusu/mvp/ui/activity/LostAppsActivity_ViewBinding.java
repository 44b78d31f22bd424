/*
 * Binds the progress group, the list, the SideBar and the floating action button of
 * LostAppsActivity, and sends button clicks to a handler that takes no arguments. The constructor
 * stores the four views in the activity's fields. unbind clears them, removes the button's
 * listener, and fails on a repeat call.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusu.widgets.SideBar;
import com.zalvatra.anzenbokusufakelite.R;

/**
 * Binds the list, progress group, letter side bar and floating button of LostAppsActivity. A
 * missing id or wrong view type throws during construction.
 */
public class LostAppsActivity_ViewBinding implements Unbinder {
  private LostAppsActivity target;

  private View fabBtnView;

  @UiThread
  public LostAppsActivity_ViewBinding(final LostAppsActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException naming the field if the id is not in the layout or
    // the view is not of the given class, so a layout change shows up here, when the activity is
    // bound.
    target.mProgressGroup = Utils.findRequiredViewAsType(source, R.id.u8, "field 'mProgressGroup'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.v1, "field 'mRecyclerView'", RecyclerView.class);
    target.mSideBar = Utils.findRequiredViewAsType(source, R.id.xf, "field 'mSideBar'", SideBar.class);
    // The button takes two steps, a plain lookup and then a cast, because the same view object is
    // also kept in fabBtnView for unbind.
    view = Utils.findRequiredView(source, R.id.jd, "field 'mFabBtn' and method 'onClick'");
    target.mFabBtn = Utils.castView(view, R.id.jd, "field 'mFabBtn'", FloatingActionButton.class);
    fabBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Only the button is wired, so the handler needs no view argument to know where the click
        // came from.
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LostAppsActivity target = this.target;
    // Checked before anything is cleared, because after a first unbind both target and fabBtnView
    // are null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressGroup = null;
    target.mRecyclerView = null;
    target.mSideBar = null;
    target.mFabBtn = null;

    // Detaching the listener, which captures target, removes the button's path back to the
    // activity.
    fabBtnView.setOnClickListener(null);
    fabBtnView = null;
  }
}
