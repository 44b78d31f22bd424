/*
 * Writes the activity field of an AddHideAppAdapter, which the factory does right after
 * constructing the adapter.
 */
package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.app.Activity;

public final class AddHideAppAdapterInjector {

    public static void injectActivity(AddHideAppAdapter instance, Activity activity) {
        instance.activity = activity;
    }
}
