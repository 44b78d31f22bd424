// Stand-in for blankj utilcode 1.x ScreenUtils: screen width in pixels.
package com.blankj.utilcode.utils;

import android.content.Context;

public class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
