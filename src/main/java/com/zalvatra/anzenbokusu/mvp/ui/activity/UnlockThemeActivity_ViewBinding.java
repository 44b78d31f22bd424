/*
 * Binds UnlockThemeActivity's background layout and RecyclerView fields to views found by id in
 * the given source view, and unbind sets them back to null. unbind works only once, because it
 * clears target and throws on a later call.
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

public class UnlockThemeActivity_ViewBinding implements Unbinder {
  private UnlockThemeActivity target;

  @UiThread
  public UnlockThemeActivity_ViewBinding(UnlockThemeActivity target, View source) {
    this.target = target;

    // Either lookup throws IllegalStateException if the id is missing or the view is not of the
    // requested class.
    target.mBackground = Utils.findRequiredViewAsType(source, R.id.cj, "field 'mBackground'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.v1, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UnlockThemeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackground = null;
    target.mRecyclerView = null;
  }
}
