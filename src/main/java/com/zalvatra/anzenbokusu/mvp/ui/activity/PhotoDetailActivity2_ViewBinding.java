/*
 * Binds three views of PhotoDetailActivity2 by id: the recycler view, the progress group and the
 * PullBackLayout. unbind nulls them again. It implements Unbinder directly and has no base
 * binding, so it binds the recycler view itself. The ids v1 and u8 are the same ones
 * PayListActivity_ViewBinding uses.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusu.widgets.PullBackLayout;
import com.zalvatra.anzenbokusufakelite.R;

public class PhotoDetailActivity2_ViewBinding implements Unbinder {
  private PhotoDetailActivity2 target;

  @UiThread
  public PhotoDetailActivity2_ViewBinding(PhotoDetailActivity2 target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.v1, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressGroup = Utils.findRequiredViewAsType(source, R.id.u8, "field 'mProgressGroup'", LinearLayout.class);
    target.mPullBackLayout = Utils.findRequiredViewAsType(source, R.id.uc, "field 'mPullBackLayout'", PullBackLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoDetailActivity2 target = this.target;
    // The saved target is cleared first, so calling unbind twice throws here instead of clearing
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mProgressGroup = null;
    target.mPullBackLayout = null;
  }
}
