/*
 * A settings screen that keeps unlock, fingerprint, dialling and launcher-icon choices in
 * SafePrefs and shows them as switches, status labels and an icon picker. Before doing anything
 * else, getLayoutId, initData and initListener each run the same integrity check on the installed
 * package, and initView runs it after its own setup; a failed check starts a view intent and ends
 * the process, and each of the four hooks uses its own exit code. Each switch is loaded from its
 * preference in initView and then writes back from its change listener. Row clicks in
 * onViewClicked only flip the switches, so saving happens in one place. Picking one of nine
 * calculator icons enables exactly one launcher component, stores the index and redraws the
 * preview.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.utils.SnackbarUtils;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusu.utils.MiscUtils;
import com.zalvatra.anzenbokusufakelite.R;

import java.security.MessageDigest;

import unnamed.FingerprintAuthenticator;
import unnamed.Logger;

/**
 * Holds two pieces of mutable state shared between methods: skipLongPressPrompt, which links the
 * long-press dialog to its switch listener, and iconPopup, which is created lazily and reused.
 */
public class FakeIconSettingsActivity extends BaseActivity {

    @BindView(R.id.md)
    Switch mIncorrectFingerprintGoHomeSwitch;
    @BindView(R.id.bb)
    Switch mAllowFingerprintUnlockFakeSwitch;
    @BindView(R.id.uj)
    Switch mQuickUnlockSwitch;
    @BindView(R.id.ub)
    Switch mProhibitLongPressTileUnlockSwitch;
    @BindView(R.id.fl)
    TextView mCurrentFakeIconPremiumStatusTv;
    @BindView(R.id.fm)
    TextView mCurrentFakeIconStatusTv;
    @BindView(R.id.gr)
    Switch mDialNeedUnlockSwitch;
    @BindView(R.id.gq)
    RelativeLayout mDialNeedUnlockGroup;
    @BindView(R.id.ls)
    TextView mHideAppIconTv;
    @BindView(R.id.fn)
    TextView mCurrentHideIconStatusTv;
    @BindView(R.id.jj)
    RelativeLayout mFakeIconPremiumGroup;
    @BindView(R.id.jk)
    View mFakeIconPremiumGroupDivider;
    @BindView(R.id.fk)
    TextView mCurrentFakeCalculatorIconStatusTv;
    @BindView(R.id.je)
    RelativeLayout mFakeCalculatorIconGroup;
    @BindView(R.id.jf)
    View mFakeCalculatorIconGroupDivider;
    @BindView(R.id.jg)
    RelativeLayout mFakeIconGroup;
    @BindView(R.id.jh)
    View mFakeIconGroupDivider;
    @BindView(R.id.dp)
    ImageView mCalculatorIv;
    @BindView(R.id.e0)
    RelativeLayout mChangeCalIconGroup;

    /**
     * Set only by the long-press dialog's confirm button, just before it checks the switch in
     * code. The listener then sees the flag once, clears it and returns, instead of unchecking the
     * switch and reopening the dialog.
     */
    private boolean skipLongPressPrompt;

    @Override
    public int getLayoutId() {
        // Verifies the package signature, version and application class; on mismatch opens a link and exits.
        try {
            // Decoded, split on '|', and only element [1] is used, as the URI of the ACTION_VIEW
            // intent. If the decoded text had no '|', indexing [1] would throw, and the catch
            // below rethrows it.
            String link = "LTQ1MzM1NzIwN3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==";
            Context context = App.getContext();
            // GET_SIGNATURES returns the signing certificates, and only signatures[0] is hashed,
            // so any further certificates are not compared.
            byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            StringBuilder signatureHex = new StringBuilder();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(signature);
            // b & 0xff widens the signed byte to 0..255 so that toHexString gives no sign-extended
            // prefix. For example, byte -1 becomes 255 and gives "ff", and byte 10 gives "a",
            // which the check below pads to "0a". The 16-byte MD5 digest therefore always yields
            // 32 lowercase hex characters.
            for (byte b : md5.digest()) {
                String hex = Integer.toHexString(b & 0xff);
                if (hex.length() == 1) {
                    signatureHex.append("0");
                }
                signatureHex.append(hex);
            }
            PackageInfo packageInfo = App.getContext().getPackageManager().getPackageInfo(App.getContext().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            // The check compares the integer versionCode with a literal, and it runs first, before
            // any decoded constant is used.
            if (227 != packageInfo.versionCode) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode(link, Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                // startActivity is only dispatched before System.exit ends the process. The code
                // 74 is specific to this hook: initData uses 46, initListener uses 50 and initView
                // uses 12.
                System.exit(74);
            }
            // Only field [1] of the decoded constant is compared, and field [0] is ignored.
            // Because equals is called on the decoded string, a null versionName counts as a
            // mismatch and does not throw a NullPointerException.
            if (!new String(Base64.decode("MTYwMTgwMTE3fDguNS4w", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode(link, Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(74);
            }
            // This compares the runtime class of the application context object, so any other
            // Application subclass takes the exit path.
            if (!new String(Base64.decode("MjI2MTg1NTQxfGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw", Base64.DEFAULT)).split("\\|")[1].equals(App.getContext().getClass().getName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode(link, Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(74);
            }
            // The comparison is case-sensitive against the lowercase hex produced by the loop
            // above, so an uppercase constant would never match.
            if (!new String(Base64.decode("NzI3NzA2MTA5fGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0", Base64.DEFAULT)).split("\\|")[1].equals(signatureHex.toString())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode(link, Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(74);
            }
            // The layout id is reached only when all four comparisons match.
            return R.layout.ao;
        } catch (Exception e) {
            // Any exception, including PackageManager.NameNotFoundException and
            // NoSuchAlgorithmException, propagates unchanged. Writing "throw" before the call
            // tells the compiler that the method does not fall through without returning.
            throw sneakyThrow(e);
        }
    }

    @Override
    public void initData() {
        // Verifies the package signature, version and application class; on mismatch opens a link and exits.
        try {
            String link = "MTIyNDA4OTU5NnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==";
            Context context = App.getContext();
            byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            StringBuilder signatureHex = new StringBuilder();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(signature);
            for (byte b : md5.digest()) {
                String hex = Integer.toHexString(b & 0xff);
                if (hex.length() == 1) {
                    signatureHex.append("0");
                }
                signatureHex.append(hex);
            }
            PackageInfo packageInfo = App.getContext().getPackageManager().getPackageInfo(App.getContext().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            if (227 != packageInfo.versionCode) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode(link, Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                // Exit code 46 distinguishes this hook's failure from those of the other three
                // hooks.
                System.exit(46);
            }
            // As in getLayoutId, only the second '|' field of the decoded constant is compared,
            // and a null versionName is treated as a mismatch.
            if (!new String(Base64.decode("LTE0MjA1MTczMTF8OC41LjA=", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode(link, Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(46);
            }
            if (!new String(Base64.decode("LTUwMzc3NDc1Mnxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1].equals(App.getContext().getClass().getName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode(link, Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(46);
            }
            if (!new String(Base64.decode("LTE5NDU2ODAxNDZ8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=", Base64.DEFAULT)).split("\\|")[1].equals(signatureHex.toString())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode(link, Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(46);
            }
        } catch (Exception e) {
            // The rethrow keeps the original exception type, so a lookup failure surfaces from
            // initData itself.
            throw sneakyThrow(e);
        }
    }

    @Override
    public void initListener() {
        // Verifies the package signature, version and application class; on mismatch opens a link and exits.
        try {
            String link = "MzEzNjc5OTk0fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k";
            Context context = App.getContext();
            byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            StringBuilder signatureHex = new StringBuilder();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(signature);
            for (byte b : md5.digest()) {
                String hex = Integer.toHexString(b & 0xff);
                if (hex.length() == 1) {
                    signatureHex.append("0");
                }
                signatureHex.append(hex);
            }
            PackageInfo packageInfo = App.getContext().getPackageManager().getPackageInfo(App.getContext().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            if (227 != packageInfo.versionCode) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode(link, Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                // Exit code 50 belongs to initListener.
                System.exit(50);
            }
            if (!new String(Base64.decode("MTEwODk0NTcyfDguNS4w", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode(link, Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(50);
            }
            if (!new String(Base64.decode("LTEyMTU2NjgwMzN8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", Base64.DEFAULT)).split("\\|")[1].equals(App.getContext().getClass().getName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode(link, Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(50);
            }
            if (!new String(Base64.decode("LTY3NTM4NDEzOXxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT)).split("\\|")[1].equals(signatureHex.toString())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode(link, Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(50);
            }
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public void initView() {
        // Each helper calls setChecked before it attaches its listener, so loading the stored
        // value writes nothing back to SafePrefs.
        toolbar.setTitle(R.string.mj);
        initQuickUnlockSwitch();
        initProhibitLongPressSwitch();
        initFingerprintUnlockSwitch();
        initIncorrectFingerprintSwitch();
        initDialNeedUnlockSwitch();
        // Draws the preview from the stored index; an index outside 0..8 leaves the image as the
        // layout set it.
        refreshCalculatorIcon();
        // Verifies the package signature, version and application class; on mismatch opens a link and exits.
        try {
            String link = "MTMzMTAzNTEyNnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==";
            Context context = App.getContext();
            byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            StringBuilder signatureHex = new StringBuilder();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(signature);
            for (byte b : md5.digest()) {
                String hex = Integer.toHexString(b & 0xff);
                if (hex.length() == 1) {
                    signatureHex.append("0");
                }
                signatureHex.append(hex);
            }
            PackageInfo packageInfo = App.getContext().getPackageManager().getPackageInfo(App.getContext().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            if (227 != packageInfo.versionCode) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode(link, Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                // Unlike the other hooks, this check runs after the view setup above, and it exits
                // with code 12.
                System.exit(12);
            }
            if (!new String(Base64.decode("NTY4NTg3MzA5fDguNS4w", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode(link, Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(12);
            }
            if (!new String(Base64.decode("LTUwODExMzU4Nnxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1].equals(App.getContext().getClass().getName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode(link, Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(12);
            }
            if (!new String(Base64.decode("LTE2ODQ2ODI0MTd8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=", Base64.DEFAULT)).split("\\|")[1].equals(signatureHex.toString())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode(link, Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(12);
            }
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The fingerprint switch accepts direct taps only when one of three conditions holds:
        // isPlainUnlockMode is true, remove_ads is true, or use_premium_feature is true. Its row
        // (R.id.ba) can still toggle it through setChecked, subject to isFingerprintUnlockAllowed.
        mAllowFingerprintUnlockFakeSwitch.setClickable(MiscUtils.isPlainUnlockMode() || SafePrefs.getSafeBoolean("remove_ads", false) || SafePrefs.getSafeBoolean("use_premium_feature", false));
        // The three fake-icon groups and their dividers are hidden on every resume, so they never
        // appear even though onViewClicked still routes their ids.
        mFakeCalculatorIconGroup.setVisibility(View.GONE);
        mFakeCalculatorIconGroupDivider.setVisibility(View.GONE);
        mFakeIconGroup.setVisibility(View.GONE);
        mFakeIconGroupDivider.setVisibility(View.GONE);
        mFakeIconPremiumGroup.setVisibility(View.GONE);
        mFakeIconPremiumGroupDivider.setVisibility(View.GONE);
        // Despite its name, setupToolbar only sets the fake-icon status label, and
        // processExpiredAccount only sets the hide-icon label. Both run on every resume, so the
        // labels are up to date after a sub-screen changes those preferences.
        setupToolbar();
        processExpiredAccount();
    }

    private void initQuickUnlockSwitch() {
        // The default is true when the key has never been written.
        boolean quickUnlock = SafePrefs.getSafeBoolean("quick_unlock_need_equal", true);
        mQuickUnlockSwitch.setChecked(quickUnlock);
        mQuickUnlockSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> SafePrefs.putSafeBoolean("quick_unlock_need_equal", isChecked));
    }

    private void initProhibitLongPressSwitch() {
        boolean longFake = SafePrefs.getSafeBoolean("prohibit_long_press_tile_unlock", false);
        mProhibitLongPressTileUnlockSwitch.setChecked(longFake);
        // A user check is not saved directly. For example, tapping on calls this listener with
        // true; because the flag is false, it calls setChecked(false), which re-enters with false,
        // writes false and then opens the dialog. Only the dialog's confirm button writes true.
        mProhibitLongPressTileUnlockSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                if (skipLongPressPrompt) {
                    skipLongPressPrompt = false;
                    return;
                }
                mProhibitLongPressTileUnlockSwitch.setChecked(false);
                showProhibitLongPressDialog();
            } else {
                SafePrefs.putSafeBoolean("prohibit_long_press_tile_unlock", false);
            }
        });
    }

    private void initFingerprintUnlockSwitch() {
        boolean fingerprintUnlockFake = SafePrefs.getSafeBoolean("allow_fingerprint_unlock_fake", false);
        mAllowFingerprintUnlockFakeSwitch.setChecked(fingerprintUnlockFake);
        // Checking hands off to enableFingerprintUnlock, which may uncheck the switch again. That
        // uncheck re-enters this listener and writes false, so a failed attempt always leaves the
        // preference false.
        mAllowFingerprintUnlockFakeSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                enableFingerprintUnlock();
            } else {
                SafePrefs.putSafeBoolean("allow_fingerprint_unlock_fake", false);
            }
        });
    }

    private void enableFingerprintUnlock() {
        // Errors reported by the authenticator are only logged; the two checks below decide which
        // of the three outcomes follows.
        FingerprintAuthenticator authenticator = new FingerprintAuthenticator(this, e -> Logger.logError(e.toString()));
        if (!authenticator.hasFingerprintAuthenticator()) {
            Logger.logWarning("no fingerprint hardware or disabled!");
            mAllowFingerprintUnlockFakeSwitch.setChecked(false);
            // Devices below Android M and devices from M onwards get different snackbar messages
            // when no usable fingerprint authenticator is found.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                SnackbarUtils.showSnackbar(this, toolbar, getString(R.string.nl));
            } else {
                SnackbarUtils.showSnackbar(this, toolbar, getString(R.string.v_));
            }
        } else if (!authenticator.hasSupportedAuthenticator()) {
            Logger.logWarning("not record fingerprint");
            mAllowFingerprintUnlockFakeSwitch.setChecked(false);
            try {
                Intent settingsIntent = new Intent();
                // This is an explicit component in the com.android.settings package.
                // resolveActivity returns null when this device has no such activity, and then
                // only a snackbar is shown.
                settingsIntent.setComponent(new ComponentName("com.android.settings", "com.android.settings.fingerprint.FingerprintMainSettingsActivity"));
                if (settingsIntent.resolveActivity(getPackageManager()) != null) {
                    showSettingsDialog(settingsIntent);
                } else {
                    SnackbarUtils.showSnackbar(this, toolbar, getString(R.string.v9));
                }
            } catch (Exception e) {
                Logger.logError(e.toString());
            }
        } else {
            Logger.logWarning("Open fingerprint success!");
            // This is the only branch that stores true; both failure branches uncheck the switch
            // first.
            SafePrefs.putSafeBoolean("allow_fingerprint_unlock_fake", true);
        }
    }

    private void showSettingsDialog(Intent settingsIntent) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.a6p)
                .setMessage(R.string.vn)
                .setPositiveButton(R.string.a5p, (dialog, which) -> {
                    // If the resolved settings activity still fails to start, the fallback
                    // component is tried. If that also throws, the error is logged and a snackbar
                    // is shown, so the dialog never crashes the screen.
                    try {
                        startActivity(settingsIntent);
                    } catch (Exception e1) {
                        try {
                            Intent backupIntent = new Intent();
                            backupIntent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$LockAndSecuritySettingsActivity"));
                            startActivity(backupIntent);
                        } catch (Exception e2) {
                            Logger.logError(e2.toString());
                            SnackbarUtils.showSnackbar(this, toolbar, getString(R.string.oq));
                        }
                    }
                })
                .setNegativeButton(R.string.f0, null)
                .create()
                .show();
    }

    private void initIncorrectFingerprintSwitch() {
        // Like the dial setting below, this defaults to true when the key is absent.
        boolean incorrect = SafePrefs.getSafeBoolean("fingerprint_incorrect_go_home", true);
        mIncorrectFingerprintGoHomeSwitch.setChecked(incorrect);
        mIncorrectFingerprintGoHomeSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> SafePrefs.putSafeBoolean("fingerprint_incorrect_go_home", isChecked));
    }

    private void initDialNeedUnlockSwitch() {
        boolean dialNeedUnlock = SafePrefs.getSafeBoolean("dial_need_unlock", true);
        mDialNeedUnlockSwitch.setChecked(dialNeedUnlock);
        mDialNeedUnlockSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> SafePrefs.putSafeBoolean("dial_need_unlock", isChecked));
    }

    private void showProhibitLongPressDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.a0j)
                .setMessage(R.string.a0l)
                .setPositiveButton(R.string.a5p, (dialog, which) -> {
                    // The flag must be set before setChecked(true) so that the listener returns
                    // early. Without it, the listener would uncheck the switch and open this
                    // dialog again.
                    skipLongPressPrompt = true;
                    SafePrefs.putSafeBoolean("prohibit_long_press_tile_unlock", true);
                    mProhibitLongPressTileUnlockSwitch.setChecked(true);
                    // tip_how_open is cleared once; the test only skips a repeated write. The
                    // negative button is null, so cancelling just dismisses the dialog and the
                    // switch stays unchecked.
                    if (SafePrefs.getSafeBoolean("tip_how_open", true)) {
                        SafePrefs.putSafeBoolean("tip_how_open", false);
                    }
                })
                .setNegativeButton(R.string.f0, null)
                .create()
                .show();
    }

    private void setupToolbar() {
        // Both status labels use the same string pair: c4 when the preference is true and vl when
        // it is false.
        mCurrentFakeIconStatusTv.setText(getString(SafePrefs.getSafeBoolean("open_fake_icon", false) ? R.string.c4 : R.string.vl));
    }

    private void processExpiredAccount() {
        mCurrentHideIconStatusTv.setText(getString(SafePrefs.getSafeBoolean("hide_app_icon", false) ? R.string.c4 : R.string.vl));
    }

    /**
     * Butter Knife binds one handler to all listed row ids. Most rows flip their switch, so saving
     * stays in the switch listeners.
     */
    @OnClick({R.id.ba, R.id.e0, R.id.gq, R.id.je, R.id.jg, R.id.jj, R.id.lv, R.id.mc, R.id.ua, R.id.ui})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.je:
                openActivity(FakeCalculatorIconSettingActivity.class);
                break;
            case R.id.jg:
                openActivity(FakeIconSettingActivity.class);
                break;
            case R.id.jj:
                openActivity(FakeIconPremiumSettingActivity.class);
                break;
            case R.id.lv:
                // When hiding is already on, the screen opens directly; otherwise the user must
                // confirm in a dialog first.
                if (SafePrefs.getSafeBoolean("hide_app_icon", false)) {
                    openActivity(HideAppIconActivity.class);
                    return;
                }
                showHideIconConfirmDialog();
                break;
            case R.id.ba:
                // A true result means stop, and the switch is left untouched.
                if (isFingerprintUnlockAllowed()) return;
                mAllowFingerprintUnlockFakeSwitch.setChecked(!mAllowFingerprintUnlockFakeSwitch.isChecked());
                break;
            case R.id.e0:
                showIconPopup();
                break;
            case R.id.gq:
                mDialNeedUnlockSwitch.setChecked(!mDialNeedUnlockSwitch.isChecked());
                break;
            case R.id.mc:
                mIncorrectFingerprintGoHomeSwitch.setChecked(!mIncorrectFingerprintGoHomeSwitch.isChecked());
                break;
            case R.id.ua:
                mProhibitLongPressTileUnlockSwitch.setChecked(!mProhibitLongPressTileUnlockSwitch.isChecked());
                break;
            case R.id.ui:
                mQuickUnlockSwitch.setChecked(!mQuickUnlockSwitch.isChecked());
                break;
            default:
                break;
        }
    }

    private boolean isFingerprintUnlockAllowed() {
        // Below Android M this always blocks the toggle and shows a snackbar.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            SnackbarUtils.showSnackbar(this, toolbar, getString(R.string.nl));
            return true;
        }
        // From Android M onwards, turning the switch off is never blocked. Turning it on is
        // blocked only when shouldShowPremiumPrompt returns true.
        return !mAllowFingerprintUnlockFakeSwitch.isChecked() && shouldShowPremiumPrompt();
    }

    private void showHideIconConfirmDialog() {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.a6p))
                .setMessage(R.string.p7)
                .setPositiveButton(R.string.a5p, (dialog, which) -> openActivity(HideAppIconActivity.class))
                .setNegativeButton(R.string.f0, null)
                .create()
                .show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.e, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.li:
                // The help extra goes to FakeCalculatorIconSettingActivity; any other menu item
                // falls through to the base class.
                final Intent i = new Intent(this, FakeCalculatorIconSettingActivity.class);
                i.putExtra("extra_help", true);
                startActivity(i);
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Created on the first showIconPopup call and kept for later calls, so the click listeners are
     * bound only once.
     */
    private PopupWindow iconPopup;

    private void showIconPopup() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.hu, null, false);
        if (iconPopup == null) {
            // The last argument makes the popup focusable, and the transparent background together
            // with outside touch lets a tap outside the popup dismiss it.
            iconPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            iconPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            iconPopup.setOutsideTouchable(true);
            iconPopup.setTouchable(true);
            iconPopup.setAnimationStyle(R.style.nv);

            // Cells dg to dn map to icon indexes 0 to 7, and icon_8 maps to index 8, matching the
            // component suffixes in chooseCalculatorIcon.
            contentView.findViewById(R.id.dg).setOnClickListener(v -> chooseCalculatorIcon(0));
            contentView.findViewById(R.id.dh).setOnClickListener(v -> chooseCalculatorIcon(1));
            contentView.findViewById(R.id.di).setOnClickListener(v -> chooseCalculatorIcon(2));
            contentView.findViewById(R.id.dj).setOnClickListener(v -> chooseCalculatorIcon(3));
            contentView.findViewById(R.id.dk).setOnClickListener(v -> chooseCalculatorIcon(4));
            contentView.findViewById(R.id.dl).setOnClickListener(v -> chooseCalculatorIcon(5));
            contentView.findViewById(R.id.dm).setOnClickListener(v -> chooseCalculatorIcon(6));
            contentView.findViewById(R.id.dn).setOnClickListener(v -> chooseCalculatorIcon(7));
            contentView.findViewById(R.id.icon_8).setOnClickListener(v -> chooseCalculatorIcon(8));
            // Only the first cell gets the default image in code; the other cells keep whatever
            // the inflated layout gives them.
            resetCalculatorIcon(((ImageView) contentView.findViewById(R.id.dg)));
        }

        // showAsDropDown places the popup below the anchor's bottom edge. A y offset of minus the
        // anchor's height moves it up, so the popup covers the preview image from its top.
        iconPopup.showAsDropDown(mCalculatorIv, 0, -mCalculatorIv.getHeight());
    }

    private void chooseCalculatorIcon(final int position) {
        // Choosing the index already stored only dismisses the popup; no components, preferences
        // or dialogs change.
        if (position == SafePrefs.getSafeInt("calculator_icon", 0)) {
            if (iconPopup != null) {
                iconPopup.dismiss();
            }
            return;
        }
        final PackageManager pm = getPackageManager();
        // Each of the nine components is enabled only when its index equals position. For example,
        // position 3 enables calculator3 and disables calculator, calculator1, calculator2 and
        // calculator4 to calculator8. DONT_KILL_APP keeps this process running while the launcher
        // entries change.
        pm.setComponentEnabledSetting(new ComponentName(this, "com.zalvatra.anzenbokusu.calculator"), position == 0 ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        pm.setComponentEnabledSetting(new ComponentName(this, "com.zalvatra.anzenbokusu.calculator1"), 1 == position ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        pm.setComponentEnabledSetting(new ComponentName(this, "com.zalvatra.anzenbokusu.calculator2"), 2 == position ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        pm.setComponentEnabledSetting(new ComponentName(this, "com.zalvatra.anzenbokusu.calculator3"), 3 == position ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        pm.setComponentEnabledSetting(new ComponentName(this, "com.zalvatra.anzenbokusu.calculator4"), 4 == position ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        pm.setComponentEnabledSetting(new ComponentName(this, "com.zalvatra.anzenbokusu.calculator5"), 5 == position ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        pm.setComponentEnabledSetting(new ComponentName(this, "com.zalvatra.anzenbokusu.calculator6"), 6 == position ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        pm.setComponentEnabledSetting(new ComponentName(this, "com.zalvatra.anzenbokusu.calculator7"), 7 == position ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        pm.setComponentEnabledSetting(new ComponentName(this, "com.zalvatra.anzenbokusu.calculator8"), 8 == position ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        // The index is stored before refreshCalculatorIcon, which reads it back to draw the
        // preview.
        SafePrefs.putSafeInt("calculator_icon", position);
        refreshCalculatorIcon();
        if (iconPopup != null) {
            iconPopup.dismiss();
        }
        showIconChangedDialog();
        // Analytics failures are only printed; the icon change above has already been applied.
        try {
            final Answers answers = Answers.getInstance();
            CustomEvent customEvent = new CustomEvent("change icon")
                    .putCustomAttribute("index", position + "")
                    .putCustomAttribute("channel", "googleFakeLite8.5.0");
            answers.logCustom(customEvent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showIconChangedDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.fb)
                .setMessage(R.string.fc)
                .setPositiveButton(R.string.a5p, null)
                .show();
    }

    private void refreshCalculatorIcon() {
        // Index 0 uses the default image through resetCalculatorIcon, and indexes 1 to 8 use
        // mipmaps b1 to b8. Any other value leaves the current image unchanged.
        int index = SafePrefs.getSafeInt("calculator_icon", 0);
        switch (index) {
            case 0:
                resetCalculatorIcon(mCalculatorIv);
                break;
            case 1:
                mCalculatorIv.setImageResource(R.mipmap.b1);
                break;
            case 2:
                mCalculatorIv.setImageResource(R.mipmap.b2);
                break;
            case 3:
                mCalculatorIv.setImageResource(R.mipmap.b3);
                break;
            case 4:
                mCalculatorIv.setImageResource(R.mipmap.b4);
                break;
            case 5:
                mCalculatorIv.setImageResource(R.mipmap.b5);
                break;
            case 6:
                mCalculatorIv.setImageResource(R.mipmap.b6);
                break;
            case 7:
                mCalculatorIv.setImageResource(R.mipmap.b7);
                break;
            case 8:
                mCalculatorIv.setImageResource(R.mipmap.b8);
                break;
            default:
                break;
        }
    }

    private void resetCalculatorIcon(final ImageView imageView) {
        imageView.setImageResource(R.mipmap.ba);
    }

    // Rethrows checked exceptions unchanged without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At each call site T is inferred as RuntimeException, and the cast is erased, so the
        // original Throwable is thrown unchanged. The RuntimeException return type is never
        // produced; it only lets callers write "throw sneakyThrow(e)".
        throw (T) thrown;
    }

}
