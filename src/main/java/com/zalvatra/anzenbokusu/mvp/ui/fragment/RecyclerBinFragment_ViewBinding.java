/*
 * Binds RecyclerBinFragment's recycler view and progress group from a source view at construction,
 * and nulls them on unbind. It implements Unbinder directly rather than extending another binding.
 */
package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusufakelite.R;

public class RecyclerBinFragment_ViewBinding implements Unbinder {
  private RecyclerBinFragment target;

  @UiThread
  public RecyclerBinFragment_ViewBinding(RecyclerBinFragment target, View source) {
    this.target = target;

    // Both lookups are required, so a missing id or a view of the wrong type fails construction
    // and names the field.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.v1, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressGroup = Utils.findRequiredViewAsType(source, R.id.u8, "field 'mProgressGroup'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecyclerBinFragment target = this.target;
    // target doubles as a bound flag: null means unbind already ran, so a second call throws
    // instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mProgressGroup = null;
  }
}
