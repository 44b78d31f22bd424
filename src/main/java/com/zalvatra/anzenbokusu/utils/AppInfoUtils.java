/*
 * Answers package questions for the hidden-app screens: whether storage may be written, whether
 * this app is the default home screen, and whether a package is a system app. refreshAppList posts
 * a SortChangedEvent on the default EventBus, and the lists listening there reload. The methods
 * share no state.
 */
package com.zalvatra.anzenbokusu.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.v4.content.ContextCompat;

import com.zalvatra.anzenbokusu.App;

import org.greenrobot.eventbus.EventBus;

import unnamed.SortChangedEvent;

/**
 * Package facts for the hidden-app lists (the hide/unhide operations are in RootUtils).
 */
public class AppInfoUtils {

    public static boolean hasStoragePermission(Activity activity) {
        // Any result other than PERMISSION_GRANTED, including a denied permission, gives false.
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Tells the hidden-app lists that their apps changed, so they load again.
     */
    public static void refreshAppList(Activity activity) {
        EventBus.getDefault().post(new SortChangedEvent());
    }

    /**
     * Whether this app is the default home screen.
     */
    public static boolean isLauncherApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // False when nothing resolves for the home intent, or when the resolved activity belongs
        // to another package.
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return info != null && info.activityInfo != null && context.getPackageName().equals(info.activityInfo.packageName);
    }

    public static boolean isSystemPackage(String packageName) {
        // When App has no context yet, the current application's context is used instead.
        Context context = App.getAppContext() == null ? android.app.AndroidAppHelper.currentApplication() : App.getAppContext();
        try {
            // GET_UNINSTALLED_PACKAGES also finds packages that were uninstalled but kept their
            // data.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package counts as not a system app.
            return false;
        }
    }
}
