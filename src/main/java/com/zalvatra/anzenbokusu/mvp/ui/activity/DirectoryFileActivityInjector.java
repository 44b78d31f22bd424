/*
 * Fills two fields of a DirectoryFileActivity from outside: the presenter goes into presenter3 and
 * the adapter into adapter.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import com.zalvatra.anzenbokusu.mvp.ui.adapter.DirectoryFileAdapter;

import unnamed.DirectoryFilePresenter;

public final class DirectoryFileActivityInjector {
    /**
     * Overwrites any presenter already set, with no null check; the two setters write different
     * fields, so either may be called first.
     */
    public static void setPresenter(DirectoryFileActivity directoryFileActivity,
        DirectoryFilePresenter directoryFilePresenter) {
        directoryFileActivity.presenter3 = directoryFilePresenter;
    }

    public static void setAdapter(DirectoryFileActivity directoryFileActivity,
        DirectoryFileAdapter directoryFileAdapter) {
        directoryFileActivity.adapter = directoryFileAdapter;
    }
}
