package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.app.Activity;

public final class PayListAdapter_MembersInjector {
  /**
   * Writes activity directly, so that field cannot be private.
   */
  public static void injectActivity(PayListAdapter instance, Activity activity) {
    instance.activity = activity;
  }
}
