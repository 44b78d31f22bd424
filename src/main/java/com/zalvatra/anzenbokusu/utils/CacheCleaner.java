/*
 * Reports and clears the app's cache: the internal cache directory always, and the external one
 * only while external storage is mounted. Size comes from a recursive walk and is formatted by
 * TimeUtils, while clearing deletes children before their parent.
 */
package com.zalvatra.anzenbokusu.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class CacheCleaner {

    public static String getCacheSize(Context context) {
        long size = 0;
        File dir = context.getCacheDir();
        size = getDirSize(dir);
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            size += getDirSize(context.getExternalCacheDir());
        return TimeUtils.formatFileSize(size, "0");
    }

    public static void clearCache(Context context) {
        // The result is ignored, and the cache directory itself is removed too, because
        // deleteRecursively ends by deleting its argument.
        deleteRecursively(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            deleteRecursively(context.getExternalCacheDir());
    }

    private static boolean deleteRecursively(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            // Stops at the first child that cannot be deleted and returns false, leaving its later
            // siblings and this directory in place.
            for (String aChildren : children) {
                boolean success = deleteRecursively(new File(dir, aChildren));
                if (!success) {
                    return false;
                }
            }
        }
        boolean result;
        result = dir != null && dir.delete();
        return result;
    }

    private static long getDirSize(File file) {//递归
        long size = 0;
        try {
            // If file is null or listFiles yields null, the loop throws; the catch prints the
            // trace and this level returns 0.
            File[] files = file.listFiles();
            for (File aFile : files) {
                if (aFile.isDirectory()) {
                    size += getDirSize(aFile);
                } else {
                    size += aFile.length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

}
