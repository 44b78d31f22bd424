/*
 * Builds AddHideAppAdapter instances for a Dagger graph. get() hands off to newAdapter(), which
 * constructs the adapter and then sets its activity from the provider through
 * AddHideAppAdapterInjector.
 */
package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.app.Activity;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AddHideAppAdapterFactory implements Factory {
    private Provider<Activity> activityProvider;

    public AddHideAppAdapterFactory(Provider<Activity> activityProvider) {
        this.activityProvider = activityProvider;
    }

    @Override
    public Object get() {
        return newAdapter();
    }

    /**
     * The provider is queried on each call, so each new adapter gets the activity the provider
     * yields at that moment.
     */
    public AddHideAppAdapter newAdapter() {
        AddHideAppAdapter result = new AddHideAppAdapter();
        AddHideAppAdapterInjector.injectActivity(result, activityProvider.get());
        return result;
    }

    /**
     * Returns a bare adapter whose activity is not set, unlike newAdapter().
     */
    public static AddHideAppAdapter createAdapter() {
        return new AddHideAppAdapter();
    }
}
