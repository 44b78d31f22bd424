/*
 * Receiver that only logs each broadcast it gets and takes no other action.
 */
package com.zalvatra.anzenbokusu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.Logger;

public class BootBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.logTag("BootBroadcastReceiver", new Object[]{"onReceive "});
    }
}
