/*
 * Writes the given adapter into the activity's fileAdapter field, replacing any earlier value,
 * with no null check.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import com.zalvatra.anzenbokusu.mvp.ui.adapter.DecryptFileAdapter;

public final class DecryptFileActivityInjector {
    public static void setAdapter(DecryptFileActivity decryptFileActivity,
        DecryptFileAdapter decryptFileAdapter) {
        decryptFileActivity.fileAdapter = decryptFileAdapter;
    }
}
