/*
 * Timeout check for a SetRecoverEmailActivity: onTimeout is called only when the activity is still
 * unverified and is not finishing.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

class SetRecoverEmailRunnable implements Runnable {
    final SetRecoverEmailActivity activity;

    SetRecoverEmailRunnable(SetRecoverEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.verified && !activity.isFinishing()) {
            activity.onTimeout();
        }
    }
}
