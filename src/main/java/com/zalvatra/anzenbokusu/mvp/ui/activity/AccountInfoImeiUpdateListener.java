/*
 * Handles the result of an account IMEI update. The loading indicator is dismissed first. On
 * success it logs, logs out a logged-in user and refreshes; on failure it logs the error and shows
 * a message in a snackbar.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;

import com.zalvatra.anzenbokusu.utils.MiscUtils;
import com.zalvatra.anzenbokusu.utils.SnackbarUtils;
import com.zalvatra.anzenbokusu.utils.AppUtils2;

import unnamed.Logger;

class AccountInfoImeiUpdateListener extends UpdateListener {
    final AccountInfoActivity activity;

    AccountInfoImeiUpdateListener(AccountInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void done(BmobException e) {
        // Dismissed before branching, so the loading state ends on success and on failure alike.
        activity.dismissLoading();
        if (e == null) {
            Logger.info("update account imei success!");
            if (AppUtils2.isLoggedIn()) {
                activity.logoutAndFinish();
            }
            activity.refreshAccountInfo();
        } else {
            Logger.error("update account imei failed:" + e.toString());
            // The snackbar text comes from MiscUtils.getErrorMessage, while the raw exception text
            // only goes to the log.
            SnackbarUtils.showSnackbar(activity, activity.logTag, MiscUtils.getErrorMessage(activity, e));
        }
    }
}
