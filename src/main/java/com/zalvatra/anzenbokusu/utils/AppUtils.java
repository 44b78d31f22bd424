/*
 * Builds sorted lists of installed apps for the app's lock and hide screens, and also answers
 * version and install-state queries about packages. Both getAppInfoList overloads follow the same
 * path: queryInstalledPackages fetches the raw PackageInfo list, and the app itself and entries
 * with an empty package name are skipped. Each kept entry becomes an AppInfo with a label, package
 * name, ApplicationInfo and a rank letter from assignRankLetter, and the result is sorted by
 * AppNameComparator. The overloads share hide-list state from PrivacyDataManager and the
 * device-owner check in RootUtils.
 */
package com.zalvatra.anzenbokusu.utils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import cn.bmob.v3.BmobUser;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.db.entity.HideApp;
import com.zalvatra.anzenbokusu.db.entity.LockApp;
import com.zalvatra.anzenbokusu.mvp.entity.AppInfo;
import com.zalvatra.anzenbokusu.mvp.entity.MyUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import unnamed.PrivacyDataManager;
import unnamed.AppLockEvent;
import unnamed.Logger;

public class AppUtils {
    /**
     * Sets the rank letter used for grouping: the first character of the name's pinyin,
     * uppercased, or "#" when that character is not A-Z or any step throws.
     */
    private static void assignRankLetter(AppInfo appInfo) {
        try{
            String original = appInfo.getAppName().trim();
            // String.trim() only strips characters up to U+0020, so a leading no-break space
            // survives it; in that case every U+00A0 in the name is removed before conversion.
            if(original.startsWith("\u00a0")){
                original = original.replace("\u00a0", "");
            }
            // If the converted text is empty, substring(0, 1) throws and the catch assigns "#";
            // converted text starting with "c" becomes "C" and passes, one starting with "1" fails
            // the check and yields "#".
            String letter = PinyinUtils.toPinyin(original).substring(0, 1).toUpperCase(Locale.CHINESE);
            if(letter.matches("[A-Z]")){
                appInfo.setRankLetter(letter);
            } else {
                appInfo.setRankLetter("#");
            }
        }catch (Exception e){
            Logger.logError(e.toString());
            appInfo.setRankLetter("#");
        }

    }



    /**
     * Returns false for a null or empty name, and for any lookup that throws.
     */
    public static boolean isInstalled (String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // getApplicationInfo throws NameNotFoundException for an unknown package; the
            // GET_UNINSTALLED_PACKAGES flag also matches packages removed but kept with their
            // data.
            App.getAppContext().getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Queries activities by package alone and reports true when the PackageManager returns at
     * least one match.
     */
    private static Boolean hasLauncherActivity (PackageManager pm, String pkg) {
        Intent it = new Intent();
        it.setPackage(pkg);
        List<ResolveInfo> apps = pm.queryIntentActivities(it, 0);
        return apps != null && apps.size() > 0 ? true : false;
    }

    /**
     * Returns an empty string if the app's own package cannot be looked up.
     */
    public static String getVersionName() {
        String VerName = "";
        PackageManager pm = App.getAppContext().getPackageManager();

        try {
            PackageInfo info = pm.getPackageInfo(App.getAppContext().getPackageName(), 0);
            VerName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logError(e.toString());
        }

        return VerName;
    }

    /**
     * Returns 0 if the app's own package cannot be looked up.
     */
    public static int getVersionCode() {
        int VerCode = 0;
        PackageManager pm = App.getAppContext().getPackageManager();

        try {
            PackageInfo info = pm.getPackageInfo(App.getAppContext().getPackageName(), 0);
            VerCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logError(e.toString());
        }

        return VerCode;
    }

    /**
     * Same conversion as assignRankLetter but on a raw word, with no trimming or no-break-space
     * removal; any exception or non A-Z letter gives "#".
     */
    public static String getRankLetter(String word){
        try {
            String letter = PinyinUtils.toPinyin(word).substring(0, 1).toUpperCase(Locale.CHINESE);
            if (letter.matches("[A-Z]")) {
                return letter;
            }
        } catch (Exception e) {
            Logger.logError(e.toString());
        }
        return "#";
    }

    /**
     * Fetches installed packages in up to three attempts, each one used only when the one before
     * failed.
     */
    @SuppressLint("WrongConstant")
    private static List<PackageInfo> queryInstalledPackages(PackageManager pm) {
        List<PackageInfo> list;
        try {
            list = pm.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (Exception e) {
            // If the call with the uninstalled-packages flag throws, the plain call is made
            // instead; an exception from this call is not caught.
            list = pm.getInstalledPackages(0);
        }
        // A null or empty list triggers one more query with activity and service info, and that
        // result is returned as is, even if empty.
        if (list == null || list.size() == 0) {
            return pm.getInstalledPackages(PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES);
        }
        return list;
    }

    /**
     * Lists packages without a launchable activity, excluding the app itself and packages on the
     * hide list; packages that fail to load are logged and skipped.
     */
    public static List<AppInfo> getAppInfoList() {
        List<AppInfo> appInfoList = new ArrayList<>();
        PackageManager pm = App.getAppContext().getPackageManager();
        List<PackageInfo> packageInfoList = queryInstalledPackages(pm);

        List<String> hideAppList = new ArrayList<>();
        boolean isFeatureEnabled = false;
        // A failure here leaves the device-owner flag false and the hide list as filled so far, so
        // the loop falls back to the plain hide-list check.
        try{
            isFeatureEnabled = RootUtils.isDeviceOwner(App.getAppContext());
            List<HideApp> hideAppCacheList = PrivacyDataManager.getInstance().getHideApps();
            for (HideApp hideApp:hideAppCacheList
                 ) {
                hideAppList.add(hideApp.getPackageName());
            }
        }catch (Exception e){
            Logger.logError(e.toString());
        }


        for (PackageInfo packageInfo : packageInfoList) {
            try{
                if (TextUtils.isEmpty(packageInfo.applicationInfo.packageName) || App.getAppContext().getPackageName().equals(packageInfo.applicationInfo.packageName)) {
                    continue;
                }
                if(isFeatureEnabled){
                    // As device owner, only packages RootUtils reports as hidden are kept, and
                    // those already in the hide list are dropped as well.
                    if(!RootUtils.isPackageHidden(packageInfo.applicationInfo.packageName) || hideAppList.contains(packageInfo.applicationInfo.packageName)){
                        continue;
                    }
                }else{
                    // Without device owner status, only the stored hide list excludes packages.
                    if(hideAppList.contains(packageInfo.applicationInfo.packageName)){
                        continue;
                    }
                }

                // only packages without any activity are listed
                Boolean hasLauncher = hasLauncherActivity(pm, packageInfo.applicationInfo.packageName);
                if(hasLauncher){
                    continue;
                }


                // An exception from a single label load or letter assignment drops just that app,
                // not the whole list.
                try {
                    AppInfo appInfo = new AppInfo();
                    appInfo.setAppName(packageInfo.applicationInfo.loadLabel(pm).toString());
                    appInfo.setPackageName(packageInfo.applicationInfo.packageName);
                    appInfo.setApplicationInfo(packageInfo.applicationInfo);
                    assignRankLetter(appInfo);
                    appInfoList.add(appInfo);
                }catch (Exception e){
                    Logger.logError(e.toString());
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        try{
            // A sorting failure is logged and the list is returned in install-query order.
            Collections.sort(appInfoList, new AppNameComparator());
        }catch (Exception e){
            Logger.logError(e.toString());
        }
        return appInfoList;
    }

    /**
     * Prunes lock entries whose package is no longer installed and returns the names still
     * installed, in stored order.
     */
    private static List<String> getLockedPackageNames(){
        List<String> list = new ArrayList<>();
        List<LockApp> lockedAppList = PrivacyDataManager.getInstance().getLockApps();
        int size = lockedAppList.size();
        for (int i = 0; i < size; i++) {
            String packageName = lockedAppList.get(i).getPackageName();
            if (isInstalled(packageName)) {
                list.add(packageName);
            } else {
                // Uninstalled packages are deleted from the stored lock list as they are found, so
                // later calls don't see them.
                PrivacyDataManager.getInstance().removeLockApp(packageName);
            }
        }
        // With no locked app left, the "app_lock_using" preference is reset to false, and it is
        // written only if it was true.
        if (list.size() <= 0 && SafePrefs.getSafeBoolean("app_lock_using", false))
            SafePrefs.putSafeBoolean("app_lock_using", false);
        return list;
    }

    /**
     *
     * @param showSystem true: show System App, false: show user installed app
     * @param isHideMode true: leave out hidden apps, false: mark locked apps as checked
     * @return list of applications
     */
    public static List<AppInfo> getAppInfoList(boolean showSystem, boolean isHideMode) {
        // Each app ends up in the list only when its system flag matches showSystem, after the
        // hide filters in hide mode.
        List<AppInfo> appInfoList = new ArrayList<>();

        PackageManager pm = App.getAppContext().getPackageManager();
        List<PackageInfo> packageInfoList = queryInstalledPackages(pm);
        List<String> lockedAppList = null;
        try {
            // If loading locked names throws, the list stays null.
            lockedAppList = getLockedPackageNames();
        }catch (Exception e){
            Logger.logError(e.toString());
        }
        boolean isProtect = false;
        List<String> hideAppList = new ArrayList<>();
        // Hide mode reads the hide list and device-owner state; outside it the hide list stays
        // empty and no package is skipped as hidden.
        if(isHideMode){
            MyUser user = BmobUser.getCurrentUser(MyUser.class);
            // When the current user's getF() value is positive, an AppLockEvent is posted, then
            // AdFlowController is refreshed and lock data is synced, in that order, before any
            // listing.
            if(user != null && user.getF() > 0){
                EventBus.getDefault().post(new AppLockEvent());
                AdFlowController.refresh();
                AppUtils2.syncLockData(App.getAppContext());
            }

            try{
                isProtect = RootUtils.isDeviceOwner(App.getAppContext());
                List<HideApp> hideAppCacheList = PrivacyDataManager.getInstance().getHideApps();
                for (HideApp hideApp:hideAppCacheList
                ) {
                    hideAppList.add(hideApp.getPackageName());
                }
            }catch (Exception e){
                Logger.logError(e.toString());
            }

        }



        for (PackageInfo packageInfo : packageInfoList) {
            try{
                if (TextUtils.isEmpty(packageInfo.applicationInfo.packageName) || App.getAppContext().getPackageName().equals(packageInfo.applicationInfo.packageName)) {
                    continue;
                }
                if(isHideMode){
                    // As device owner, RootUtils' hidden state decides; otherwise the stored hide
                    // list does.
                    if (isProtect){
                        if(RootUtils.isPackageHidden(packageInfo.applicationInfo.packageName)){
                            continue;
                        }
                    }else{
                        if(hideAppList.contains(packageInfo.applicationInfo.packageName)){
                            continue;
                        }
                    }
                }




                // Keeps system apps when showSystem is true and only non-system apps when it is
                // false; for example, flags with the FLAG_SYSTEM bit set pass only the first test.
                if ((showSystem && ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)) || (!showSystem && ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0))) {
                    try {
                        AppInfo appInfo = new AppInfo();
                        appInfo.setAppName(packageInfo.applicationInfo.loadLabel(pm).toString());
                        appInfo.setPackageName(packageInfo.applicationInfo.packageName);
                        appInfo.setApplicationInfo(packageInfo.applicationInfo);
                        // Only the lock screen marks checked state, true when the package is among
                        // the still-installed locked names.
                        if(!isHideMode){
                            appInfo.setChecked(lockedAppList.contains(packageInfo.applicationInfo.packageName));
                        }
                        assignRankLetter(appInfo);
                        appInfoList.add(appInfo);
                    }catch (Exception e){
                        Logger.logError(e.toString());
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        try{
            Collections.sort(appInfoList, new AppNameComparator());
            if(!isHideMode){
                // Collections.sort is stable, so after this second sort apps with the same checked
                // state keep their alphabetical order from the first sort.
                Collections.sort(appInfoList, new AppCheckedComparator());
            }
        }catch (Exception e){
            Logger.logError(e.toString());
        }

        return appInfoList;
    }
}
