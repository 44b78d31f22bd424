/*
 * Settings screen for the app lock that shows and edits three SafePrefs values: whether the lock
 * disguise is on, whether disguised unlock is on, and which lock mechanism is used. It also pushes
 * the disguise flag and the mechanism to AppProcService. Each of the BaseActivity hooks
 * getLayoutId, initData, initListener and initView repeats one check of the signing certificate's
 * MD5 hex, the version code and name, and the Application class name against encoded constants,
 * and on any mismatch it opens a link and exits the process. Turning the disguise on is a round
 * trip. The switch first opens FakeLockSettingActivity and reverts itself, and only a RESULT_OK
 * for request 0 turns it on, using mIsActiveOpen so the listener lets that programmatic check
 * through.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Base64;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.service.AppProcService;
import com.zalvatra.anzenbokusu.utils.SnackbarUtils;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusu.utils.MiscUtils;
import com.zalvatra.anzenbokusufakelite.R;

import java.security.MessageDigest;

import unnamed.Logger;

public class AppLockSettingActivity extends BaseActivity {


    /**
     * Shows the stored app_lock_fake flag; its listener treats a user check as a request to open
     * the disguise setup, not as the final state.
     */
    @BindView(R.id.c0)
    Switch mAppLockFakeSwitch;
    /**
     * Mirrors app_lock_fake_unlock, which defaults to true when never stored.
     */
    @BindView(R.id.c2)
    Switch mAppLockFakeUnlockSwitch;
    /**
     * Shows the display name for the stored app_lock_mechanism value.
     */
    @BindView(R.id.fr)
    TextView mCurrentLockMechanism;
    /**
     * Starts false and is set to true just before onActivityResult checks the disguise switch in
     * code; the switch listener clears it, so only that one check skips reopening the setup
     * screen.
     */
    private boolean mIsActiveOpen;
    

    @Override
    public int getLayoutId() {
        try {
            try {
                // Integrity check: signing certificate MD5, version and application class;
                // on mismatch the encoded link is opened and the process exits.
                Context context = App.getAppContext();

                // Hashes the first signature's bytes; a package with no signatures makes
                // signatures[0] throw, and that exception leaves the method unchecked through
                // sneakyThrow.
                byte[] block = context.getPackageManager().getPackageInfo(context.getPackageName(),
                        PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
                StringBuilder hexString = new StringBuilder();
                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                messageDigest.reset();
                messageDigest.update(block);
                final byte[] hash = messageDigest.digest();

                // Builds lowercase hex from the digest: 0xFF & widens each signed byte to 0..255,
                // and one-digit values get a leading zero, so byte 0x0a becomes "0a" and the
                // 16-byte MD5 always yields 32 characters.
                for (int offset = 0; offset < hash.length; ++offset) {
                    String append;
                    if (Integer.toHexString(0xFF & hash[offset]).length() == 1) {
                        hexString.append("0");
                        append = Integer.toHexString(0xFF & hash[offset]);
                    } else {
                        append = Integer.toHexString(0xFF & hash[offset]);
                    }
                    hexString.append(append);
                }
                try {
                    // Reads the installed version code and name with flags 0; both must match
                    // before the class-name and signature checks run.
                    PackageInfo pInfo = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                    String versionName = pInfo.versionName;
                    // Each mismatch branch opens the URL from a decoded constant with ACTION_VIEW
                    // and then ends the process, with exit code 73 in this method; every constant
                    // is split on '|' and only its second field is used.
                    if (pInfo.versionCode != 227) {
                        Intent url = new Intent(Intent.ACTION_VIEW);
                        url.setData(Uri.parse(new String(Base64.decode("MjA0MzI4NTkzN3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0)).split("\\|")[1]));
                        context.startActivity(url);
                        System.exit(73);
                    }
                    if (!new String(Base64.decode("LTEyMzkwMDk1MzR8OC41LjA=", 0)).split("\\|")[1].equals(versionName)) {
                        Intent url = new Intent(Intent.ACTION_VIEW);
                        url.setData(Uri.parse(new String(Base64.decode("MjA0MzI4NTkzN3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0)).split("\\|")[1]));
                        context.startActivity(url);
                        System.exit(73);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                // Compares against the runtime class of the application context, so a different
                // Application subclass fails this check.
                if (!new String(Base64.decode("ODk5MTI2Mzh8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", 0)).split("\\|")[1]
                        .equals(App.getAppContext().getClass().getName())) {
                    Intent url = new Intent(Intent.ACTION_VIEW);
                    url.setData(Uri.parse(new String(Base64.decode("MjA0MzI4NTkzN3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0)).split("\\|")[1]));
                    context.startActivity(url);
                    System.exit(73);
                }
                // The hex string built above is compared last, after the version and class checks
                // have passed.
                if (!new String(Base64.decode("LTIyNDgzMTQ3OXxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", 0))
                        .split("\\|")[1].equals(hexString.toString())) {
                    Intent url = new Intent(Intent.ACTION_VIEW);
                    url.setData(Uri.parse(new String(Base64.decode("MjA0MzI4NTkzN3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0)).split("\\|")[1]));
                    context.startActivity(url);
                    System.exit(73);
                }
                // Returned only when all four checks pass.
                return R.layout.aa;
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable throwable) {
            // Checked exceptions such as NoSuchAlgorithmException or NameNotFoundException leave
            // unchanged through sneakyThrow, although this override has no throws clause.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void initData() {
        // Does no data setup of its own; it runs the same integrity check, but exits with code 1
        // on a mismatch.
        try {
            try {
                Context context = App.getAppContext();

                byte[] block = context.getPackageManager().getPackageInfo(context.getPackageName(),
                        PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
                StringBuilder hexString = new StringBuilder();
                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                messageDigest.reset();
                messageDigest.update(block);
                final byte[] hash = messageDigest.digest();

                for (int offset = 0; offset < hash.length; ++offset) {
                    String append;
                    if (Integer.toHexString(0xFF & hash[offset]).length() == 1) {
                        hexString.append("0");
                        append = Integer.toHexString(0xFF & hash[offset]);
                    } else {
                        append = Integer.toHexString(0xFF & hash[offset]);
                    }
                    hexString.append(append);
                }
                try {
                    PackageInfo pInfo = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                    String versionName = pInfo.versionName;
                    if (pInfo.versionCode != 227) {
                        Intent url = new Intent(Intent.ACTION_VIEW);
                        url.setData(Uri.parse(new String(Base64.decode("LTI1MjI5OTI4OHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0)).split("\\|")[1]));
                        context.startActivity(url);
                        System.exit(1);
                    }
                    if (!new String(Base64.decode("LTExMTU0OTA5NDB8OC41LjA=", 0)).split("\\|")[1].equals(versionName)) {
                        Intent url = new Intent(Intent.ACTION_VIEW);
                        url.setData(Uri.parse(new String(Base64.decode("LTI1MjI5OTI4OHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0)).split("\\|")[1]));
                        context.startActivity(url);
                        System.exit(1);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                if (!new String(Base64.decode("MTIzMDM0NzcwNnxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", 0)).split("\\|")[1]
                        .equals(App.getAppContext().getClass().getName())) {
                    Intent url = new Intent(Intent.ACTION_VIEW);
                    url.setData(Uri.parse(new String(Base64.decode("LTI1MjI5OTI4OHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0)).split("\\|")[1]));
                    context.startActivity(url);
                    System.exit(1);
                }
                if (!new String(Base64.decode("MjA1OTAzOTg4fGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0", 0))
                        .split("\\|")[1].equals(hexString.toString())) {
                    Intent url = new Intent(Intent.ACTION_VIEW);
                    url.setData(Uri.parse(new String(Base64.decode("LTI1MjI5OTI4OHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0)).split("\\|")[1]));
                    context.startActivity(url);
                    System.exit(1);
                }
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void initListener() {
        // Repeats the same check with exit code 0; the listeners themselves are attached through
        // @OnClick and in the setup methods called from initView.
        try {
            try {
                Context context = App.getAppContext();

                byte[] block = context.getPackageManager().getPackageInfo(context.getPackageName(),
                        PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
                StringBuilder hexString = new StringBuilder();
                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                messageDigest.reset();
                messageDigest.update(block);
                final byte[] hash = messageDigest.digest();

                for (int offset = 0; offset < hash.length; ++offset) {
                    String append;
                    if (Integer.toHexString(0xFF & hash[offset]).length() == 1) {
                        hexString.append("0");
                        append = Integer.toHexString(0xFF & hash[offset]);
                    } else {
                        append = Integer.toHexString(0xFF & hash[offset]);
                    }
                    hexString.append(append);
                }
                try {
                    PackageInfo pInfo = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                    String versionName = pInfo.versionName;
                    if (pInfo.versionCode != 227) {
                        Intent url = new Intent(Intent.ACTION_VIEW);
                        url.setData(Uri.parse(new String(Base64.decode("MzM4NDkwOTExfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", 0)).split("\\|")[1]));
                        context.startActivity(url);
                        System.exit(0);
                    }
                    if (!new String(Base64.decode("MzY4MDE4NzE3fDguNS4w", 0)).split("\\|")[1].equals(versionName)) {
                        Intent url = new Intent(Intent.ACTION_VIEW);
                        url.setData(Uri.parse(new String(Base64.decode("MzM4NDkwOTExfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", 0)).split("\\|")[1]));
                        context.startActivity(url);
                        System.exit(0);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                if (!new String(Base64.decode("LTkwODk2NTM2N3xjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", 0)).split("\\|")[1]
                        .equals(App.getAppContext().getClass().getName())) {
                    Intent url = new Intent(Intent.ACTION_VIEW);
                    url.setData(Uri.parse(new String(Base64.decode("MzM4NDkwOTExfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", 0)).split("\\|")[1]));
                    context.startActivity(url);
                    System.exit(0);
                }
                if (!new String(Base64.decode("MTk3OTcyNzU4NnxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", 0))
                        .split("\\|")[1].equals(hexString.toString())) {
                    Intent url = new Intent(Intent.ACTION_VIEW);
                    url.setData(Uri.parse(new String(Base64.decode("MzM4NDkwOTExfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", 0)).split("\\|")[1]));
                    context.startActivity(url);
                    System.exit(0);
                }
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void initView() {
        try {
            // Builds the UI from stored preferences before the check runs; here a mismatch exits
            // with code 42, and the views already set up are not touched by the check.
            toolbar.setTitle(getString(R.string.da));
            setupFakeSwitch();
            setupFakeUnlockSwitch();
            updateLockMechanismText();
            try {
                Context context = App.getAppContext();

                byte[] block = context.getPackageManager().getPackageInfo(context.getPackageName(),
                        PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
                StringBuilder hexString = new StringBuilder();
                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                messageDigest.reset();
                messageDigest.update(block);
                final byte[] hash = messageDigest.digest();

                for (int offset = 0; offset < hash.length; ++offset) {
                    String append;
                    if (Integer.toHexString(0xFF & hash[offset]).length() == 1) {
                        hexString.append("0");
                        append = Integer.toHexString(0xFF & hash[offset]);
                    } else {
                        append = Integer.toHexString(0xFF & hash[offset]);
                    }
                    hexString.append(append);
                }
                try {
                    PackageInfo pInfo = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                    String versionName = pInfo.versionName;
                    if (pInfo.versionCode != 227) {
                        Intent url = new Intent(Intent.ACTION_VIEW);
                        url.setData(Uri.parse(new String(Base64.decode("MTMyOTc2NDM0NnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0)).split("\\|")[1]));
                        context.startActivity(url);
                        System.exit(42);
                    }
                    if (!new String(Base64.decode("MjA5NDE5MzQ0MHw4LjUuMA==", 0)).split("\\|")[1].equals(versionName)) {
                        Intent url = new Intent(Intent.ACTION_VIEW);
                        url.setData(Uri.parse(new String(Base64.decode("MTMyOTc2NDM0NnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0)).split("\\|")[1]));
                        context.startActivity(url);
                        System.exit(42);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                if (!new String(Base64.decode("LTg4NjU5MzYwM3xjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", 0)).split("\\|")[1]
                        .equals(App.getAppContext().getClass().getName())) {
                    Intent url = new Intent(Intent.ACTION_VIEW);
                    url.setData(Uri.parse(new String(Base64.decode("MTMyOTc2NDM0NnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0)).split("\\|")[1]));
                    context.startActivity(url);
                    System.exit(42);
                }
                if (!new String(Base64.decode("MjEzMzU4NDI2MXxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", 0))
                        .split("\\|")[1].equals(hexString.toString())) {
                    Intent url = new Intent(Intent.ACTION_VIEW);
                    url.setData(Uri.parse(new String(Base64.decode("MTMyOTc2NDM0NnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0)).split("\\|")[1]));
                    context.startActivity(url);
                    System.exit(42);
                }
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Called at startup and after each dialog choice, so the label follows the stored value.
     */
    private void updateLockMechanismText() {
        mCurrentLockMechanism.setText(getLockMechanismName());
    }

    @NonNull
    private String getLockMechanismName() {
        String lockMechanism = "";
        // Defaults to 1 when unset; values 0 to 4 map to the same strings, in the same order, as
        // the dialog items, so the stored int doubles as the dialog index. Any other value leaves
        // the empty string, e.g. a stored 7 shows a blank label.
        switch (SafePrefs.getSafeInt("app_lock_mechanism", 1)) {
            case 0: {
                lockMechanism = getString(R.string.d7);
                break;
            }
            case 1: {
                lockMechanism = getString(R.string.d9);
                break;
            }
            case 2: {
                lockMechanism = getString(R.string.d4);
                break;
            }
            case 3: {
                lockMechanism = getString(R.string.d6);
                break;
            }
            case 4: {
                lockMechanism = getString(R.string.d5);
                break;
            }

        }
        return lockMechanism;
    }

    private void setupFakeSwitch() {
        // The disguise defaults to off.
        boolean checked = SafePrefs.getSafeBoolean("app_lock_fake", false);
        // The saved state is applied before the listener is attached, so restoring it opens no
        // setup screen and writes no preference.
        mAppLockFakeSwitch.setChecked(checked);
        mAppLockFakeSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Logger.log("checked: " + isChecked + ",mIsActiveOpen: " + mIsActiveOpen);
            if (isChecked) {
                // A check not made by onActivityResult means the user asked to enable it. The code
                // opens the setup for request 0 and unchecks the switch at once, so it stays off
                // unless the setup returns RESULT_OK. That uncheck fires this listener again with
                // false, which also writes false to the preference and the service.
                if (!mIsActiveOpen) {
                    //跳转到锁伪装设置页面
                    Intent starter = new Intent(this, FakeLockSettingActivity.class);
                    startActivityForResult(starter, 0);
                    mAppLockFakeSwitch.setChecked(false);

                } else {
                    // Clears the flag so the next user check opens the setup again.
                    mIsActiveOpen = false;
                }
            } else {
                // Turning the disguise off needs no setup; the preference and the running service
                // are both updated.
                SafePrefs.putSafeBoolean("app_lock_fake", false);
                AppProcService.setAppLockFake(false);
            }
        });
    }

    private void setupFakeUnlockSwitch() {
        // Defaults to true; every change, whether made by the user or in code, is saved at once
        // and has no other effect.
        boolean isFakeUnlock = SafePrefs.getSafeBoolean("app_lock_fake_unlock", true);
        mAppLockFakeUnlockSwitch.setChecked(isFakeUnlock);
        mAppLockFakeUnlockSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            SafePrefs.putSafeBoolean("app_lock_fake_unlock", isChecked);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request 0 enables the disguise; a cancelled or failed setup leaves
        // the switch off, as the listener left it.
        switch (resultCode) {
            case RESULT_OK: {
                switch (requestCode) {
                    case 0: {
                        //锁伪装设置成功
                        SnackbarUtils.showSnackbar(this, toolbar, getString(R.string.d_));
                        // Must come before setChecked(true), because setChecked fires the listener
                        // synchronously and this flag is what stops the listener from reopening
                        // the setup.
                        mIsActiveOpen = true;
                        mAppLockFakeSwitch.setChecked(true);
                        AppProcService.setAppLockFake(true);
                        Logger.logText("锁伪装开启成功");

                        break;

                    }
                }
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Direct taps on the disguise switch work only while MiscUtils.isPlainUnlockMode() is
        // true, checked again on each resume; the row click handler below still toggles the
        // switch.
        mAppLockFakeSwitch.setClickable(MiscUtils.isPlainUnlockMode());

    }

    @OnClick({R.id.by, R.id.c1, R.id.c4})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Row taps toggle the matching switch, which goes through the same listener as a
            // direct tap.
            case R.id.by: {
                // Enabling requires checkNetworkConnected() to pass; disabling does not.
                if (!mAppLockFakeSwitch.isChecked()){
                    if (!checkNetworkConnected()){
                        return;
                    }
                }
                mAppLockFakeSwitch.setChecked(!mAppLockFakeSwitch.isChecked());
                break;
            }
            case R.id.c1: {
                mAppLockFakeUnlockSwitch.setChecked(!mAppLockFakeUnlockSwitch.isChecked());
                break;
            }
            case R.id.c4: {
                showMechanismDialog();
                break;
            }
        }
    }

    private void showMechanismDialog() {
        // Item order must match the switch in getLockMechanismName, because the chosen index is
        // stored and read back as the mechanism value.
        final String[] items = new String[]{
                getString(R.string.d7),
                getString(R.string.d9),
                getString(R.string.d4),
                getString(R.string.d6),
                getString(R.string.d5)
        };
        // Preselects the stored mechanism; with the default of 1 the second item starts selected.
        int selected = SafePrefs.getSafeInt("app_lock_mechanism", 1);
        new MaterialDialog.Builder(this)
                .title(getString(R.string.d3))
                .items(items)
                .itemsCallbackSingleChoice(selected, (dialog, itemView, which, text) -> {
                    Logger.log("which: " + which + " ,text: " + String.valueOf(text));
                    // The chosen index is saved, sent to AppProcService and shown on the label;
                    // returning true accepts the selection.
                    SafePrefs.putSafeInt("app_lock_mechanism", which);
                    AppProcService.setLockMode(which);
                    updateLockMechanismText();
                    return true;
                })
                .positiveText(getString(R.string.a5p))
                .show();
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased at run time, so the original throwable is thrown
        // unchanged and no value is ever returned; callers write "throw sneakyThrow(...)" only to
        // satisfy the compiler.
        throw (T) thrown;
    }
}
