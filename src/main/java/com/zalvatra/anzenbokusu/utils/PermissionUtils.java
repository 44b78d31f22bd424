/*
 * Checks one runtime permission against the application context and reports whether it is
 * currently denied.
 */
package com.zalvatra.anzenbokusu.utils;

import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.zalvatra.anzenbokusu.App;

/**
 * 系统权限辅助类
 */

public class PermissionUtils {

    /**
     * 当前是否被禁止授予该权限
     * @param permissionName 权限名称
     * @return true代表当前被禁止了权限
     */
    public static boolean isPermissionDenied(String permissionName){
        // Uses the app-wide context, so it needs no Activity; any state other than
        // PERMISSION_DENIED returns false.
        int permissionState = ContextCompat.checkSelfPermission(App.getAppContext(), permissionName);
        return PackageManager.PERMISSION_DENIED==permissionState;
    }
}
