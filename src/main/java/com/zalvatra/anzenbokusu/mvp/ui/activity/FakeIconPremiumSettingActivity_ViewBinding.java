/*
 * Binds a FakeIconPremiumSettingActivity's views to its fields and sends clicks on both buttons to
 * one handler, then undoes this on unbind. The constructor finds three views under the source
 * view, stores them in the target's fields, keeps both buttons for later cleanup, and attaches
 * debounced click listeners. Call unbind only once; a second call throws.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusufakelite.R;

public class FakeIconPremiumSettingActivity_ViewBinding implements Unbinder {
  private FakeIconPremiumSettingActivity target;

  /**
   * Kept here so unbind can still remove the listener after the target's field is set to null.
   */
  private View openFakeIconBtnView;

  private View closeFakeIconBtnView;

  @UiThread
  public FakeIconPremiumSettingActivity_ViewBinding(final FakeIconPremiumSettingActivity target,
      View source) {
    this.target = target;

    View view;
    // The required lookups throw if the id is missing under source, and the quoted text goes into
    // the error message.
    target.mFakeIconLogoIv = Utils.findRequiredViewAsType(source, R.id.ji, "field 'mFakeIconLogoIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.sa, "field 'mOpenFakeIconBtn' and method 'onViewClicked'");
    target.mOpenFakeIconBtn = Utils.castView(view, R.id.sa, "field 'mOpenFakeIconBtn'", Button.class);
    openFakeIconBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.el, "field 'mCloseFakeIconBtn' and method 'onViewClicked'");
    target.mCloseFakeIconBtn = Utils.castView(view, R.id.el, "field 'mCloseFakeIconBtn'", Button.class);
    closeFakeIconBtnView = view;
    // Both buttons call the same onViewClicked, so it must tell them apart by the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FakeIconPremiumSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null first makes any later unbind fail at the check above.
    this.target = null;

    target.mFakeIconLogoIv = null;
    target.mOpenFakeIconBtn = null;
    target.mCloseFakeIconBtn = null;

    // Removing the listeners drops the anonymous listeners' reference to the activity.
    openFakeIconBtnView.setOnClickListener(null);
    openFakeIconBtnView = null;
    closeFakeIconBtnView.setOnClickListener(null);
    closeFakeIconBtnView = null;
  }
}
