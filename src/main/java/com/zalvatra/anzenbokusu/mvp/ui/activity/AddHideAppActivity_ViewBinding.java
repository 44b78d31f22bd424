/*
 * Binds AddHideAppActivity's tab layout, view pager and floating action button to its fields, and
 * sends button clicks to the activity's no-argument onClick. unbind reverses this once, clearing
 * the three fields and the button's listener, and throws if called again.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusufakelite.R;

public class AddHideAppActivity_ViewBinding implements Unbinder {
  private AddHideAppActivity target;

  private View fabBtnView;

  @UiThread
  public AddHideAppActivity_ViewBinding(final AddHideAppActivity target, View source) {
    this.target = target;

    View view;
    target.mTab = Utils.findRequiredViewAsType(source, R.id.z1, "field 'mTab'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.a28, "field 'mViewPager'", ViewPager.class);
    // Throws if this id is missing from source. The raw view is saved in fabBtnView so unbind can
    // detach the listener.
    view = Utils.findRequiredView(source, R.id.jd, "field 'mFabBtn' and method 'onClick'");
    target.mFabBtn = Utils.castView(view, R.id.jd, "field 'mFabBtn'", FloatingActionButton.class);
    fabBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is not passed on, which is why onClick takes no argument. The
        // debouncing listener drops rapid repeat taps.
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddHideAppActivity target = this.target;
    // A null target means unbind already ran, so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTab = null;
    target.mViewPager = null;
    target.mFabBtn = null;

    fabBtnView.setOnClickListener(null);
    fabBtnView = null;
  }
}
