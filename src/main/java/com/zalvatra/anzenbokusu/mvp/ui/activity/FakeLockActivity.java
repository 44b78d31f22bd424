/*
 * Shows a full-screen decoy dialog over a locked app, naming it from the "extra_app_name" extra. A
 * normal tap on the positive button sends the user home and closes the screen, and so does any key
 * press. A long press on that button either launches the target app directly or opens a password
 * screen, depending on the "app_lock_fake_unlock" preference. A FinishEvent on the default
 * EventBus closes the activity; the registration made in onCreate is removed in onDestroy.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.zalvatra.anzenbokusu.service.AppProcService;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusu.utils.MiscUtils;
import com.zalvatra.anzenbokusu.utils.LanguageUtils;
import com.zalvatra.anzenbokusu.utils.LocaleContextWrapper;
import com.zalvatra.anzenbokusufakelite.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;

import unnamed.FinishEvent;
import unnamed.Logger;

public class FakeLockActivity extends AppCompatActivity {
    private String packageName;
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Zero animation resources make the decoy appear without a transition.
        overridePendingTransition(0, 0);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        EventBus.getDefault().register(this);
        packageName = getIntent().getStringExtra("extra_package_name");
        showLockDialog();
    }

    /**
     * 显示伪装对话框，消息中带应用名；长按确定按钮进入解锁。
     */
    private void showLockDialog() {
        String appName = getIntent().getStringExtra("extra_app_name");
        dialog = new AlertDialog.Builder(this)
                .setMessage(getString(R.string.cm, appName))
                .setPositiveButton(R.string.a5p, (DialogInterface dialog, int which) -> {
                    MiscUtils.goHome(FakeLockActivity.this);
                    finish();
                })
                .setCancelable(false)
                .create();
        dialog.show();
        // The button is looked up only after show(), because AlertDialog creates its buttons when
        // shown and getButton returns null before that.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnLongClickListener(view -> {
            Logger.logLongPress();
            // The preference defaults to true, so an unset value takes the password route, not the
            // direct launch.
            if (!SafePrefs.getSafeBoolean("app_lock_fake_unlock", true)) {
                launchApp();
            } else {
                Intent intent = createPasswordIntent();
                intent.putExtra("extra_package_name", packageName);
                // The fake-lock flag is forwarded unchanged, defaulting to false when absent.
                intent.putExtra("extra_lock_fake", getIntent().getBooleanExtra(
                        "extra_lock_fake", false));
                startActivity(intent);
                finish();
            }
            // Returning true consumes the long press, so the short-click handler does not also
            // fire.
            return true;
        });
    }

    public void launchApp() {
        Logger.d("lock packageName: " + packageName);
        // Clears this package's locked flag in the service's static map and records the lock time
        // before the app is started.
        AppProcService.lockedAppMap.put(packageName, false);
        AppProcService.recordLockTime();

        // A package with no launch intent yields null, which makes startActivity throw; the error
        // is logged and the screen still finishes.
        try {
            Intent intent = getPackageManager()
                    .getLaunchIntentForPackage(getIntent().getStringExtra("extra_package_name"));
            startActivity(intent);
        } catch (Exception e) {
            Logger.e(e.toString());
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Dismissing here keeps the dialog window from outliving the activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Subscribe
    public void onEvent(FinishEvent event) {
        finish();
    }

    private Intent createPasswordIntent() {
        // Plain unlock mode selects the gesture screen; otherwise the number screen is used.
        if (MiscUtils.isPlainUnlockMode()) {
            return new Intent(this, GesturePasswordAppLockActivityN.class);
        } else {
            return new Intent(this, NumberPasswordAppLockActivityN.class);
        }
    }

    // 任何按键都回到桌面并关闭本界面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        MiscUtils.goHome(this);
        finish();
        // Every key, including back, is consumed here.
        return true;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped so strings resolve in the app's chosen locale.
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase, LanguageUtils.getLocale()));
    }
}
