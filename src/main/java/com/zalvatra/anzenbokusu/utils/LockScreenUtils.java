/*
 * Decides which screen to show when the app returns to the front: the app's own top activity, the
 * disguise receiver, the splash screen, a gesture or number password screen, or the safe box. The
 * stored flag open_unlock, which counts as true when unset, splits the two paths.
 * jumpToTopActivity resumes directly when the flag is false and otherwise hands off to
 * openUnlockScreen. Both read the foreground task through getTopActivityClassName, which yields
 * null when the top task is another app or cannot be read, and a null result always leads to
 * SplashActivity.
 */
package com.zalvatra.anzenbokusu.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.mvp.ui.activity.GesturePasswordActivityN;
import com.zalvatra.anzenbokusu.mvp.ui.activity.IonFakeReceiveActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.NumberPasswordActivityN;
import com.zalvatra.anzenbokusu.mvp.ui.activity.SafeBoxActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.SplashActivity;

import unnamed.PrivacyDataManager;
import unnamed.Logger;

public class LockScreenUtils {

    public static void jumpToTopActivity(Context context) {
        // With unlocking turned off no password screen is shown, and the user goes straight back
        // to the activity on top.
        if (!SafePrefs.getSafeBoolean("open_unlock", true)){
            Intent intent1 = new Intent();
            String topActivityClassName = getTopActivityClassName(context);
            // null means the foreground task belongs to another package or could not be read, so
            // the app starts again from the splash screen.
            if (topActivityClassName == null){
                intent1 = new Intent(context, SplashActivity.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent1);
            }else {
                // Fake and calculator screens are routed to IonFakeReceiveActivity. For example,
                // any class name containing com.zalvatra.anzenbokusu.calculator matches, while the
                // first test needs the exact string com.zalvatra.anzenbokusu.fake.
                if ("com.zalvatra.anzenbokusu.fake".equals(topActivityClassName)
                        || (topActivityClassName.contains("com.zalvatra.anzenbokusu.calculator"))
                        || "com.zalvatra.anzenbokusu.widgets.DarkCalculator.CalculatorActivity".equals(topActivityClassName)) {
                    intent1 = new Intent(context, IonFakeReceiveActivity.class);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent1);
                }else {
                    int activitySize = ActivityStack.getActivityCount();
                    // ActivityStack counts activities that registered themselves. With a count of
                    // zero, the safe box opens instead of the top class name.
                    if (activitySize <= 0){
                        Logger.debug("getActivitySize: " + activitySize);
                        openSafeBox(context);
                    }else {
                        intent1.setClassName(context, topActivityClassName);
                        // NEW_TASK is required here because context need not be an activity.
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        context.startActivity(intent1);
                    }

                }
            }
            return;
        }

        openUnlockScreen(context);
    }

    private static String getTopActivityClassName(Context context) {
        String topActivityClassName = null;
        try {
            ActivityManager activityManager = (ActivityManager) (context
                    .getSystemService(Context.ACTIVITY_SERVICE));
            ComponentName topActivity;
            if (activityManager != null) {
                // Only the first running task is requested. If that list is empty, get(0) throws,
                // and the catch below turns the failure into a null result.
                topActivity = activityManager.getRunningTasks(1).get(0).topActivity;
            } else topActivity = null;
            String packageName = null;
            if (topActivity != null) {
                packageName = topActivity.getPackageName();
            }

            Logger.log("栈顶packageName: " + packageName);
            // A class name is returned only for this app's own package, so any other foreground
            // app gives null.
            if (context.getPackageName().equals(packageName)) {
                topActivityClassName = topActivity.getClassName();
            }
        }catch (Exception e){

        }

        return topActivityClassName;

    }

    /**
     * The password was accepted: the lock screen closes and the activity that was running shows
     * again.
     */
    public static void unlockScreen(Activity activity) {
        activity.finish();
    }

    public static void openUnlockScreen(Context context){
        String topActivityClassName = null;
        try {

        topActivityClassName = getTopActivityClassName(context);
        }catch (Exception e){
            Logger.error(e.toString());

        }
        if (topActivityClassName == null){
            Intent intent1 = new Intent(context, SplashActivity.class);
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent1);
            return;
        }

        // A password screen is shown only when unlocking is on and at least one of the two stored
        // passwords is non-empty; otherwise the safe box opens without a check.
        if (SafePrefs.getSafeBoolean("open_unlock", true)
                && (!TextUtils.isEmpty(SafePrefs.getSafeString("gesture_password", ""))
                || !TextUtils.isEmpty(SafePrefs.getSafeString("number_password", "")))){
            // When isPlainUnlockMode is true the gesture screen is used; otherwise the number
            // screen is used.
            if (MiscUtils.isPlainUnlockMode()) {
                startActivityClearTop(context, GesturePasswordActivityN.class);
            }else {
                startActivityClearTop(context, NumberPasswordActivityN.class);
            }

        }else {
            openSafeBox(context);
        }
    }

    public static void openSafeBox(Context context) {
        // Both flags are set before the start call, so they are already in place when
        // SafeBoxActivity runs.
        PrivacyDataManager.setMockSpace(false);

        App.setMainProcessReady(true);
        try {
            context.startActivity(new Intent(context, SafeBoxActivity.class));
        } catch (Exception e) {
            Logger.error(e.toString());
            Intent intent = new Intent(context, SafeBoxActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private static void startActivityClearTop(Context context,Class activityClass){
        Intent intent = new Intent(context, activityClass);
        // Only NEW_TASK and RESET_TASK_IF_NEEDED are set, so the caller may pass any context,
        // including one that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        context.startActivity(intent);
    }



}
