/*
 * Handles a permission request result for SafeBoxActivity: a full grant hides the loading
 * indicator and loads files, and any denial closes the denied dialog and shows the denied view
 * with retry enabled.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import java.util.List;

import unnamed.PermissionResultListener;

class SafeBoxPermissionCallback implements PermissionResultListener {
    final SafeBoxActivity activity;

    SafeBoxPermissionCallback(SafeBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted(List<String> permissions, boolean all) {
        // A partial grant, where all is false, changes nothing on screen.
        if (all) {
            activity.dismissLoading();
            activity.loadFiles();
        }
    }

    @Override
    public void onDenied(List<String> permissions, boolean never) {
        // Requires deniedDialog to be non-null; the check stops dismiss being called on a dialog
        // that is not showing.
        if (activity.deniedDialog.isShowing()) {
            activity.deniedDialog.dismiss();
        }
        activity.showDeniedView(true);
    }
}
