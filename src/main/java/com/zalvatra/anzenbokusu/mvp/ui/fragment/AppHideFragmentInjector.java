/*
 * Assigns an AppHideFragment's presenter and adapter by writing its fields directly. Each static
 * method sets one field and returns nothing.
 */
package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import com.zalvatra.anzenbokusu.mvp.ui.adapter.AppHideAdapter;

import unnamed.HideAppSectionPresenter;

public final class AppHideFragmentInjector {

    public static void setPresenter(AppHideFragment fragment, HideAppSectionPresenter presenter) {
      fragment.appHidePresenter = presenter;
    }

    public static void setAdapter(AppHideFragment fragment, AppHideAdapter adapter) {
      fragment.appHideAdapter = adapter;
    }
}
