/*
 * Briefly takes and releases a private lock with no work inside, then returns null. Every caller
 * gets null.
 */
package com.google.android.gms.internal.ads;

@Wwwwwwwwwwwwwwwwwwwwx
public final class Illllllllllllllllllllllll {
    private static final Object Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww = new Object();

    public static String Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww() {
        synchronized (Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww) {
        }
        return null;
    }
}
