package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.app.Activity;

public final class AppRecommendAdapterInjector {
    /**
     * Puts the supplied Activity into an AppRecommendAdapter's activity field, overwriting any
     * earlier value.
     */
    public static void injectActivity(AppRecommendAdapter instance, Activity activity) {
        instance.activity = activity;
    }
}
