/*
 * Supplies a new PayListAdapter per get call. It constructs the adapter, then sets its activity
 * field from the activity provider before returning it to the caller.
 */
package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.app.Activity;

import javax.inject.Provider;

public final class PayListAdapterFactory implements Provider {
  private Provider<Activity> activityProvider;

  public PayListAdapterFactory(Provider<Activity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public Object get() {
    // Raw Provider, so the adapter is returned as Object.
    return createPayListAdapter();
  }

  public PayListAdapter createPayListAdapter() {
    PayListAdapter instance = providePayListAdapter();
    PayListAdapterInjector.injectActivity(instance, activityProvider.get());
    return instance;
  }

  public static PayListAdapter providePayListAdapter() {
    return new PayListAdapter();
  }
}
