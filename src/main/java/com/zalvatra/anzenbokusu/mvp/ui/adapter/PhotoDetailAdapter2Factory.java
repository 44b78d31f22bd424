package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.app.Activity;

import javax.inject.Provider;

public final class PhotoDetailAdapter2Factory implements Provider {
  private Provider<Activity> activityProvider;

  @Override
  public Object get() {
    return createPhotoDetailAdapter2();
  }

  /**
   * Every call builds a new adapter and sets its activity before returning it.
   */
  public PhotoDetailAdapter2 createPhotoDetailAdapter2() {
    PhotoDetailAdapter2 instance = providePhotoDetailAdapter2();
    PhotoDetailAdapter2Injector.injectActivity(instance, activityProvider.get());
    return instance;
  }

  /**
   * Returns the adapter with no activity set.
   */
  public static PhotoDetailAdapter2 providePhotoDetailAdapter2() {
    return new PhotoDetailAdapter2();
  }
}
