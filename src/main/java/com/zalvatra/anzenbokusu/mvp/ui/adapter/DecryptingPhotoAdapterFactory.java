package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.app.Activity;

import javax.inject.Provider;

public final class DecryptingPhotoAdapterFactory implements Provider {
  private Provider<Activity> activityProvider;

  public DecryptingPhotoAdapterFactory(Provider<Activity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public Object get() {
    return createDecryptingPhotoAdapter();
  }

  /**
   * Every call builds a new adapter and sets its activity before returning it.
   */
  public DecryptingPhotoAdapter createDecryptingPhotoAdapter() {
    DecryptingPhotoAdapter instance = provideDecryptingPhotoAdapter();
    DecryptingPhotoAdapterInjector.injectActivity(instance, activityProvider.get());
    return instance;
  }

  /**
   * Returns the adapter with no activity set.
   */
  public static DecryptingPhotoAdapter provideDecryptingPhotoAdapter() {
    return new DecryptingPhotoAdapter();
  }
}
