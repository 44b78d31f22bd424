/*
 * Writes an AppRecommendPresenter into aboutPresenter and an AppRecommendAdapter into
 * recommendAdapter of an AboutActivity. Each static setter does a single assignment, so the two
 * can be called in either order.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import com.zalvatra.anzenbokusu.mvp.ui.adapter.AppRecommendAdapter;

import unnamed.AppRecommendPresenter;

public final class AboutActivityInjector {
  public static void setPresenter(com.zalvatra.anzenbokusu.mvp.ui.activity.AboutActivity instance,
      AppRecommendPresenter presenter) {
    instance.aboutPresenter = presenter;
  }

  public static void setAdapter(com.zalvatra.anzenbokusu.mvp.ui.activity.AboutActivity instance,
      AppRecommendAdapter adapter) {
    instance.recommendAdapter = adapter;
  }
}
