package com.zalvatra.anzenbokusu.utils;

import android.app.Activity;
import android.support.design.widget.Snackbar;
import android.view.View;

/**
 * Messages shown as a Snackbar under the given anchor view of an Activity. Without an anchor the
 * Activity's content view is used; a finishing Activity shows a toast instead.
 */
public class SnackbarUtils {

    public static void showSnackbar(Activity activity, View anchor, String message) {
        show(activity, anchor, message, Snackbar.LENGTH_SHORT);
    }

    public static void showLongSnackbar(Activity activity, View anchor, String message) {
        show(activity, anchor, message, Snackbar.LENGTH_LONG);
    }

    private static void show(Activity activity, View anchor, String message, int duration) {
        View view = anchor != null ? anchor : (activity == null ? null : activity.findViewById(android.R.id.content));
        if (view == null || (activity != null && activity.isFinishing())) {
            if (duration == Snackbar.LENGTH_LONG) {
                ToastUtils.showLong(message);
            } else {
                ToastUtils.showShort(message);
            }
            return;
        }
        Snackbar.make(view, message == null ? "" : message, duration).show();
    }
}
