/*
 * Handles a permission request result for SafeBoxActivity. A full grant hides loading and loads
 * files; a denial either sends the user to system settings or shows the denied view.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusufakelite.R;

import java.util.List;

import unnamed.PermissionResultListener;
import unnamed.PermissionSettings;

class SafeBoxSettingsPermissionCallback implements PermissionResultListener {
    final SafeBoxActivity activity;
    /**
     * Passed unchanged to showDeniedView when the denial is not marked never.
     */
    final boolean retryOnDenied;

    SafeBoxSettingsPermissionCallback(SafeBoxActivity activity, boolean retryOnDenied) {
        this.activity = activity;
        this.retryOnDenied = retryOnDenied;
    }

    @Override
    public void onGranted(List<String> permissions, boolean all) {
        if (all) {
            activity.dismissLoading();
            activity.loadFiles();
        }
    }

    @Override
    public void onDenied(List<String> permissions, boolean never) {
        // When never is true, a toast asks the user to grant in settings, then settings open for
        // the denied permissions; no denied view is shown on this path.
        if (never) {
            ToastUtils.showShort(activity.getString(R.string.grant_permission_on_settings));
            try {
                PermissionSettings.open(activity, permissions);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            activity.showDeniedView(retryOnDenied);
        }
    }
}
