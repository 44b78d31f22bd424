/*
 * Turns the gap between two millisecond timestamps into a short localized phrase, using the
 * largest unit that fits. formatTimeSpan tests, from largest to smallest, a 365-day year, a 30-day
 * month, a day, an hour and a half hour. formatTimeAgo measures from a timestamp up to the current
 * clock read through now(). The public dateFormat holds a full date-and-time pattern and plays no
 * part in these methods.
 */
package com.zalvatra.anzenbokusu.utils;

import android.content.Context;

import com.zalvatra.anzenbokusufakelite.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class RelativeTimeUtils {

    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm",Locale.getDefault());


    /**
     * 获取经过的时间
     *
     * @param beginMillis 起始时间点(毫秒级)
     * @param endMillis   结束时间点(毫秒级)
     * @return 格式化后经过的时间
     */
    public static String formatTimeSpan(long beginMillis, long endMillis, Context ctx) {
        // Without a context no string resource can be read, so an empty string is returned.
        if (null == ctx)
            return "";
        // A negative span, where begin comes after end, fails every test below and lands in the
        // last branch.
        long tempDuration = endMillis - beginMillis;

        String duration;
        // Counts are truncated by integer division. For example, 400 days gives year = 1, while
        // 360 days is below ONE_YEAR and yields month = 12 in the next branch.
        if (tempDuration >= ONE_YEAR) {
            // 年
            long year = tempDuration / ONE_YEAR;
            duration = ctx
                    .getString(R.string.ee, (int) (year));
        } else if (tempDuration >= ONE_MONTH) {
            // 月
            long month = tempDuration / ONE_MONTH;
            duration = ctx
                    .getString(R.string.ed, (int) (month));
        } else if (tempDuration >= ONE_DAY) {
            // 天
            long day = tempDuration / ONE_DAY;
            duration = ctx.getString(R.string.ea,
                    (int) (day));
        } else if (tempDuration >= ONE_HOUR) {
            // 小时
            long hour = tempDuration / ONE_HOUR;
            // For example, 90 minutes is 5,400,000 ms; divided by ONE_HOUR (3,600,000) that gives
            // hour = 1.
            duration = ctx.getString(R.string.ec,
                    (int) (hour));
        } else if (tempDuration >= ONE_MINUTE * 30) {
            // From 30 minutes up to just under one hour, a fixed phrase with no number is used.
            duration = ctx.getString(R.string.eb);
        } else {
            // Anything under 30 minutes, including zero and negative spans, gets this fixed
            // phrase.
            duration = ctx.getString(R.string.r2);
        }
        return duration;
    }

    public static String formatTimeAgo(long timeStamp, Context ctx
    ) {
        return formatTimeSpan(timeStamp, now(), ctx);
    }


    /**
     * 获取当前时间
     *
     * @return 当前应用的毫秒级时间
     */
    public static long now() {
        return System.currentTimeMillis();
    }

    private static final long ONE_SECOND = 1000;
    private static final long ONE_MINUTE = 60 * ONE_SECOND;
    private static final long ONE_HOUR = 60 * ONE_MINUTE;
    private static final long ONE_DAY = 24 * ONE_HOUR;
    /**
     * Months are a flat 30 days and years a flat 365 days, so calendar month lengths and leap
     * years are not followed.
     */
    private static final long ONE_MONTH = 30 * ONE_DAY;
    private static final long ONE_YEAR = 365 * ONE_DAY;
}
