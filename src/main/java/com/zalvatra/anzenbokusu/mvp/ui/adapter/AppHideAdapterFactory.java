package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.app.Activity;

import unnamed.Cccc;
import unnamed.fp;

/**
 * Produces AppHideAdapter instances with the activity from activityProvider injected into each.
 */
public final class AppHideAdapterFactory implements Cccc {
    private fp<Activity> activityProvider;

    @Override
    public Object Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww() {
        return newAdapter();
    }

    /**
     * Each call builds a new adapter; activityProvider must be set or this throws
     * NullPointerException.
     */
    public AppHideAdapter newAdapter() {
        AppHideAdapter result = new AppHideAdapter();
        AppHideAdapterInjector.injectActivity(
                result, activityProvider.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww());
        return result;
    }

    /**
     * Returns an adapter whose activity is never set.
     */
    public static AppHideAdapter createAppHideSortModeAdapter() {
        return new AppHideAdapter();
    }
}
