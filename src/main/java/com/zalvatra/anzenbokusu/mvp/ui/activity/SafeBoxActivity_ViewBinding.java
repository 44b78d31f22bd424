/*
 * Finds four required views inside the source view and stores each in the matching SafeBoxActivity
 * field; unbind later nulls those fields and the held target. The constructor must run before
 * unbind, and unbind works only once.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusufakelite.R;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

public class SafeBoxActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity between construction and unbind; a null value here means the bindings were
   * already cleared.
   */
  private SafeBoxActivity target;

  @UiThread
  public SafeBoxActivity_ViewBinding(SafeBoxActivity target, View source) {
    this.target = target;

    // This throws instead of returning null if the id is absent or the view has another type; the
    // quoted text only labels that error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.v1, "field 'mRecyclerView'", RecyclerView.class);
    target.mRecyclerViewGroup = Utils.findRequiredViewAsType(source, R.id.v2, "field 'mRecyclerViewGroup'", FrameLayout.class);
    target.mProgressGroup = Utils.findRequiredViewAsType(source, R.id.u8, "field 'mProgressGroup'", LinearLayout.class);
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.wp, "field 'mSearchView'", MaterialSearchView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SafeBoxActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a second unbind call hits the null check above
    // and fails loudly.
    this.target = null;

    target.mRecyclerView = null;
    target.mRecyclerViewGroup = null;
    target.mProgressGroup = null;
    target.mSearchView = null;
  }
}
