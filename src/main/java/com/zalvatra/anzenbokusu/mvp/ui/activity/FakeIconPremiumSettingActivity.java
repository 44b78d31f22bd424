/*
 * Lets the user turn a premium fake-icon mode on and off. The choice is stored through SafePrefs
 * and applied with MiscUtils.applyStealthMode. Turning it on is indirect: the open button launches
 * MockSpaceBlackHoleActivity, and the state flips only when a HiddenExitUsedEvent arrives on the
 * default EventBus, which onCreate registers and onDestroy unregisters. The field
 * openFakeIconPremium mirrors the stored flag and decides which of the two buttons is visible.
 * Each of the four BaseActivity hooks repeats a package check (version code, version name,
 * application class name, MD5 of the first signing certificate) that starts a VIEW intent and
 * exits the process on a mismatch.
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
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusu.utils.MiscUtils;
import com.zalvatra.anzenbokusufakelite.R;

import java.security.MessageDigest;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;

import unnamed.HiddenExitUsedEvent;

/**
 * Extends BaseActivity, which supplies the toolbar used in initData, the checkNetworkConnected
 * call used by the open button, and the getLayoutId, initView, initListener and initData hooks
 * overridden here.
 */
public class FakeIconPremiumSettingActivity extends BaseActivity {

    /**
     * Disable button, visible only while openFakeIconPremium is true (see updateButtons).
     */
    @BindView(R.id.el)
    Button mCloseFakeIconBtn;
    /**
     * Enable button, visible only while openFakeIconPremium is false, so exactly one of the two
     * buttons is shown after each updateButtons call.
     */
    @BindView(R.id.sa)
    Button mOpenFakeIconBtn;
    @BindView(R.id.ji)
    ImageView mFakeIconLogoIv;

    /**
     * In-memory copy of the "open_fake_icon_premium" preference. initData loads it, and the click
     * handler, enableFakeIconPremium and onResume change it. It must be assigned before
     * applyFakeIconState, because that method persists the field's current value.
     */
    private boolean openFakeIconPremium;

    /**
     * Returns the layout resource only after all four checks pass. On any mismatch the process
     * exits before the return is reached.
     */
    @Override
    public int getLayoutId() {
        // Runtime integrity check
        try {
            Context mContext = App.getAppContext();
            PackageManager packageManager = mContext.getPackageManager();
            // GET_SIGNATURES fills packageInfo.signatures, and only the first entry is hashed
            // below.
            PackageInfo packageInfo = packageManager.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] signs = packageInfo.signatures[0].toByteArray();
            StringBuilder builder = new StringBuilder();
            // The MD5 digest of the certificate bytes is turned into lowercase hex so it can be
            // compared as a string.
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(signs);
            byte[] digest = messageDigest.digest();
            for (int i = 0; i < digest.length; i++) {
                // Masking with 0xFF maps the signed byte to 0..255, so toHexString gives no
                // sign-extended prefix. A one-digit result is left-padded: byte 0x0a gives "a" and
                // is appended as "0a", while byte -1 gives "ff". The 16 MD5 bytes therefore yield
                // a 32-character string.
                if (Integer.toHexString(0xFF & digest[i]).length() == 1) {
                    builder.append("0").append(Integer.toHexString(0xFF & digest[i]));
                } else {
                    builder.append(Integer.toHexString(0xFF & digest[i]));
                }
            }
            // 检查App版本号
            try {
                // Flags 0 are enough here, since only versionName and versionCode are read from
                // this PackageInfo.
                PackageInfo packageInfo2 = App.getAppContext().getPackageManager()
                        .getPackageInfo(App.getAppContext().getPackageName(), 0);
                String versionName = packageInfo2.versionName;
                int versionCode = packageInfo2.versionCode;
                // The installed version code must equal 227 exactly. Otherwise a VIEW intent is
                // started and the process exits with status 30.
                if (227 != versionCode) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    // Every constant in these checks is Base64-decoded, split on '|', and only
                    // field index 1 is used; the first field is discarded. A decoded value without
                    // a '|' would make index 1 throw ArrayIndexOutOfBoundsException, which the
                    // outer catch rethrows.
                    intent.setData(Uri.parse(new String(Base64.decode("MTAxMDQyNTQwOHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0)).split("\\|")[1]));
                    mContext.startActivity(intent);
                    // Exiting right after startActivity means none of the later checks, and not
                    // the return, run for this call.
                    System.exit(30);
                }
                // equals is called on the decoded string, not on versionName. A null versionName
                // therefore compares false and leads to the exit path rather than a
                // NullPointerException.
                if (!new String(Base64.decode("MjAwNzIzMzEzMHw4LjUuMA==", 0)).split("\\|")[1].equals(versionName)) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("MTAxMDQyNTQwOHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0)).split("\\|")[1]));
                    mContext.startActivity(intent);
                    System.exit(30);
                }
            } catch (PackageManager.NameNotFoundException e) {
                // Rethrown unchanged. The outer catch then hands it to sneakyThrow, so a missing
                // package surfaces as an undeclared checked exception.
                throw e;
            }
            // 检查主模块类名
            if (!new String(Base64.decode("MTQ1MTIzNjM2OXxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", 0)).split("\\|")[1]
                    .equals(App.getAppContext().getClass().getName())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("MTAxMDQyNTQwOHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0)).split("\\|")[1]));
                mContext.startActivity(intent);
                System.exit(30);
            }
            // 检查签名
            if (!new String(Base64.decode("LTM0Mjg1NDM1NXxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", 0)).split("\\|")[1]
                    .equals(builder.toString())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("MTAxMDQyNTQwOHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0)).split("\\|")[1]));
                mContext.startActivity(intent);
                System.exit(30);
            }
            // 通过检测，正常返回布局
            return R.layout.am;
        } catch (Exception e) {
            // sneakyThrow never returns normally. Writing throw here lets the compiler accept this
            // path without a return value and without a throws clause.
            throw sneakyThrow(e);
        }
    }

    /**
     * Runs the same four checks as getLayoutId, with exit status 46 and its own copies of the
     * constants. No view setup happens in this method.
     */
    @Override
    public void initView() {
        // Runtime integrity check
        try {
            Context mContext = App.getAppContext();
            PackageManager packageManager = mContext.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] signs = packageInfo.signatures[0].toByteArray();
            StringBuilder builder = new StringBuilder();
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(signs);
            byte[] digest = messageDigest.digest();
            for (int i = 0; i < digest.length; i++) {
                if (Integer.toHexString(0xFF & digest[i]).length() == 1) {
                    builder.append("0").append(Integer.toHexString(0xFF & digest[i]));
                } else {
                    builder.append(Integer.toHexString(0xFF & digest[i]));
                }
            }
            // 检查App版本号
            try {
                PackageInfo packageInfo2 = App.getAppContext().getPackageManager()
                        .getPackageInfo(App.getAppContext().getPackageName(), 0);
                String versionName = packageInfo2.versionName;
                int versionCode = packageInfo2.versionCode;
                if (227 != versionCode) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("NjI1ODEwNzY3fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", 0)).split("\\|")[1]));
                    mContext.startActivity(intent);
                    System.exit(46);
                }
                if (!new String(Base64.decode("LTQwNzEwMTAxOXw4LjUuMA==", 0)).split("\\|")[1].equals(versionName)) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("NjI1ODEwNzY3fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", 0)).split("\\|")[1]));
                    mContext.startActivity(intent);
                    System.exit(46);
                }
            } catch (PackageManager.NameNotFoundException e) {
                throw e;
            }
            // 检查主模块类名
            if (!new String(Base64.decode("MTA5MTkwMDY1M3xjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", 0)).split("\\|")[1]
                    .equals(App.getAppContext().getClass().getName())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("NjI1ODEwNzY3fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", 0)).split("\\|")[1]));
                mContext.startActivity(intent);
                System.exit(46);
            }
            // 检查签名
            if (!new String(Base64.decode("MTE3ODk1MzUwMXxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", 0)).split("\\|")[1]
                    .equals(builder.toString())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("NjI1ODEwNzY3fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", 0)).split("\\|")[1]));
                mContext.startActivity(intent);
                System.exit(46);
            }
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public void initListener() {
        // Runtime integrity check
        try {
            Context mContext = App.getAppContext();
            PackageManager packageManager = mContext.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] signs = packageInfo.signatures[0].toByteArray();
            StringBuilder builder = new StringBuilder();
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(signs);
            byte[] digest = messageDigest.digest();
            for (int i = 0; i < digest.length; i++) {
                if (Integer.toHexString(0xFF & digest[i]).length() == 1) {
                    builder.append("0").append(Integer.toHexString(0xFF & digest[i]));
                } else {
                    builder.append(Integer.toHexString(0xFF & digest[i]));
                }
            }
            // 检查App版本号
            try {
                PackageInfo packageInfo2 = App.getAppContext().getPackageManager()
                        .getPackageInfo(App.getAppContext().getPackageName(), 0);
                String versionName = packageInfo2.versionName;
                int versionCode = packageInfo2.versionCode;
                if (227 != versionCode) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("MTgwMDMwNTAwN3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0)).split("\\|")[1]));
                    mContext.startActivity(intent);
                    System.exit(41);
                }
                if (!new String(Base64.decode("LTIwOTc4MDEzOTl8OC41LjA=", 0)).split("\\|")[1].equals(versionName)) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("MTgwMDMwNTAwN3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0)).split("\\|")[1]));
                    mContext.startActivity(intent);
                    System.exit(41);
                }
            } catch (PackageManager.NameNotFoundException e) {
                throw e;
            }
            // 检查主模块类名
            if (!new String(Base64.decode("NDY3NjE2MzM5fGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw", 0)).split("\\|")[1]
                    .equals(App.getAppContext().getClass().getName())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("MTgwMDMwNTAwN3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0)).split("\\|")[1]));
                mContext.startActivity(intent);
                System.exit(41);
            }
            // 检查签名
            if (!new String(Base64.decode("LTM2OTYxMTQ2NHxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", 0)).split("\\|")[1]
                    .equals(builder.toString())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("MTgwMDMwNTAwN3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0)).split("\\|")[1]));
                mContext.startActivity(intent);
                System.exit(41);
            }
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Sets the title and the buttons from the stored flag first, then runs the checks with exit
     * status 61. A failing check therefore exits after the screen state is already set.
     */
    @Override
    public void initData() {
        // Runtime integrity check
        try {
            toolbar.setTitle(R.string.mh);
            // Defaults to false when the key was never written, so a first visit shows the enable
            // button.
            openFakeIconPremium = SafePrefs.getSafeBoolean("open_fake_icon_premium", false);
            updateButtons();
            Context mContext = App.getAppContext();
            PackageManager packageManager = mContext.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] signs = packageInfo.signatures[0].toByteArray();
            StringBuilder builder = new StringBuilder();
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(signs);
            byte[] digest = messageDigest.digest();
            for (int i = 0; i < digest.length; i++) {
                if (Integer.toHexString(0xFF & digest[i]).length() == 1) {
                    builder.append("0").append(Integer.toHexString(0xFF & digest[i]));
                } else {
                    builder.append(Integer.toHexString(0xFF & digest[i]));
                }
            }
            // 检查App版本号
            try {
                PackageInfo packageInfo2 = App.getAppContext().getPackageManager()
                        .getPackageInfo(App.getAppContext().getPackageName(), 0);
                String versionName = packageInfo2.versionName;
                int versionCode = packageInfo2.versionCode;
                if (227 != versionCode) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("MTg2MzkyNzM3MnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0)).split("\\|")[1]));
                    mContext.startActivity(intent);
                    System.exit(61);
                }
                if (!new String(Base64.decode("LTMxNDE5ODMzfDguNS4w", 0)).split("\\|")[1].equals(versionName)) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("MTg2MzkyNzM3MnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0)).split("\\|")[1]));
                    mContext.startActivity(intent);
                    System.exit(61);
                }
            } catch (PackageManager.NameNotFoundException e) {
                throw e;
            }
            // 检查主模块类名
            if (!new String(Base64.decode("MzIxMzE0MzA2fGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw", 0)).split("\\|")[1]
                    .equals(App.getAppContext().getClass().getName())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("MTg2MzkyNzM3MnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0)).split("\\|")[1]));
                mContext.startActivity(intent);
                System.exit(61);
            }
            // 检查签名
            if (!new String(Base64.decode("LTI1NDQ0ODM3MHxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", 0)).split("\\|")[1]
                    .equals(builder.toString())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("MTg2MzkyNzM3MnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0)).split("\\|")[1]));
                mContext.startActivity(intent);
                System.exit(61);
            }
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Views do not follow the field on their own, so call this after every change to
     * openFakeIconPremium.
     */
    private void updateButtons() {
        if (openFakeIconPremium) {
            mOpenFakeIconBtn.setVisibility(View.GONE);
            mCloseFakeIconBtn.setVisibility(View.VISIBLE);
        } else {
            mOpenFakeIconBtn.setVisibility(View.VISIBLE);
            mCloseFakeIconBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Both button ids are routed here, and the switch picks the action by view id.
     */
    @OnClick({R.id.sa, R.id.el})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.sa:
                // Returns before launching anything when checkNetworkConnected() is false, so
                // nothing is stored or started.
                if (!checkNetworkConnected()) {
                    return;
                }
                // This only launches the next screen. The stored state becomes enabled only in
                // enableFakeIconPremium, when a HiddenExitUsedEvent arrives.
                openMockSpace();
                break;
            case R.id.el:
                // The field is cleared before applyFakeIconState because that method writes the
                // field's value to preferences.
                openFakeIconPremium = false;
                applyFakeIconState(false);
                showDisabledDialog();
                break;
        }
    }

    /**
     * Adds the boolean extra "extra_open_fake_icon_premium" set to true for the launched activity.
     * This screen waits for HiddenExitUsedEvent rather than an activity result.
     */
    private void openMockSpace() {
        Intent intent = new Intent(this, MockSpaceBlackHoleActivity.class);
        intent.putExtra("extra_open_fake_icon_premium", true);
        startActivity(intent);
    }

    /**
     * Persists the premium flag from the field, clears the two other icon flags whichever way the
     * premium flag goes, refreshes the buttons, then passes show to MiscUtils.applyStealthMode.
     * Callers pass show equal to the new field value: true from enableFakeIconPremium, false from
     * the close button.
     */
    private void applyFakeIconState(boolean show) {
        SafePrefs.putSafeBoolean("open_fake_icon_premium", openFakeIconPremium);
        SafePrefs.putSafeBoolean("open_fake_icon", false);
        SafePrefs.putSafeBoolean("open_fake_calculator_icon", false);
        updateButtons();
        MiscUtils.applyStealthMode(this, show);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy keep the subscription alive while
        // another activity is in front. An event posted while MockSpaceBlackHoleActivity is
        // showing still reaches this instance, as long as it has not been destroyed.
        EventBus.getDefault().register(this); // EventBus订阅事件
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);  // EventBus解除订阅
    }

    /**
     * With the default thread mode, delivery happens on the posting thread. enableFakeIconPremium shows
     * a dialog, so this event has to be posted from the main thread.
     */
    @Subscribe
    public void onEvent(HiddenExitUsedEvent event) {
        enableFakeIconPremium();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each return to the screen. If the mode is on in memory and "hide_app_icon" is
        // stored true, the user is told and every fake-icon flag is cleared. Example: enable
        // premium, then turn on hide_app_icon elsewhere; on coming back both are true, so the
        // dialog shows and the open button reappears.
        if (openFakeIconPremium && SafePrefs.getSafeBoolean("hide_app_icon", false)) {
            // This path clears the stored flags directly and does not call
            // MiscUtils.applyStealthMode, unlike the close button path.
            needsUnlock();
            openFakeIconPremium = false;
            SafePrefs.putSafeBoolean("open_fake_icon_premium", false);
            SafePrefs.putSafeBoolean("open_fake_icon", false);
            SafePrefs.putSafeBoolean("open_fake_calculator_icon", false);
            updateButtons();
        }
    }

    /**
     * 隐藏图标已开启时关闭伪装图标后弹出的提示
     */
    private void needsUnlock() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.pd)
                .setMessage(R.string.pe)
                .setPositiveButton(R.string.a5p, null)
                .create()
                .show();
    }

    /**
     * The field is set true before applyFakeIconState so the stored flag becomes true.
     * "hide_app_icon" is cleared afterward, so the onResume check does not undo the mode on the
     * next resume.
     */
    private void enableFakeIconPremium() {
        openFakeIconPremium = true;
        applyFakeIconState(true);
        showEnabledDialog();
        // Writes only when the stored value is true; either way the key ends up false.
        if (SafePrefs.getSafeBoolean("hide_app_icon", false)) SafePrefs.putSafeBoolean("hide_app_icon", false);
    }

    /**
     * Each of the three dialogs here has one positive button with a null listener, so tapping it
     * only dismisses the dialog.
     */
    private void showEnabledDialog() {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.x6))
                .setMessage(R.string.x9)
                .setPositiveButton(R.string.a5p, null)
                .create()
                .show();
    }

    private void showDisabledDialog() {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.g6))
                .setMessage(R.string.g7)
                .setPositiveButton(R.string.a5p, null)
                .create()
                .show();
    }

    // 不声明受检异常，原样重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the original exception object is
        // thrown as is. Call sites infer T as RuntimeException, which lets checked exceptions pass
        // without a throws clause.
        throw (T) thrown;
    }
}
