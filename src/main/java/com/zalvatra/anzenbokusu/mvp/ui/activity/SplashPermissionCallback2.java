/*
 * Reacts to permission results on the splash screen. If every permission was denied permanently,
 * the activity closes. If every one was denied, a toast asks the user to grant them and the
 * settings screen opens for the denied list. Partial denials in either callback do nothing.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusufakelite.R;

import java.util.List;

import unnamed.PermissionResultCallback;
import unnamed.PermissionSettings;

class SplashPermissionCallback2 implements PermissionResultCallback {

  final SplashActivity activity;

  SplashPermissionCallback2(SplashActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPermissionDeniedForever(List<String> deniedForeverList, boolean isAllDeniedForever) {
    if (isAllDeniedForever) {
      activity.finish();
    }
  }

  @Override
  public void onPermissionDenied(List<String> deniedList, boolean isAllDenied) {
    if (isAllDenied) {
      ToastUtils.showShort(activity.getString(R.string.grant_permission_on_settings));
      // Send the user to the settings screen to grant the permissions by hand
      try {
        PermissionSettings.openSettings(activity, deniedList);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
}
