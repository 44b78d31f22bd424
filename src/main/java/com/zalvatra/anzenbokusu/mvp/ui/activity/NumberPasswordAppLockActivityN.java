/*
 * Lock screen shown for a protected app, built on the numeric password base screen. After the base
 * view setup, it adjusts the forget-password label and the title text, and it closes itself
 * whenever a FinishEvent arrives through the event bus.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusufakelite.R;

import org.greenrobot.eventbus.Subscribe;

import unnamed.FinishEvent;

public class NumberPasswordAppLockActivityN extends BaseNumberPasswordActivityN {
    @Override
    public void initView() {
        // The base setup runs first, so the visibility checks below see the group visibility it
        // leaves behind.
        super.initView();

        // The label shows text only when the stored "fingerprint_lock" flag is true, and the flag
        // is false when unset; otherwise the label is removed from layout with GONE.
        if(SafePrefs.getSafeBoolean("fingerprint_lock", false))
            mForgetPasswordTv.setText(R.string.yn);
        else
            mForgetPasswordTv.setVisibility(View.GONE);

        String appName = getIntent().getStringExtra("extra_app_name");
        // With no "extra_app_name" extra, both titles keep their base text; otherwise the name
        // goes into whichever title belongs to the visible group.
        if(appName != null) {
            if(mFingerprintGroup.getVisibility() == View.VISIBLE)
                mTitleFingerprintTv.setText(getString(R.string.a85, appName));
            else
                mTitleTv.setText(getString(R.string.qd, appName));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(FinishEvent finishEvent) {
        // Closes this screen for every FinishEvent delivered while it is subscribed.
        finish();
    }
}
