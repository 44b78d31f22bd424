/*
 * Static setters that write a presenter and a sort adapter straight into the package-visible
 * fields of an AppHideSortModeFragment; nothing is checked, so a null argument is stored as null.
 */
package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import com.zalvatra.anzenbokusu.mvp.ui.adapter.AppHideSortModeAdapter;

import unnamed.AppHideSortModePresenter;

public final class AppHideSortModeFragmentInjector {

    public static void injectModel(AppHideSortModeFragment target, AppHideSortModePresenter presenter)
    {
        target.presenter = presenter;
    }

    public static void injectAdapter(AppHideSortModeFragment target, AppHideSortModeAdapter appHideSortModeAdapter) {
        target.sortAdapter = appHideSortModeAdapter;
    }
}
