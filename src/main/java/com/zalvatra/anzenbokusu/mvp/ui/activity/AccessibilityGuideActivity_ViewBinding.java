/*
 * Binds the activity's text view by looking up a required view of the given id as a TextView and
 * storing it in mGuideTv; unbind clears the field and the stored target, and a second unbind
 * throws IllegalStateException.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusufakelite.R;

public class AccessibilityGuideActivity_ViewBinding implements Unbinder {
  private AccessibilityGuideActivity target;

  @UiThread
  public AccessibilityGuideActivity_ViewBinding(AccessibilityGuideActivity target, View source) {
    this.target = target;

    // Throws if no view with this id exists in source or if it is not a TextView.
    target.mGuideTv = Utils.findRequiredViewAsType(source, R.id.le, "field 'mGuideTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccessibilityGuideActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGuideTv = null;
  }
}
