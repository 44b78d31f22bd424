/*
 * Holds a two-argument method that ignores both arguments and does nothing.
 */
package com.smaato.sdk.util;

public final class NoOps {
    
    public static void noOp(Object ignored1, Object ignored2) { }
}
