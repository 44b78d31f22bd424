package com.zalvatra.anzenbokusu.utils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats times, durations and sizes for display.
 */
public class TimeUtils {

    /**
     * e.g. "2019-05-01 13:45:09".
     */
    public static String formatDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(millis));
    }

    /**
     * Remaining time as "m:ss"; negative values count as zero.
     */
    public static String formatDuration(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * A byte count in B, KB, MB or G, the number formatted with the DecimalFormat pattern given.
     */
    public static String formatFileSize(long size, String pattern) {
        DecimalFormat format = new DecimalFormat(pattern);
        if (size < 1024) {
            return format.format(size) + "B";
        } else if (size < 1024 * 1024) {
            return format.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return format.format(size / 1024.0 / 1024.0) + "MB";
        }
        return format.format(size / 1024.0 / 1024.0 / 1024.0) + "G";
    }
}
