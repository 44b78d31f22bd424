/*
 * Places a HideAppPresenter into presenter7 and a SortAppHideAdapter into adapter of a
 * SortAppHideActivity. Each static setter writes exactly one field, with no checks or required
 * order.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import com.zalvatra.anzenbokusu.mvp.ui.adapter.SortAppHideAdapter;

import unnamed.HideAppPresenter;

public final class SortAppHideActivityInjector {
  public static void setPresenter(com.zalvatra.anzenbokusu.mvp.ui.activity.SortAppHideActivity instance,
      HideAppPresenter presenter) {
    instance.presenter7 = presenter;
  }

  public static void setAdapter(com.zalvatra.anzenbokusu.mvp.ui.activity.SortAppHideActivity instance,
      SortAppHideAdapter adapter) {
    instance.adapter = adapter;
  }
}
