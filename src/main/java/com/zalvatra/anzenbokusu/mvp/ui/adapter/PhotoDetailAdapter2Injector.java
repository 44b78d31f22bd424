package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.app.Activity;

public final class PhotoDetailAdapter2Injector {
    /**
     * Writes the field directly, so it must stay accessible within this package.
     */
    public static void injectActivity(PhotoDetailAdapter2 instance, Activity activity) {
        instance.activity = activity;
    }
}
