/*
 * Assigns a HideAppSectionPresenter to the mPurchaseHelper field of an AddHideAppActivity through
 * one static setter.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import unnamed.HideAppSectionPresenter;

public final class AddHideAppActivityInjector {
  public static void setPresenter(com.zalvatra.anzenbokusu.mvp.ui.activity.AddHideAppActivity instance,
      HideAppSectionPresenter presenter) {
    instance.mPurchaseHelper = presenter;
  }
}
