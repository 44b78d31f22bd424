/*
 * Shows the app's security settings and keeps each choice in SafePrefs: three switches for the
 * keys left_lock, fingerprint_lock and fingerprint_show, and two single-choice dialogs that store
 * integer indexes under screen_off_action and temp_file_delete_mechanism. initView sets each
 * switch from its stored value before attaching the listener that writes changes back, then fills
 * the two text views from the stored indexes. Turning on the fingerprint lock goes through
 * checkFingerprintLock, which stores true only when the device can use it. getLayoutId, initData,
 * initListener and initView each run the same package checks, starting a view intent and ending
 * the process when any check fails, and they rethrow failures unchecked through sneakyThrow.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.utils.PremiumUtils;
import com.zalvatra.anzenbokusu.utils.SnackbarUtils;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusufakelite.R;

import java.security.MessageDigest;

import unnamed.FingerprintAuthenticator;
import unnamed.Logger;

/**
 * Rows on the screen and the switches inside them have separate ids; onClick flips a switch when
 * its row is tapped, and the switch listeners set in initView do the storing, so a tap on the row
 * and a tap on the switch end in the same write.
 */
public class SafeSettingActivity extends BaseActivity {

    /**
     * Mirrors left_lock; the row R.id.n5 toggles it in onClick.
     */
    @BindView(R.id.n6)
    Switch mLeftLockSwitch;
    /**
     * Mirrors fingerprint_lock; whether the user can tap it directly is set again in onResume each
     * time the screen comes back.
     */
    @BindView(R.id.kg)
    Switch mFingerprintLockSwitch;
    /**
     * Mirrors fingerprint_show; the row R.id.kh toggles it.
     */
    @BindView(R.id.ki)
    Switch mFingerprintShowSwitch;
    /**
     * Shows the label for the stored screen_off_action index and is refreshed after each choice in
     * processExpiredAccount.
     */
    @BindView(R.id.fw)
    TextView mCurrentScreenOffActionTv;
    /**
     * Shows the label for the stored temp_file_delete_mechanism index and is refreshed after each
     * choice in showTempFileDeleteDialog.
     */
    @BindView(R.id.z9)
    TextView mTempFileDeleteMechanismTv;

    /**
     * The layout id is returned only after all four checks pass; a failing check ends the process
     * before the method can return.
     */
    @Override
    public int getLayoutId() {
        try {
            // Integrity check: signature MD5, version, and application class must match, otherwise exit
            Context context = App.getAppContext();
            // Only the first signature entry is hashed, so a package signed with more than one
            // certificate is judged by signatures[0] alone.
            @SuppressLint("PackageManagerGetSignatures") Signature[] signatures = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            byte[] aBytes = signatures[0].toByteArray();
            StringBuilder sigStringBuilder = new StringBuilder();
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(aBytes);
            byte[] bytes = messageDigest.digest();
            // Each digest byte is masked with 0xFF so it reads as 0 to 255, then padded to two hex
            // digits, so the 16-byte MD5 digest always gives 32 lowercase characters. For example,
            // the byte -5 becomes 251 and "fb", while 10 becomes "a" and is padded to "0a".
            for (byte aByte : bytes) {
                if (Integer.toHexString(0xFF & aByte).length() == 1) {
                    sigStringBuilder.append("0").append(Integer.toHexString(0xFF & aByte));
                } else {
                    sigStringBuilder.append(Integer.toHexString(0xFF & aByte));
                }
            }

            try {
                PackageInfo info = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                String versionName = info.versionName;
                // The installed versionCode must equal 227 exactly; any other value, higher or
                // lower, fails the check.
                if (227 != info.versionCode) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The decoded text holds fields joined by |, and only the second, at index 1,
                    // is used as the intent data; a decoded string without | would make index 1
                    // throw, which the outer catch passes on through sneakyThrow.
                    String s = new String(Base64.decode("OTE0NzExMDE0fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", 0));
                    intent.setData(Uri.parse(s.split("\\|")[1]));
                    // The viewer is started before System.exit because nothing after the exit call
                    // runs.
                    context.startActivity(intent);
                    System.exit(4);
                }
                // The expected version name is the second |-separated field of the decoded text
                // and is compared with equals, so every character must match; a null versionName
                // fails the check without throwing.
                if (!new String(Base64.decode("LTIyMzE5OTk3MHw4LjUuMA==", 0)).split("\\|")[1].equals(versionName)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    String s = new String(Base64.decode("OTE0NzExMDE0fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", 0));
                    intent.setData(Uri.parse(s.split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(4);
                }
            } catch (PackageManager.NameNotFoundException e) {
                // Rethrowing sends the exception to the outer catch, which passes it through
                // sneakyThrow, so a missing package reaches the caller as the original exception.
                throw e;
            }
            // Compares against the runtime class name of the application context object, so a
            // subclass or wrapper of App has a different name and fails.
            if (!new String(Base64.decode("LTY4MTY5ODkyNXxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", 0)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                String s = new String(Base64.decode("OTE0NzExMDE0fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", 0));
                intent.setData(Uri.parse(s.split("\\|")[1]));
                context.startActivity(intent);
                System.exit(4);
            }
            // Compares against the hex string built above; since the loop always yields lowercase
            // two-digit pairs, the expected value must be in that same form to match.
            if (!new String(Base64.decode("LTI2MTQyMzg5MnxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", 0)).split("\\|")[1].equals(sigStringBuilder.toString())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                String s = new String(Base64.decode("OTE0NzExMDE0fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", 0));
                intent.setData(Uri.parse(s.split("\\|")[1]));
                context.startActivity(intent);
                System.exit(4);
            }

            return R.layout.b_;
        } catch (Exception e) {
            // Any failure, including NoSuchAlgorithmException from getInstance and the rethrown
            // NameNotFoundException, leaves as itself rather than wrapped.
            throw sneakyThrow(e);
        }
    }

    /**
     * Loads no data; it runs the same four checks as getLayoutId with its own copies of the
     * encoded strings and returns normally only when all of them pass.
     */
    @Override
    public void initData() {
        try {
            Context context = App.getAppContext();
            // The signature is hashed the same way as in getLayoutId, giving the same 32-character
            // lowercase form.
            @SuppressLint("PackageManagerGetSignatures") Signature[] signatures = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            byte[] aBytes = signatures[0].toByteArray();
            StringBuilder sigStringBuilder = new StringBuilder();
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(aBytes);
            byte[] bytes = messageDigest.digest();
            for (byte aByte : bytes) {
                if (Integer.toHexString(0xFF & aByte).length() == 1) {
                    sigStringBuilder.append("0").append(Integer.toHexString(0xFF & aByte));
                } else {
                    sigStringBuilder.append(Integer.toHexString(0xFF & aByte));
                }
            }

            try {
                PackageInfo info = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                String versionName = info.versionName;
                if (227 != info.versionCode) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    String s = new String(Base64.decode("LTYyMjc5OTg3OHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0));
                    intent.setData(Uri.parse(s.split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(4);
                }
                if (!new String(Base64.decode("LTE1OTQyNDU4MHw4LjUuMA==", 0)).split("\\|")[1].equals(versionName)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    String s = new String(Base64.decode("LTYyMjc5OTg3OHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0));
                    intent.setData(Uri.parse(s.split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(4);
                }
            } catch (PackageManager.NameNotFoundException e) {
                throw e;
            }
            if (!new String(Base64.decode("LTc4NjQ1OTQ1N3xjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", 0)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                String s = new String(Base64.decode("LTYyMjc5OTg3OHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0));
                intent.setData(Uri.parse(s.split("\\|")[1]));
                context.startActivity(intent);
                System.exit(4);
            }
            // A mismatch here, as in each check in this method, opens the viewer and exits with
            // status 4, the same as getLayoutId.
            if (!new String(Base64.decode("MTE5NDEzMzk3OHxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", 0)).split("\\|")[1].equals(sigStringBuilder.toString())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                String s = new String(Base64.decode("LTYyMjc5OTg3OHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0));
                intent.setData(Uri.parse(s.split("\\|")[1]));
                context.startActivity(intent);
                System.exit(4);
            }
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Attaches no listeners, since the switch listeners are set in initView; it repeats the four
     * checks and exits with status 74 when one fails.
     */
    @Override
    public void initListener() {
        try {
            Context context = App.getAppContext();
            @SuppressLint("PackageManagerGetSignatures") Signature[] signatures = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            byte[] aBytes = signatures[0].toByteArray();
            StringBuilder sigStringBuilder = new StringBuilder();
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(aBytes);
            byte[] bytes = messageDigest.digest();
            for (byte aByte : bytes) {
                if (Integer.toHexString(0xFF & aByte).length() == 1) {
                    sigStringBuilder.append("0").append(Integer.toHexString(0xFF & aByte));
                } else {
                    sigStringBuilder.append(Integer.toHexString(0xFF & aByte));
                }
            }

            try {
                PackageInfo info = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                String versionName = info.versionName;
                if (227 != info.versionCode) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    String s = new String(Base64.decode("LTE5NTU3MTk2NDJ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", 0));
                    intent.setData(Uri.parse(s.split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(74);
                }
                if (!new String(Base64.decode("LTE3NjgxOTkzOTF8OC41LjA=", 0)).split("\\|")[1].equals(versionName)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    String s = new String(Base64.decode("LTE5NTU3MTk2NDJ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", 0));
                    intent.setData(Uri.parse(s.split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(74);
                }
            } catch (PackageManager.NameNotFoundException e) {
                throw e;
            }
            // Same application class name test as in getLayoutId.
            if (!new String(Base64.decode("MzE5MDc1NTcxfGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw", 0)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                String s = new String(Base64.decode("LTE5NTU3MTk2NDJ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", 0));
                intent.setData(Uri.parse(s.split("\\|")[1]));
                context.startActivity(intent);
                System.exit(74);
            }
            if (!new String(Base64.decode("MTAwMTY5NjE0MHxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", 0)).split("\\|")[1].equals(sigStringBuilder.toString())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                String s = new String(Base64.decode("LTE5NTU3MTk2NDJ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", 0));
                intent.setData(Uri.parse(s.split("\\|")[1]));
                context.startActivity(intent);
                System.exit(74);
            }
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * The screen is filled first and the package checks run last, so a failing check exits after
     * the switches and texts have already been set.
     */
    @Override
    public void initView() {
        try {
            toolbar.setTitle(getString(R.string.a2r));
            // applyNightMode binds the fingerprint lock switch, needsUnlock the fingerprint_show
            // switch and requestStoragePermission the left_lock switch; the three calls do not
            // depend on one another's order.
            applyNightMode();
            needsUnlock();
            requestStoragePermission();
            refreshScreenOffActionText();
            refreshTempFileDeleteText();

            // Same four checks as getLayoutId, exiting with status 50 on failure.
            Context context = App.getAppContext();
            @SuppressLint("PackageManagerGetSignatures") Signature[] signatures = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            byte[] aBytes = signatures[0].toByteArray();
            StringBuilder sigStringBuilder = new StringBuilder();
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(aBytes);
            byte[] bytes = messageDigest.digest();
            for (byte aByte : bytes) {
                if (Integer.toHexString(0xFF & aByte).length() == 1) {
                    sigStringBuilder.append("0").append(Integer.toHexString(0xFF & aByte));
                } else {
                    sigStringBuilder.append(Integer.toHexString(0xFF & aByte));
                }
            }

            try {
                PackageInfo info = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                String versionName = info.versionName;
                if (227 != info.versionCode) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    String s = new String(Base64.decode("NzY5NTYzOTc5fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", 0));
                    intent.setData(Uri.parse(s.split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(50);
                }
                if (!new String(Base64.decode("MTM0OTI3ODY5NHw4LjUuMA==", 0)).split("\\|")[1].equals(versionName)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    String s = new String(Base64.decode("NzY5NTYzOTc5fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", 0));
                    intent.setData(Uri.parse(s.split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(50);
                }
            } catch (PackageManager.NameNotFoundException e) {
                throw e;
            }
            if (!new String(Base64.decode("LTE0MTY4NDI5MDR8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", 0)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                String s = new String(Base64.decode("NzY5NTYzOTc5fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", 0));
                intent.setData(Uri.parse(s.split("\\|")[1]));
                context.startActivity(intent);
                System.exit(50);
            }
            if (!new String(Base64.decode("LTEyMzE0Mjg2NXxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", 0)).split("\\|")[1].equals(sigStringBuilder.toString())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                String s = new String(Base64.decode("NzY5NTYzOTc5fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", 0));
                intent.setData(Uri.parse(s.split("\\|")[1]));
                context.startActivity(intent);
                System.exit(50);
            }
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    private void applyNightMode() {
        // fingerprint_lock defaults to false, so with nothing stored the lock starts off.
        boolean enabled = SafePrefs.getSafeBoolean("fingerprint_lock", false);
        // setChecked runs before the listener is attached, so loading the stored value neither
        // calls checkFingerprintLock nor writes back to SafePrefs.
        mFingerprintLockSwitch.setChecked(enabled);
        mFingerprintLockSwitch.setOnCheckedChangeListener(
                (compoundButton, isChecked) -> {
                    Logger.log("指纹锁：" + isChecked);

                    // Turning the switch on does not store true here; only checkFingerprintLock stores
                    // it, and only once hardware and an enrolled fingerprint are both found.
                    // Otherwise it unchecks the switch, which calls this listener again with false
                    // and stores false.
                    if (isChecked) {
                        checkFingerprintLock();
                    } else {
                        SafePrefs.putSafeBoolean("fingerprint_lock", false);
                    }
                });
    }

    /**
     * Binds left_lock, which defaults to true when unset; every change is written straight through
     * with no checks, and loading uses the same order as applyNightMode, value first and listener
     * second.
     */
    private void requestStoragePermission() {
        boolean enabled = SafePrefs.getSafeBoolean("left_lock", true);
        mLeftLockSwitch.setChecked(enabled);
        mLeftLockSwitch.setOnCheckedChangeListener(
                (compoundButton, isChecked) -> SafePrefs.putSafeBoolean("left_lock", isChecked)
        );
    }

    /**
     * Binds fingerprint_show, which also defaults to true; the listener stores each new state as
     * it is.
     */
    private void needsUnlock() {
        boolean showRippleAndUnlockButton =
                SafePrefs.getSafeBoolean("fingerprint_show", true);
        mFingerprintShowSwitch.setChecked(showRippleAndUnlockButton);
        mFingerprintShowSwitch.setOnCheckedChangeListener(
                (compoundButton, isChecked) -> SafePrefs.putSafeBoolean("fingerprint_show", isChecked)
        );
    }

    /**
     * Decides whether turning on the fingerprint lock may stand. Hardware is tested first, then
     * whether a supported authenticator is present, and only when both pass is true stored.
     */
    private void checkFingerprintLock() {
        // The error callback only logs, so failures reported through it do not change the switch.
        FingerprintAuthenticator fingerprintAuthenticator = new FingerprintAuthenticator(this,
                throwable -> Logger.logError(throwable.toString()));

        if (!fingerprintAuthenticator.hasFingerprintAuthenticator()) {
            Logger.logInfo("no fingerprint hardware or disabled!");
            // Unchecking fires the switch listener with false, which writes false to
            // fingerprint_lock.
            mFingerprintLockSwitch.setChecked(false);
            // Devices below Android M get R.string.nl, the same message onClick shows in that
            // case; others get R.string.v_.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                SnackbarUtils.showSnackbar(this, toolbar, getString(R.string.nl));
            } else {
                SnackbarUtils.showSnackbar(this, toolbar, getString(R.string.v_));
            }
        } else if (!fingerprintAuthenticator.hasSupportedAuthenticator()) {
            Logger.logInfo("not record fingerprint");
            mFingerprintLockSwitch.setChecked(false);
            try {
                Intent intent = new Intent();
                // The fingerprint settings screen is addressed by explicit package and class name;
                // resolveActivity returns null when no such activity exists on the device, and
                // then only a snackbar is shown.
                ComponentName cn = new ComponentName("com.android.settings",
                        "com.android.settings.fingerprint.FingerprintMainSettingsActivity");
                intent.setComponent(cn);
                if (intent.resolveActivity(getPackageManager()) != null) {
                    showSettingsRedirectDialog(intent);
                } else {
                    SnackbarUtils.showSnackbar(this, toolbar, getString(R.string.v9));
                }
            } catch (Exception e) {
                // Any exception while building or resolving the intent is only logged, and the
                // switch stays off either way.
                Logger.logError(e.toString());
            }
        } else {
            Logger.logInfo("Open fingerprint success!");
            // This is the only place that writes true for fingerprint_lock.
            SafePrefs.putSafeBoolean("fingerprint_lock", true);
        }
    }

    /**
     * Asks before leaving the app; the intent is started only from the positive button.
     */
    private void showSettingsRedirectDialog(Intent intent) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.a6p)
                .setMessage(R.string.vn)
                .setPositiveButton(R.string.a5p, (di, i) -> {
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        try {
                            // If the fingerprint screen cannot be started, the lock and security
                            // settings screen is tried next by explicit class name; if that fails
                            // too, the error is logged and a snackbar is shown, so no exception
                            // leaves the click handler.
                            Intent intent2 = new Intent();
                            ComponentName cn = new ComponentName("com.android.settings",
                                    "com.android.settings.Settings$LockAndSecuritySettingsActivity");
                            intent2.setComponent(cn);
                            startActivity(intent2);
                        } catch (Exception e1) {
                            Logger.logError(e1.toString());
                            SnackbarUtils.showSnackbar(this, toolbar, getString(R.string.oq));
                        }
                    }
                })
                .setNegativeButton(R.string.f0, null)
                .create()
                .show();
    }

    /**
     * Reads the stored index on each call, so it must be called again after screen_off_action
     * changes, as processExpiredAccount does.
     */
    private void refreshScreenOffActionText() {
        mCurrentScreenOffActionTv.setText(getScreenOffActionText());
    }

    private void refreshTempFileDeleteText() {
        // The text comes from setupToolbar, which maps temp_file_delete_mechanism to its label.
        mTempFileDeleteMechanismTv.setText(setupToolbar());
    }

    @NonNull
    private String getScreenOffActionText() {
        String text = "";
        // The default 1 matches the preselected item in processExpiredAccount. Cases 0, 1 and 2
        // follow that dialog's item order; any other stored value leaves the empty string, so the
        // text view goes blank.
        switch (SafePrefs.getSafeInt("screen_off_action", 1)) {
            case 0:
                text = getString(R.string.v1);
                break;
            case 1:
                text = getString(R.string.st);
                break;
            case 2:
                text = getString(R.string.a2_);
                break;
        }
        return text;
    }

    @NonNull
    private String setupToolbar() {
        String text = "";
        // The default is 0; indexes 0 and 1 follow the item order in showTempFileDeleteDialog, and
        // any other value yields an empty string.
        switch (SafePrefs.getSafeInt("temp_file_delete_mechanism", 0)) {
            case 0:
                text = getString(R.string.sw);
                break;
            case 1:
                text = getString(R.string.l8);
                break;
        }
        return text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        // Runs each time the screen returns to the front, so a change to any of the three flags
        // takes effect without recreating the activity.
        super.onResume();

        // The switch takes direct taps only when at least one of the three flags is true; taps on
        // its row are handled separately in onClick.
        mFingerprintLockSwitch.setClickable(PremiumUtils.isPremium()
                || SafePrefs.getSafeBoolean("remove_ads", false)
                || SafePrefs.getSafeBoolean("use_premium_feature", false));
    }

    /**
     * Each listed id is a tappable row; flipping a switch with setChecked fires that switch's
     * listener, so the stored value changes the same way as after a direct tap on the switch.
     */
    @OnClick({R.id.w4, R.id.ux, R.id.kf, R.id.kh, R.id.wu, R.id.n5, R.id.a1g, R.id.z8})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.a1g:
                openActivity(UnlockModeSettingActivity.class);
                break;
            case R.id.z8:
                showTempFileDeleteDialog();
                break;
            case R.id.kf:
                // Below Android M the fingerprint lock cannot be changed from the row; the method
                // returns right after the message.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    SnackbarUtils.showSnackbar(this, toolbar, getString(R.string.nl));
                    return;
                }
                // Only turning the lock on is gated: when the switch is off and
                // shouldShowPremiumPrompt returns true the tap ends here, while turning it off
                // always goes ahead.
                if (!mFingerprintLockSwitch.isChecked() && shouldShowPremiumPrompt())
                    return;
                // Turning it on reaches checkFingerprintLock through the listener, which may
                // switch it straight back off.
                mFingerprintLockSwitch.setChecked(!mFingerprintLockSwitch.isChecked());
                break;
            case R.id.kh:
                mFingerprintShowSwitch.setChecked(!mFingerprintShowSwitch.isChecked());
                break;
            case R.id.wu:
                Intent intent = new Intent(this, SetSecurityQuestionActivity.class);
                // extra_alter is passed as true to SetSecurityQuestionActivity.
                intent.putExtra("extra_alter", true);
                startActivity(intent);
                break;
            case R.id.ux:
                openActivity(SetRecoverEmailActivity.class);
                break;
            case R.id.n5:
                mLeftLockSwitch.setChecked(!mLeftLockSwitch.isChecked());
                break;
            case R.id.w4:
                processExpiredAccount();
                break;
        }
    }

    /**
     * Shows the three screen-off actions with the stored index preselected, or 1 when nothing is
     * stored; the item order must match the cases in getScreenOffActionText.
     */
    private void processExpiredAccount() {
        String[] items = new String[]{
                getString(R.string.v1),
                getString(R.string.st),
                getString(R.string.a2_)
        };
        int checked = SafePrefs.getSafeInt("screen_off_action", 1);
        new MaterialDialog.Builder(this)
                .title(R.string.a2z)
                .items(items)
                .itemsCallbackSingleChoice(
                        checked, (dialog, itemView, which, text) -> {
                            Logger.log("which: " + which + " ,text: " + text);
                            // which is the item's position and is stored as it is; for example,
                            // choosing the third item stores 2, which getScreenOffActionText maps
                            // to R.string.a2_.
                            SafePrefs.putSafeInt("screen_off_action", which);
                            // Refreshing right after storing keeps the text view in step with the
                            // new index.
                            refreshScreenOffActionText();
                            return true;
                        }
                )
                .positiveText(getString(R.string.a5p))
                .show();
    }

    /**
     * Same pattern for the temp file delete mechanism, preselecting the stored index or 0, with
     * the two items in the order setupToolbar expects.
     */
    private void showTempFileDeleteDialog() {
        String[] items = new String[]{
                getString(R.string.sw),
                getString(R.string.l8)
        };
        int checked = SafePrefs.getSafeInt("temp_file_delete_mechanism", 0);
        new MaterialDialog.Builder(this)
                .title(R.string.a69)
                .items(items)
                .itemsCallbackSingleChoice(
                        checked, (dialog, itemView, which, text) -> {
                            Logger.log("which: " + which + " ,text: " + text);
                            // Choosing the second item stores 1, which setupToolbar shows as
                            // R.string.l8.
                            SafePrefs.putSafeInt("temp_file_delete_mechanism", which);
                            refreshTempFileDeleteText();
                            return true;
                        }
                )
                .positiveText(getString(R.string.a5p))
                .show();
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so nothing is checked at run time and the
        // original throwable is thrown as it is; the method never returns, and its
        // RuntimeException return type lets callers write throw sneakyThrow(e) so the compiler
        // sees that branch end.
        throw (T) thrown;
    }
}
