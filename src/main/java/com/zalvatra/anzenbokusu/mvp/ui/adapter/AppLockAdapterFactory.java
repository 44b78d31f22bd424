/*
 * Supplies a new AppLockAdapter on every get call. It first constructs the adapter, then sets two
 * fields through AppLockAdapterInjector: the listener field from the presenter provider and the
 * activity field from the activity provider. Each provider is queried once per created adapter.
 */
package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.app.Activity;

import unnamed.AppListPresenter;

import javax.inject.Provider;

public final class AppLockAdapterFactory implements Provider {
    /**
     * This provider supplies the AppListPresenter that becomes the adapter's listener, whatever
     * its field name says.
     */
    private Provider<AppListPresenter> lockManagerProvider;
    private Provider<Activity> activityProvider;

    public AppLockAdapterFactory(Provider<AppListPresenter> lockManagerProvider, Provider<Activity> activityProvider) {
        this.lockManagerProvider = lockManagerProvider;
        this.activityProvider = activityProvider;
    }

    @Override
    public Object get() {
        return createAppLockAdapter();
    }

    public AppLockAdapter createAppLockAdapter() {
        AppLockAdapter instance = provideAppLockAdapter();
        // Both fields are filled before the instance is returned, so callers never see a
        // half-injected adapter.
        AppLockAdapterInjector.injectListener(instance, lockManagerProvider.get());
        AppLockAdapterInjector.injectActivity(instance, activityProvider.get());
        return instance;
    }

    public static AppLockAdapter provideAppLockAdapter() {
        return new AppLockAdapter();
    }
}
