// Stand-in for blankj utilcode 1.x DeviceUtils: the device model name.
package com.blankj.utilcode.utils;

import android.os.Build;

public class DeviceUtils {

    private DeviceUtils() {
    }

    /** Build.MODEL with whitespace removed; "" when unknown. */
    public static String getModel() {
        String model = Build.MODEL;
        if (model != null) {
            model = model.trim().replaceAll("\\s*", "");
        } else {
            model = "";
        }
        return model;
    }
}
