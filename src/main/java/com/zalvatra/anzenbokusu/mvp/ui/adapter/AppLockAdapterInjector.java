/*
 * Two field setters for AppLockAdapter: one stores an AppListPresenter as its listener, the other
 * stores its Activity.
 */
package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.app.Activity;

import unnamed.AppListPresenter;

public final class AppLockAdapterInjector {
    public static void injectListener(AppLockAdapter instance, AppListPresenter listener) {
        instance.listener = listener;
    }

    public static void injectActivity(AppLockAdapter instance, Activity activity) {
        instance.activity = activity;
    }
}
