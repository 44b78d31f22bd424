/*
 * Injects a PayOrderPresenter into mPresenter and a PayListAdapter into mAdapter of a
 * PayListActivity. Each static method performs a single field write, and neither depends on the
 * other.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import com.zalvatra.anzenbokusu.mvp.ui.adapter.PayListAdapter;

import unnamed.PayOrderPresenter;

public final class PayListActivityInjector {
  public static void setPresenter(com.zalvatra.anzenbokusu.mvp.ui.activity.PayListActivity instance,
      PayOrderPresenter presenter) {
    instance.mPresenter = presenter;
  }

  public static void setAdapter(com.zalvatra.anzenbokusu.mvp.ui.activity.PayListActivity instance,
      PayListAdapter adapter) {
    instance.mAdapter = adapter;
  }
}
