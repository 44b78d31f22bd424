/*
 * Static setters that store a list presenter and an AppLockAdapter in an AppLockSubFragment; the
 * presenter stored here is the field its subclasses call in onResume.
 */
package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import com.zalvatra.anzenbokusu.mvp.ui.adapter.AppLockAdapter;

import unnamed.AppListPresenter;

public final class AppLockFragmentInjector {

    public static void injectModel(AppLockSubFragment target, AppListPresenter presenter)
    {
        target.presenter = presenter;
    }

    public static void injectAdapter(AppLockSubFragment target, AppLockAdapter appLockAdapter) {
        target.adapter = appLockAdapter;
    }
}
