/*
 * Lets a user ask Bmob's user service to send a password-reset email for their account. Before the
 * screen is built, and in each setup hook (getLayoutId, initData, initListener, initView), the
 * activity hashes the app's signing certificate with MD5. It compares that hash, the version code,
 * the version name and the Application class name against fixed values, and any mismatch opens a
 * web page and ends the process. Once set up, a tap on the reset button validates the typed
 * address, checks connectivity, slides the button down and calls resetPassword. That callback
 * either shows a blocking success dialog that closes the screen, or hides the progress bar and
 * shows a mapped error. The mResetting flag, shared by the click handler and the callback, keeps
 * only one request in flight.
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
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;

import com.blankj.utilcode.utils.RegexUtils;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusu.utils.ConnectionUtils;
import com.zalvatra.anzenbokusu.utils.MiscUtils;
import com.zalvatra.anzenbokusufakelite.R;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.security.MessageDigest;

import unnamed.Logger;
import unnamed.ViewAnimator;

/**
 * 忘记密码
 */
public class ForgetPasswordActivity extends BaseActivity {

    /**
     * Email input; initView prefills it from the stored account name and tints it with the accent
     * color, and onViewClicked reads it.
     */
    @BindView(R.id.ht)
    MaterialEditText mEmailEt;
    @BindView(R.id.va)
    Button mResetPasswordBtn;
    /**
     * Progress indicator shown while a request runs; its height sets how far the button moves.
     */
    @BindView(R.id.vb)
    ProgressBar mResetPasswordPb;
    /**
     * True from the moment a valid request starts until Bmob's callback runs, so taps in between
     * are ignored.
     */
    private boolean mResetting;

    /**
     * Runs the integrity checks before handing back the layout. If every check passes it returns
     * R.layout.at; otherwise the process exits before any layout is returned.
     */
    @Override
    public int getLayoutId() {
        try {
            // 校验签名、版本和Application类，不符时打开链接并退出
            try {
                Context context = App.getContext();
                // Flag 64 is PackageManager.GET_SIGNATURES, so the signatures array is filled;
                // only the first certificate is hashed.
                byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures[0]
                        .toByteArray();
                StringBuilder builder = new StringBuilder();
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                md5.reset();
                md5.update(signature);
                byte[] digest = md5.digest();
                // Turns the 16-byte MD5 digest into 32 lowercase hex characters. Masking with 0xff
                // maps a signed byte to 0..255, so -1 becomes 255 and then "ff". A one-digit
                // result gets a leading zero, so 10 becomes "a" and is appended as "0a". Every
                // byte therefore takes exactly two characters and the string can be compared as
                // text.
                for (int i = 0; i < digest.length; i++) {
                    String hex;
                    if (Integer.toHexString(digest[i] & 0xff).length() == 1) {
                        builder.append("0");
                        hex = Integer.toHexString(digest[i] & 0xff);
                    } else {
                        hex = Integer.toHexString(digest[i] & 0xff);
                    }
                    builder.append(hex);
                }
                try {
                    // Flags 0 fetch only the basic package info, which is enough for versionCode
                    // and versionName.
                    PackageInfo packageInfo = App.getContext().getPackageManager()
                            .getPackageInfo(App.getContext().getPackageName(), 0);
                    String versionName = packageInfo.versionName;
                    // The required version code is the literal 227. Any other value launches an
                    // ACTION_VIEW intent for a URI taken from an encoded constant, then ends the
                    // process with status 98, the status used by every check in this method.
                    if (227 != packageInfo.versionCode) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(new String(Base64.decode("LTE4MjY2ODQ2MjF8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                                0)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(98);
                    }
                    // Each expected value is stored Base64-encoded as two fields joined by '|'.
                    // After decoding, split("\\|")[1] takes the second field, which is the value
                    // compared here against versionName.
                    if (!new String(Base64.decode("LTEyNjc4NTkwMzJ8OC41LjA=", 0)).split("\\|")[1].equals(versionName)) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(new String(Base64.decode("LTE4MjY2ODQ2MjF8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                                0)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(98);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                // Compares the runtime class name of the application context object, not the
                // package name, with the decoded expected name.
                if (!new String(Base64.decode("MTkzMTcwNTUxMHxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", 0)).split("\\|")[1]
                        .equals(App.getContext().getClass().getName())) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("LTE4MjY2ODQ2MjF8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                            0)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(98);
                }
                // Compares the hex digest built above with the decoded expected digest. Both must
                // be lowercase with two characters per byte for equals to match.
                if (!new String(Base64.decode("LTQyMTcxMzQyNnxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", 0))
                        .split("\\|")[1].equals(builder.toString())) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("LTE4MjY2ODQ2MjF8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                            0)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(98);
                }
                return R.layout.at;
            } catch (Exception e) {
                // Rethrows unchanged, and the outer catch of Throwable then passes it through
                // sneakyThrow. A checked exception such as NameNotFoundException or
                // NoSuchAlgorithmException therefore leaves getLayoutId without being declared.
                throw e;
            }
        } catch (Throwable throwable) {
            // sneakyThrow never returns. The throw in front only lets the compiler see that this
            // path ends, since the method must otherwise return an int.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Performs only the integrity checks and loads no data; a mismatch ends the process with
     * status 90.
     */
    @Override
    public void initData() {
        try {
            // 校验签名、版本和Application类，不符时打开链接并退出
            try {
                Context context = App.getContext();
                byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures[0]
                        .toByteArray();
                StringBuilder builder = new StringBuilder();
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                md5.reset();
                md5.update(signature);
                byte[] digest = md5.digest();
                for (int i = 0; i < digest.length; i++) {
                    String hex;
                    if (Integer.toHexString(digest[i] & 0xff).length() == 1) {
                        builder.append("0");
                        hex = Integer.toHexString(digest[i] & 0xff);
                    } else {
                        hex = Integer.toHexString(digest[i] & 0xff);
                    }
                    builder.append(hex);
                }
                try {
                    PackageInfo packageInfo = App.getContext().getPackageManager()
                            .getPackageInfo(App.getContext().getPackageName(), 0);
                    String versionName = packageInfo.versionName;
                    // Same decoded-field comparison as in getLayoutId, but with this method's own
                    // encoded constants; a mismatch here exits with 90.
                    if (227 != packageInfo.versionCode) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(new String(Base64.decode("MTQwNjc3MjI1NXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                                0)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(90);
                    }
                    if (!new String(Base64.decode("NzI3NjUzNTY5fDguNS4w", 0)).split("\\|")[1].equals(versionName)) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(new String(Base64.decode("MTQwNjc3MjI1NXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                                0)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(90);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                if (!new String(Base64.decode("NjYxMzQ5NzE0fGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw", 0)).split("\\|")[1]
                        .equals(App.getContext().getClass().getName())) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("MTQwNjc3MjI1NXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                            0)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(90);
                }
                // Digest check for this hook; passing it lets initData return normally.
                if (!new String(Base64.decode("LTEwNzA0MjE3MzR8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=", 0))
                        .split("\\|")[1].equals(builder.toString())) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("MTQwNjc3MjI1NXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                            0)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(90);
                }
                return;
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void initListener() {
        try {
            // 校验签名、版本和Application类，不符时打开链接并退出
            try {
                Context context = App.getContext();
                byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures[0]
                        .toByteArray();
                StringBuilder builder = new StringBuilder();
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                md5.reset();
                md5.update(signature);
                byte[] digest = md5.digest();
                for (int i = 0; i < digest.length; i++) {
                    String hex;
                    if (Integer.toHexString(digest[i] & 0xff).length() == 1) {
                        builder.append("0");
                        hex = Integer.toHexString(digest[i] & 0xff);
                    } else {
                        hex = Integer.toHexString(digest[i] & 0xff);
                    }
                    builder.append(hex);
                }
                try {
                    PackageInfo packageInfo = App.getContext().getPackageManager()
                            .getPackageInfo(App.getContext().getPackageName(), 0);
                    String versionName = packageInfo.versionName;
                    if (227 != packageInfo.versionCode) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(new String(Base64.decode("LTExMTg0ODczNDN8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                                0)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(87);
                    }
                    if (!new String(Base64.decode("LTE3MTA2OTA0Mnw4LjUuMA==", 0)).split("\\|")[1].equals(versionName)) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(new String(Base64.decode("LTExMTg0ODczNDN8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                                0)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(87);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                if (!new String(Base64.decode("MTg1MjMyODMxM3xjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", 0)).split("\\|")[1]
                        .equals(App.getContext().getClass().getName())) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("LTExMTg0ODczNDN8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                            0)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(87);
                }
                // Last check of initListener; a match returns normally.
                if (!new String(Base64.decode("MTk1NzI4ODY1MXxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", 0))
                        .split("\\|")[1].equals(builder.toString())) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("LTExMTg0ODczNDN8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                            0)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(87);
                }
                return;
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Sets up the toolbar and input before running the checks, so the view is already populated
     * when a mismatch exits with status 47.
     */
    @Override
    public void initView() {
        try {
            toolbar.setTitle(R.string.nv);

            // The empty-string default stands for "no saved account", so the field stays blank
            // unless a name was stored.
            String accountName = SafePrefs.getSafeString("account_name", "");
            if (!"".equals(accountName)) {
                mEmailEt.setText(accountName);
            }

            // Falls back to R.color.cf when no accent color was saved. The same color tints both
            // the primary line and the floating label.
            int color = SafePrefs.getSafeInt("accent_color", getResources().getColor(R.color.cf));
            mEmailEt.setPrimaryColor(color);
            mEmailEt.setFloatingLabelTextColor(color);

            // 校验签名、版本和Application类，不符时打开链接并退出
            try {
                Context context = App.getContext();
                byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures[0]
                        .toByteArray();
                StringBuilder builder = new StringBuilder();
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                md5.reset();
                md5.update(signature);
                byte[] digest = md5.digest();
                for (int i = 0; i < digest.length; i++) {
                    String hex;
                    if (Integer.toHexString(digest[i] & 0xff).length() == 1) {
                        builder.append("0");
                        hex = Integer.toHexString(digest[i] & 0xff);
                    } else {
                        hex = Integer.toHexString(digest[i] & 0xff);
                    }
                    builder.append(hex);
                }
                try {
                    PackageInfo packageInfo = App.getContext().getPackageManager()
                            .getPackageInfo(App.getContext().getPackageName(), 0);
                    String versionName = packageInfo.versionName;
                    // Version-code check for initView; the remaining three checks follow the same
                    // order as in getLayoutId.
                    if (227 != packageInfo.versionCode) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(new String(Base64.decode("MTg5MzIyNTUwMXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                                0)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(47);
                    }
                    if (!new String(Base64.decode("MTYzMzc5MzMzOHw4LjUuMA==", 0)).split("\\|")[1].equals(versionName)) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(new String(Base64.decode("MTg5MzIyNTUwMXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                                0)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(47);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                if (!new String(Base64.decode("LTE1NjIwMzM5NjB8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", 0)).split("\\|")[1]
                        .equals(App.getContext().getClass().getName())) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("MTg5MzIyNTUwMXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                            0)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(47);
                }
                // Final check; on a match initView returns after all four checks.
                if (!new String(Base64.decode("LTgxODIyMDE2fGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0", 0))
                        .split("\\|")[1].equals(builder.toString())) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("MTg5MzIyNTUwMXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                            0)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(47);
                }
                return;
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @OnClick(R.id.va)
    public void onViewClicked() {
        // Drops taps while a request is outstanding, so a double tap sends only one email.
        if (mResetting) {
            return;
        }
        // Declared final because the animation's end action uses it later. The value sent is the
        // text at tap time, even if the field changes during the slide.
        final String email = mEmailEt.getText().toString();

        // 输入格式有问题
        if (validateEmail(email)) {
            // validateEmail returns true when the address is rejected, after it has already set
            // the field error, so true means stop here.
            return;
        }
        // 网络异常
        if (ConnectionUtils.isOfflineWithToast(this)) {
            // isOfflineWithToast shows its own message, so this path only needs to return.
            return;
        }

        // Set before the animation rather than in its end action, so taps during the slide are
        // already ignored.
        mResetting = true;

        // Moves the button down by half the progress bar's height. Only in withEndAction, after
        // the slide ends, is the progress bar made visible and the request started.
        ViewAnimator.animate(mResetPasswordBtn)
                .translationY(mResetPasswordPb.getHeight() / 2)
                .withEndAction(() -> {
                    mResetPasswordPb.setVisibility(View.VISIBLE);
                    resetPassword(email);
                });
    }

    /**
     * 请求账户重置。Bmob会发送一封包含账户重置链接的邮件
     */
    private void resetPassword(String email) {
        // Bmob sends the reset email itself. The result arrives in done, where a null exception
        // means the request was accepted.
        BmobUser.resetPasswordByEmail(email, new UpdateListener() {
            @Override
            public void done(BmobException e) {
                // Cleared on both outcomes, so a failed request can be retried with another tap.
                mResetting = false;
                if (e == null) {
                    Logger.log("重置密码请求成功");
                    // Skips the dialog if the activity is already finishing, since the dialog is
                    // built on this activity.
                    if (!ForgetPasswordActivity.this.isFinishing()) {
                        showSuccessDialog();
                    }
                } else {
                    Logger.logError("重置密码请求失败：" + e.toString());

                    // Hides the indicator and stops any running button animation so the form can
                    // be used again; mResetting is already false at this point.
                    mResetPasswordPb.setVisibility(View.GONE);
                    ViewAnimator.animate(mResetPasswordBtn).cancel();

                    // For example, error code 205 shows R.string.a7v through getErrorMessage.
                    ToastUtils.showShort(getErrorMessage(e));
                }
            }
        });
    }

    /**
     * Not cancelable, so the user can only close it with the positive button, which finishes the
     * activity.
     */
    private void showSuccessDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.a3s)
                .setMessage(R.string.a1u)
                .setCancelable(false)
                .setPositiveButton(R.string.a2h, (dialog, which) -> finish())
                .show();
    }

    /**
     * 检测邮箱有效性
     */
    private boolean validateEmail(String email) {
        // Inverted sense: returns true when the address is rejected and false when it may be sent.
        // An empty field gets R.string.q1.
        if (TextUtils.isEmpty(email)) {
            mEmailEt.setError(getString(R.string.q1));
            return true;
        }
        // Non-empty but malformed input, such as "abc", fails the library's email pattern and gets
        // R.string.k3, the same text used for Bmob's code 301.
        if (!RegexUtils.isEmail(email)) {
            mEmailEt.setError(getString(R.string.k3));
            return true;
        }
        return false;
    }

    /**
     * 获取错误信息
     */
    private String getErrorMessage(BmobException e) {
        // Only codes 205 and 301 get screen-specific texts; every other code is handed to
        // MiscUtils.getErrorMessage.
        switch (e.getErrorCode()) {
            case 205: // 未找到user
                return getString(R.string.a7v);
            case 301:// 邮箱地址无效
                return getString(R.string.k3);
            default:
                return MiscUtils.getErrorMessage(this, e);
        }
    }

    // 不声明地抛出受检异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased at run time, so the original Throwable is thrown as it
        // is. Callers infer T as RuntimeException and need no throws clause, and the declared
        // RuntimeException return value is never produced.
        throw (T) thrown;
    }
}
