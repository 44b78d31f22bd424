/*
 * Assigns a SetCoverActivity's recycler view, cover switch and progress group from a source view
 * through Butter Knife, with no click handlers, and sets them back to null in unbind.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusufakelite.R;

public class SetCoverActivity_ViewBinding implements Unbinder {
  private SetCoverActivity target;

  @UiThread
  public SetCoverActivity_ViewBinding(SetCoverActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the layout or the view has another
    // type, so the layout and these field types must match.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.v1, "field 'mRecyclerView'", RecyclerView.class);
    target.mSetCoverSwitch = Utils.findRequiredViewAsType(source, R.id.x2, "field 'mSetCoverSwitch'", Switch.class);
    target.mProgressGroup = Utils.findRequiredViewAsType(source, R.id.u8, "field 'mProgressGroup'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetCoverActivity target = this.target;
    // The first unbind call nulls target, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSetCoverSwitch = null;
    target.mProgressGroup = null;
  }
}
