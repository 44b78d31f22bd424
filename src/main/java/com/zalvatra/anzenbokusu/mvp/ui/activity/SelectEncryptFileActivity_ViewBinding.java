/*
 * Binds a SelectEncryptFileActivity's views to its fields for Butter Knife. The constructor looks
 * up the recycler view, the floating action button and the progress group in the source view,
 * assigns them to the activity, and routes the button's clicks to the activity's onClick. unbind
 * must be called once afterwards: it nulls those fields and detaches the click listener, and a
 * second call throws.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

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

public class SelectEncryptFileActivity_ViewBinding implements Unbinder {
  private SelectEncryptFileActivity target;

  /**
   * Holds on to the button view so unbind can still remove its click listener after the target
   * reference is cleared.
   */
  private View fabBtnView;

  @UiThread
  public SelectEncryptFileActivity_ViewBinding(final SelectEncryptFileActivity target,
      View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.v1, "field 'mRecyclerView'", RecyclerView.class);
    // The lookup and the cast are done separately because the button is needed twice: as a plain
    // View for the listener and as a FloatingActionButton for the field.
    view = Utils.findRequiredView(source, R.id.jd, "field 'mFabBtn' and method 'onClick'");
    target.mFabBtn = Utils.castView(view, R.id.jd, "field 'mFabBtn'", FloatingActionButton.class);
    fabBtnView = view;
    // DebouncingOnClickListener filters out repeat clicks that arrive too quickly, and only then
    // calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.mProgressGroup = Utils.findRequiredViewAsType(source, R.id.u8, "field 'mProgressGroup'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectEncryptFileActivity target = this.target;
    // target is nulled straight after this check, so calling unbind a second time fails here
    // instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mFabBtn = null;
    target.mProgressGroup = null;

    fabBtnView.setOnClickListener(null);
    fabBtnView = null;
  }
}
