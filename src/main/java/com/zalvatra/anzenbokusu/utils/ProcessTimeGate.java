/*
 * Two time gates: a 200 ms double-tap filter on one static timestamp, and a per-key interval check
 * whose last run persists in SafePrefs.
 */
package com.zalvatra.anzenbokusu.utils;

import android.os.SystemClock;

import unnamed.Logger;

public class ProcessTimeGate {

    private static long lastClickTime;

    public static boolean isDoubleClick() {
        long timeD = SystemClock.elapsedRealtime();//这个时间启动到现在的时间
        // lastClickTime moves only on an accepted tap: taps at 1000, 1150 and 1300 ms give false,
        // true, false.
        if (timeD - lastClickTime <= 200) {
            return true;
        } else {
            lastClickTime = timeD;
            return false;
        }
    }

    public static boolean isProcessDue(String strKey, float dayNum) {
        Logger.debug("isProcessTimeAvailable release");
        long currentTimeMillis = System.currentTimeMillis();
        long lastProcessTime = SafePrefs.getSafeLong(strKey, 0);
        long time = (currentTimeMillis - lastProcessTime);
        // A stored time in the future, as after the clock is set back, restarts the interval from
        // now.
        if (time < 0) {
            SafePrefs.putSafeLong(strKey, currentTimeMillis);
            return false;
        }
        // Threshold is in ms: dayNum 1.5 gives 86,400,000 × 1.5 = 129,600,000; a missing key reads
        // as 0, so the first call is due.
        if (time <= (24 * 3600 * 1000 * dayNum)) {
            Logger.logObject("less than " + dayNum + " days, don not process " + strKey);
            return false;
        } else {
            Logger.debug("process " + strKey);
            SafePrefs.putSafeLong(strKey, currentTimeMillis);
        }
        return true;
    }
}
