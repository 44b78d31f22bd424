/*
 * Gives a SortSafeBoxActivity its SafeBoxSorter, stored in the presenter field, and its
 * SortSafeBoxAdapter, stored in adapter. It does this through two independent static
 * single-assignment setters.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import com.zalvatra.anzenbokusu.mvp.ui.adapter.SortSafeBoxAdapter;

import unnamed.SafeBoxSorter;

public final class SortSafeBoxActivityInjector {
  public static void setPresenter(
      com.zalvatra.anzenbokusu.mvp.ui.activity.SortSafeBoxActivity instance,
      SafeBoxSorter presenter) {
    instance.presenter = presenter;
  }

  public static void setAdapter(com.zalvatra.anzenbokusu.mvp.ui.activity.SortSafeBoxActivity instance,
      SortSafeBoxAdapter adapter) {
    instance.adapter = adapter;
  }
}
