package com.zalvatra.anzenbokusu.utils;

public class KeyProvider2 {

    /**
     * Returns this install's key, which KeyProvider keeps; no key is written in the code.
     */
    public static String getKey() {
        return KeyProvider.getKey();
    }
}
