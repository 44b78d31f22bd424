/*
 * Reports changes of the system default network to one Callback through ConnectivityManager's
 * default-network callback. It holds at most one adapter at a time. Registering again first
 * removes the old adapter, and unregistering clears the field, so isCallbackRegistered reflects
 * whether an adapter is live.
 */
package com.smaato.sdk.core.network;

import android.net.ConnectivityManager;
import android.net.Network;

import com.smaato.sdk.core.util.Objects;

/**
 * Intended to watch the network connection state
 */
final class NetworkConnectionWatcher implements ConnectionStatusWatcher {

    private final ConnectivityManager connectivityManager;
    /**
     * Null whenever no network callback is registered with the ConnectivityManager.
     */
    private NetworkCallbackAdapter callback;

    NetworkConnectionWatcher(ConnectivityManager connectivityManager) {
        this.connectivityManager = Objects.requireNonNull(connectivityManager);
    }

    @Override
    public final boolean isCallbackRegistered() {
        return callback != null;
    }

    @Override
    public final void registerCallback(Callback callback) {
        if (this.callback != null) {
            // Removes the previous adapter so two adapters never report to different callbacks at
            // once.
            unregisterCallback();
        }
        this.callback = new NetworkCallbackAdapter(callback);

        connectivityManager.registerDefaultNetworkCallback(this.callback);
    }

    @Override
    public final void unregisterCallback() {
        if (callback != null) {
            connectivityManager.unregisterNetworkCallback(callback);
            // Clearing the field makes a repeated unregister a no-op. Passing an unregistered
            // callback to unregisterNetworkCallback throws IllegalArgumentException.
            callback = null;
        }
    }

    /**
     * Wraps 'android.net.ConnectivityManager.NetworkCallback' with the callback class {@link Callback}
     */
    static final class NetworkCallbackAdapter extends ConnectivityManager.NetworkCallback {

        private final Callback callback;

        NetworkCallbackAdapter(Callback callback) {
            this.callback = callback;
        }

        @Override
        public final void onAvailable(Network network) {
            // Gaining and losing the default network both produce the same signal, and the Network
            // argument is not passed on.
            callback.onConnectionStateChanged();
        }

        @Override
        public final void onLost(Network network) {
            callback.onConnectionStateChanged();
        }
    }
}
