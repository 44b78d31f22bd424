/*
 * Binds the close and open buttons and the logo image of FakeCalculatorIconSettingActivity. Both
 * button clicks go to one handler, which receives the clicked view. Each button is found once and
 * used both as an activity field and as the holder of its listener. unbind clears the fields,
 * detaches both listeners, and throws if the binding was already cleared.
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

/**
 * Binds the two buttons and the logo of FakeCalculatorIconSettingActivity; both buttons click through onViewClicked.
 */
public class FakeCalculatorIconSettingActivity_ViewBinding implements Unbinder {
  private FakeCalculatorIconSettingActivity target;

  private View closeView;

  private View openView;

  @UiThread
  public FakeCalculatorIconSettingActivity_ViewBinding(final FakeCalculatorIconSettingActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the listener: findRequiredView checks that the id
    // exists, then castView checks that the view is a Button, and each throws
    // IllegalStateException with the given description on failure.
    view = Utils.findRequiredView(source, R.id.el, "field 'mCloseFakeIconBtn' and method 'onViewClicked'");
    target.mCloseFakeIconBtn = Utils.castView(view, R.id.el, "field 'mCloseFakeIconBtn'", Button.class);
    // Kept apart from the field because unbind nulls the field before it removes the listener.
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sa, "field 'mOpenFakeIconBtn' and method 'onViewClicked'");
    target.mOpenFakeIconBtn = Utils.castView(view, R.id.sa, "field 'mOpenFakeIconBtn'", Button.class);
    openView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mFakeIconLogoIv = Utils.findRequiredViewAsType(source, R.id.ji, "field 'mFakeIconLogoIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FakeCalculatorIconSettingActivity target = this.target;
    // A second unbind throws here, before closeView, already null by then, would be dereferenced.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCloseFakeIconBtn = null;
    target.mOpenFakeIconBtn = null;
    target.mFakeIconLogoIv = null;

    closeView.setOnClickListener(null);
    closeView = null;
    openView.setOnClickListener(null);
    openView = null;
  }
}
