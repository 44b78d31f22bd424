/*
 * Produces a new BookmarkAdapter per get call. It is constructed without arguments and then gets
 * its activity field from the activity provider, so each instance carries the Activity current at
 * creation.
 */
package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.app.Activity;

import javax.inject.Provider;

public final class BookmarkAdapterFactory implements Provider {
  private Provider<Activity> activityProvider;

  public BookmarkAdapterFactory(Provider<Activity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public Object get() {
    // Returns Object because Provider is used raw here.
    return createBookmarkAdapter();
  }

  public BookmarkAdapter createBookmarkAdapter() {
    BookmarkAdapter instance = provideBookmarkAdapter();
    BookmarkAdapterInjector.injectActivity(instance, activityProvider.get());
    return instance;
  }

  public static BookmarkAdapter provideBookmarkAdapter() {
    return new BookmarkAdapter();
  }
}
