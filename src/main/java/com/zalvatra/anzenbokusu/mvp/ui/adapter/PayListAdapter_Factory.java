/*
 * Dagger factory that builds a new PayListAdapter with its no-argument constructor on each get()
 * call.
 */
package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import dagger.internal.Factory;

public final class PayListAdapter_Factory implements Factory<PayListAdapter> {
  @Override
  public PayListAdapter get() {
    return newInstance();
  }

  public static PayListAdapter newInstance() {
    return new PayListAdapter();
  }
}
