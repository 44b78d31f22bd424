/*
 * Stores an IntruderShootPresenter in the presenter field of an IntruderShootDetailActivity
 * through one static setter, with no null check.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import unnamed.IntruderShootPresenter;

public final class IntruderShootDetailActivityInjector {
  public static void setPresenter(
      com.zalvatra.anzenbokusu.mvp.ui.activity.IntruderShootDetailActivity instance,
      IntruderShootPresenter presenter) {
    instance.presenter = presenter;
  }
}
