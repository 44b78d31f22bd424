/*
 * Writes the given presenter into the activity's fileManagePresenter field, replacing any earlier
 * value, with no null check.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import unnamed.FileManagePresenter;

public final class BaseSafeBoxActivityInjector {
    public static void setPresenter(BaseSafeBoxActivity baseSafeBoxActivity,
        FileManagePresenter fileManagePresenter) {
        baseSafeBoxActivity.fileManagePresenter = fileManagePresenter;
    }
}
