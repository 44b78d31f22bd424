package com.zalvatra.anzenbokusu.mvp.ui.activity;

import unnamed.HideAppPresenter2;

/**
 * Assigns the presenter field directly; null is stored as is.
 */
public final class AddHideAppActivityInjector {
  public static void setPresenter(com.zalvatra.anzenbokusu.mvp.ui.activity.AddHideAppActivity instance,
      HideAppPresenter2 presenter) {
    instance.mPurchaseHelper = presenter;
  }
}
