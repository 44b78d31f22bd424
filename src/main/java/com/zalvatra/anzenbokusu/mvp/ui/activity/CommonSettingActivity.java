/*
 * Runs the app's general settings screen: each switch, text and pick-list reads its value from
 * SafePrefs, and each change the user makes is written back under the same key. The layout, data,
 * listener and view setup hooks each first run one integrity check on the installed package: its
 * signing certificate digest, version code, version name and application class. On any mismatch
 * the check opens a link and ends the process. initView then loads each row from stored
 * preferences before attaching listeners, and onViewClicked sends each row tap to a toggle or to a
 * dialog whose choice is stored and shown in the row's text. EventBus registration lasts from
 * onCreate to onDestroy so night mode events reach the screen.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusu.utils.MiscUtils;
import com.zalvatra.anzenbokusufakelite.R;

import java.security.MessageDigest;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;

import unnamed.RockCloseChangedEvent;
import unnamed.NightModeChangedEvent;
import unnamed.Logger;

/**
 * Settings screen whose setup hooks are called through BaseActivity; every preference key used
 * here is read with the same default wherever it appears, so the row text and the dialogs agree on
 * the initial value.
 */
public class CommonSettingActivity extends BaseActivity {

    /**
     * ButterKnife binds these views from the layout returned by getLayoutId, so they are only
     * usable after binding and before the view is destroyed.
     */
    @BindView(R.id.vt) Switch mRockCloseSwitch;
    @BindView(R.id.a21) Switch mVideoPlayMethodSwitch;
    @BindView(R.id.fy) TextView mCurrentSlideIntervalTv;
    @BindView(R.id.v0) Switch mRecycleBinSwitch;
    @BindView(R.id.fz) TextView mCurrentSlideTransitionTv;
    @BindView(R.id.ip) Switch mExitAskSwitch;
    /**
     * Group and divider views are kept only so initView can hide the remove-black-hole and
     * default-fragment rows together with their separators.
     */
    @BindView(R.id.v4) RelativeLayout mRemoveBlackHoleGroup;
    @BindView(R.id.v5) View mRemoveBlackHoleGroupDivider;
    @BindView(R.id.v6) Switch mRemoveBlackHoleSwitch;
    @BindView(R.id.gc) RelativeLayout mDefaultFragmentGroup;
    @BindView(R.id.gd) View mDefaultFragmentGroupDivider;
    @BindView(R.id.fi) TextView mCurrentDefaultFragmentTv;
    @BindView(R.id.fj) TextView mCurrentEncryptModeTv;

    @Override
    public int getLayoutId() {
        // The try turns checked exceptions such as NameNotFoundException or
        // NoSuchAlgorithmException into an unchecked throw through rethrow, since getLayoutId
        // declares none.
        try {
            {
                // Integrity check: signing certificate MD5, version and application class
                Context context = App.getInstance();
                // GET_SIGNATURES is needed for PackageInfo.signatures to be filled; index 0 takes
                // the first signing certificate's encoded bytes as the digest input.
                byte[] bytes = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0]
                        .toByteArray();
                StringBuilder sb = new StringBuilder();

                // reset clears any earlier input before the certificate bytes are added, and
                // digest returns the 16-byte MD5 result.
                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                messageDigest.reset();
                messageDigest.update(bytes);
                byte[] resultByte = messageDigest.digest();
                for (int i = 0; i < resultByte.length; i++) {
                    // Masking with 0xFF turns a signed byte into 0..255 before hex conversion,
                    // e.g. byte -1 gives "ff", and single-digit results are zero-padded, e.g. 0x0A
                    // gives "a" then "0a", so the string is always 32 lowercase hex characters.
                    if (Integer.toHexString(0xFF & resultByte[i]).length() == 1) {
                        sb.append("0").append(Integer.toHexString(0xFF & resultByte[i]));
                    } else {
                        sb.append(Integer.toHexString(0xFF & resultByte[i]));
                    }
                }

                try {
                    PackageInfo packageInfo = App.getInstance().getPackageManager().getPackageInfo(App.getInstance().getPackageName(), 0);
                    String version = packageInfo.versionName;
                    int versionCode = packageInfo.versionCode;

                    // The version code must equal 227 exactly; the version name is only compared
                    // when the code already matches, so a wrong code exits before the name is
                    // looked at.
                    if (227 != versionCode) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // The decoded constant holds two fields joined by a pipe; the escaped
                        // pattern splits on a literal "|" and index 1 takes the text after it as
                        // the URI to open.
                        intent.setData(Uri.parse(new String(Base64.decode("LTE4MzE0ODgyMjd8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(intent);
                        // System.exit ends the process right after the view intent is started, so
                        // no later check or the layout id is reached on a mismatch.
                        System.exit(56);
                    } else if (!new String(Base64.decode("ODc3MTgwNzQwfDguNS4w", Base64.DEFAULT)).split("\\|")[1].equals(version)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(new String(Base64.decode("LTE4MzE0ODgyMjd8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(56);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // The NameNotFoundException is passed on unchanged to the outer catch, which
                    // rethrows it through rethrow.
                    throw e;
                }

                // Compares the runtime class name of the application object against the text after
                // the pipe in the decoded constant.
                if (!new String(Base64.decode("LTIwOTg1NDc4NDF8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", Base64.DEFAULT)).split("\\|")[1].equals(App.getInstance().getClass().getName())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTE4MzE0ODgyMjd8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(56);
                }

                // Compares the zero-padded hex digest built above against the text after the pipe
                // in the decoded constant; a different signing certificate gives a different
                // string and exits.
                if (!new String(Base64.decode("LTExNDc4NzYxNTB8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=", Base64.DEFAULT)).split("\\|")[1].equals(sb.toString())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTE4MzE0ODgyMjd8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(56);
                }
            }
            // The layout id is returned only when all four comparisons have passed.
            return R.layout.ag;
        } catch (Exception e) {
            // rethrow never returns normally; writing throw before it lets the compiler see that
            // the method ends here without a return value.
            throw rethrow(e);
        }
    }

    @Override
    public void initData() {
        // initData does no work besides the same four-step check as getLayoutId, with its own
        // encoded constants and exit status 6.
        try {
            {
                // Integrity check: signing certificate MD5, version and application class
                Context context = App.getInstance();
                byte[] bytes = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0]
                        .toByteArray();
                StringBuilder sb = new StringBuilder();

                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                messageDigest.reset();
                messageDigest.update(bytes);
                byte[] resultByte = messageDigest.digest();
                for (int i = 0; i < resultByte.length; i++) {
                    if (Integer.toHexString(0xFF & resultByte[i]).length() == 1) {
                        sb.append("0").append(Integer.toHexString(0xFF & resultByte[i]));
                    } else {
                        sb.append(Integer.toHexString(0xFF & resultByte[i]));
                    }
                }

                try {
                    PackageInfo packageInfo = App.getInstance().getPackageManager().getPackageInfo(App.getInstance().getPackageName(), 0);
                    String version = packageInfo.versionName;
                    int versionCode = packageInfo.versionCode;

                    // Same order as in getLayoutId: version code first, then version name, then
                    // application class, then certificate digest.
                    if (227 != versionCode) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(new String(Base64.decode("LTEzMjk3NDE0MXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(6);
                    } else if (!new String(Base64.decode("MTAwMTk0MDU0Mnw4LjUuMA==", Base64.DEFAULT)).split("\\|")[1].equals(version)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(new String(Base64.decode("LTEzMjk3NDE0MXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(6);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }

                if (!new String(Base64.decode("MTU0NTU1MzU1MHxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1].equals(App.getInstance().getClass().getName())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTEzMjk3NDE0MXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(6);
                }

                if (!new String(Base64.decode("Nzk5NzI1MjgwfGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0", Base64.DEFAULT)).split("\\|")[1].equals(sb.toString())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTEzMjk3NDE0MXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(6);
                }
            }
        } catch (Exception e) {
            // Checked exceptions from the package lookup or digest reach the caller unchanged but
            // undeclared.
            throw rethrow(e);
        }
    }

    @Override
    public void initListener() {
        // initListener also only repeats the check, with its own encoded constants and exit status
        // 54.
        try {
            {
                // Integrity check: signing certificate MD5, version and application class
                Context context = App.getInstance();
                byte[] bytes = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0]
                        .toByteArray();
                StringBuilder sb = new StringBuilder();

                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                messageDigest.reset();
                messageDigest.update(bytes);
                byte[] resultByte = messageDigest.digest();
                for (int i = 0; i < resultByte.length; i++) {
                    if (Integer.toHexString(0xFF & resultByte[i]).length() == 1) {
                        sb.append("0").append(Integer.toHexString(0xFF & resultByte[i]));
                    } else {
                        sb.append(Integer.toHexString(0xFF & resultByte[i]));
                    }
                }

                try {
                    PackageInfo packageInfo = App.getInstance().getPackageManager().getPackageInfo(App.getInstance().getPackageName(), 0);
                    String version = packageInfo.versionName;
                    int versionCode = packageInfo.versionCode;

                    // A mismatch in any step opens the decoded link and ends the process with
                    // status 54.
                    if (227 != versionCode) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(new String(Base64.decode("MTM3OTQ0MjUyNnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(54);
                    } else if (!new String(Base64.decode("LTE1NzcxNzc2MjR8OC41LjA=", Base64.DEFAULT)).split("\\|")[1].equals(version)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(new String(Base64.decode("MTM3OTQ0MjUyNnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(54);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }

                if (!new String(Base64.decode("MjAyMjg4NzM2NHxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1].equals(App.getInstance().getClass().getName())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("MTM3OTQ0MjUyNnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(54);
                }

                if (!new String(Base64.decode("LTE4NDM3ODEyODN8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=", Base64.DEFAULT)).split("\\|")[1].equals(sb.toString())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("MTM3OTQ0MjUyNnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(54);
                }
            }
        } catch (Exception e) {
            throw rethrow(e);
        }
    }

    @Override
    public void initView() {
        // Rows are filled from preferences first and the integrity check runs last, so on a
        // mismatch the process ends after the views are already set up.
        try {
            {
                // toolbar is inherited from BaseActivity and is only referenced here after the
                // layout is bound.
                toolbar.setTitle(R.string.gx);
                // Each init call sets a switch from its stored value before attaching its
                // listener, so loading a value does not write it back or post an event.
                initRecycleBinSwitch();
                updateSlideIntervalText();
                updateSlideTransitionText();
                initRockCloseSwitch();
                initVideoPlayMethodSwitch();
                initRemoveBlackHoleSwitch();
                updateDefaultFragmentText();
                updateEncryptModeText();
                initExitAskSwitch();
                // hide the remove-black-hole and default-fragment options
                mRemoveBlackHoleGroup.setVisibility(View.GONE);
                mRemoveBlackHoleGroupDivider.setVisibility(View.GONE);
                mDefaultFragmentGroup.setVisibility(View.GONE);
                mDefaultFragmentGroupDivider.setVisibility(View.GONE);

                // The inner catch passes any exception to the outer one, which rethrows it without
                // declaring it; the exit status here is 43.
                try {
                    {
                        // Integrity check: signing certificate MD5, version and application class
                        Context context = App.getInstance();
                        byte[] bytes = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0]
                                .toByteArray();
                        StringBuilder sb = new StringBuilder();

                        MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                        messageDigest.reset();
                        messageDigest.update(bytes);
                        byte[] resultByte = messageDigest.digest();
                        for (int i = 0; i < resultByte.length; i++) {
                            if (Integer.toHexString(0xFF & resultByte[i]).length() == 1) {
                                sb.append("0").append(Integer.toHexString(0xFF & resultByte[i]));
                            } else {
                                sb.append(Integer.toHexString(0xFF & resultByte[i]));
                            }
                        }

                        try {
                            PackageInfo packageInfo = App.getInstance().getPackageManager().getPackageInfo(App.getInstance().getPackageName(), 0);
                            String version = packageInfo.versionName;
                            int versionCode = packageInfo.versionCode;

                            // Version code is checked before version name, matching the other
                            // three hooks.
                            if (227 != versionCode) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(new String(Base64.decode("MTcyMzQ5NjI4NHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                                context.startActivity(intent);
                                System.exit(43);
                            } else if (!new String(Base64.decode("MjEzMzA3OTE0NXw4LjUuMA==", Base64.DEFAULT)).split("\\|")[1].equals(version)) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(new String(Base64.decode("MTcyMzQ5NjI4NHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                                context.startActivity(intent);
                                System.exit(43);
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                            throw e;
                        }

                        if (!new String(Base64.decode("MTg1ODYwNzM1NHxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1].equals(App.getInstance().getClass().getName())) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(new String(Base64.decode("MTcyMzQ5NjI4NHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                            context.startActivity(intent);
                            System.exit(43);
                        }

                        if (!new String(Base64.decode("LTEyNTkyMjc4MjJ8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=", Base64.DEFAULT)).split("\\|")[1].equals(sb.toString())) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(new String(Base64.decode("MTcyMzQ5NjI4NHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                            context.startActivity(intent);
                            System.exit(43);
                        }
                    }
                } catch (Exception e) {
                    throw e;
                }
            }
        } catch (Exception e) {
            throw rethrow(e);
        }
    }

    /**
     * Called from initView and again after a choice in showDefaultFragmentDialog so the row text
     * follows the stored value.
     */
    private void updateDefaultFragmentText() {
        mCurrentDefaultFragmentTv.setText(getDefaultFragmentName());
    }

    private void updateEncryptModeText() {
        mCurrentEncryptModeTv.setText(getEncryptModeName());
    }

    @NonNull
    private String getDefaultFragmentName() {
        int defaultFragment = SafePrefs.getSafeInt("default_fragment", 0);
        String name = "";
        switch (defaultFragment) {
            case 0:
                name = getString(R.string.a2q);
                break;
            case 1:
                name = getString(R.string.ek);
                break;
            case 2:
                name = getString(R.string.w7);
                break;
            case 3:
                name = getString(R.string.co);
                break;
            case 4:
                name = getString(R.string.cr);
                break;
            default:
                break;
        }
        return name;
    }

    @NonNull
    private String getEncryptModeName() {
        int defaultFragment = SafePrefs.getSafeInt("encrypt_file_process_type", 2);
        String name;
        switch (defaultFragment) {
            case 0:
                name = getString(R.string.k8);
                break;
            case 1:
                name = getString(R.string.p1);
                break;
            case 2:
                name = getString(R.string.ku);
                break;
            default:
                name = getString(R.string.ku);
                break;
        }
        return name;
    }

    private void initRecycleBinSwitch() {
        // recycler_bin defaults to true when nothing is stored; every toggle, whether by touch or
        // by the row click in onViewClicked, is persisted by the listener.
        boolean recyclerBin = SafePrefs.getSafeBoolean("recycler_bin", true);
        mRecycleBinSwitch.setChecked(recyclerBin);
        mRecycleBinSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> SafePrefs.putSafeBoolean("recycler_bin", isChecked));
    }

    private void updateSlideIntervalText() {
        // refresh slide interval textview
        mCurrentSlideIntervalTv.setText(getString(R.string.a4m, SafePrefs.getSafeInt("slideshow_interval", 3)));
    }

    private void updateSlideTransitionText() {
        mCurrentSlideTransitionTv.setText(getSlideTransitionName());
    }

    /**
     * Indices 0 to 9 follow the order of showSlideTransitionDialog's list; unknown values show the
     * label for index 0.
     */
    private String getSlideTransitionName() {
        switch (SafePrefs.getSafeInt("slideshow_transition", 0)) {
            case 0:
                return getString(R.string.up);
            case 1:
                return getString(R.string.vw);
            case 2:
                return getString(R.string.a0t);
            case 3:
                return getString(R.string.mc);
            case 4:
                return getString(R.string.a9i);
            case 5:
                return getString(R.string.a2i);
            case 6:
                return getString(R.string.r9);
            case 7:
                return getString(R.string.a2d);
            case 8:
                return getString(R.string.a6x);
            case 9:
                return getString(R.string.ei);
            default:
                return getString(R.string.up);
        }
    }

    private void initRockCloseSwitch() {
        // rock_close_app defaults to false; onResume later decides whether the switch itself takes
        // touches.
        boolean rockClose = SafePrefs.getSafeBoolean("rock_close_app", false);
        mRockCloseSwitch.setChecked(rockClose);
        // After persisting, the new state is posted as a RockCloseChangedEvent so that other
        // EventBus subscribers see it.
        mRockCloseSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            SafePrefs.putSafeBoolean("rock_close_app", isChecked);
            // The event is posted after the value is saved, so subscribers reading the preference
            // see the new state.
            EventBus.getDefault().post(new RockCloseChangedEvent(isChecked));
        });
    }

    private void initVideoPlayMethodSwitch() {
        // inner_player defaults to true and is written back on every change.
        boolean videoPlayMethod = SafePrefs.getSafeBoolean("inner_player", true);
        mVideoPlayMethodSwitch.setChecked(videoPlayMethod);
        mVideoPlayMethodSwitch.setOnCheckedChangeListener((buttonView, isChecked) ->
                SafePrefs.putSafeBoolean("inner_player", isChecked));
    }

    private void initExitAskSwitch() {
        // exit_ask defaults to true and is written back on every change.
        boolean confirm2Exit = SafePrefs.getSafeBoolean("exit_ask", true);
        mExitAskSwitch.setChecked(confirm2Exit);
        mExitAskSwitch.setOnCheckedChangeListener((buttonView, isChecked) ->
                SafePrefs.putSafeBoolean("exit_ask", isChecked));
    }

    private void initRemoveBlackHoleSwitch() {
        // The listener shows a short toast before saving remove_screen_monitor; the row holding
        // this switch is hidden by initView.
        boolean removeBlackHole = SafePrefs.getSafeBoolean("remove_screen_monitor", false);
        mRemoveBlackHoleSwitch.setChecked(removeBlackHole);
        mRemoveBlackHoleSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            ToastUtils.showShort(getString(R.string.fj));
            SafePrefs.putSafeBoolean("remove_screen_monitor", isChecked);
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration pairs with the unregister in onDestroy; without it EventBus would keep a
        // reference to the destroyed activity and keep delivering events to it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(NightModeChangedEvent nightModeChangedEvent) {
        // A NightModeChangedEvent applies its enabled state to night mode while this screen is alive.
        setNightMode(nightModeChangedEvent.isEnabled());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-evaluated on every resume, so the switch accepts direct touches only while
        // MiscUtils.isPlainUnlockMode() returns true.
        mRockCloseSwitch.setClickable(MiscUtils.isPlainUnlockMode());
    }

    @OnClick({R.id.xm, R.id.xl, R.id.uz, R.id.zt, R.id.a20, R.id.vr, R.id.io, R.id.v4, R.id.gc, R.id.ib})
    public void onViewClicked(View view) {
        // Toggling a switch through setChecked fires its change listener, so row taps persist
        // values the same way as touching the switch itself.
        switch (view.getId()) {
            case R.id.xm:
                showSlideTransitionDialog();
                break;
            case R.id.xl:
                showSlideIntervalDialog();
                break;
            case R.id.uz:
                mRecycleBinSwitch.setChecked(!mRecycleBinSwitch.isChecked());
                break;
            case R.id.zt:
                openActivity(ThemeManagerActivity.class);
                break;
            case R.id.vr:
                // Turning rock close on requires checkNetworkConnected() to return true, otherwise
                // the tap does nothing; turning it off has no such check.
                if (!mRockCloseSwitch.isChecked() && !checkNetworkConnected()) return;
                mRockCloseSwitch.setChecked(!mRockCloseSwitch.isChecked());
                break;
            case R.id.a20:
                mVideoPlayMethodSwitch.setChecked(!mVideoPlayMethodSwitch.isChecked());
                break;
            case R.id.io:
                mExitAskSwitch.setChecked(!mExitAskSwitch.isChecked());
                break;
            case R.id.v4:
                mRemoveBlackHoleSwitch.setChecked(!mRemoveBlackHoleSwitch.isChecked());
                break;
            case R.id.gc:
                showDefaultFragmentDialog();
                break;
            case R.id.ib:
                showEncryptModeDialog();
                break;
        }
    }

    private void showSlideIntervalDialog() {
        // The content view has no parent, so the dialog's setView supplies its layout container.
        View contentView = getLayoutInflater().inflate(R.layout.dv, null);
        TextView intervalTv = (TextView) contentView.findViewById(R.id.xj);
        SeekBar seekBar = (SeekBar) contentView.findViewById(R.id.xh);
        // The negative button has no listener and only dismisses; there is no confirm step,
        // because each seek bar change is saved immediately.
        new AlertDialog.Builder(this)
                .setTitle(R.string.a4l)
                .setView(contentView)
                .setNegativeButton(R.string.f0, null)
                .show();
        int interval = SafePrefs.getSafeInt("slideshow_interval", 3);
        // Progress is set before the listener is attached, so opening the dialog does not rewrite
        // the stored interval.
        seekBar.setProgress(interval);
        intervalTv.setText(getString(R.string.a4m, interval));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Zero is raised to 1 so the stored interval is never 0, e.g. dragging to 0 shows
                // and saves 1 while the thumb stays at 0.
                if (progress == 0) progress = 1;
                intervalTv.setText(getString(R.string.a4m, progress));
                SafePrefs.putSafeInt("slideshow_interval", progress);
                // Keeps the settings row in step with the dialog while the user drags.
                updateSlideIntervalText();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

        });
    }

    private void showSlideTransitionDialog() {
        // The order of these labels defines the stored index, which getSlideTransitionName maps
        // back to text.
        String[] list = {
                getString(R.string.up),
                getString(R.string.vw),
                getString(R.string.a0t),
                getString(R.string.mc),
                getString(R.string.a9i),
                getString(R.string.a2i),
                getString(R.string.r9),
                getString(R.string.a2d),
                getString(R.string.a6x),
                getString(R.string.ei)
        };
        new MaterialDialog.Builder(this)
                .title(R.string.a4n)
                .items(list)
                .itemsCallbackSingleChoice(SafePrefs.getSafeInt("slideshow_transition", 0), (dialog, itemView, which, text) -> {
                    Logger.log("which: " + which + " ,text: " + text);
                    SafePrefs.putSafeInt("slideshow_transition", which);
                    updateSlideTransitionText();
                    return true;
                })
                .positiveText(getString(R.string.a5p))
                .show();
    }

    private void showDefaultFragmentDialog() {
        // Order must match getDefaultFragmentName's switch, since the chosen position is stored as
        // the index.
        String[] list = {
                getString(R.string.a2q),
                getString(R.string.ek),
                getString(R.string.w7),
                getString(R.string.co),
                getString(R.string.cr),
        };
        int defaultFragment = SafePrefs.getSafeInt("default_fragment", 0);
        new MaterialDialog.Builder(this)
                .title(R.string.ih)
                .items(list)
                .itemsCallbackSingleChoice(defaultFragment, (dialog, itemView, which, text) -> {
                    Logger.log("which: " + which + " ,text: " + text);
                    // The same toast message as the remove-black-hole switch is shown before the
                    // new index is saved.
                    ToastUtils.showShort(getString(R.string.fj));
                    SafePrefs.putSafeInt("default_fragment", which);
                    updateDefaultFragmentText();
                    return true;
                })
                .positiveText(getString(R.string.a5p))
                .show();
    }

    private void showEncryptModeDialog() {
        String[] list = {
                getString(R.string.k8),
                getString(R.string.p1),
                getString(R.string.ku),
        };
        // Defaults to 2, the third entry, matching getEncryptModeName's default.
        int defaultFragment = SafePrefs.getSafeInt("encrypt_file_process_type", 2);
        new MaterialDialog.Builder(this)
                .title(R.string.kk)
                .items(list)
                .itemsCallbackSingleChoice(defaultFragment, (dialog, itemView, which, text) -> {
                    Logger.log("which: " + which + " ,text: " + text);
                    // The position in the three-item list is stored directly and read back by
                    // getEncryptModeName.
                    SafePrefs.putSafeInt("encrypt_file_process_type", which);
                    updateEncryptModeText();
                    return true;
                })
                .positiveText(getString(R.string.a5p))
                .show();
    }

    // Rethrows any throwable unchanged without declaring checked exceptions
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
