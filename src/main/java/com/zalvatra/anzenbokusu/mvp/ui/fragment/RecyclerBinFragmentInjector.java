/*
 * Static setters that place a file-management presenter and a DecryptFileAdapter into a
 * RecyclerBinFragment's fields, storing each argument as given without checks.
 */
package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import com.zalvatra.anzenbokusu.mvp.ui.adapter.DecryptFileAdapter;

import unnamed.FileManagePresenter;

public final class RecyclerBinFragmentInjector {

    public static void injectModel(RecyclerBinFragment target, FileManagePresenter mFileInfoPresenter)
    {
        target.presenter = mFileInfoPresenter;
    }

    public static void injectAdapter(RecyclerBinFragment target, DecryptFileAdapter adapter) {
        target.adapter = adapter;
    }
}
