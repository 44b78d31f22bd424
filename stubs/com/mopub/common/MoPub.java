// Stand-in for the MoPub SDK 5.8 entry point: no ad SDK runs; initializeSdk only marks the SDK ready and reports it.
package com.mopub.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MoPub {

    private static volatile boolean sdkInitialized;

    private MoPub() {
    }

    /**
     * Marks the SDK initialized and calls the listener on the main thread, as the real SDK does
     * once its (here absent) setup has finished.
     */
    public static void initializeSdk(Context context, SdkConfiguration sdkConfiguration,
                                     final SdkInitializationListener sdkInitializationListener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            sdkInitialized = true;
            if (sdkInitializationListener != null) {
                sdkInitializationListener.onInitializationFinished();
            }
        });
    }

    public static boolean isSdkInitialized() {
        return sdkInitialized;
    }
}
