/*
 * Gives a SafeBoxActivity its SafeBoxAdapter by writing straight to the activity's adapter field.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import com.zalvatra.anzenbokusu.mvp.ui.adapter.SafeBoxAdapter;

public final class SafeBoxAdapterSetter {
    public static void setAdapter(SafeBoxActivity activity, SafeBoxAdapter instance) {
        activity.adapter = instance;
    }
}
