/*
 * Entry activity that sets the "open_from_browser" flag to true in SafePrefs and then runs the
 * shared OpenFormBaseActivity start-up.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.zalvatra.anzenbokusu.utils.SafePrefs;

public class OpenFormBrowserActivity extends OpenFormBaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The flag is written before super.onCreate, so it is already stored when any base
        // start-up code runs.
        SafePrefs.putSafeBoolean("open_from_browser", true);
        super.onCreate(savedInstanceState);
    }
}
