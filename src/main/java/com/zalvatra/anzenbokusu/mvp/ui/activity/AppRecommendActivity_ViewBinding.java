/*
 * Assigns AppRecommendActivity's recycler view and progress group from the given source view, and
 * nulls both again on unbind. No click handling is set up here.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusufakelite.R;

public class AppRecommendActivity_ViewBinding implements Unbinder {
  private AppRecommendActivity target;

  @UiThread
  public AppRecommendActivity_ViewBinding(AppRecommendActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.v1, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressGroup = Utils.findRequiredViewAsType(source, R.id.u8, "field 'mProgressGroup'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppRecommendActivity target = this.target;
    // A second unbind throws because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mProgressGroup = null;
  }
}
