/*
 * Builds an AppHideSortModeAdapter each time get is called. The adapter is constructed first, and
 * its activity field is then filled from the activity provider, so every call yields a new
 * instance with the current Activity.
 */
package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.app.Activity;

import javax.inject.Provider;

public final class AppHideSortModeAdapterFactory implements Provider {
  private Provider<Activity> activityProvider;

  public AppHideSortModeAdapterFactory(Provider<Activity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public Object get() {
    // Raw Provider, so this returns Object; createAppHideSortModeAdapter gives the typed result.
    return createAppHideSortModeAdapter();
  }

  public AppHideSortModeAdapter createAppHideSortModeAdapter() {
    AppHideSortModeAdapter instance = provideAppHideSortModeAdapter();
    AppHideSortModeAdapterInjector.injectActivity(instance, activityProvider.get());
    return instance;
  }

  /**
   * Only constructs the adapter; its activity is still unset.
   */
  public static AppHideSortModeAdapter provideAppHideSortModeAdapter() {
    return new AppHideSortModeAdapter();
  }
}
