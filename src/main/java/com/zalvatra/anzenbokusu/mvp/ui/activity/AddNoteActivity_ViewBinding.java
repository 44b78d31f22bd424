/*
 * Looks up AddNoteActivity's toolbar, label and content inputs, time and word-count labels and
 * scroll view, and stores them in the activity's fields. No view gets a click listener, so the
 * binding keeps no views of its own. Each lookup throws if its id is missing or the view has
 * another type. unbind nulls the same six fields and throws on a repeat call.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusufakelite.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class AddNoteActivity_ViewBinding implements Unbinder {
  /**
   * This is the binding's only state, and unbind sets it to null to mark the binding as cleared.
   */
  private AddNoteActivity target;

  @UiThread
  public AddNoteActivity_ViewBinding(AddNoteActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.a0d, "field 'mToolbar'", Toolbar.class);
    // MaterialEditText comes from a third-party library, so the layout must hold that class for
    // both input fields or the cast throws.
    target.mLabelEt = Utils.findRequiredViewAsType(source, R.id.mz, "field 'mLabelEt'", MaterialEditText.class);
    target.mContentEt = Utils.findRequiredViewAsType(source, R.id.f4, "field 'mContentEt'", MaterialEditText.class);
    target.mTimeText = Utils.findRequiredViewAsType(source, R.id.zz, "field 'mTimeText'", TextView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.wb, "field 'mScrollView'", ScrollView.class);
    target.mWordCountTv = Utils.findRequiredViewAsType(source, R.id.a2q, "field 'mWordCountTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddNoteActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // With no listeners attached, clearing these fields is all unbind has to undo.
    target.mToolbar = null;
    target.mLabelEt = null;
    target.mContentEt = null;
    target.mTimeText = null;
    target.mScrollView = null;
    target.mWordCountTv = null;
  }
}
