/*
 * Handles the result of a delete request on the account info screen. A null exception shows a
 * success toast, logs out a logged-in user and then refreshes the account info. Any exception
 * shows a failure toast instead.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;

import com.zalvatra.anzenbokusu.utils.AppUtils2;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusufakelite.R;

class AccountInfoDeleteListener extends UpdateListener {
    final AccountInfoActivity activity;

    AccountInfoDeleteListener(AccountInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void done(BmobException e) {
        if (e == null) {
            ToastUtils.showShort(activity.getString(R.string.successfully_deleted));
            // The refresh below runs whether or not this logout branch is taken.
            if (AppUtils2.isLoggedIn()) {
                activity.logoutAndFinish();
            }
            activity.refreshAccountInfo();
        } else {
            ToastUtils.showShort(activity.getString(R.string.deletion_failed));
        }
    }
}
