/*
 * Wires ThemeManagerActivity to its layout. Four fields get the two colour previews and two
 * switches. Four clickable views get debouncing listeners: the primary and accent rows call
 * onViewClicked, and the navigation-bar and random-skin rows call onClick. The clicked view is
 * passed on, so the activity can tell rows apart by it. The four views are kept so unbind can
 * remove their listeners, and unbind may run only once.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusufakelite.R;

public class ThemeManagerActivity_ViewBinding implements Unbinder {
  private ThemeManagerActivity target;

  /**
   * This and the next three fields are kept only so unbind can detach the click listeners.
   */
  private View primaryThemeView;

  private View accentThemeView;

  private View coloredNavigationBarView;

  private View randomSkinView;

  @UiThread
  public ThemeManagerActivity_ViewBinding(final ThemeManagerActivity target, View source) {
    this.target = target;

    // view is reused for each clickable view in turn, and each is stored in its own field right
    // away.
    View view;
    target.mPrimaryThemeIv = Utils.findRequiredViewAsType(source, R.id.u3, "field 'mPrimaryThemeIv'", ImageView.class);
    target.mAccentThemeIv = Utils.findRequiredViewAsType(source, R.id.l, "field 'mAccentThemeIv'", ImageView.class);
    target.mColoredNavigationBarSwitch = Utils.findRequiredViewAsType(source, R.id.es, "field 'mColoredNavigationBarSwitch'", Switch.class);
    target.mRandomSkinSwitch = Utils.findRequiredViewAsType(source, R.id.up, "field 'mRandomSkinSwitch'", Switch.class);
    view = Utils.findRequiredView(source, R.id.u2, "method 'onViewClicked'");
    primaryThemeView = view;
    // DebouncingOnClickListener ignores a click that follows too quickly on an earlier one, so a
    // quick double tap reaches the activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.k, "method 'onViewClicked'");
    accentThemeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The navigation-bar and random-skin rows go to onClick rather than onViewClicked.
    view = Utils.findRequiredView(source, R.id.er, "method 'onClick'");
    coloredNavigationBarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.uo, "method 'onClick'");
    randomSkinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ThemeManagerActivity target = this.target;
    // A second unbind fails here because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPrimaryThemeIv = null;
    target.mAccentThemeIv = null;
    target.mColoredNavigationBarSwitch = null;
    target.mRandomSkinSwitch = null;

    // Listeners are removed before the references are dropped, so the views no longer hold the
    // activity through the anonymous listeners.
    primaryThemeView.setOnClickListener(null);
    primaryThemeView = null;
    accentThemeView.setOnClickListener(null);
    accentThemeView = null;
    coloredNavigationBarView.setOnClickListener(null);
    coloredNavigationBarView = null;
    randomSkinView.setOnClickListener(null);
    randomSkinView = null;
  }
}
