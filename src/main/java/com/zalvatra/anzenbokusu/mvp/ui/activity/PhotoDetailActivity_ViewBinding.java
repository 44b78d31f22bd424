/*
 * Extends the base binding: super binds the base class fields first, then this adds
 * mProgressGroup. unbind clears its own field before handing over to super.unbind.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.zalvatra.anzenbokusufakelite.R;

public class PhotoDetailActivity_ViewBinding extends BasePhotoDetailActivity_ViewBinding {
  /**
   * A separate target reference, so this level detects a repeated unbind on its own.
   */
  private PhotoDetailActivity target;

  @UiThread
  public PhotoDetailActivity_ViewBinding(PhotoDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mProgressGroup = Utils.findRequiredViewAsType(source, R.id.u8, "field 'mProgressGroup'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PhotoDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressGroup = null;

    super.unbind();
  }
}
