package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.app.Activity;

public final class DecryptingPhotoAdapterInjector {
    /**
     * Sets a DecryptingPhotoAdapter's activity field to the supplied Activity, overwriting any
     * earlier one.
     */
    public static void injectActivity(DecryptingPhotoAdapter instance, Activity activity) {
        instance.activity = activity;
    }
}
