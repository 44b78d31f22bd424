/*
 * Reports connectivity changes to one Callback by registering a broadcast receiver for the
 * connectivity action on the Application. It holds at most one receiver at a time. Registering
 * again first removes the old receiver, and unregistering clears the field, so
 * isCallbackRegistered reflects whether a receiver is live.
 */
package com.smaato.sdk.core.network;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.smaato.sdk.core.util.Objects;

/**
 * Intended to watch the network connection state
 */
final class BroadcastConnectionWatcher implements ConnectionStatusWatcher {

    private final Application application;
    /**
     * Null whenever no receiver is registered with the Application.
     */
    private ConnectivityReceiver callback;

    BroadcastConnectionWatcher(Application application) {
        this.application = Objects.requireNonNull(application);
    }

    @Override
    public final boolean isCallbackRegistered() {
        return callback != null;
    }

    @Override
    public final void registerCallback(Callback callback) {
        // Without this, a second call would leave the earlier receiver registered and still
        // firing.
        if (this.callback != null) {
            unregisterCallback();
        }
        this.callback = new ConnectivityReceiver(callback);

        application.registerReceiver(this.callback, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public final void unregisterCallback() {
        if (callback != null) {
            application.unregisterReceiver(callback);
            // Clearing the field makes a repeated unregister a no-op. Calling Android's
            // unregisterReceiver twice for the same receiver throws IllegalArgumentException.
            callback = null;
        }
    }

    /**
     * Wraps {@link android.net.ConnectivityManager#CONNECTIVITY_ACTION} broadcast with the callback {@link Callback}
     */
    static final class ConnectivityReceiver extends BroadcastReceiver {

        private final Callback callback;

        public ConnectivityReceiver(Callback callback) {
            this.callback = callback;
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // The intent's extras are not read; every broadcast only signals that the state may
            // have changed.
            callback.onConnectionStateChanged();
        }
    }
}
