/*
 * Lets the user switch a disguised launcher icon on or off and keeps that choice in SafePrefs
 * under "open_fake_icon". Turning it on goes through FakeSettingActivity: the open button starts
 * it for a result, and only an OK result with request code 0 stores the flag, clears the competing
 * icon flags and hide_app_icon, and calls MiscUtils.applyLauncherAliases. Turning it off does the
 * same store and alias update at once. The fakeIconEnabled and accentColor fields drive
 * applyNightMode (which button shows) and requestStoragePermission (logo tint), which run again
 * after every state change. Each of the four BaseActivity callbacks first runs the same identity
 * check on the installed package and, on any mismatch, opens a view intent and ends the process.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.utils.MiscUtils;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusufakelite.R;

import java.security.MessageDigest;

/**
 * Settings screen for turning the fake launcher icon on and off.
 */
public class FakeIconSettingActivity extends BaseActivity {

    /**
     * The three views are bound by ButterKnife from resource ids; R.id.el holds the close button
     * and R.id.sa the open button, the same ids that onViewClicked switches on.
     */
    @BindView(R.id.ji)
    ImageView mFakeIconLogoIv;
    @BindView(R.id.el)
    Button mCloseFakeIconBtn;
    @BindView(R.id.sa)
    Button mOpenFakeIconBtn;

    /**
     * In-memory copy of the "open_fake_icon" preference, loaded in initView; the click, result and
     * resume handlers each change it and also write the preference, so the two stay equal.
     */
    private boolean fakeIconEnabled;
    /**
     * Tint for the logo while the fake icon is on, read once from "accent_color" with the color
     * resource R.color.cf as the fallback.
     */
    private int accentColor;

    @Override
    public int getLayoutId() {
    {
        // The layout id is returned only after this check passes; a failed comparison starts the
        // view intent and calls System.exit(17), so the return is never reached. Checked
        // exceptions from the package lookup and MessageDigest are caught below and rethrown
        // unchecked through sneakyThrow, since the override declares none.
        try {
            // Tamper check: signing certificate MD5, version and application class
            PackageInfo signatureInfo;
            Context context = App.getAppContext();
            // Reads the signing certificates of this app's own package; only the first entry,
            // signatures[0], is hashed, and indexing it throws if the array is empty.
            signatureInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            android.content.pm.Signature[] signatures = signatureInfo.signatures;
            byte[] certBytes = signatures[0].toByteArray();
            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            StringBuilder hexBuilder = new StringBuilder();
            digest.reset();
            digest.update(certBytes);
            // MD5 yields 16 bytes, so the hex string built below is 32 lowercase characters.
            byte[] hash = digest.digest();
            for (int i = 0; i < hash.length; i++) {
                // Masking with 0xFF turns the signed byte into 0..255 before formatting; without
                // it a byte of -1 would print as ffffffff instead of ff.
                String temp = java.lang.Integer.toHexString(hash[i] & 0xFF);
                // Single-digit values are padded so every byte takes exactly two characters: byte
                // 0x0A gives "a" from toHexString and is appended as "0a", keeping the string
                // aligned with the expected one.
                if (temp.length() == 1) {
                    hexBuilder.append("0");
                    hexBuilder.append(java.lang.Integer.toHexString(hash[i] & 0xFF));
                }
                else
                {
                    hexBuilder.append(java.lang.Integer.toHexString(hash[i] & 0xFF));
                }
            }
            try
            {
                PackageManager packageManager = App.getAppContext()
                        .getPackageManager();
                // Flags 0 are enough here because only versionName and versionCode are read.
                PackageInfo versionInfo = packageManager.getPackageInfo(App.getAppContext().getPackageName(), 0);
                String versionName = versionInfo.versionName;
                int versionCode = versionInfo.versionCode;

                // The installed version code must equal 227 exactly; any other value opens the
                // view intent and exits.
                if ((227) != versionCode) {
                    Intent i = new Intent("android.intent.action.VIEW");
                    // Each encoded constant in these checks decodes to two fields joined by a
                    // pipe, and split("\\|")[1] keeps only the text after the first pipe, so the
                    // leading field never takes part. Decoded text without a pipe would make index
                    // 1 throw, and the outer catch rethrows that.
                    i.setData(Uri.parse(new String(Base64.decode("LTE1ODY5MjExMDh8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(i);
                    // startActivity only hands the intent to the system, and System.exit then ends
                    // the process with status 17; this method uses 17 for every failed comparison.
                    System.exit(17);
                }

                // The version name must match the text after the pipe exactly, as a case-sensitive
                // String.equals.
                if (!(new String(Base64.decode("Njc0MzYzOTIzfDguNS4w", Base64.DEFAULT)).split("\\|")[1].equals(versionName))) {
                    Intent i = new Intent("android.intent.action.VIEW");
                    i.setData(Uri.parse(new String(Base64.decode("LTE1ODY5MjExMDh8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(i);
                    System.exit(17);
                }
            }
            catch (PackageManager.NameNotFoundException e)
            {
                // Rethrown as is; the outer catch receives it and passes it to sneakyThrow, so a
                // missing package surfaces as an exception rather than letting the check pass.
                throw e;
            }
            // Passes only when the object returned by App.getAppContext() has exactly the decoded
            // class name; a subclass or a wrapping context would not match.
            if (!(new String(Base64.decode("MTE1MTA1MDYxNHxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName()))) {
                Intent i = new Intent("android.intent.action.VIEW");
                i.setData(Uri.parse(new String(Base64.decode("LTE1ODY5MjExMDh8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(i);
                System.exit(17);
            }
            // Last comparison, against the 32-character hex digest built above; case matters, so
            // an uppercase digest would not match.
            if (!(new String(Base64.decode("LTMyODMzNDM1MXxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT)).split("\\|")[1].equals(hexBuilder.toString()))) {
                Intent i = new Intent("android.intent.action.VIEW");
                i.setData(Uri.parse(new String(Base64.decode("LTE1ODY5MjExMDh8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(i);
                System.exit(17);
            }
        }
        catch (Exception e)
        {
            // Any exception from the steps above, including NameNotFoundException,
            // NoSuchAlgorithmException and an out-of-range index, leaves here with its original
            // type.
            throw sneakyThrow(e);
        }
    }
        return R.layout.an;
    }

    @Override
    public void initData() {
    {
        // initData does nothing besides this check, and a failure exits with status 4, not 17;
        // each of the four callbacks uses its own status, so the exit status shows which check
        // stopped the process.
        try {
            // Tamper check: signing certificate MD5, version and application class
            PackageInfo signatureInfo;
            Context context = App.getAppContext();
            signatureInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            android.content.pm.Signature[] signatures = signatureInfo.signatures;
            byte[] certBytes = signatures[0].toByteArray();
            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            StringBuilder hexBuilder = new StringBuilder();
            digest.reset();
            digest.update(certBytes);
            byte[] hash = digest.digest();
            for (int i = 0; i < hash.length; i++) {
                String temp = java.lang.Integer.toHexString(hash[i] & 0xFF);
                if (temp.length() == 1) {
                    hexBuilder.append("0");
                    hexBuilder.append(java.lang.Integer.toHexString(hash[i] & 0xFF));
                }
                else
                {
                    hexBuilder.append(java.lang.Integer.toHexString(hash[i] & 0xFF));
                }
            }
            try
            {
                PackageManager packageManager = App.getAppContext()
                    .getPackageManager();
                PackageInfo versionInfo = packageManager.getPackageInfo(App.getAppContext().getPackageName(), 0);
                String versionName = versionInfo.versionName;
                int versionCode = versionInfo.versionCode;

                // Same version code constant as in getLayoutId; changing the app's versionCode
                // means updating all four copies together, or every launch of this screen exits.
                if ((227) != versionCode) {
                    Intent i = new Intent("android.intent.action.VIEW");
                    i.setData(Uri.parse(new String(Base64.decode("MTE0NTY5NDk3NnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(i);
                    System.exit(4);
                }

                // versionName must likewise equal the decoded text in each of the four methods; a
                // build with a different name exits here with status 4.
                if (!(new String(Base64.decode("MjEwOTgxMDQ2N3w4LjUuMA==", Base64.DEFAULT)).split("\\|")[1].equals(versionName))) {
                    Intent i = new Intent("android.intent.action.VIEW");
                    i.setData(Uri.parse(new String(Base64.decode("MTE0NTY5NDk3NnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(i);
                    System.exit(4);
                }
            }
            catch (PackageManager.NameNotFoundException e)
            {
                throw e;
            }
            if (!(new String(Base64.decode("MTYyNzQyNTE2OXxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName()))) {
                Intent i = new Intent("android.intent.action.VIEW");
                i.setData(Uri.parse(new String(Base64.decode("MTE0NTY5NDk3NnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(i);
                System.exit(4);
            }
            if (!(new String(Base64.decode("NjE1NTE0MjkxfGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0", Base64.DEFAULT)).split("\\|")[1].equals(hexBuilder.toString()))) {
                Intent i = new Intent("android.intent.action.VIEW");
                i.setData(Uri.parse(new String(Base64.decode("MTE0NTY5NDk3NnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(i);
                System.exit(4);
            }
        }
        catch (Exception e)
        {
            throw sneakyThrow(e);
        }
    }

    }

    @Override
    public void initListener() {
    {
        // initListener registers nothing itself, because clicks reach onViewClicked through its
        // @OnClick annotation; it only runs the check and exits with status 86 on a mismatch.
        try {
            // Tamper check: signing certificate MD5, version and application class
            PackageInfo signatureInfo;
            Context context = App.getAppContext();
            signatureInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            android.content.pm.Signature[] signatures = signatureInfo.signatures;
            byte[] certBytes = signatures[0].toByteArray();
            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            StringBuilder hexBuilder = new StringBuilder();
            digest.reset();
            digest.update(certBytes);
            byte[] hash = digest.digest();
            for (int i = 0; i < hash.length; i++) {
                String temp = java.lang.Integer.toHexString(hash[i] & 0xFF);
                if (temp.length() == 1) {
                    hexBuilder.append("0");
                    hexBuilder.append(java.lang.Integer.toHexString(hash[i] & 0xFF));
                }
                else
                {
                    hexBuilder.append(java.lang.Integer.toHexString(hash[i] & 0xFF));
                }
            }
            try
            {
                PackageManager packageManager = App.getAppContext()
                    .getPackageManager();
                PackageInfo versionInfo = packageManager.getPackageInfo(App.getAppContext().getPackageName(), 0);
                String versionName = versionInfo.versionName;
                int versionCode = versionInfo.versionCode;

                if ((227) != versionCode) {
                    Intent i = new Intent("android.intent.action.VIEW");
                    i.setData(Uri.parse(new String(Base64.decode("MjAyODc5OTcwOHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(i);
                    System.exit(86);
                }

                if (!(new String(Base64.decode("LTEzNzI2NzcwMjl8OC41LjA=", Base64.DEFAULT)).split("\\|")[1].equals(versionName))) {
                    Intent i = new Intent("android.intent.action.VIEW");
                    i.setData(Uri.parse(new String(Base64.decode("MjAyODc5OTcwOHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(i);
                    System.exit(86);
                }
            }
            catch (PackageManager.NameNotFoundException e)
            {
                throw e;
            }
            if (!(new String(Base64.decode("MTM4MDI4NTE1fGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw", Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName()))) {
                Intent i = new Intent("android.intent.action.VIEW");
                i.setData(Uri.parse(new String(Base64.decode("MjAyODc5OTcwOHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(i);
                System.exit(86);
            }
            if (!(new String(Base64.decode("ODE2MzQ5Njc0fGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0", Base64.DEFAULT)).split("\\|")[1].equals(hexBuilder.toString()))) {
                Intent i = new Intent("android.intent.action.VIEW");
                i.setData(Uri.parse(new String(Base64.decode("MjAyODc5OTcwOHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(i);
                System.exit(86);
            }
        }
        catch (Exception e)
        {
            throw sneakyThrow(e);
        }
    }

    }

    @Override
    public void initView() {
        // Both fields are read before the two view updates because applyNightMode and
        // requestStoragePermission branch on fakeIconEnabled, and the tint needs accentColor.
        toolbar.setTitle(R.string.mf);
        // Default false means that with no stored value the open button shows and the logo is
        // untinted.
        fakeIconEnabled = SafePrefs.getSafeBoolean("open_fake_icon", false);
        accentColor = SafePrefs.getSafeInt("accent_color", getResources().getColor(R.color.cf));
        applyNightMode();
        requestStoragePermission();
    {
        // Here the check runs after the views are already updated, and a mismatch exits with
        // status 47.
        try {
            // Tamper check: signing certificate MD5, version and application class
            PackageInfo signatureInfo;
            Context context = App.getAppContext();
            signatureInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            android.content.pm.Signature[] signatures = signatureInfo.signatures;
            byte[] certBytes = signatures[0].toByteArray();
            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            StringBuilder hexBuilder = new StringBuilder();
            digest.reset();
            digest.update(certBytes);
            byte[] hash = digest.digest();
            for (int i = 0; i < hash.length; i++) {
                String temp = java.lang.Integer.toHexString(hash[i] & 0xFF);
                if (temp.length() == 1) {
                    hexBuilder.append("0");
                    hexBuilder.append(java.lang.Integer.toHexString(hash[i] & 0xFF));
                }
                else
                {
                    hexBuilder.append(java.lang.Integer.toHexString(hash[i] & 0xFF));
                }
            }
            try
            {
                PackageManager packageManager = App.getAppContext()
                    .getPackageManager();
                PackageInfo versionInfo = packageManager.getPackageInfo(App.getAppContext().getPackageName(), 0);
                String versionName = versionInfo.versionName;
                int versionCode = versionInfo.versionCode;

                if ((227) != versionCode) {
                    Intent i = new Intent("android.intent.action.VIEW");
                    i.setData(Uri.parse(new String(Base64.decode("LTEyMDM2OTE4MDV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(i);
                    System.exit(47);
                }

                if (!(new String(Base64.decode("LTEwNjMyOTMyMTV8OC41LjA=", Base64.DEFAULT)).split("\\|")[1].equals(versionName))) {
                    Intent i = new Intent("android.intent.action.VIEW");
                    i.setData(Uri.parse(new String(Base64.decode("LTEyMDM2OTE4MDV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(i);
                    System.exit(47);
                }
            }
            catch (PackageManager.NameNotFoundException e)
            {
                throw e;
            }
            if (!(new String(Base64.decode("MTQ0NzgzNDY3Mnxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName()))) {
                Intent i = new Intent("android.intent.action.VIEW");
                i.setData(Uri.parse(new String(Base64.decode("LTEyMDM2OTE4MDV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(i);
                System.exit(47);
            }
            if (!(new String(Base64.decode("LTI0NDIwOTg3OHxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT)).split("\\|")[1].equals(hexBuilder.toString()))) {
                Intent i = new Intent("android.intent.action.VIEW");
                i.setData(Uri.parse(new String(Base64.decode("LTEyMDM2OTE4MDV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(i);
                System.exit(47);
            }
        }
        catch (Exception e)
        {
            throw sneakyThrow(e);
        }
    }
    }

    /**
     * Shows exactly one of the two buttons: only the close button while the fake icon is on, only
     * the open button while it is off; GONE also removes the hidden button from the layout.
     */
    private void applyNightMode() {
        if (fakeIconEnabled) {
            mOpenFakeIconBtn.setVisibility(View.GONE);
            mCloseFakeIconBtn.setVisibility(View.VISIBLE);
        } else {
            mOpenFakeIconBtn.setVisibility(View.VISIBLE);
            mCloseFakeIconBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Tints the logo with accentColor while the fake icon is on and clears any tint otherwise, so
     * turning it off restores the drawable's own colors.
     */
    private void requestStoragePermission() {
        if (fakeIconEnabled) {
            // apply fake icon color with accent color
            mFakeIconLogoIv.setColorFilter(accentColor);
        } else {
            mFakeIconLogoIv.clearColorFilter();
        }
    }

    @OnClick({R.id.el, R.id.sa})
    public void onViewClicked(View view) {
        // Turning the icon off takes effect at once, while turning it on goes through needsUnlock
        // and waits for onActivityResult.
        switch (view.getId()) {
            case R.id.el:
                // The field is set before applyFakeIconState because that method stores
                // fakeIconEnabled, not its argument.
                fakeIconEnabled = false;
                applyFakeIconState(false);
                showFakeIconDisabledDialog();
                break;
            case R.id.sa:
                needsUnlock();
                break;
        }
    }

    /**
     * Starts FakeSettingActivity with extra_open_fake_icon set to true; request code 0 is the
     * value onActivityResult matches, so the two must change together.
     */
    private void needsUnlock() {
        Intent i = new Intent(this, FakeSettingActivity.class);
        i.putExtra("extra_open_fake_icon", true);
        startActivityForResult(i, 0);
    }

    /**
     * Saves the fake icon state, refreshes the UI and updates the launcher icons.
     * @param enableFakeIcon true to enable fake icon, false to restore default
     */
    private void applyFakeIconState(boolean enableFakeIcon) {
        // Writes the field, not enableFakeIcon, so callers must set fakeIconEnabled to the same
        // value first, as both callers do.
        SafePrefs.putSafeBoolean("open_fake_icon", fakeIconEnabled);
        // ensure other types are disabled
        SafePrefs.putSafeBoolean("open_fake_icon_premium", false);
        // Clearing the premium and calculator flags on every change, turn-off included, leaves
        // open_fake_icon as the only one of the three that can stay true.
        SafePrefs.putSafeBoolean("open_fake_calculator_icon", false);
        
        // refresh buttons and logo
        applyNightMode();
        requestStoragePermission();
        
        // The first boolean is the negation of the second: enabling passes (false, true) and
        // disabling passes (true, false).
        MiscUtils.applyLauncherAliases(this, !enableFakeIcon, enableFakeIcon);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so if hide_app_icon is set while the fake icon is stored as on,
        // the fake icon gives way: the warning shows and all three icon flags are cleared.
        if (fakeIconEnabled && SafePrefs.getSafeBoolean("hide_app_icon", false)) {
            // both are enabled - show warning and disable the fake icon
            showFakeIconDialog();
            // The field is reset before the two view updates, which read it to pick the open
            // button and the untinted logo.
            fakeIconEnabled = false;
            SafePrefs.putSafeBoolean("open_fake_icon", false);
            // also reset the other type flags
            SafePrefs.putSafeBoolean("open_fake_icon_premium", false);
            SafePrefs.putSafeBoolean("open_fake_calculator_icon", false);
            applyNightMode();
            requestStoragePermission();
        }
    }

    /**
     * The null listener on the positive button just dismisses the dialog; the reset in onResume
     * happens however the dialog is closed.
     */
    private void showFakeIconDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.pd)
                .setMessage(R.string.pe)
                .setPositiveButton(R.string.a5p, null)
                .create();
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed FakeSettingActivity returns a non-OK code, so nothing is stored
        // and the open button stays visible.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 0:
                // fake icon was set up
                fakeIconEnabled = true;
                applyFakeIconState(true);
                showFakeIconEnabledDialog();
                // also reset hide icon
                if (SafePrefs.getSafeBoolean("hide_app_icon", false)) {
                    SafePrefs.putSafeBoolean("hide_app_icon", false);
                }
                break;
            // Other request codes are ignored; this screen starts only one activity for a result.
            default:
                break;
        }
    }

    /**
     * Confirms that the icon was turned on; like the other dialogs, its text comes only from
     * string resources and its button only dismisses it.
     */
    private void showFakeIconEnabledDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.x6))
                .setMessage(R.string.x9)
                .setPositiveButton(R.string.a5p, null)
                .create();
        dialog.show();
    }

    private void showFakeIconDisabledDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.g6))
                .setMessage(R.string.g7)
                .setPositiveButton(R.string.a5p, null)
                .create();
        dialog.show();
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Type erasure makes the cast to T an unchecked no-op at run time, so the original
        // Throwable is thrown unchanged. The RuntimeException return type only lets callers write
        // throw sneakyThrow(e) so the compiler treats the branch as ending; the method never
        // returns normally.
        throw (T) thrown;
    }
}
