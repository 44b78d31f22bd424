package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.app.Activity;

public final class BookmarkAdapterInjector {
    /**
     * Assigns the given Activity to a BookmarkAdapter's activity field, replacing any earlier
     * value.
     */
    public static void injectActivity(BookmarkAdapter instance, Activity activity) {
        instance.activity = activity;
    }
}
