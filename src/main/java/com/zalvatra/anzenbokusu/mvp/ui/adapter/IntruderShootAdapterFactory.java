/*
 * Creates an IntruderShootAdapter for every get call. Unlike the Activity-based adapter factories,
 * it injects a plain Context, fetched from its provider after the adapter is constructed.
 */
package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.content.Context;

import javax.inject.Provider;

public final class IntruderShootAdapterFactory implements Provider {
  private Provider<Context> contextProvider;

  public IntruderShootAdapterFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public Object get() {
    return createIntruderShootAdapter();
  }

  public IntruderShootAdapter createIntruderShootAdapter() {
    IntruderShootAdapter instance = provideIntruderShootAdapter();
    // The Context is fetched from the provider anew for every adapter created.
    IntruderShootAdapterInjector.injectContext(instance, contextProvider.get());
    return instance;
  }

  public static IntruderShootAdapter provideIntruderShootAdapter() {
    return new IntruderShootAdapter();
  }
}
