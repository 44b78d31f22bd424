/*
 * Checks whether AppProcService is among the enabled accessibility services, and opens the screen
 * that guides the user to enable it.
 */
package com.zalvatra.anzenbokusu.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

import com.zalvatra.anzenbokusu.mvp.ui.activity.AccessibilityGuideActivity;
import com.zalvatra.anzenbokusu.service.AppProcService;

/**
 * The app lock works through the app's accessibility service (AppProcService).
 */
public class AccessibilityUtils {

    public static boolean isAccessibilityEnabled(Activity activity) {
        String enabled = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        // A null or empty setting means no service is enabled.
        if (TextUtils.isEmpty(enabled)) {
            return false;
        }
        ComponentName service = new ComponentName(activity, AppProcService.class);
        // The setting lists flattened component names separated by colons. Each one is parsed and
        // compared with this app's service. An entry that fails to parse gives null, which never
        // equals it.
        TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
        splitter.setString(enabled);
        while (splitter.hasNext()) {
            ComponentName name = ComponentName.unflattenFromString(splitter.next());
            if (service.equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the guide that leads the user to turn the service on.
     */
    public static void showAccessibilityPrompt(Activity activity) {
        activity.startActivity(new Intent(activity, AccessibilityGuideActivity.class));
    }
}
