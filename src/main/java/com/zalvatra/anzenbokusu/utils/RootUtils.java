package com.zalvatra.anzenbokusu.utils;

import android.annotation.TargetApi;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.blankj.utilcode.utils.ShellUtils;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.receiver.DPMReceiver;

import java.io.File;

import unnamed.Logger;

/**
 * Hiding apps, either as device owner (DevicePolicyManager.setApplicationHidden) or through root
 * shell commands. Commands end with a space: callers append the package name. Hide mode
 * ("app_hide_mode") 1 hides the package (pm hide), 2 disables it (pm disable).
 */
public class RootUtils {

    private static Context context() {
        return App.getAppContext() == null ? android.app.AndroidAppHelper.currentApplication() : App.getAppContext();
    }

    public static String getHideCommand() {
        return SafePrefs.getSafeInt("app_hide_mode", 1) == 2 ? "pm disable " : "pm hide ";
    }

    /**
     * Mode 1 reverses "pm hide"; any other mode re-enables a disabled package.
     */
    public static String getUnhideCommand(int mode) {
        return mode == 1 ? "pm unhide " : "pm enable ";
    }

    public static boolean isHideSuccess(ShellUtils.CommandResult result) {
        return result != null && result.result == 0 && result.successMsg != null
                && (result.successMsg.contains("hidden state: true") || result.successMsg.contains("new state: disabled"));
    }

    public static boolean isUnhideSuccess(ShellUtils.CommandResult result) {
        return result != null && result.result == 0 && result.successMsg != null
                && (result.successMsg.contains("hidden state: false") || result.successMsg.contains("new state: enabled")
                || result.successMsg.contains("new state: default"));
    }

    public static boolean isDeviceRooted() {
        String[] paths = {"/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/", "/system/bin/failsafe/",
                "/data/local/xbin/", "/data/local/bin/", "/data/local/", "/su/bin/"};
        for (String path : paths) {
            if (new File(path + "su").exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs a harmless command through su, so the root manager asks the user to grant access.
     */
    public static void requestRootAccess() {
        ShellUtils.CommandResult result = ShellUtils.execCmd("id", true);
        Logger.d("request root: " + result.result + " " + result.successMsg);
    }

    public static boolean isDeviceOwner(Context context) {
        DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        return dpm != null && dpm.isDeviceOwnerApp(context.getPackageName());
    }

    /**
     * The live hidden state as device owner; false when it cannot be read.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static boolean isPackageHidden(String packageName) {
        Context context = context();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || !isDeviceOwner(context)) {
            return false;
        }
        try {
            DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
            return dpm.isApplicationHidden(new ComponentName(context, DPMReceiver.class), packageName);
        } catch (Exception e) {
            Logger.e(e.toString());
            return false;
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static boolean setAppHidden(String packageName, boolean hidden) {
        Context context = context();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || !isDeviceOwner(context)) {
            return false;
        }
        try {
            DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
            return dpm.setApplicationHidden(new ComponentName(context, DPMReceiver.class), packageName, hidden);
        } catch (Exception e) {
            Logger.e(e.toString());
            return false;
        }
    }

    /**
     * Whether the package is now hidden: as device owner from the policy state, otherwise from the
     * package manager (a hidden or disabled package is not visible to it as enabled).
     */
    public static boolean isAppHidden(boolean deviceOwner, String packageName) {
        return deviceOwner ? isPackageHidden(packageName) : !isEnabledAndVisible(packageName);
    }

    public static boolean isAppVisible(boolean deviceOwner, String packageName) {
        return deviceOwner ? !isPackageHidden(packageName) : isEnabledAndVisible(packageName);
    }

    private static boolean isEnabledAndVisible(String packageName) {
        try {
            ApplicationInfo info = context().getPackageManager().getApplicationInfo(packageName, 0);
            return info.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            // Hidden packages are reported as not installed.
            return false;
        }
    }
}
