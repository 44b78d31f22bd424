/*
 * Binds the fragment's list, side bar and progress group from the inflated layout, and clears
 * those fields again on unbind.
 */
package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusu.widgets.SideBar;
import com.zalvatra.anzenbokusufakelite.R;

public class AddHideAppSubFragment_ViewBinding implements Unbinder {
  private AddHideAppSubFragment target;

  @UiThread
  public AddHideAppSubFragment_ViewBinding(AddHideAppSubFragment target, View source) {
    this.target = target;

    // Throws if the id is missing from the layout or holds another view type, naming the field in
    // the message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.v1, "field 'mRecyclerView'", RecyclerView.class);
    target.mSideBar = Utils.findRequiredViewAsType(source, R.id.xf, "field 'mSideBar'", SideBar.class);
    target.mProgressGroup = Utils.findRequiredViewAsType(source, R.id.u8, "field 'mProgressGroup'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddHideAppSubFragment target = this.target;
    // A second unbind throws, because the first call nulls target before clearing the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSideBar = null;
    target.mProgressGroup = null;
  }
}
