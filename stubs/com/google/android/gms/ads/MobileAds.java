// Stand-in for Google Mobile Ads (play-services-ads 19) MobileAds: no ad SDK runs; initialize reports completion at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    private static boolean appMuted;

    private MobileAds() {
    }

    /**
     * Nothing is started; the listener is told on the main thread that initialization is complete.
     */
    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus() {
            }));
        }
    }

    public static void initialize(Context context, String applicationCode) {
    }

    /**
     * The obfuscated name of initialize(Context, String).
     */
    public static void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(Context context, String applicationCode) {
        initialize(context, applicationCode);
    }

    public static void setAppMuted(boolean muted) {
        appMuted = muted;
    }
}
