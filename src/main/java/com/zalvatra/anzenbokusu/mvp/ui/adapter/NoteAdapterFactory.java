/*
 * Returns a newly built NoteAdapter on each get call. After the no-argument constructor runs, the
 * activity field is set from the activity provider.
 */
package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.app.Activity;

import javax.inject.Provider;

public final class NoteAdapterFactory implements Provider {
  private Provider<Activity> activityProvider;

  public NoteAdapterFactory(Provider<Activity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public Object get() {
    return createNoteAdapter();
  }

  public NoteAdapter createNoteAdapter() {
    NoteAdapter instance = provideNoteAdapter();
    // Activity is fetched at creation time, so it is not cached across adapters.
    NoteAdapterInjector.injectActivity(instance, activityProvider.get());
    return instance;
  }

  public static NoteAdapter provideNoteAdapter() {
    return new NoteAdapter();
  }
}
