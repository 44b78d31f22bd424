/*
 * Sets presenter4 of a LostAppsActivity to an AppListPresenter and its adapter field to an
 * AddHideAppAdapter. Each static method does one plain assignment, and they can run in either
 * order.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import com.zalvatra.anzenbokusu.mvp.ui.adapter.AddHideAppAdapter;

import unnamed.AppListPresenter;

public final class LostAppsActivityInjector {
  public static void setPresenter(com.zalvatra.anzenbokusu.mvp.ui.activity.LostAppsActivity instance,
      AppListPresenter presenter) {
    instance.presenter4 = presenter;
  }

  public static void setAdapter(com.zalvatra.anzenbokusu.mvp.ui.activity.LostAppsActivity instance,
      AddHideAppAdapter adapter) {
    instance.adapter = adapter;
  }
}
