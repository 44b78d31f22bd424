package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.app.Activity;

public final class NoteAdapterInjector {
    /**
     * Writes the given Activity into a NoteAdapter's activity field.
     */
    public static void injectActivity(NoteAdapter instance, Activity activity) {
        instance.activity = activity;
    }
}
