/*
 * Creates an AppRecommendAdapter on each get call. The adapter is built with a no-argument
 * constructor, and its activity field is then set from the activity provider before the instance
 * is returned.
 */
package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.app.Activity;

import javax.inject.Provider;

public final class AppRecommendAdapterFactory implements Provider {
  private Provider<Activity> activityProvider;

  public AppRecommendAdapterFactory(Provider<Activity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public Object get() {
    // Raw Provider, so the result is typed Object; use createAppRecommendAdapter for the concrete
    // type.
    return createAppRecommendAdapter();
  }

  public AppRecommendAdapter createAppRecommendAdapter() {
    AppRecommendAdapter instance = provideAppRecommendAdapter();
    AppRecommendAdapterInjector.injectActivity(instance, activityProvider.get());
    return instance;
  }

  public static AppRecommendAdapter provideAppRecommendAdapter() {
    return new AppRecommendAdapter();
  }
}
