package com.zalvatra.anzenbokusu.mvp.ui.activity;

import com.zalvatra.anzenbokusu.mvp.ui.adapter.SortAppHideAdapter;

import unnamed.SortAppHidePresenter;

/**
 * Assigns SortAppHideActivity fields directly, with no null check; a null argument is stored
 * unchanged.
 */
public final class SortAppHideActivityInjector {
  public static void setPresenter(com.zalvatra.anzenbokusu.mvp.ui.activity.SortAppHideActivity instance,
      SortAppHidePresenter presenter) {
    instance.presenter = presenter;
  }

  public static void setAdapter(com.zalvatra.anzenbokusu.mvp.ui.activity.SortAppHideActivity instance,
      SortAppHideAdapter adapter) {
    instance.adapter = adapter;
  }
}
