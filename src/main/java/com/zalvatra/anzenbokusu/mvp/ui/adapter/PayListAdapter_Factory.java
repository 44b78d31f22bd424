package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import unnamed.InstanceFactory;

public final class PayListAdapter_Factory implements InstanceFactory<PayListAdapter> {
  /**
   * Uses the no-argument constructor; mActivity stays unset until injection runs.
   */
  public static PayListAdapter newInstance() {
    return new PayListAdapter();
  }
}
