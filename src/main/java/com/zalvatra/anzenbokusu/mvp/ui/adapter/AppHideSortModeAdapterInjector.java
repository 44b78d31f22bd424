/*
 * Writes the given Activity into an AppHideSortModeAdapter's activity field, replacing any earlier
 * value.
 */
package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.app.Activity;

public final class AppHideSortModeAdapterInjector {
    public static void injectActivity(AppHideSortModeAdapter instance, Activity activity) {
        instance.activity = activity;
    }
}
