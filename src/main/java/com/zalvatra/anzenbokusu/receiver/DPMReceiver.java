/*
 * Device-admin receiver that keeps the base class behaviour and adds logging when admin is enabled
 * and on each received broadcast.
 */
package com.zalvatra.anzenbokusu.receiver;

import android.annotation.SuppressLint;
import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.Logger;

public class DPMReceiver extends DeviceAdminReceiver {
    @Override
    public void onEnabled(Context context, Intent intent) {
        super.onEnabled(context, intent);
        Logger.trace();
    }

    @SuppressLint("UnsafeProtectedBroadcastReceiver")
    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class dispatches to callbacks such as onEnabled here, so an enable broadcast
        // logs both the trace and the receive.
        super.onReceive(context, intent);
        Logger.logReceive();
    }
}
