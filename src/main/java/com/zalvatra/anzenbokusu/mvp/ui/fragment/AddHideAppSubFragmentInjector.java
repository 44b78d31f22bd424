/*
 * Static setters that assign the presenter and adapter fields of an AddHideAppSubFragment from
 * outside the class.
 */
package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import com.zalvatra.anzenbokusu.mvp.ui.adapter.AddHideAppAdapter;

import unnamed.AppListPresenter;

public final class AddHideAppSubFragmentInjector {

  /**
   * Nothing here checks for null, and a later call simply overwrites the field.
   */
  public static void injectPresenter(AddHideAppSubFragment instance,
                                     AppListPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectAdapter(AddHideAppSubFragment instance,
                                   AddHideAppAdapter adapter) {
    instance.adapter = adapter;
  }
}
