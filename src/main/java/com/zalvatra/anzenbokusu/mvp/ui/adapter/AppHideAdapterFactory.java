/*
 * Supplies AppHideAdapter instances to Dagger. get() returns newAdapter(), which constructs the
 * adapter and passes it the provider's current activity via AppHideAdapterInjector.
 */
package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.app.Activity;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AppHideAdapterFactory implements Factory {
    private Provider<Activity> activityProvider;

    public AppHideAdapterFactory(Provider<Activity> activityProvider) {
        this.activityProvider = activityProvider;
    }

    @Override
    public Object get() {
        return newAdapter();
    }

    public AppHideAdapter newAdapter() {
        AppHideAdapter result = new AppHideAdapter();
        // Injection happens after construction, so the adapter's constructor cannot rely on the
        // activity being set.
        AppHideAdapterInjector.injectActivity(
                result, activityProvider.get());
        return result;
    }

    /**
     * Skips injection entirely, so the returned adapter has no activity.
     */
    public static AppHideAdapter createAppHideSortModeAdapter() {
        return new AppHideAdapter();
    }
}
