package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.app.Activity;

public final class AddHideAppAdapter_MembersInjector {
  /**
   * Assigns activity directly, so the field needs package access.
   */
  public static void injectActivity(AddHideAppAdapter instance, Activity activity) {
    instance.activity = activity;
  }
}
