/*
 * Binds the two views that PayListActivity reads, looking each up by id inside the given source
 * view and casting it, and clears them again on unbind. Utils.findRequiredViewAsType throws when
 * an id is missing, so the inflated layout must contain both ids.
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

public class PayListActivity_ViewBinding implements Unbinder {
  private PayListActivity target;

  @UiThread
  public PayListActivity_ViewBinding(PayListActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.v1, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressGroup = Utils.findRequiredViewAsType(source, R.id.u8, "field 'mProgressGroup'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayListActivity target = this.target;
    // unbind works only once: the target is nulled before the fields, so a second call sees null
    // here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mProgressGroup = null;
  }
}
