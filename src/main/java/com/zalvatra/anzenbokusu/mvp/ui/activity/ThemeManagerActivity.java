/*
 * Runs a theme settings screen where the user picks primary and accent colours through colour
 * chooser dialogs and toggles random skins and a coloured navigation bar, all stored through
 * SafePrefs and applied through Aesthetic. Four lifecycle overrides (getLayoutId,
 * initAppComponent, initView, initData) each repeat one integrity check before they finish: an MD5
 * of the signing certificate, the version code and name, and the runtime class of the application
 * context. Any mismatch opens a browser on a URL decoded from an embedded string and then exits
 * the process. The themeMode field is shared between the two dialog openers and onColorSelection,
 * and it survives recreation through the instance state bundle.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.aesthetic.Aesthetic;
import com.afollestad.materialdialogs.color.ColorChooserDialog;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusufakelite.R;

import java.security.MessageDigest;

import unnamed.Logger;

/**
 * Implements ColorChooserDialog.ColorCallback, so both colour dialogs report their result to
 * onColorSelection on this activity, which uses themeMode to tell them apart.
 */
public class ThemeManagerActivity extends BaseActivity implements ColorChooserDialog.ColorCallback {
    /**
     * The primary and accent swatches are tinted by casting their backgrounds to GradientDrawable,
     * so the layout must give both views a GradientDrawable background or a ClassCastException
     * follows.
     */
    @BindView(R.id.u3)
    ImageView mPrimaryThemeIv;
    @BindView(R.id.l)
    ImageView mAccentThemeIv;
    /**
     * Each switch's persisted state is restored in initData; its listener writes any change
     * straight back to SafePrefs.
     */
    @BindView(R.id.up)
    Switch mRandomSkinSwitch;
    @BindView(R.id.es)
    Switch mColoredNavigationBarSwitch;
    /**
     * Selects which colour onColorSelection updates: 0 means primary and 1 means accent. Any other
     * value matches no case, so the selection is dropped.
     */
    private int themeMode = 0;


    /**
     * Returns the layout resource only after the integrity check passes; on a mismatch the process
     * exits with status 59 before any layout is returned.
     */
    @Override
    public int getLayoutId() {
        try {
            try {
                // Reads the first signing certificate of this package; the certificate bytes are
                // the only input to the MD5 digest below.
                Context myContext = App.getAppContext();
                byte[] signatureBytes = myContext.getPackageManager()
                        .getPackageInfo(myContext.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0]
                        .toByteArray();
                // Hex-encodes the 16-byte digest as 32 lowercase characters so it can be compared
                // as a string. Masking with 0xFF turns a negative byte such as -1 into 255, which
                // gives "ff". Integer.toHexString drops leading zeros, so a byte of 0x0a would
                // give "a", and the branch pads it to "0a" to keep every byte two characters wide.
                StringBuilder sb = new StringBuilder();
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.reset();
                md.update(signatureBytes);
                byte[] digest = md.digest();
                for (int i = 0; i < digest.length; i++) {
                    if (Integer.toHexString(0xFF & digest[i]).length() == 1) {
                        sb.append("0").append(Integer.toHexString(0xFF & digest[i]));
                    } else {
                        sb.append(Integer.toHexString(0xFF & digest[i]));
                    }
                }
                try {
                    // Flags 0 are enough here because only versionCode and versionName are read,
                    // not signatures.
                    PackageInfo pi = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                    String appVersion = pi.versionName;
                    // The version code must be exactly 227; any other build takes the exit path.
                    if (pi.versionCode != 227) {
                        // Each embedded string decodes to two parts joined by a pipe, and index 1
                        // after splitting on "\\|" is the value used. The pipe is escaped because
                        // split takes a regular expression.
                        String url = new String(Base64.decode("LTE4MTc0MDA4MjF8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1];
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        myContext.startActivity(browserIntent);
                        // startActivity only queues the browser intent, and System.exit then ends
                        // this process. The code after each exit call runs only when its check
                        // passed.
                        System.exit(59);
                    }
                    // versionName is compared as an exact string, so it must match even when the
                    // version code is already correct.
                    String myVersion = new String(Base64.decode("OTMzMDExOTAzfDguNS4w", Base64.DEFAULT)).split("\\|")[1];
                    if (!myVersion.equals(appVersion)) {
                        String url = new String(Base64.decode("LTE4MTc0MDA4MjF8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1];
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        myContext.startActivity(browserIntent);
                        System.exit(59);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // Rethrows the lookup failure unchanged, so a missing package ends in the
                    // outer handler rather than being treated as a pass.
                    throw e;
                }
                // Compares against the fully qualified runtime class name of the application
                // context, so a different Application subclass also fails the check.
                String myClass = new String(Base64.decode("MTA3NTc4NzI0M3xjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1];
                if (!myClass.equals(App.getAppContext().getClass().getName())) {
                    String url = new String(Base64.decode("LTE4MTc0MDA4MjF8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1];
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    myContext.startActivity(browserIntent);
                    System.exit(59);
                }
                // Compares the hex string built above with the embedded digest. Both sides are
                // lowercase hex, so equals needs no case folding.
                String apkSignature = new String(Base64.decode("LTU3OTU2OTgxMnxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT)).split("\\|")[1];
                if (!apkSignature.equals(sb.toString())) {
                    String url = new String(Base64.decode("LTE4MTc0MDA4MjF8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1];
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    myContext.startActivity(browserIntent);
                    System.exit(59);
                }
                return R.layout.bk;
            } catch (Exception ex) {
                throw ex;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Runs the same integrity check as getLayoutId, with its own embedded strings and exit status
     * 69, and has no other effect when the check passes.
     */
    @Override
    public void initAppComponent() {
        try {
            try {
                Context myContext = App.getAppContext();
                byte[] signatureBytes = myContext.getPackageManager()
                        .getPackageInfo(myContext.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0]
                        .toByteArray();
                StringBuilder sb = new StringBuilder();
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.reset();
                md.update(signatureBytes);
                byte[] digest = md.digest();
                for (int i = 0; i < digest.length; i++) {
                    if (Integer.toHexString(0xFF & digest[i]).length() == 1) {
                        sb.append("0").append(Integer.toHexString(0xFF & digest[i]));
                    } else {
                        sb.append(Integer.toHexString(0xFF & digest[i]));
                    }
                }
                try {
                    PackageInfo pi = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                    String appVersion = pi.versionName;
                    // Same sequence as in getLayoutId: version code, then version name, then the
                    // application class, then the certificate digest. The first mismatch wins
                    // because exit does not return.
                    if (pi.versionCode != 227) {
                        String url = new String(Base64.decode("OTU3MjU5NTY3fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1];
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        myContext.startActivity(browserIntent);
                        System.exit(69);
                    }
                    String myVersion = new String(Base64.decode("NTQ3OTQwNzE4fDguNS4w", Base64.DEFAULT)).split("\\|")[1];
                    if (!myVersion.equals(appVersion)) {
                        String url = new String(Base64.decode("OTU3MjU5NTY3fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1];
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        myContext.startActivity(browserIntent);
                        System.exit(69);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                String myClass = new String(Base64.decode("LTM4MTY1NjkyM3xjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1];
                if (!myClass.equals(App.getAppContext().getClass().getName())) {
                    String url = new String(Base64.decode("OTU3MjU5NTY3fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1];
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    myContext.startActivity(browserIntent);
                    System.exit(69);
                }
                String apkSignature = new String(Base64.decode("MTI0OTQ3NDEyOXxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT)).split("\\|")[1];
                if (!apkSignature.equals(sb.toString())) {
                    String url = new String(Base64.decode("OTU3MjU5NTY3fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1];
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    myContext.startActivity(browserIntent);
                    System.exit(69);
                }
                return;
            } catch (Exception ex) {
                throw ex;
            }
        } catch (Throwable t) {
            // Rethrown through sneakyThrow so that the overridden signature, which declares no
            // checked exceptions, still compiles.
            throw sneakyThrow(t);
        }
    }

    /**
     * Performs only the integrity check, exiting with status 18 on a mismatch; no view setup
     * happens in this override.
     */
    @Override
    public void initView() {
        try {
            try {
                Context myContext = App.getAppContext();
                byte[] signatureBytes = myContext.getPackageManager()
                        .getPackageInfo(myContext.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0]
                        .toByteArray();
                StringBuilder sb = new StringBuilder();
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.reset();
                md.update(signatureBytes);
                byte[] digest = md.digest();
                for (int i = 0; i < digest.length; i++) {
                    if (Integer.toHexString(0xFF & digest[i]).length() == 1) {
                        sb.append("0").append(Integer.toHexString(0xFF & digest[i]));
                    } else {
                        sb.append(Integer.toHexString(0xFF & digest[i]));
                    }
                }
                try {
                    PackageInfo pi = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                    String appVersion = pi.versionName;
                    if (pi.versionCode != 227) {
                        String url = new String(Base64.decode("LTI5NzgzNDYxOXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1];
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        myContext.startActivity(browserIntent);
                        System.exit(18);
                    }
                    String myVersion = new String(Base64.decode("MjEwODI1OTUxNnw4LjUuMA==", Base64.DEFAULT)).split("\\|")[1];
                    if (!myVersion.equals(appVersion)) {
                        String url = new String(Base64.decode("LTI5NzgzNDYxOXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1];
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        myContext.startActivity(browserIntent);
                        System.exit(18);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                String myClass = new String(Base64.decode("LTc2NzE5NDA4OHxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1];
                if (!myClass.equals(App.getAppContext().getClass().getName())) {
                    String url = new String(Base64.decode("LTI5NzgzNDYxOXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1];
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    myContext.startActivity(browserIntent);
                    System.exit(18);
                }
                String apkSignature = new String(Base64.decode("LTcxMTc4OTkzNXxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT)).split("\\|")[1];
                if (!apkSignature.equals(sb.toString())) {
                    String url = new String(Base64.decode("LTI5NzgzNDYxOXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1];
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    myContext.startActivity(browserIntent);
                    System.exit(18);
                }
                return;
            } catch (Exception ex) {
                throw ex;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Sets up the screen first and then runs the integrity check, which exits with status 84. The
     * title, swatches and switches are therefore populated before the check runs.
     */
    @Override
    public void initData() {
        try {
            toolbar.setTitle(R.string.a6g);
            // Despite the name, this call tints the primary swatch from the stored
            // "primary_color".
            requestStoragePermission();
            // Despite the name, this call tints the accent swatch from the stored "accent_color".
            applyNightMode();
            // Restores the coloured navigation bar switch and attaches its listener.
            needsUnlock();
            initRandomSkinSwitch();
            try {
                Context myContext = App.getAppContext();
                byte[] signatureBytes = myContext.getPackageManager()
                        .getPackageInfo(myContext.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0]
                        .toByteArray();
                StringBuilder sb = new StringBuilder();
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.reset();
                md.update(signatureBytes);
                byte[] digest = md.digest();
                for (int i = 0; i < digest.length; i++) {
                    if (Integer.toHexString(0xFF & digest[i]).length() == 1) {
                        sb.append("0").append(Integer.toHexString(0xFF & digest[i]));
                    } else {
                        sb.append(Integer.toHexString(0xFF & digest[i]));
                    }
                }
                try {
                    PackageInfo pi = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                    String appVersion = pi.versionName;
                    if (pi.versionCode != 227) {
                        String url = new String(Base64.decode("LTc5NDQwMDYyOXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1];
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        myContext.startActivity(browserIntent);
                        System.exit(84);
                    }
                    String myVersion = new String(Base64.decode("MzYxNTU3OTkwfDguNS4w", Base64.DEFAULT)).split("\\|")[1];
                    if (!myVersion.equals(appVersion)) {
                        String url = new String(Base64.decode("LTc5NDQwMDYyOXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1];
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        myContext.startActivity(browserIntent);
                        System.exit(84);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                String myClass = new String(Base64.decode("OTYyMTc1NTUxfGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw", Base64.DEFAULT)).split("\\|")[1];
                if (!myClass.equals(App.getAppContext().getClass().getName())) {
                    String url = new String(Base64.decode("LTc5NDQwMDYyOXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1];
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    myContext.startActivity(browserIntent);
                    System.exit(84);
                }
                String apkSignature = new String(Base64.decode("LTI5OTc2NjY0M3xjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT)).split("\\|")[1];
                if (!apkSignature.equals(sb.toString())) {
                    String url = new String(Base64.decode("LTc5NDQwMDYyOXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1];
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    myContext.startActivity(browserIntent);
                    System.exit(84);
                }
                return;
            } catch (Exception ex) {
                throw ex;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }




    /**
     * Tints the accent swatch with the stored "accent_color", falling back to R.color.cf when
     * nothing is stored. onColorSelection calls it again after an accent change so the swatch
     * follows the new value.
     */
    private void applyNightMode() {
        ((GradientDrawable) mAccentThemeIv.getBackground())
                .setColor(SafePrefs.getSafeInt("accent_color", getResources().getColor(R.color.cf)));
    }

    /**
     * Tints the primary swatch with the stored "primary_color", falling back to R.color.cs.
     * onColorSelection calls it after a primary change.
     */
    private void requestStoragePermission() {
        ((GradientDrawable) mPrimaryThemeIv.getBackground())
                .setColor(SafePrefs.getSafeInt("primary_color",
                        getResources().getColor(R.color.cs)));
    }

    /**
     * Restores the navigation bar toggle from "colored_navigation_bar", which defaults to false.
     */
    private void needsUnlock() {
        boolean coloredNavigationBar = SafePrefs.getSafeBoolean("colored_navigation_bar", false);
        // The switch is set before the listener is attached, so restoring the saved value does not
        // fire the listener or rewrite the preference.
        mColoredNavigationBarSwitch.setChecked(coloredNavigationBar);
        mColoredNavigationBarSwitch.setOnCheckedChangeListener((compoundButton, b) -> {
            // The new state is persisted before Aesthetic is called, so onColorSelection reads the
            // updated flag later.
            SafePrefs.putSafeBoolean("colored_navigation_bar", b);

            // true runs the Wwwwwwwwwwwwwwwwwwwww() chain; false passes Color.BLACK to the other
            // Aesthetic setter. Both end with Wwwwwwwwww(), the same terminal call
            // onColorSelection uses.
            if (b) {
                Aesthetic.get().Wwwwwwwwwwwwwwwwwwwww().Wwwwwwwwww();
            } else {
                Aesthetic.get().Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(Color.BLACK).Wwwwwwwwww();
            }
        });
    }

    /**
     * Restores the random skin toggle from "RANDOM_SKIN". The listener shows a toast and stores
     * the flag; nothing here applies a skin directly.
     */
    private void initRandomSkinSwitch() {
        boolean randomSkin = SafePrefs.getSafeBoolean("RANDOM_SKIN", false);
        // Checked before the listener exists, so no toast appears when the screen opens.
        mRandomSkinSwitch.setChecked(randomSkin);
        mRandomSkinSwitch.setOnCheckedChangeListener((compoundButton, b) -> {
            ToastUtils.showShort(getString(R.string.fj));
            SafePrefs.putSafeBoolean("RANDOM_SKIN", b);
        });
    }

    /**
     * Restores themeMode when the activity is recreated, defaulting to 0 (primary). A colour
     * chosen after recreation is then still routed to the right preference.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            themeMode = savedInstanceState.getInt("theme_mode", 0);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores themeMode under the same "theme_mode" key that onCreate reads back.
        super.onSaveInstanceState(outState);
        outState.putInt("theme_mode", themeMode);
    }

    /**
     * R.id.k opens the accent dialog and R.id.u2 opens the primary dialog; a view with any other
     * id does nothing.
     */
    @OnClick({R.id.k, R.id.u2})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.k:
                showAccentColorDialog();
                break;
            case R.id.u2:
                showPrimaryColorDialog();
                break;
        }
    }

    /**
     * themeMode is set before the dialog is shown because onColorSelection reads it only when the
     * callback arrives.
     */
    private void showPrimaryColorDialog() {
        themeMode = 0;
        // accentMode(false) makes the dialog show primary palettes. The preselected colour falls
        // back to R.color.cs, matching the swatch default. R.array.p replaces the preset colours,
        // and the null argument supplies no sub-colour arrays.
        ColorChooserDialog.Builder builder = new ColorChooserDialog.Builder(this, R.string.a06)
                .accentMode(false)
                .allowUserColorInput(true)
                .allowUserColorInputAlpha(false)
                .dynamicButtonColor(true)
                .titleSub(R.string.gg)
                .doneButton(R.string.a5p)  // changes label of the done button
                .cancelButton(R.string.f0)  // changes label of the cancel button
                .backButton(R.string.du)  // changes label of the back button
                .customButton(R.string.ht)  // changes label of the custom button
                .presetsButton(R.string.du)  // changes label of the presets button
                .preselect(SafePrefs.getSafeInt("primary_color",
                        getResources().getColor(R.color.cs)))
                .customColors(R.array.p, null);
        builder.show();
    }
    /**
     * Mirrors showPrimaryColorDialog with accentMode(true), mode 1, title R.string.ad and the
     * accent default R.color.cf.
     */
    private void showAccentColorDialog() {
        themeMode = 1;
        ColorChooserDialog.Builder builder = new ColorChooserDialog.Builder(this, R.string.ad)
                .accentMode(true)
                .allowUserColorInput(true)
                .allowUserColorInputAlpha(false)
                .dynamicButtonColor(true)
                .titleSub(R.string.gg)
                .doneButton(R.string.a5p)  // changes label of the done button
                .cancelButton(R.string.f0)  // changes label of the cancel button
                .backButton(R.string.du)  // changes label of the back button
                .customButton(R.string.ht)  // changes label of the custom button
                .presetsButton(R.string.du)  // changes label of the presets button
                .preselect(SafePrefs.getSafeInt("accent_color",
                        getResources().getColor(R.color.cf)))
                .customColors(R.array.p, null);
        builder.show();
    }


    /**
     * Handles the colour picked in whichever dialog last set themeMode. When
     * shouldShowPremiumPrompt() returns true the method returns early, so nothing is stored,
     * applied or redrawn.
     */
    @Override
    public void onColorSelection(@NonNull ColorChooserDialog dialog, @ColorInt int selectedColor) {
        Logger.logDebug("onColorSelection: " + selectedColor);
        switch (themeMode) {
            case 0: {
                if (shouldShowPremiumPrompt()) {
                    return;
                }
                // For example, with themeMode 0 a selected colour is stored under "primary_color",
                // applied through the Aesthetic chain, and then shown in the primary swatch.
                SafePrefs.putSafeInt("primary_color", selectedColor);
                Aesthetic.get()
                        .Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(selectedColor)
                        .Wwwwwwwwwwwwwwwwwwwwwww()
                        .Wwwwwwwwww();
                requestStoragePermission();
                // When the navigation bar toggle is on, the same Aesthetic call the switch makes
                // when turned on is repeated after the primary change.
                if (SafePrefs.getSafeBoolean("colored_navigation_bar", false)) {
                    Aesthetic.get().Wwwwwwwwwwwwwwwwwwwww().Wwwwwwwwww();
                }
                break;
            }
            case 1: {
                if (shouldShowPremiumPrompt()) {
                    return;
                }
                // Accent path: stores "accent_color", applies it through its own Aesthetic setter,
                // and then retints the accent swatch.
                SafePrefs.putSafeInt("accent_color", selectedColor);
                Aesthetic.get()
                        .Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(selectedColor)
                        .Wwwwwwwwwwwwwwwwwwwwwww()
                        .Wwwwwwwwww();
                applyNightMode();
                break;
            }
        }
    }

    /**
     * Only logs the dismissal; themeMode keeps its last value until the next dialog opens.
     */
    @Override
    public void onColorChooserDismissed(@NonNull ColorChooserDialog dialog) {
        Logger.logDismissed();
    }

    /**
     * Clicking the row R.id.uo or R.id.er flips its switch. Because the listener is attached, the
     * switch's own handler persists and applies the change.
     */
    @OnClick({R.id.uo, R.id.er})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.uo:
                mRandomSkinSwitch.setChecked(!mRandomSkinSwitch.isChecked());
                break;
            case R.id.er:
                mColoredNavigationBarSwitch.setChecked(!mColoredNavigationBarSwitch.isChecked());
                break;
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
