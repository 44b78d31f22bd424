package com.zalvatra.anzenbokusu.mvp.ui.activity;

import unnamed.AddHideAppPresenter;

/**
 * Assigns the presenter field directly; null is stored as is.
 */
public final class AddHideAppActivityInjector {
  public static void setPresenter(com.zalvatra.anzenbokusu.mvp.ui.activity.AddHideAppActivity instance,
      AddHideAppPresenter presenter) {
    instance.presenter = presenter;
  }
}
