/*
 * Wires a DirectoryFileActivity to its layout. The constructor looks up the floating action button
 * and the recycler view inside the given root view, stores them in the activity's fields, sends
 * button clicks to the activity's onClick, and copies two string resources into the activity.
 * unbind reverses this and clears the view fields.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusufakelite.R;

public class DirectoryFileActivity_ViewBinding implements Unbinder {
  private DirectoryFileActivity target;

  /**
   * Kept so that unbind can detach the click listener from the same view the constructor attached
   * it to.
   */
  private View fabBtnView;

  @UiThread
  public DirectoryFileActivity_ViewBinding(final DirectoryFileActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.jd, "field 'mFabBtn' and method 'onClick'");
    target.mFabBtn = Utils.castView(view, R.id.jd, "field 'mFabBtn'", FloatingActionButton.class);
    fabBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.v1, "field 'mRecyclerView'", RecyclerView.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    target.mAllSelect = res.getString(R.string.a3h);
    target.mDeselect = res.getString(R.string.a3k);
  }

  @Override
  @CallSuper
  public void unbind() {
    DirectoryFileActivity target = this.target;
    // Nulling target before clearing anything makes a second call to unbind fail here instead of
    // touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFabBtn = null;
    target.mRecyclerView = null;

    fabBtnView.setOnClickListener(null);
    fabBtnView = null;
  }
}
