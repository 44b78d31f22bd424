package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.os.Bundle;

/**
 * The safe box screen of the mock space (opened by BasePasswordActivityN.openMockSpace after the
 * mock-space password): the reduced drawer with boxes and recycle bin only, and no bottom bars.
 */
public class MockSpaceSafeBoxActivity extends SafeBoxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read by initView and by the drawer builders, which run inside super.onCreate.
        altTabs = true;
        super.onCreate(savedInstanceState);
    }
}
