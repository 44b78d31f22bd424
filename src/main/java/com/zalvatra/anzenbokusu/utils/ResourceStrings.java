/*
 * Returns the r3 string resource through the App singleton.
 */
package com.zalvatra.anzenbokusu.utils;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusufakelite.R;

public class ResourceStrings {

    public static String getAppString() {

        return App.getInstance().getResources().getString(R.string.r3);
    }
}
