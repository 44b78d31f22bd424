/*
 * Connects the toolbar and theme list fields of CalculatorThemeSelectActivity to their views, and
 * clears them again on unbind.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusufakelite.R;

/**
 * Binds the toolbar and the theme list of CalculatorThemeSelectActivity.
 */
public class CalculatorThemeSelectActivity_ViewBinding implements Unbinder {
  private CalculatorThemeSelectActivity target;

  @UiThread
  public CalculatorThemeSelectActivity_ViewBinding(CalculatorThemeSelectActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the layout or the view has another
    // type, so a layout change surfaces here at binding time.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CalculatorThemeSelectActivity target = this.target;
    // target is cleared first, so a second unbind throws here instead of nulling fields of an
    // activity already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerView = null;
  }
}
