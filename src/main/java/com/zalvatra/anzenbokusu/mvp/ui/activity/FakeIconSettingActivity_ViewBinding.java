/*
 * Binds the views of a layout to fields of a FakeIconSettingActivity and sends clicks on two
 * buttons to its onViewClicked method. The constructor does all lookups and listener setup. unbind
 * undoes them once. The two button views are also kept here, so their listeners can be removed
 * after the target's fields are nulled.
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

public class FakeIconSettingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind runs; a null value is what marks the bindings as
   * already cleared.
   */
  private FakeIconSettingActivity target;

  private View openFakeIconBtnView;

  private View closeFakeIconBtnView;

  @UiThread
  public FakeIconSettingActivity_ViewBinding(final FakeIconSettingActivity target, View source) {
    this.target = target;

    View view;
    // Fails at bind time if no view has this id or the view is not an ImageView; the quoted text
    // is only used in that error message.
    target.mFakeIconLogoIv = Utils.findRequiredViewAsType(source, R.id.ji, "field 'mFakeIconLogoIv'", ImageView.class);
    // The button is looked up once; the same View is cast into the field, kept for unbind, and
    // given the listener.
    view = Utils.findRequiredView(source, R.id.sa, "field 'mOpenFakeIconBtn' and method 'onViewClicked'");
    target.mOpenFakeIconBtn = Utils.castView(view, R.id.sa, "field 'mOpenFakeIconBtn'", Button.class);
    openFakeIconBtnView = view;
    // The debouncing listener drops rapid repeated clicks; both buttons call the same method with
    // the clicked View, which is how they can be told apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.el, "field 'mCloseFakeIconBtn' and method 'onViewClicked'");
    target.mCloseFakeIconBtn = Utils.castView(view, R.id.el, "field 'mCloseFakeIconBtn'", Button.class);
    closeFakeIconBtnView = view;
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
    FakeIconSettingActivity target = this.target;
    // A second unbind call fails here instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFakeIconLogoIv = null;
    target.mOpenFakeIconBtn = null;
    target.mCloseFakeIconBtn = null;

    // Removing the listeners drops the anonymous classes' captured reference to the old target.
    openFakeIconBtnView.setOnClickListener(null);
    openFakeIconBtnView = null;
    closeFakeIconBtnView.setOnClickListener(null);
    closeFakeIconBtnView = null;
  }
}
