package com.zalvatra.anzenbokusu.utils;

/**
 * Paths outside StoragePaths: the vault folder the automatic lost-file search scans, and the ".nomedia" marker
 * that keeps decrypted temporary files out of media scans.
 */
public class PathUtils {

    public static String getRestoreRoot() {
        return StoragePaths.getPrivateRoot();
    }

    public static String getTempFilePath() {
        return StoragePaths.getDefaultTypeDirectory() + "/.nomedia";
    }
}
