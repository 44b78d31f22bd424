/*
 * Dagger factory that builds a new AddHideAppAdapter with its no-argument constructor on each
 * get() call.
 */
package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import dagger.internal.Factory;

public final class AddHideAppAdapter_Factory implements Factory<AddHideAppAdapter> {
  @Override
  public AddHideAppAdapter get() {
    return newInstance();
  }

  public static AddHideAppAdapter newInstance() {
    return new AddHideAppAdapter();
  }
}
