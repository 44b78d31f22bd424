package com.zalvatra.anzenbokusu.utils;

import android.os.Environment;

/**
 * Paths outside StoragePaths: the folder the user puts lost files into, and the ".nomedia" marker
 * that keeps decrypted temporary files out of media scans.
 */
public class PathUtils {

    public static String getRestoreRoot() {
        return Environment.getExternalStorageDirectory() + "/LostFile";
    }

    public static String getTempFilePath() {
        return StoragePaths.getDefaultTypeDirectory() + "/.nomedia";
    }
}
