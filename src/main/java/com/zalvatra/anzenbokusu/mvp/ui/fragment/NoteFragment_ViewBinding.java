/*
 * Butter Knife binding for NoteFragment. The constructor assigns the RecyclerView, the progress
 * layout and the floating action button from the inflated view. It also attaches a debouncing
 * click listener to the button that calls onViewClicked, so repeated taps arriving before the
 * listener re-enables are dropped. unbind clears the fields, detaches that listener through the
 * saved fabView and nulls the target, so a second call throws IllegalStateException.
 */
package com.zalvatra.anzenbokusu.mvp.ui.fragment;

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

public class NoteFragment_ViewBinding implements Unbinder {
  private NoteFragment target;

  /**
   * Kept separately so unbind can still remove the click listener after the fragment's mFabBtn
   * field has been cleared.
   */
  private View fabView;

  @UiThread
  public NoteFragment_ViewBinding(final NoteFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.v1, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressGroup = Utils.findRequiredViewAsType(source, R.id.u8, "field 'mProgressGroup'", LinearLayout.class);
    View view;
    // One lookup serves both the field and the click binding, and the description string names
    // both for the error thrown when the view is missing.
    view = Utils.findRequiredView(source, R.id.jd, "field 'mFabBtn' and method 'onViewClicked'");
    target.mFabBtn = Utils.castView(view, R.id.jd, "field 'mFabBtn'", FloatingActionButton.class);
    fabView = view;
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
    NoteFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mProgressGroup = null;
    target.mFabBtn = null;

    fabView.setOnClickListener(null);
    fabView = null;
  }
}
