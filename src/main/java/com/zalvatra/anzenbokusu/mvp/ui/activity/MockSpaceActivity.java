/*
 * Lets the user turn the mock-space gesture and number passwords on and off. Each setting is kept
 * as a boolean in SafePrefs and shown through a pair of open/close buttons, a tinted logo and an
 * options menu. Turning a mode on can take several steps: if the main password is empty, a dialog
 * starts its setup, and a successful result then starts the mock-space password setup. Only the
 * result of that second setup sets the flag. The two flags are the shared state, and every change
 * goes through a save method that writes the pref and then refreshes the buttons, the logo and the
 * menu. Each of the four framework hooks also repeats an identical package check that opens a link
 * and ends the process when it fails.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusufakelite.R;

import java.security.MessageDigest;

/**
 * 替身空間設定
 */

public class MockSpaceActivity extends BaseActivity {
    /**
     * The open and close buttons of each kind work as exclusive pairs: exactly one button of each
     * pair is visible, chosen by the matching flag.
     */
    @BindView(R.id.sb)
    Button mOpenGesturePasswordBtn;
    @BindView(R.id.em)
    Button mCloseGesturePasswordBtn;
    @BindView(R.id.l4)
    FrameLayout mGesturePasswordGroup;
    @BindView(R.id.sc)
    Button mOpenNumberPasswordBtn;
    @BindView(R.id.eo)
    Button mCloseNumberPasswordBtn;
    @BindView(R.id.ql)
    ImageView mMockSpaceLogoIv;

    /**
     * Both flags start false until initData reads them. They are the in-memory copies of two pref
     * keys and must be written back through the save methods so the UI and the stored value stay
     * in step.
     */
    private boolean mockSpaceGestureOpen;//替身空间状态-手势开启
    private boolean mockSpaceNumberOpen;//替身空间状态-数字开启
    /**
     * This is the tint used for the logo while either flag is on. It is read once in initData and
     * falls back to the color resource cf when no accent is stored.
     */
    private int accentColor;

    @Override
    public int getLayoutId() {
        try {
            //校验签名、版本号和 Application 类，不一致时打开页面并退出
            Context context = App.getContext();
            // Only the first signer entry is hashed, so the check is judged by signatures[0]
            // alone.
            byte[] signature = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0]
                    .toByteArray();
            StringBuilder builder = new StringBuilder();
            // MD5 of the certificate bytes gives 16 bytes, which the loop below turns into a
            // 32-character lowercase hex string.
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(signature);
            for (byte b : md5.digest()) {
                // Masking with 0xff turns the signed byte into a value from 0 to 255 before
                // formatting. For example, byte -1 becomes 255 and prints "ff", while byte 10
                // prints "a" and gets the leading zero below to become "0a". This way every byte
                // contributes exactly two characters.
                String hex = Integer.toHexString(b & 0xff);
                if (hex.length() == 1) {
                    builder.append("0");
                }
                builder.append(hex);
            }
            PackageInfo packageInfo = App.getContext().getPackageManager()
                    .getPackageInfo(App.getContext().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            // The checks run in a fixed order: versionCode, versionName, Application class name,
            // then certificate hash. The first mismatch opens the view intent and exits, so the
            // later checks are never reached.
            if (packageInfo.versionCode != 227) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Each expected value is a Base64 literal that is decoded and split on '|',
                // keeping the second field. The pipe is escaped because split takes a regex. A
                // literal without '|' would raise ArrayIndexOutOfBoundsException, which is caught
                // below.
                intent.setData(Uri.parse(new String(Base64.decode(
                        "LTM0NDQxMDE0MXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                // The activity is started before the process exits. Status 52 marks a failure in
                // this hook, while the other hooks use 53, 36 and 94.
                System.exit(52);
            }
            if (!new String(Base64.decode("LTEwNDc2MjgwNXw4LjUuMA==", Base64.DEFAULT)).split("\\|")[1]
                    .equals(versionName)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode(
                        "LTM0NDQxMDE0MXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(52);
            }
            if (!new String(Base64.decode("LTc1NjE5OTE0fGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw", Base64.DEFAULT))
                    .split("\\|")[1].equals(App.getContext().getClass().getName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode(
                        "LTM0NDQxMDE0MXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(52);
            }
            // builder now holds the hex digest built above, so this is a case-sensitive comparison
            // against lowercase hex.
            if (!new String(Base64.decode("LTI4NzEwNjA1MXxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==",
                    Base64.DEFAULT)).split("\\|")[1].equals(builder.toString())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode(
                        "LTM0NDQxMDE0MXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(52);
            }
            // The layout id is returned only when all four checks pass.
            return R.layout.b0;
        } catch (Exception e) {
            // The package lookup and MessageDigest can throw checked exceptions. sneakyThrow
            // rethrows them unchanged, so this override needs no throws clause.
            throw sneakyThrow(e);
        }
    }

    /**
     * This hook runs the same four checks and does no other work; a failure here exits with status
     * 53.
     */
    @Override
    public void initAppComponent() {
        try {
            //校验签名、版本号和 Application 类，不一致时打开页面并退出
            Context context = App.getContext();
            byte[] signature = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0]
                    .toByteArray();
            StringBuilder builder = new StringBuilder();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(signature);
            for (byte b : md5.digest()) {
                String hex = Integer.toHexString(b & 0xff);
                if (hex.length() == 1) {
                    builder.append("0");
                }
                builder.append(hex);
            }
            PackageInfo packageInfo = App.getContext().getPackageManager()
                    .getPackageInfo(App.getContext().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            if (packageInfo.versionCode != 227) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode(
                        "LTEzNDUyNTc3NTl8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(53);
            }
            if (!new String(Base64.decode("LTgyMjkyMDkzfDguNS4w", Base64.DEFAULT)).split("\\|")[1]
                    .equals(versionName)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode(
                        "LTEzNDUyNTc3NTl8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(53);
            }
            if (!new String(Base64.decode("MTQwNzk3MzkyMHxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT))
                    .split("\\|")[1].equals(App.getContext().getClass().getName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode(
                        "LTEzNDUyNTc3NTl8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(53);
            }
            if (!new String(Base64.decode("LTgzMTk1NDI0OXxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==",
                    Base64.DEFAULT)).split("\\|")[1].equals(builder.toString())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode(
                        "LTEzNDUyNTc3NTl8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(53);
            }
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * This hook runs the same four checks only; exit status 36 identifies it.
     */
    @Override
    public void initView() {
        try {
            //校验签名、版本号和 Application 类，不一致时打开页面并退出
            Context context = App.getContext();
            byte[] signature = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0]
                    .toByteArray();
            StringBuilder builder = new StringBuilder();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(signature);
            for (byte b : md5.digest()) {
                String hex = Integer.toHexString(b & 0xff);
                if (hex.length() == 1) {
                    builder.append("0");
                }
                builder.append(hex);
            }
            PackageInfo packageInfo = App.getContext().getPackageManager()
                    .getPackageInfo(App.getContext().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            if (packageInfo.versionCode != 227) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode(
                        "LTE1MDM4MTczNjB8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(36);
            }
            if (!new String(Base64.decode("ODQ2NTA1MDc0fDguNS4w", Base64.DEFAULT)).split("\\|")[1]
                    .equals(versionName)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode(
                        "LTE1MDM4MTczNjB8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(36);
            }
            if (!new String(Base64.decode("LTY1MzAzNjE0MXxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT))
                    .split("\\|")[1].equals(App.getContext().getClass().getName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode(
                        "LTE1MDM4MTczNjB8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(36);
            }
            if (!new String(Base64.decode("LTU5NjQ4MjQ2MnxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==",
                    Base64.DEFAULT)).split("\\|")[1].equals(builder.toString())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode(
                        "LTE1MDM4MTczNjB8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(36);
            }
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Loads both flags and the accent color and applies them to the views, then runs the same
     * checks, which exit with status 94.
     */
    @Override
    public void initData() {
        toolbar.setTitle(R.string.tn);
        mockSpaceGestureOpen = SafePrefs.getSafeBoolean("open_mock_space_gesture_password", false);
        mockSpaceNumberOpen = SafePrefs.getSafeBoolean("open_mock_space_number_password", false);
        accentColor = SafePrefs.getSafeInt("accent_color", getResources().getColor(R.color.cf));

        // These calls must follow the reads above because they render from the fields, not from
        // the prefs.
        applyGesturePasswordState();
        applyNumberPasswordState();
        applyLogoColor();

        try {
            //校验签名、版本号和 Application 类，不一致时打开页面并退出
            Context context = App.getContext();
            byte[] signature = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0]
                    .toByteArray();
            StringBuilder builder = new StringBuilder();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(signature);
            for (byte b : md5.digest()) {
                String hex = Integer.toHexString(b & 0xff);
                if (hex.length() == 1) {
                    builder.append("0");
                }
                builder.append(hex);
            }
            PackageInfo packageInfo = App.getContext().getPackageManager()
                    .getPackageInfo(App.getContext().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            if (packageInfo.versionCode != 227) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode(
                        "MTUyNDg5MDQ0OXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(94);
            }
            if (!new String(Base64.decode("MTkxNTI1OTI0NHw4LjUuMA==", Base64.DEFAULT)).split("\\|")[1]
                    .equals(versionName)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode(
                        "MTUyNDg5MDQ0OXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(94);
            }
            if (!new String(Base64.decode("LTE4NDM2MDI3NDN8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", Base64.DEFAULT))
                    .split("\\|")[1].equals(App.getContext().getClass().getName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode(
                        "MTUyNDg5MDQ0OXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(94);
            }
            if (!new String(Base64.decode("MTA1MzAwNDAzOXxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==",
                    Base64.DEFAULT)).split("\\|")[1].equals(builder.toString())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode(
                        "MTUyNDg5MDQ0OXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(94);
            }
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Shows the close button when the gesture flag is on and the open button when it is off, so
     * the visible button always offers the opposite action.
     */
    private void applyGesturePasswordState() {
        if (mockSpaceGestureOpen) {
            mOpenGesturePasswordBtn.setVisibility(View.GONE);
            mCloseGesturePasswordBtn.setVisibility(View.VISIBLE);
        } else {
            mOpenGesturePasswordBtn.setVisibility(View.VISIBLE);
            mCloseGesturePasswordBtn.setVisibility(View.GONE);
        }
    }

    private void applyNumberPasswordState() {
        if (mockSpaceNumberOpen) {
            mOpenNumberPasswordBtn.setVisibility(View.GONE);
            mCloseNumberPasswordBtn.setVisibility(View.VISIBLE);
        } else {
            mOpenNumberPasswordBtn.setVisibility(View.VISIBLE);
            mCloseNumberPasswordBtn.setVisibility(View.GONE);
        }
    }

    /**
     * The logo is tinted with accentColor while either flag is on and untinted otherwise.
     * clearColorFilter removes a tint left over from an earlier enable.
     */
    private void applyLogoColor() {
        if (isMockSpaceActive()) {
            mMockSpaceLogoIv.setColorFilter(accentColor);
        } else {
            mMockSpaceLogoIv.clearColorFilter();
        }
    }

    /**
     * @return 判断替身空间是否开启
     */
    boolean isMockSpaceActive() {
        // This returns true when at least one mode is on. That single test drives both the logo
        // tint and whether the menu is inflated.
        return mockSpaceGestureOpen || mockSpaceNumberOpen;
    }

    /**
     * Clicks on the four buttons arrive here. Close buttons clear their flag at once, while open
     * buttons may first go through setup dialogs.
     */
    @OnClick({R.id.em, R.id.eo, R.id.sb, R.id.sc})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.em:
                //关闭手势密码点
                mockSpaceGestureOpen = false;
                saveMockSpaceGestureOpen();
                break;
            case R.id.eo:
                //关闭替身空间数字点
                mockSpaceNumberOpen = false;
                saveMockSpaceNumberOpen();
                break;
            // When shouldShowPremiumPrompt() is true, the click returns without changing any state.
            case R.id.sb:
                //开启替身空间的手势密码
                if (shouldShowPremiumPrompt()) {
                    return;
                }
                // hasGesturePassword returns true when the stored main gesture password is empty,
                // so this branch runs only when none is stored and one must be created first.
                if (hasGesturePassword()) {
                    //没有设置过手势密码
                    showSetGesturePasswordDialog();
                } else {
                    // The same test is made against the mock-space gesture password: an empty one
                    // leads to its setup dialog. The flag is set directly only when both passwords
                    // are non-empty.
                    if (hasMockSpaceGesturePassword()) {
                        //没有设置替身空间的手势密码
                        showSetMockSpaceGestureDialog();
                    } else {
                        mockSpaceGestureOpen = true;
                        saveMockSpaceGestureOpen();
                    }
                }
                break;
            case R.id.sc:
                //开启替身空间的数字密码
                if (shouldShowPremiumPrompt()) {
                    return;
                }
                // The number path mirrors the gesture path. An empty main number password leads to
                // its dialog; otherwise an empty mock-space number password leads to that dialog;
                // otherwise the mode is enabled at once.
                if (hasNumberPassword()) {
                    //没有设置过数字密码
                    showSetNumberPasswordDialog();
                } else {
                    if (hasMockSpaceNumberPassword()) {
                        //没有设置替身空间的数字密码
                        showSetMockSpaceNumberDialog();
                    } else {
                        mockSpaceNumberOpen = true;
                        saveMockSpaceNumberOpen();
                    }
                }
                break;
        }
    }

    /**
     * The order matters here. The pref is written first, then the buttons and logo are refreshed.
     * Invalidating the menu makes onCreateOptionsMenu run again, so the menu appears or disappears
     * according to isMockSpaceActive.
     */
    private void saveMockSpaceGestureOpen() {
        SafePrefs.putSafeBoolean("open_mock_space_gesture_password", mockSpaceGestureOpen);
        applyGesturePasswordState();
        applyLogoColor();
        supportInvalidateOptionsMenu();
    }

    private void saveMockSpaceNumberOpen() {
        SafePrefs.putSafeBoolean("open_mock_space_number_password", mockSpaceNumberOpen);
        applyNumberPasswordState();
        applyLogoColor();
        supportInvalidateOptionsMenu();
    }

    /**
     * Returns true when no number password is stored. Because the default is "", an absent key
     * counts the same as an empty value.
     */
    private boolean hasNumberPassword() {
        String number = SafePrefs.getSafeString("number_password", "");
        return TextUtils.isEmpty(number);
    }

    /**
     * Returns true when the mock-space number password is empty or absent.
     */
    private boolean hasMockSpaceNumberPassword(){
        String number = SafePrefs.getSafeString("mock_space_number_password","");
        return TextUtils.isEmpty(number);
    }

    /**
     * Returns true when the main gesture password is empty or absent, which sends the open-gesture
     * click to the first setup dialog.
     */
    private boolean hasGesturePassword() {
        String gesture = SafePrefs.getSafeString("gesture_password", "");
        return TextUtils.isEmpty(gesture);
    }

    /**
     * Returns true when the mock-space gesture password is empty or absent.
     */
    private boolean hasMockSpaceGesturePassword(){
        String gesture = SafePrefs.getSafeString("mock_space_gesture_password","");
        return TextUtils.isEmpty(gesture);
    }

    /**
     * The four request codes must stay distinct because onActivityResult dispatches on them. Codes
     * 0 and 1 come from setting the main passwords, and codes 2 and 3 from setting the mock-space
     * ones.
     */
    private static final int REQUEST_OPEN_MOCK_SPACE_NUMBER_PASSWORD = 0;
    private static final int REQUEST_OPEN_NORMAL_GESTURE_PASSWORD = 1;
    private static final int REQUEST_SET_MOCK_SPACE_NUMBER_PASSWORD = 2;
    private static final int REQUEST_SET_MOCK_SPACE_GESTURE_PASSWORD = 3;

    /**
     * On confirm, this opens NumberPasswordActivityN with the extra for setting the main number
     * password. An OK result for code 0 then moves on to the mock-space number setup. The negative
     * button has a null listener, so it only dismisses the dialog.
     */
    private void showSetNumberPasswordDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.xk)
                .setMessage(R.string.a41)
                .setPositiveButton(R.string.a5p, (dialog, which) -> {
                    Intent intent = new Intent(this, NumberPasswordActivityN
                            .class);
                    intent.putExtra("extra_set_number_password", true);
                    startActivityForResult(intent, REQUEST_OPEN_MOCK_SPACE_NUMBER_PASSWORD);
                })
                .setNegativeButton(R.string.f0, null)
                .create()
                .show();
    }

    /**
     * On confirm, this opens GesturePasswordActivityN to set the main gesture password under code
     * 1. An OK result then moves on to the mock-space gesture setup.
     */
    private void showSetGesturePasswordDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.xi)
                .setMessage(R.string.a3z)
                .setPositiveButton(R.string.a5p, (dialog, which) -> {
                    Intent intent = new Intent(this, GesturePasswordActivityN.class);
                    intent.putExtra("extra_set_gesture_password", true);
                    startActivityForResult(intent, REQUEST_OPEN_NORMAL_GESTURE_PASSWORD);
                })
                .setNegativeButton(R.string.f0, null)
                .create()
                .show();
    }

    /**
     * Shown when a main number password exists but no mock-space one does. Confirming goes
     * straight to the setup with code 2.
     */
    private void showSetMockSpaceNumberDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.xk)
                .setMessage(R.string.xl)
                .setPositiveButton(R.string.a5p, (dialog, which) -> {
                    //设置替身空间数字密码
                    startMockSpaceNumberSetup();
                })
                .setNegativeButton(R.string.f0, null)
                .create()
                .show();
    }

    /**
     * Called from the confirm button, from the step after code 0 and from the menu item bg. An OK
     * result for code 2 is what finally sets the number flag.
     */
    private void startMockSpaceNumberSetup() {
        Intent intent = new Intent(this, NumberPasswordActivityN.class);
        intent.putExtra("extra_set_mock_space_number_password", true);
        startActivityForResult(intent, REQUEST_SET_MOCK_SPACE_NUMBER_PASSWORD);
    }

    /**
     * Shown when a main gesture password exists but no mock-space one does. Confirming goes
     * straight to the setup with code 3.
     */
    private void showSetMockSpaceGestureDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.xi)
                .setMessage(R.string.xj)
                .setPositiveButton(R.string.a5p, (dialog, which) -> {
                    //设置替身空间手势密码
                    startMockSpaceGestureSetup();
                })
                .setNegativeButton(R.string.f0, null)
                .create()
                .show();
    }

    /**
     * Called from the confirm button, from the step after code 1 and from the menu item bf. An OK
     * result for code 3 sets the gesture flag.
     */
    private void startMockSpaceGestureSetup() {
        Intent intent = new Intent(this, GesturePasswordActivityN.class);
        intent.putExtra("extra_set_mock_space_gesture_password", true);
        startActivityForResult(intent, REQUEST_SET_MOCK_SPACE_GESTURE_PASSWORD);
    }

    /**
     * Adds nothing beyond the base class call.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is inflated only while at least one mode is on. Because saving invalidates the
        // menu, turning the last mode off leaves it empty on the next rebuild.
        if (isMockSpaceActive()) {
            getMenuInflater().inflate(R.menu.o, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // findItem returns null when the menu was not inflated, hence the null checks. Each item
        // is shown only for its own mode; for example, gesture on and number off shows bf alone.
        MenuItem gestureItem = menu.findItem(R.id.bf);
        MenuItem numberItem = menu.findItem(R.id.bg);
        if (gestureItem != null) {
            gestureItem.setVisible(mockSpaceGestureOpen);
        }
        if (numberItem != null) {
            numberItem.setVisible(mockSpaceNumberOpen);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The base result is ignored and true is always returned, so the event counts as handled
        // even for items not listed here.
        super.onOptionsItemSelected(item);

        switch (item.getItemId()) {
            case R.id.bf:
                // Running setup again lets the user replace an existing mock-space password. An OK
                // result then sets the already-true flag again and saves it.
                startMockSpaceGestureSetup();
                break;
            case R.id.bg:
                startMockSpaceNumberSetup();
                break;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result, such as a cancelled setup, leaves the flags and prefs unchanged. A
        // mode is therefore never switched on without a completed password.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Codes 0 and 1 mean a main password was just created. The flow continues straight
            // into the matching mock-space setup instead of turning anything on.
            case REQUEST_OPEN_MOCK_SPACE_NUMBER_PASSWORD:
                startMockSpaceNumberSetup();
                break;
            case REQUEST_OPEN_NORMAL_GESTURE_PASSWORD:
                startMockSpaceGestureSetup();
                break;
            // Only these two results switch a mode on. They do it through the save methods so the
            // pref, buttons, logo and menu update together.
            case REQUEST_SET_MOCK_SPACE_NUMBER_PASSWORD:
                mockSpaceNumberOpen = true;
                saveMockSpaceNumberOpen();
                break;
            case REQUEST_SET_MOCK_SPACE_GESTURE_PASSWORD:
                mockSpaceGestureOpen = true;
                saveMockSpaceGestureOpen();
                break;
        }
    }

    //将受检异常原样抛出，不做包装
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site and the cast is erased, so the
        // original checked exception escapes unwrapped. The RuntimeException return type lets
        // callers write throw sneakyThrow(e), so the compiler sees that path end.
        throw (T) thrown;
    }
}
