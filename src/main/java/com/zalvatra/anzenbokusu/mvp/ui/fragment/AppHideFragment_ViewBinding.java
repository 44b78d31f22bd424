/*
 * Wires AppHideFragment to its layout. It fills the list, progress, button, background, side bar
 * and message fields, routes button clicks to onViewClicked, and reads a color into
 * mTextColorBlack. unbind reverses this once, nulling the fields and detaching the click listener.
 */
package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusu.widgets.SideBar;
import com.zalvatra.anzenbokusufakelite.R;

public class AppHideFragment_ViewBinding implements Unbinder {
  private AppHideFragment target;

  /**
   * Holds the button view separately so unbind can still detach its listener after the target's
   * field is nulled.
   */
  private View fabBtnView;

  @UiThread
  public AppHideFragment_ViewBinding(final AppHideFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.v1, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressGroup = Utils.findRequiredViewAsType(source, R.id.u8, "field 'mProgressGroup'", LinearLayout.class);
    View view;
    // Fetched as a plain View first, because the same view serves both the click listener and the
    // typed mFabBtn field.
    view = Utils.findRequiredView(source, R.id.jd, "field 'mFabBtn' and method 'onViewClicked'");
    target.mFabBtn = Utils.castView(view, R.id.jd, "field 'mFabBtn'", FloatingActionButton.class);
    fabBtnView = view;
    // The debouncing listener ignores repeat clicks that arrive before it re-enables itself, so a
    // quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.mBackground = Utils.findRequiredViewAsType(source, R.id.cj, "field 'mBackground'", FrameLayout.class);
    target.mSideBar = Utils.findRequiredViewAsType(source, R.id.xf, "field 'mSideBar'", SideBar.class);
    target.mProgressMsgTv = Utils.findRequiredViewAsType(source, R.id.u_, "field 'mProgressMsgTv'", TextView.class);

    Context context = source.getContext();
    // The color is resolved once at bind time, using the context of the layout's root view.
    target.mTextColorBlack = ContextCompat.getColor(context, R.color.c1);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppHideFragment target = this.target;
    // Calling unbind a second time throws, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mProgressGroup = null;
    target.mFabBtn = null;
    target.mBackground = null;
    target.mSideBar = null;
    target.mProgressMsgTv = null;

    // Detaching the listener drops its reference to the fragment, so the button no longer keeps
    // the fragment reachable.
    fabBtnView.setOnClickListener(null);
    fabBtnView = null;
  }
}
