/*
 * Shows short or long system toasts from a string or a string resource, with or without a caller's
 * context. Each public method resolves the text and a context and then hands off to showToast,
 * which builds a new Toast on every call.
 */
package com.zalvatra.anzenbokusu.utils;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.zalvatra.anzenbokusu.App;

import unnamed.Logger;

/**
 * 描述：Toast统一管理类
 */
public class ToastUtils {

    private static Toast toast;

    private static final Handler handler = new Handler();
    private static final Runnable dismissToastTask = new Runnable() {
        @Override
        public void run() {
            try {
                toast.cancel();
                toast = null;
            } catch (Exception e) {
                Logger.log("ToastUtil","run方法出现错误："+ e.toString());
            }
        }
    };


    /**
     * 吐司短时间显示
     */
    public static void showShort(int resId) {
        // Resource IDs are resolved through the app-wide context from App, so these overloads need
        // no context from the caller.
        showToast(App.getAppContext(), App.getAppContext().getString(resId),Toast.LENGTH_SHORT,1500);
    }


    /**
     * 吐司短时间显示
     */
    public static void showShort(String message) {
        showToast(App.getAppContext(), message, Toast.LENGTH_SHORT,1500);
    }

    /**
     * 吐司短时间显示
     */
    public static void showShort(Context context, String message) {
        // The caller's context is swapped for its application context, so the toast does not hold
        // on to an activity that may finish.
        showToast(context.getApplicationContext(), message, Toast.LENGTH_SHORT,1500);
    }


    /**
     * 吐司长时间显示
     */
    public static void showLong(int resId) {
        showToast(App.getAppContext(), App.getAppContext().getString(resId), Toast.LENGTH_LONG,3000);
    }

    /**
     * 吐司长时间显示
     */
    public static void showLong(String message) {
        showToast(App.getAppContext(), message, Toast.LENGTH_LONG,3000);
    }

    /**
     * 吐司长时间显示
     */
    public static void showLong(Context context, String message) {
        // Same as the short variant with a context, but passes LENGTH_LONG.
        showToast(context.getApplicationContext(), message, Toast.LENGTH_LONG,3000);
    }

    /**
     * 系统toast
     */
    private static void showToast(Context mContext, String message, int duration,int time) {

        // Each call makes a new Toast and does not cancel earlier ones, so rapid calls are shown
        // one after another.
        Toast.makeText(mContext, message, duration).show();
    }


}
