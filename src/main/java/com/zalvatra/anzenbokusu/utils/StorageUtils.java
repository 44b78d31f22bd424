/*
 * Storage helpers. These list mounted volume paths through a reflective call to
 * StorageManager.getVolumePaths and choose an SD card path from that list. They also give the free
 * bytes on the data partition and sum file sizes under a folder recursively.
 */
package com.zalvatra.anzenbokusu.utils;

import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;

import com.zalvatra.anzenbokusu.App;

import java.io.File;
import java.lang.reflect.Method;

import unnamed.Logger;

public class StorageUtils {
    /**
     * 获取 Sd 卡路径
     */
    public static String getSdPath() {
        // The empty string is returned when no SD path can be chosen.
        String sdPath = "";
        String[] paths = getVolumePaths();
        if (paths != null) {
            // With more than two volumes the second to last is taken, so ["/a","/b","/c"] gives
            // "/b". With exactly two, index 1 is taken; with one volume or null, "" is kept.
            if (paths.length > 2) {
                sdPath = paths[paths.length - 2];
            } else if (paths.length == 2) {
                sdPath = paths[1];
            }
        }
        Logger.d("sd path: " + sdPath);
        return sdPath;
    }

    /**
     * 获取每个 Storage volume 的存储路径
     *
     * @return 全部路径字符串数组
     */
    public static String[] getVolumePaths() {
        StorageManager sm = (StorageManager) App.getAppContext().getSystemService("storage");
        try {
            // getVolumePaths is looked up by reflection. Any failure, such as the method being
            // absent, is logged and the result is null.
            Method getVolumePaths = StorageManager.class.getMethod("getVolumePaths");
            getVolumePaths.setAccessible(true);
            return (String[]) getVolumePaths.invoke(sm);
        } catch (Exception e) {
            Logger.e(e.toString());
        }
        return null;
    }

    /**
     * 获取手机内部剩余存储空间
     *
     * @return 手机内部剩余存储空间
     */
    public static long getFreeSpace() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long availableBlocks = stat.getAvailableBlocksLong();
        // Free bytes are block size times available blocks, so 4096 × 1000 gives 4096000.
        long freeSpace = blockSize * availableBlocks;
        Logger.d("手机剩余存储空间：" + freeSpace);
        return freeSpace;
    }

    public static long getFolderSize(File f){
        long size = 0;
        // A plain file returns 0 rather than its own length; only directories are measured.
        if (!f.isDirectory()) {
            return 0;
        }
        File[] files = f.listFiles();
        // A folder that cannot be listed (null) counts as 0, the same as an empty one.
        if (files == null || files.length == 0) {
            return 0;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Subdirectories recurse, so the total covers every file at any depth.
                size = size + getFolderSize(file);
            } else {
                size = size + file.length();
            }
        }
        return size;
    }
}
