package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Started by LockScreenUtils.jumpToTopActivity when a disguise screen (fake screen or calculator)
 * was on top: it opens the package's enabled launcher entry, which is that disguise, and closes.
 */
public class IonFakeReceiveActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        finish();
    }
}
