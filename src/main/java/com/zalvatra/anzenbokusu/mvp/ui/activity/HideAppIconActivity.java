/*
 * Shows a settings screen with a switch that hides the launcher icon, an editable number for
 * opening the app, and a button that copies a string resource to the clipboard. The overridden
 * getLayoutId, initData, initListener and initView each run the same self-check: the first signing
 * certificate's MD5 as lowercase hex, versionCode, versionName and the application class name are
 * compared with stored values, and any mismatch opens a URI and kills the process. Switch changes
 * go through needsUnlock, which reads three entry-point preferences before hideAppIcon writes
 * SafePrefs and calls MiscUtils.applyLauncherAliases. The open number lives in the "open_number"
 * preference, is cached in openNumber, and is edited through a dialog checked by isValidNumber.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.util.Base64;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.utils.SpanUtils;
import com.zalvatra.anzenbokusu.utils.SnackbarUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusu.utils.MiscUtils;
import unnamed.PrivacyDataManager;
import com.zalvatra.anzenbokusu.utils.ComponentUtils;
import com.zalvatra.anzenbokusufakelite.R;

import java.security.MessageDigest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.Logger;

public class HideAppIconActivity extends BaseActivity {
    /**
     * ButterKnife injects these views, so they are null until binding has run and must not be read
     * earlier.
     */
    @BindView(R.id.lr)
    Switch mHideAppIconSwitch;
    @BindView(R.id.fu)
    TextView mCurrentStartNumberTv;
    @BindView(R.id.lx)
    TextView mHideWayBrowserExplanationTv;
    @BindView(R.id.fv)
    TextView mCurrentOpenNumberTv2;

    /**
     * Cached copy of the "open_number" preference. processExpiredAccount refreshes it, and
     * showNumberInputDialog uses it to prefill the input.
     */
    private String openNumber;

    @Override
    public int getLayoutId() {
        // The outer catch of Throwable hands everything to sneakyThrow, so checked exceptions such
        // as NameNotFoundException or NoSuchAlgorithmException leave this method even though it
        // declares none.
        try {
            try {
                // Integrity check: signature digest, version and application class; on mismatch open a link and exit
                Context context = App.getAppContext();
                // Without GET_SIGNATURES the signatures array would not be filled. Only the first
                // signer, at index 0, is checked.
                Signature signature = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0];
                final byte[] rawCert = signature.toByteArray();
                StringBuilder sb = new StringBuilder();
                {
                    MessageDigest md = MessageDigest.getInstance("MD5");
                    md.reset();
                    md.update(rawCert);
                    byte[] digest = md.digest();
                    // Each digest byte becomes two lowercase hex characters, so the 16-byte MD5
                    // gives 32 characters. The mask stops sign extension: byte -1 gives "ff", not
                    // "ffffffff". Byte 0x0A gives "a", which is padded to "0a".
                    for (int i = 0; i < digest.length; i++) {
                        if (Integer.toHexString(0xFF & digest[i]).length() == 1) {
                            sb.append("0").append(Integer.toHexString(0xFF & digest[i]));
                        } else {
                            sb.append(Integer.toHexString(0xFF & digest[i]));
                        }
                    }
                }
                String versionName;
                try {
                    PackageInfo packageInfo = App.getAppContext().getPackageManager().
                            getPackageInfo(App.getAppContext().getPackageName(), 0);
                    versionName = packageInfo.versionName;
                    // Any versionCode other than 227 takes the exit path.
                    if (227 == packageInfo.versionCode) {
                    } else {
                        // The decoded constant is split on "|" and only its second field is used
                        // as the URI. The first field is ignored.
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(new String(Base64.decode("MjU1NTY5NDQzfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(intent);
                        // The process ends right after the view request, so nothing after a failed
                        // check runs.
                        System.exit(17 + 56);
                    }

                    // versionName is checked against the second "|" field of another decoded
                    // constant. Because equals is called on the constant, a null versionName just
                    // fails the match instead of throwing.
                    String[] param = new String(Base64.decode("LTE1MTk3MzAyNzF8OC41LjA=", Base64.DEFAULT)).split("\\|");
                    String v2 = param[1];
                    if (v2.equals(versionName)) {
                    } else {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(new String(Base64.decode("MjU1NTY5NDQzfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(17 + 56);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // NameNotFoundException is rethrown unchanged and ends up in the outer
                    // Throwable handler.
                    throw e;
                }
                String[] param = new String(Base64.decode("MTQ4MzE2OTM0NXxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|");
                String v3 = param[1];
                // The fully qualified class name of the application context object must match
                // exactly, so a subclass or wrapper with another name fails.
                if (v3.equals(App.getAppContext().getClass().getName())) {

                } else {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(new String(Base64.decode("MjU1NTY5NDQzfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(17 + 56);
                }
                String[] param2 = new String(Base64.decode("LTgzOTc3NzU3MHxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT)).split("\\|");
                String v4 = param2[1];
                // sb always holds lowercase hex, so the stored digest must be lowercase too for
                // this match to pass.
                if (v4.equals(sb.toString())) {
                } else {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(new String(Base64.decode("MjU1NTY5NDQzfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(17 + 56);
                }

                // The layout id is returned only after all four checks pass.
                return R.layout.av;
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void initData() {
        // initData does nothing but the self-check. Its constants and exit status differ from the
        // copy in getLayoutId, but the comparisons are the same.
        try {
            try {
                Context context = App.getAppContext();
                Signature signature = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0];
                final byte[] rawCert = signature.toByteArray();
                StringBuilder sb = new StringBuilder();
                {
                    MessageDigest md = MessageDigest.getInstance("MD5");
                    md.reset();
                    md.update(rawCert);
                    byte[] digest = md.digest();
                    for (int i = 0; i < digest.length; i++) {
                        if (Integer.toHexString(0xFF & digest[i]).length() == 1) {
                            sb.append("0").append(Integer.toHexString(0xFF & digest[i]));
                        } else {
                            sb.append(Integer.toHexString(0xFF & digest[i]));
                        }
                    }
                }
                String versionName;
                try {
                    PackageInfo packageInfo = App.getAppContext().getPackageManager().
                            getPackageInfo(App.getAppContext().getPackageName(), 0);
                    versionName = packageInfo.versionName;
                    if (227 == packageInfo.versionCode) {
                    } else {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(new String(Base64.decode("MTAyMjk2MzUxfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(intent);
                        // Exit status here is the fixed sum used throughout this method. It is
                        // distinct from the ones used by the other hooks.
                        System.exit(11 + 9);
                    }

                    String[] param = new String(Base64.decode("MTI5MDU4MzAzMHw4LjUuMA==", Base64.DEFAULT)).split("\\|");
                    String v2 = param[1];
                    if (v2.equals(versionName)) {
                    } else {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(new String(Base64.decode("MTAyMjk2MzUxfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(11 + 9);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                String[] param = new String(Base64.decode("LTE3ODE1MDExMTl8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", Base64.DEFAULT)).split("\\|");
                String v3 = param[1];
                if (v3.equals(App.getAppContext().getClass().getName())) {

                } else {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(new String(Base64.decode("MTAyMjk2MzUxfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(11 + 9);
                }
                String[] param2 = new String(Base64.decode("NTYxNjMwOTY5fGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0", Base64.DEFAULT)).split("\\|");
                String v4 = param2[1];
                if (v4.equals(sb.toString())) {
                } else {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(new String(Base64.decode("MTAyMjk2MzUxfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(11 + 9);
                }
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void initListener() {
        // initListener also contains only the self-check. The switch listener is attached from
        // initView through requestStoragePermission, not here.
        try {
            try {
                Context context = App.getAppContext();
                Signature signature = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0];
                final byte[] rawCert = signature.toByteArray();
                StringBuilder sb = new StringBuilder();
                {
                    MessageDigest md = MessageDigest.getInstance("MD5");
                    md.reset();
                    md.update(rawCert);
                    byte[] digest = md.digest();
                    for (int i = 0; i < digest.length; i++) {
                        if (Integer.toHexString(0xFF & digest[i]).length() == 1) {
                            sb.append("0").append(Integer.toHexString(0xFF & digest[i]));
                        } else {
                            sb.append(Integer.toHexString(0xFF & digest[i]));
                        }
                    }
                }
                String versionName;
                try {
                    PackageInfo packageInfo = App.getAppContext().getPackageManager().
                            getPackageInfo(App.getAppContext().getPackageName(), 0);
                    versionName = packageInfo.versionName;
                    if (227 == packageInfo.versionCode) {
                    } else {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(new String(Base64.decode("ODQwMzQ1ODI1fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(13 + 16);
                    }

                    String[] param = new String(Base64.decode("MTkzNTgzMTk1OXw4LjUuMA==", Base64.DEFAULT)).split("\\|");
                    String v2 = param[1];
                    if (v2.equals(versionName)) {
                    } else {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(new String(Base64.decode("ODQwMzQ1ODI1fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(13 + 16);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                String[] param = new String(Base64.decode("MTEzOTIwNzU2NXxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|");
                String v3 = param[1];
                if (v3.equals(App.getAppContext().getClass().getName())) {

                } else {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(new String(Base64.decode("ODQwMzQ1ODI1fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(13 + 16);
                }
                String[] param2 = new String(Base64.decode("LTkyMDEzMjA4NHxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT)).split("\\|");
                String v4 = param2[1];
                if (v4.equals(sb.toString())) {
                } else {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(new String(Base64.decode("ODQwMzQ1ODI1fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(13 + 16);
                }
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void initView() {
        try {

            // UI setup runs before the self-check in this hook, so the views are filled even if
            // the check then ends the process.
            toolbar.setTitle(R.string.p5);
            // Loads openNumber and sets the label text on mCurrentStartNumberTv before that view
            // is hidden a few steps below.
            processExpiredAccount();
            // Accent colour comes from preferences, falling back to the R.color.cf resource when
            // none is stored.
            int accentColor = SafePrefs.getSafeInt("accent_color", getResources().getColor(R.color.cf));
            //1、需要变色的字符串字段
            String text = getString(R.string.a59);
            //2、需要变色的子字符串字段
            int startColorIndex = 0;
            int endColorIndex = 0;
            String subText = getString(R.string.a5_);
            // subText is the same R.string.a5_ string that copyToClipboard puts on the clipboard.
            SpannableString spannableString = SpanUtils.highlightMatches(text, subText, accentColor, startColorIndex, endColorIndex);
            mHideWayBrowserExplanationTv.setText(spannableString);
            // The saved state is restored before requestStoragePermission attaches the listener,
            // so restoring it does not run the hide or unhide logic.
            mHideAppIconSwitch.setChecked(SafePrefs.getSafeBoolean("hide_app_icon", false));

            // Attaches the switch's change listener. Calling it before setChecked would make the
            // restore above fire the listener.
            requestStoragePermission();
            // Of the two number labels, only mCurrentOpenNumberTv2 is shown.
            mCurrentStartNumberTv.setVisibility(View.GONE);
            mCurrentOpenNumberTv2.setVisibility(View.VISIBLE);
            try {
                Context context = App.getAppContext();
                Signature signature = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0];
                final byte[] rawCert = signature.toByteArray();
                StringBuilder sb = new StringBuilder();
                {
                    MessageDigest md = MessageDigest.getInstance("MD5");
                    md.reset();
                    md.update(rawCert);
                    byte[] digest = md.digest();
                    for (int i = 0; i < digest.length; i++) {
                        if (Integer.toHexString(0xFF & digest[i]).length() == 1) {
                            sb.append("0").append(Integer.toHexString(0xFF & digest[i]));
                        } else {
                            sb.append(Integer.toHexString(0xFF & digest[i]));
                        }
                    }
                }
                String versionName;
                try {
                    PackageInfo packageInfo = App.getAppContext().getPackageManager().
                            getPackageInfo(App.getAppContext().getPackageName(), 0);
                    versionName = packageInfo.versionName;
                    if (227 == packageInfo.versionCode) {
                    } else {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(new String(Base64.decode("MTE4OTE1NzkxOXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(17);
                    }

                    String[] param = new String(Base64.decode("MTMzNDUyOTA5OXw4LjUuMA==", Base64.DEFAULT)).split("\\|");
                    String v2 = param[1];
                    if (v2.equals(versionName)) {
                    } else {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(new String(Base64.decode("MTE4OTE1NzkxOXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(17);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                String[] param = new String(Base64.decode("LTE4MjA5MDUwNTR8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", Base64.DEFAULT)).split("\\|");
                String v3 = param[1];
                if (v3.equals(App.getAppContext().getClass().getName())) {

                } else {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(new String(Base64.decode("MTE4OTE1NzkxOXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(17);
                }
                String[] param2 = new String(Base64.decode("MTMyNjAzMjIzNXxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT)).split("\\|");
                String v4 = param2[1];
                if (v4.equals(sb.toString())) {
                } else {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(new String(Base64.decode("MTE4OTE1NzkxOXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(17);
                }
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new background thread runs PrivacyDataManager.init on every resume. Nothing waits for
        // it, so its work may finish after the screen is already showing.
        new Thread(PrivacyDataManager::init).start();
    }

    private void requestStoragePermission() {
        mHideAppIconSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Turning the switch on never commits directly. The switch is set back off and
            // needsUnlock decides, and only hideAppIcon turns it on again.
            if (isChecked) {
                Logger.log("checked");
                mHideAppIconSwitch.setChecked(false);
                needsUnlock();
            } else {
                Logger.log("unchecked");
                // Unhiding writes the preference first, then updates the launcher entries and
                // shows the calculator tip.
                SafePrefs.putSafeBoolean("hide_app_icon", false);

                // The two booleans passed are always opposite and chosen by open_fake_icon: false
                // gives (true, false) and true gives (false, true). After hideAppIcon has run,
                // open_fake_icon is false, so unhiding passes (true, false).
                boolean premiumFlag = SafePrefs.getSafeBoolean("open_fake_icon", false);
                MiscUtils.applyLauncherAliases(HideAppIconActivity.this, !premiumFlag, premiumFlag);

                showCalculatorTipDialog();
            }
        });
    }

    private void needsUnlock() {
        // Each flag records whether an alternative way to open the app (dial, browser or
        // manage-space) is enabled. All three default to false.
        boolean isUsedDial = SafePrefs.getSafeBoolean("open_from_dial", false);
        Logger.log("isUsedDial: " + isUsedDial);
        boolean isUsedBrowser = SafePrefs.getSafeBoolean("open_from_browser", false);
        Logger.log("isUsedBrowser: " + isUsedBrowser);
        boolean isUsedManageSpace = SafePrefs.getSafeBoolean("open_from_manage_space", false);
        Logger.log("isUsedManageSpace: " + isUsedManageSpace);

        // With no alternative entry enabled, the icon stays visible and setupToolbar shows an
        // explanation dialog instead. Outcomes by case: none gives that dialog; dial only gives
        // showDialEntryDialog; dial plus browser or manage-space hides; browser or manage-space
        // alone hides.
        if (!isUsedDial && !isUsedBrowser && !isUsedManageSpace) {
            mHideAppIconSwitch.setChecked(false);
            setupToolbar();
        } else if (isUsedDial) {
            // Dial entry alone leads to showDialEntryDialog's dialog, not to hiding. Hiding needs
            // browser or manage-space entry as well.
            if (isUsedBrowser || isUsedManageSpace) {
                hideAppIcon();
            } else {
                showDialEntryDialog();
            }
        } else  {
            hideAppIcon();
        }
    }


    private void showDialEntryDialog() {
        // The positive button has a null listener, so pressing it only dismisses the dialog and
        // nothing is saved.
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.r5)
                .setMessage(R.string.p2)
                .setPositiveButton(R.string.a5p, null)
                .create();
        alertDialog.show();
    }

    private void hideAppIcon() {
        // hide_app_icon is set true and all three icon-choice flags are cleared, so no alternate
        // icon stays selected while hidden.
        mHideAppIconSwitch.setChecked(true);
        SafePrefs.putSafeBoolean("hide_app_icon", true);
        SafePrefs.putSafeBoolean("open_fake_icon", false);
        SafePrefs.putSafeBoolean("open_fake_calculator_icon", false);
        SafePrefs.putSafeBoolean("open_fake_icon_premium", false);

        // Passing false for both booleans is the hidden state. Unhiding passes one of them true,
        // as in the listener.
        MiscUtils.applyLauncherAliases(HideAppIconActivity.this, false, false);

        showHideTipDialog();
    }

    private void showHideTipDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.xc))
                .setMessage(R.string.xd)
                .setPositiveButton(R.string.a5p, null)
                .create();
        alertDialog.show();
    }

    /**
     * Shown after every unhide, whichever launcher entry was restored.
     */
    private void showCalculatorTipDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.g8))
                .setMessage(R.string.g9)
                .setPositiveButton(R.string.a5p, null)
                .create();
        alertDialog.show();
    }

    private void setupToolbar() {
        // Despite running from needsUnlock, this only shows an information dialog. Its title
        // reuses the R.string.p5 string set on the toolbar in initView.
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.p5))
                .setMessage(R.string.p6)
                .setPositiveButton(R.string.a5p, null)
                .create();
        alertDialog.show();
    }

    private void processExpiredAccount() {
        // When nothing is stored, "#1111" is used. That default also passes isValidNumber as five
        // allowed characters.
        openNumber = SafePrefs.getSafeString("open_number", "#1111");
        // R.string.hq is a format string that receives the number as its single argument.
        mCurrentStartNumberTv.setText(getString(R.string.hq, openNumber));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No setup of its own. Views and data are prepared by the overridden init hooks.
        super.onCreate(savedInstanceState);
    }

    @OnClick({R.id.fu, R.id.yg})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // R.id.fu is the view bound to mCurrentStartNumberTv, so tapping that label opens the
            // number editor.
            case R.id.fu:
                showNumberInputDialog();
                break;
            case R.id.yg:
                copyToClipboard();
                break;
            default:
                break;
        }
    }

    /**
     * The dialog is shown inside buildInputDialog before bindConfirmClick runs, because
     * AlertDialog.getButton returns null until the dialog has been shown.
     */
    protected void showNumberInputDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.db, null);
        TextInputEditText newLoginPasswordNumberEditText = dialogView.findViewById(R.id.bi);
        // The field is prefilled with the cached openNumber, which is "#1111" if the user never
        // saved one.
        newLoginPasswordNumberEditText.setText(openNumber);
        AlertDialog alertDialog = buildInputDialog(dialogView);
        bindConfirmClick(newLoginPasswordNumberEditText, alertDialog);
        // Hides the soft keyboard for the field once the dialog is up.
        ComponentUtils.hideSoftInput(newLoginPasswordNumberEditText);
    }

    /** 构建"输入新开机号码"弹窗 */
    @NonNull
    private AlertDialog buildInputDialog(View dialogView) {
        // The positive button is given a null listener here and replaced in bindConfirmClick. With
        // the default handler, any press would dismiss the dialog even for invalid input.
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.ce)
                .setView(dialogView)
                .setPositiveButton(R.string.a5p, null)
                .setNegativeButton(R.string.f0, null)
                .create();
        alertDialog.show();
        return alertDialog;
    }

    /** 绑定确认按钮点击：校验输入并保存开机号码 */
    private void bindConfirmClick(TextInputEditText newLoginPasswordNumberEditText, AlertDialog alertDialog) {
        // Validation order: empty input shows R.string.q8, input failing isValidNumber shows
        // R.string.q5, and either error returns early so the dialog stays open. Only valid input
        // is saved, confirmed with a toast, reloaded into openNumber and the label, and then the
        // dialog is dismissed.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(view -> {
            String number = newLoginPasswordNumberEditText.getText().toString();
            if (number.isEmpty()) {
                showInputError(newLoginPasswordNumberEditText, getString(R.string.q8));
                return;
            }
            if (!isValidNumber(number)) {
                showInputError(newLoginPasswordNumberEditText, getString(R.string.q5));
                return;
            }
            SafePrefs.putSafeString("open_number", number);
            ToastUtils.showShort(getString(R.string.cf));
            // Rereads the preference just written, so openNumber and the label match the stored
            // value before the dialog closes.
            processExpiredAccount();
            alertDialog.dismiss();
        });
    }

    /** 显示输入错误提示并抖动输入框 */
    private void showInputError(TextInputEditText editText, String errorText) {
        editText.setError(errorText);
        // Shakes the input field for 700 ms on top of the inline error so the rejection is
        // visible.
        YoYo.with(Techniques.Shake).duration(700).playOn(editText);
    }

    public static boolean isValidNumber(String str) {
        // 4-8位，只允许数字、#、*
        String regex = "[0-9#*]{4,8}";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    @OnLongClick(R.id.yg)
    public boolean onLongClick() {
        copyToClipboard();
        return true;
    }

    private void copyToClipboard() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // If the clipboard service is unavailable, the method returns without copying or showing
        // the snackbar.
        if (clipboard == null) return;
        // The clip label "data" is only metadata. The copied text is the R.string.a5_ string also
        // highlighted in initView.
        ClipData clip = ClipData.newPlainText("data", getString(R.string.a5_));
        clipboard.setPrimaryClip(clip);
        // The snackbar is anchored to the toolbar view and confirms the copy with R.string.b9.
        SnackbarUtils.showSnackbar(this, toolbar, getString(R.string.b9));
    }

    @OnClick(R.id.lq)
    public void onViewClicked() {
        // Tapping the row toggles the switch, which goes through the same listener as toggling the
        // switch itself, including needsUnlock when turning it on.
        mHideAppIconSwitch.setChecked(!mHideAppIconSwitch.isChecked());
    }

    /** Rethrows any throwable without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the cast is never checked and the original throwable is thrown as is. At
        // call sites T is inferred as an unchecked type, so callers need no throws clause, and the
        // RuntimeException return type lets them write throw sneakyThrow(e) so the compiler treats
        // the method as ending there.
        throw (T) thrown;
    }
}
