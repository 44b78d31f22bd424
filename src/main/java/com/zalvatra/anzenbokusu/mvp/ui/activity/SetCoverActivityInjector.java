/*
 * Writes a FileManagePresenter into presenter6 and a DecryptFileAdapter into adapter of a
 * SetCoverActivity. There is one static setter per field, each a single unchecked assignment.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import com.zalvatra.anzenbokusu.mvp.ui.adapter.DecryptFileAdapter;

import unnamed.FileManagePresenter;

public final class SetCoverActivityInjector {
  public static void setPresenter(com.zalvatra.anzenbokusu.mvp.ui.activity.SetCoverActivity instance,
      FileManagePresenter presenter) {
    instance.presenter6 = presenter;
  }

  public static void setAdapter(com.zalvatra.anzenbokusu.mvp.ui.activity.SetCoverActivity instance,
      DecryptFileAdapter adapter) {
    instance.adapter = adapter;
  }
}
