/*
 * Handles the result of a Bmob user update started from the welcome screen. When the server
 * replies, it shows a snackbar anchored on the activity's login/register button: the
 * unbind-success string on success, or the error text from MiscUtils on failure.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;

import com.zalvatra.anzenbokusu.utils.MiscUtils;
import com.zalvatra.anzenbokusu.utils.SnackbarUtils;
import com.zalvatra.anzenbokusufakelite.R;

import unnamed.Logger;

class DowngradeAccountListener extends UpdateListener {

    final WelcomeActivityN activity;

    DowngradeAccountListener(WelcomeActivityN activity) {
        this.activity = activity;
    }

    @Override
    public void done(BmobException e) {
        // Runs before either branch, so the loading indicator is hidden whatever the outcome.
        activity.dismissLoading();
        if (e == null) {
            Logger.logInfo("downgrade account success!");
            SnackbarUtils.showSnackbar(activity, activity.mLoginOrRegisterBtn, activity.getString(R.string.unbind_success));
        } else {
            Logger.logError("downgrade account failed:" + e.toString());
            SnackbarUtils.showSnackbar(activity, activity.mLoginOrRegisterBtn, MiscUtils.getErrorMessage(activity, e));
            // Only the failure path clears the local Bmob session, so the user has to sign in
            // again after a failed update.
            BmobUser.logOut();
        }
    }
}
