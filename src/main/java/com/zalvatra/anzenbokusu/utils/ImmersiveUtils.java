package com.zalvatra.anzenbokusu.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class ImmersiveUtils {
    // Hides the navigation bar and enters immersive mode.
    public static void hideSystemBars(Activity activity) {
        // SYSTEM_UI_FLAG_IMMERSIVE needs KitKat or later; on older versions nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            addSystemUiFlags(activity.getWindow().getDecorView(),
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE);
        }
    }

    // Sets the given flags on top of the view's current system UI flags.
    public static void addSystemUiFlags(View view, int uiFlags) {
        // OR keeps flags that are already set instead of replacing them.
        view.setSystemUiVisibility(view.getSystemUiVisibility() | uiFlags);
    }

    // Leaves immersive mode and shows the navigation bar again.
    public static void showSystemBars(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            removeSystemUiFlags(activity.getWindow().getDecorView(),
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE);
        }
    }

    // Clears the given flags from the view's current system UI flags.
    public static void removeSystemUiFlags(View view, int uiFlags) {
        // Clears only the given bits; for example, current 0b0111 with mask 0b0010 gives 0b0101.
        view.setSystemUiVisibility((~uiFlags) & view.getSystemUiVisibility());
    }

}
