/*
 * Logs verbose messages under the "Ads" tag, but only when the verbose check passes.
 */
package com.google.android.gms.internal.ads;

import android.util.Log;

@Wwwwwwwwwwwwwwwwwwwwx
public final class Illlllllllllllllllll extends Llll {
    public static void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(String str) {
        if (Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww()) {
            Log.v("Ads", str);
        }
    }

    // Verbose output needs both the verbose log level and the configuration flag.
    public static boolean Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww() {
        // 2 is Log.VERBOSE. Because of short-circuiting, the configuration flag is read only when
        // that log level is enabled.
        if (!Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(2) || !amp.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww().Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(
                Wwwwwwwwwwwwwwwwwwww.WWwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwvvv).booleanValue()) {
            return false;
        }
        return true;
    }
}
