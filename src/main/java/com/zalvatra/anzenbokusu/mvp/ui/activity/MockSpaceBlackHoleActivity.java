package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.os.Bundle;

/**
 * The safe box screen in black-hole mode: it shows only the premium hidden-apps list, and a long
 * press on the toolbar's first child is the hidden exit (FakeIconPremiumSettingActivity opens it
 * with "extra_open_fake_icon_premium" to show that gesture).
 */
public class MockSpaceBlackHoleActivity extends SafeBoxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both flags are read by initView, which runs inside super.onCreate.
        appHideMode = true;
        mIsPremium = true;
        super.onCreate(savedInstanceState);
    }
}
