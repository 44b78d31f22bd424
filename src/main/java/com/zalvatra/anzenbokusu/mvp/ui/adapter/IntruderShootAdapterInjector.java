package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.content.Context;

public final class IntruderShootAdapterInjector {
  /**
   * Stores the supplied Context, not an Activity, in the adapter's context field.
   */
  public static void injectContext(IntruderShootAdapter instance, Context context) {
    instance.context = context;
  }
}
