package com.zalvatra.anzenbokusu.utils;

public class KeyProvider2 {

    /**
     * Returns the same fixed literal on every call.
     */
    public static String getKey() {
        return "Rny4";
    }
}
