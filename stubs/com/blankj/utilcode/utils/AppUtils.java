// Stand-in for blankj utilcode 1.x AppUtils: the app's package name and whether the device grants root.
package com.blankj.utilcode.utils;

import android.content.Context;

public class AppUtils {

    private AppUtils() {
    }

    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }

    /** True when "echo root" runs as root through su. */
    public static boolean isAppRoot() {
        ShellUtils.CommandResult result = ShellUtils.execCmd("echo root", true);
        return result.result == 0;
    }
}
