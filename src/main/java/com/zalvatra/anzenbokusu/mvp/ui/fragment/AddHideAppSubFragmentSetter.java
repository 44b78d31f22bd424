/*
 * Static helpers that inject an adapter and an app-list presenter into an AddHideAppSubFragment by
 * writing its fields directly.
 */
package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import com.zalvatra.anzenbokusu.mvp.ui.adapter.AddHideAppAdapter;

import unnamed.AppListPresenter;

public final class AddHideAppSubFragmentSetter {

    public static void setAdapter(AddHideAppSubFragment instance, AddHideAppAdapter adapter) {
        instance.adapter = adapter;

    }

    /**
     * This assigns the presenter field, which the integrity fragments call loadApps on in
     * onViewCreated.
     */
    public static void setExtraHelper(AddHideAppSubFragment instance, AppListPresenter appListPresenter) {
        instance.presenter = appListPresenter;
    }
}
