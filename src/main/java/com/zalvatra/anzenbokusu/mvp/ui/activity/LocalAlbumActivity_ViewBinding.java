/*
 * Binds the floating action button, the list and the progress group of LocalAlbumActivity, and
 * wires the button to a handler that takes no argument. unbind nulls the three fields, detaches
 * the button's listener, and throws if it is called a second time.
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

import com.zalvatra.anzenbokusufakelite.R;

/**
 * Binds the album list, its progress group and the camera button of LocalAlbumActivity.
 */
public class LocalAlbumActivity_ViewBinding implements Unbinder {
  private LocalAlbumActivity target;

  private View clickableView;

  @UiThread
  public LocalAlbumActivity_ViewBinding(final LocalAlbumActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.jd, "field 'mFabBtn' and method 'onClick'");
    target.mFabBtn = Utils.castView(view, R.id.jd, "field 'mFabBtn'", FloatingActionButton.class);
    // The button is kept here as well as in mFabBtn because unbind clears the field before it
    // removes the listener.
    clickableView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // onClick gets no view, since this button is the only one that reaches it and there is
        // nothing to tell apart.
        target.onClick();
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.v1, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressGroup = Utils.findRequiredViewAsType(source, R.id.u8, "field 'mProgressGroup'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalAlbumActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFabBtn = null;
    target.mRecyclerView = null;
    target.mProgressGroup = null;

    // Drops the listener, which captures target, so the button no longer references the activity.
    clickableView.setOnClickListener(null);
    clickableView = null;
  }
}
