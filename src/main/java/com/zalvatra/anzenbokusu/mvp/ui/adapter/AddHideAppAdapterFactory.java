package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.app.Activity;

import unnamed.Cccc;
import unnamed.fp;

public final class AddHideAppAdapterFactory implements Cccc {
    private fp<Activity> activityProvider;

    @Override
    public Object Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww() {
        return newAdapter();
    }

    /**
     * Every call makes a fresh adapter and asks activityProvider for the activity again.
     */
    public AddHideAppAdapter newAdapter() {
        AddHideAppAdapter result = new AddHideAppAdapter();
        AddHideAppAdapterInjector.injectActivity(result, activityProvider.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww());
        return result;
    }

    /**
     * Unlike newAdapter, leaves the adapter's activity unset.
     */
    public static AddHideAppAdapter createAdapter() {
        return new AddHideAppAdapter();
    }
}
