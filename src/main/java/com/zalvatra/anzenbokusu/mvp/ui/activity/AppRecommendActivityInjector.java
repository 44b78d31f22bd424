/*
 * Sets two fields of an AppRecommendActivity from outside: the presenter goes into presenter2 and
 * the adapter into recommendAdapter. Each is a single unchecked assignment.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import com.zalvatra.anzenbokusu.mvp.ui.adapter.AppRecommendAdapter;

import unnamed.AppRecommendPresenter;

public final class AppRecommendActivityInjector {
  public static void setPresenter(
      com.zalvatra.anzenbokusu.mvp.ui.activity.AppRecommendActivity instance,
      AppRecommendPresenter presenter) {
    instance.presenter2 = presenter;
  }

  public static void setAdapter(com.zalvatra.anzenbokusu.mvp.ui.activity.AppRecommendActivity instance,
      AppRecommendAdapter adapter) {
    instance.recommendAdapter = adapter;
  }
}
