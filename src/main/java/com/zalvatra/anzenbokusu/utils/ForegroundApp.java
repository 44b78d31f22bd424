/*
 * Finds the package name of the app currently in the foreground. On Lollipop and later it reads
 * usage stats for the last ten seconds and picks the entry with the latest last-used time, and on
 * older releases it takes the first running process. A static field holds the last reported name,
 * so a log line is written only when the result changes.
 */
package com.zalvatra.anzenbokusu.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Build;

import com.zalvatra.anzenbokusu.App;

import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import unnamed.Logger;

public class ForegroundApp {

    /**
     * Last result returned, compared on each call so that repeated names are not logged again.
     */
    private static String lastPackageName = "";

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static String getForegroundPackage() {
        // Returned unchanged when usage stats yield no entries, for example when the ten-second
        // window holds no usage.
        String currentApp = "CurrentNULL";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            UsageStatsManager usageStatsManager = (UsageStatsManager) App.getAppContext().getSystemService(Context.USAGE_STATS_SERVICE);

            long time = System.currentTimeMillis();
            // usage stats of the last 10 seconds, the most recently used one is in the foreground
            List<UsageStats> appList = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY,  time - 1000 * 10, time);
            if (appList != null && appList.size() > 0) {
                // Keys by last-used time, so lastKey() is the newest; entries with equal times
                // overwrite, and the one later in the list wins.
                SortedMap<Long, UsageStats> mySortedMap = new TreeMap<Long, UsageStats>();
                for (UsageStats usageStats : appList) {
                    mySortedMap.put(usageStats.getLastTimeUsed(), usageStats);
                }
                if (!mySortedMap.isEmpty()) {
                    currentApp = mySortedMap.get(mySortedMap.lastKey()).getPackageName();
                }
            }
        } else {
            List<ActivityManager.RunningAppProcessInfo> tasks = ((ActivityManager) App.getAppContext().getSystemService( Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
            // Below Lollipop, the first entry of the running process list is taken as the
            // foreground app.
            currentApp = tasks.get(0).processName;
        }
        // For example, three calls returning "a", "a", "b" log twice: once for "a" and once for
        // "b".
        if(!currentApp.equals(lastPackageName)){
            Logger.log("Current App in foreground is: " + currentApp);
            lastPackageName = currentApp;
        }

        return currentApp;
    }


}
