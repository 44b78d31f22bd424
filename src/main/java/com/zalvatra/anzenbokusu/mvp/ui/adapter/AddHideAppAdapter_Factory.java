package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import unnamed.InstanceFactory;

public final class AddHideAppAdapter_Factory implements InstanceFactory<AddHideAppAdapter> {
  /**
   * Calls the no-argument constructor; mActivity is set separately by injection.
   */
  public static AddHideAppAdapter newInstance() {
    return new AddHideAppAdapter();
  }
}
