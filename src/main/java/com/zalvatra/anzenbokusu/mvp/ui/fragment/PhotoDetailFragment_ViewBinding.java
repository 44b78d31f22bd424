/*
 * Binds PhotoDetailFragment's progress group from the inflated view after the base binding has
 * run, and clears it again on unbind.
 */
package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.zalvatra.anzenbokusufakelite.R;

public class PhotoDetailFragment_ViewBinding extends BasePhotoDetailFragment_ViewBinding {
  private PhotoDetailFragment target;

  @UiThread
  public PhotoDetailFragment_ViewBinding(PhotoDetailFragment target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails if R.id.u8 is absent or not a LinearLayout, naming the field in
    // its message.
    target.mProgressGroup = Utils.findRequiredViewAsType(source, R.id.u8, "field 'mProgressGroup'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PhotoDetailFragment target = this.target;
    // A second unbind throws, because the first one nulled target. This class's field is cleared
    // before the base bindings are released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressGroup = null;

    super.unbind();
  }
}
