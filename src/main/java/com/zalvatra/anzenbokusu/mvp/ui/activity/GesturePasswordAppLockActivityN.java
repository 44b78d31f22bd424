/*
 * Customizes the gesture unlock screen for a locked app. The forget-password text gets another
 * string when the fingerprint_lock pref is on and is hidden otherwise. The title names the app
 * when the intent supplies one, and a delivered FinishEvent closes the screen.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusufakelite.R;

import org.greenrobot.eventbus.Subscribe;

import unnamed.FinishEvent;

public class GesturePasswordAppLockActivityN extends BaseGesturePasswordActivityN {
    @Override
    public void initView() {
        super.initView();
        if (SafePrefs.getSafeBoolean("fingerprint_lock", false)) {
            mForgetPasswordTv.setText(R.string.yn);
        } else {
            mForgetPasswordTv.setVisibility(View.GONE);
        }
        // 在标题中显示被锁应用的名称
        String stringExtra = getIntent().getStringExtra("extra_app_name");
        if (stringExtra != null) {
            // The name goes into whichever title is showing: the fingerprint title while that
            // group is visible, otherwise the plain title, each through its own format string.
            if (mFingerprintGroup.getVisibility() == View.VISIBLE) {
                mTitleFingerprintTv.setText(getString(R.string.a85, stringExtra));
            } else {
                mTitleTv.setText(getString(R.string.jx, stringExtra));
            }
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
    public void onEvent(FinishEvent event) {
        finish();
    }
}
