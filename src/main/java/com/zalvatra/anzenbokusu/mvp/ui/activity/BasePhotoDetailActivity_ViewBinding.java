/*
 * Binds the two views of BasePhotoDetailActivity by id from a source view and clears them on
 * unbind. The constructor throws if either view is missing or of the wrong type. unbind may run
 * only once; a second call throws IllegalStateException.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusu.widgets.PhotoViewPager;
import com.zalvatra.anzenbokusu.widgets.PullBackLayout;
import com.zalvatra.anzenbokusufakelite.R;

public class BasePhotoDetailActivity_ViewBinding implements Unbinder {
  private BasePhotoDetailActivity target;

  @UiThread
  public BasePhotoDetailActivity_ViewBinding(BasePhotoDetailActivity target, View source) {
    this.target = target;

    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.a29, "field 'mViewpager'", PhotoViewPager.class);
    target.mPullBackLayout = Utils.findRequiredViewAsType(source, R.id.uc, "field 'mPullBackLayout'", PullBackLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BasePhotoDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, so a repeated call fails the check
    // above.
    this.target = null;

    target.mViewpager = null;
    target.mPullBackLayout = null;
  }
}
