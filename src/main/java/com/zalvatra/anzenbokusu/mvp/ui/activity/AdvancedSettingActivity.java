/*
 * Shows an advanced-settings screen with two status lines read from SafePrefs, an install-defend
 * switch, a screenshot-forbid switch, and rows that open the intruder-shoot and mock-space
 * screens. Each of the four overrides getLayoutId, initData, initListener and initView runs the
 * same check of the installed package before it finishes. When any compared value differs, it
 * opens a link in a viewer and calls System.exit. Switch states are stored in SafePrefs under
 * string keys. Each switch is restored before its listener is attached, and every later change,
 * whether tapped or flipped by its row in onClick, goes through that listener.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.service.AppProcService;
import com.zalvatra.anzenbokusu.utils.ProcessTimeGate;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusu.utils.AccessibilityUtils;
import com.zalvatra.anzenbokusu.utils.MiscUtils;
import com.zalvatra.anzenbokusufakelite.R;

import java.security.MessageDigest;

import unnamed.Logger;

public class AdvancedSettingActivity extends BaseActivity {

    /**
     * Bound by ButterKnife from the layout returned by getLayoutId, so this view id and the ones
     * below must exist in that layout.
     */
    @BindView(R.id.fp)
    TextView mCurrentIntruderShootStatusTv;

    @BindView(R.id.ft)
    TextView mCurrentMockSpaceStatusTv;

    @BindView(R.id.mh)
    RelativeLayout mInstallDefendGroup;

    @BindView(R.id.mi)
    View mInstallDefendLine;

    @BindView(R.id.mj)
    Switch mInstallDefendSwitch;

    @BindView(R.id.w7)
    Switch mScreenshotsForbidSwitch;

    /**
     * Returns R.layout.a7 only after every comparison passes. On a mismatch the process exits
     * before any layout id is handed back.
     */
    @Override
    public int getLayoutId() {
        try {
            PackageManager packageManager;
            try {
                // Compares signing certificate MD5, version and application class; exits on mismatch.
                Context context = App.getAppContext();
                StringBuilder builder = new StringBuilder();
                packageManager = context.getPackageManager();
                // The link opened on a mismatch is element [1] of the decoded text split on '|',
                // the part after the first pipe. If the decoded text held no pipe, indexing [1]
                // would throw ArrayIndexOutOfBoundsException.
                String uriString =
                        new String(Base64.decode("NDE3OTY2OTc1fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", 0)).split("\\|")[1];

                // Flag 64 is PackageManager.GET_SIGNATURES, which fills the signatures array. Only
                // the first certificate's bytes are hashed.
                byte[] bytes = packageManager.getPackageInfo(context.getPackageName(), 64).signatures[0].toByteArray();
                // An MD5 digest is always 16 bytes, so the hex loop below yields a 32-character
                // string.
                MessageDigest digest = MessageDigest.getInstance("MD5");
                digest.reset();
                digest.update(bytes);
                bytes = digest.digest();

                // Each byte becomes two lowercase hex digits: 255 & b maps the signed byte into
                // 0..255, and a one-digit result gets a leading zero. For example, byte 0x0A gives
                // "0a" and byte -1 gives 255, which gives "ff".
                for(int i = 0; i < bytes.length; ++i) {
                    String hex;
                    if (Integer.toHexString(255 & bytes[i]).length() == 1) {
                        builder.append("0");
                        hex = Integer.toHexString(255 & bytes[i]);
                    } else {
                        hex = Integer.toHexString(255 & bytes[i]);
                    }

                    builder.append(hex);
                }

                PackageInfo packageInfo;
                String versionName;
                try {
                    // A second lookup with flags 0 supplies versionCode and versionName. Both are
                    // compared before the class name and signature checks run.
                    packageManager = App.getAppContext().getPackageManager();
                    packageInfo = packageManager.getPackageInfo(App.getAppContext().getPackageName(), 0);
                    versionName = packageInfo.versionName;
                    // A versionCode other than 227 opens the link and ends the process with status
                    // 64. Each of the four methods uses its own status: 64, 9, 34 or 52.
                    if (227 != packageInfo.versionCode) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(uriString));
                        context.startActivity(intent);
                        System.exit(64);
                    }

                    // The expected version name is the text after the pipe. equals is called on
                    // that expected value, so a null versionName is a mismatch rather than a
                    // NullPointerException.
                    if (!(new String(Base64.decode("LTM0NTIxMTY2N3w4LjUuMA==", 0)).split("\\|")[1]).equals(versionName)) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(uriString));
                        context.startActivity(intent);
                        System.exit(64);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }

                // Compares the runtime class of the application context against the expected fully
                // qualified name. A subclass of the expected class has a different name and fails.
                String appClassName = App.getAppContext().getClass().getName();
                if (!(new String(Base64.decode("NzU2MzQyNDMzfGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw", 0)).split("\\|")[1]).equals(appClassName)) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(uriString));
                    context.startActivity(intent);
                    System.exit(64);
                }

                String signatureMd5 = builder.toString();
                // The match is case-sensitive against the lowercase hex built by the loop above.
                // Expected text in upper case would never match.
                if (!(new String(Base64.decode("LTEyNDk0MzMzMTF8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=", 0)).split("\\|")[1]).equals(signatureMd5)) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(uriString));
                    context.startActivity(intent);
                    System.exit(64);
                }

                return R.layout.a7;
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable throwable) {
            // Both catch layers end in rethrow, so a failed lookup or missing MD5 provider
            // propagates as the original exception and this method never returns a layout.
            throw rethrow(throwable);
        }
    }

    /**
     * Only runs the package check, with exit status 9. It loads no data of its own.
     */
    @Override
    public void initData() {
        try {
            PackageManager packageManager;
            try {
                // Compares signing certificate MD5, version and application class; exits on mismatch.
                Context context = App.getAppContext();
                StringBuilder builder = new StringBuilder();
                packageManager = context.getPackageManager();
                // Same steps as getLayoutId with its own encoded strings. The link is again the
                // text after the pipe.
                String uriString =
                        new String(Base64.decode("LTg4NTkyNTYzMnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0)).split("\\|")[1];

                // Same GET_SIGNATURES lookup and first-certificate hash as in getLayoutId.
                byte[] bytes = packageManager.getPackageInfo(context.getPackageName(), 64).signatures[0].toByteArray();
                MessageDigest digest = MessageDigest.getInstance("MD5");
                digest.reset();
                digest.update(bytes);
                bytes = digest.digest();

                for(int i = 0; i < bytes.length; ++i) {
                    String hex;
                    if (Integer.toHexString(255 & bytes[i]).length() == 1) {
                        builder.append("0");
                        hex = Integer.toHexString(255 & bytes[i]);
                    } else {
                        hex = Integer.toHexString(255 & bytes[i]);
                    }

                    builder.append(hex);
                }

                PackageInfo packageInfo;
                String versionName;
                try {
                    packageManager = App.getAppContext().getPackageManager();
                    packageInfo = packageManager.getPackageInfo(App.getAppContext().getPackageName(), 0);
                    versionName = packageInfo.versionName;
                    // Any of the four mismatches in this method ends the process with status 9
                    // after opening the link.
                    if (227 != packageInfo.versionCode) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(uriString));
                        context.startActivity(intent);
                        System.exit(9);
                    }

                    if (!(new String(Base64.decode("MTkzNTc0MjEyNHw4LjUuMA==", 0)).split("\\|")[1]).equals(versionName)) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(uriString));
                        context.startActivity(intent);
                        System.exit(9);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }

                String appClassName = App.getAppContext().getClass().getName();
                if (!(new String(Base64.decode("LTEyODk0MzkxOHxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", 0)).split("\\|")[1]).equals(appClassName)) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(uriString));
                    context.startActivity(intent);
                    System.exit(9);
                }

                String signatureMd5 = builder.toString();
                if (!(new String(Base64.decode("LTEwNDA5MTYxMTF8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=", 0)).split("\\|")[1]).equals(signatureMd5)) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(uriString));
                    context.startActivity(intent);
                    System.exit(9);
                }

            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Only runs the package check, with exit status 34. The switch listeners are attached in
     * initView through initInstallDefendSwitch and initScreenshotsForbidSwitch.
     */
    @Override
    public void initListener() {
        try {
            PackageManager packageManager;
            try {
                // Compares signing certificate MD5, version and application class; exits on mismatch.
                Context context = App.getAppContext();
                StringBuilder builder = new StringBuilder();
                packageManager = context.getPackageManager();
                String uriString =
                        new String(Base64.decode("MTk3NjU3NTI0MHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0)).split("\\|")[1];

                byte[] bytes = packageManager.getPackageInfo(context.getPackageName(), 64).signatures[0].toByteArray();
                MessageDigest digest = MessageDigest.getInstance("MD5");
                digest.reset();
                digest.update(bytes);
                bytes = digest.digest();

                // Same zero-padded hex conversion as in getLayoutId, so the result is again 32
                // lowercase characters.
                for(int i = 0; i < bytes.length; ++i) {
                    String hex;
                    if (Integer.toHexString(255 & bytes[i]).length() == 1) {
                        builder.append("0");
                        hex = Integer.toHexString(255 & bytes[i]);
                    } else {
                        hex = Integer.toHexString(255 & bytes[i]);
                    }

                    builder.append(hex);
                }

                PackageInfo packageInfo;
                String versionName;
                try {
                    packageManager = App.getAppContext().getPackageManager();
                    packageInfo = packageManager.getPackageInfo(App.getAppContext().getPackageName(), 0);
                    versionName = packageInfo.versionName;
                    if (227 != packageInfo.versionCode) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(uriString));
                        context.startActivity(intent);
                        System.exit(34);
                    }

                    // Expected version name comes from the text after the pipe. A null versionName
                    // mismatches and exits with status 34.
                    if (!(new String(Base64.decode("LTE5OTAyNTc1MTR8OC41LjA=", 0)).split("\\|")[1]).equals(versionName)) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(uriString));
                        context.startActivity(intent);
                        System.exit(34);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }

                String appClassName = App.getAppContext().getClass().getName();
                if (!(new String(Base64.decode("LTY4MzI4Mzk1fGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw", 0)).split("\\|")[1]).equals(appClassName)) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(uriString));
                    context.startActivity(intent);
                    System.exit(34);
                }

                String signatureMd5 = builder.toString();
                if (!(new String(Base64.decode("LTkwNjkzMjg1OHxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", 0)).split("\\|")[1]).equals(signatureMd5)) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(uriString));
                    context.startActivity(intent);
                    System.exit(34);
                }

            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Sets the title, restores and wires both switches, and hides the install-defend row, then
     * runs the package check with exit status 52.
     */
    @Override
    public void initView() {
        try {
            PackageManager packageManager;
            try {
                toolbar.setTitle(getString(R.string.bf));
                // The switches are restored and wired before the check, so these views are already
                // set up even when the check ends the process.
                initInstallDefendSwitch();
                initScreenshotsForbidSwitch();
                // Hiding the group also hides the R.id.mh click target handled in onClick. The
                // install-defend switch keeps its restored state and listener.
                mInstallDefendGroup.setVisibility(View.GONE);
                mInstallDefendLine.setVisibility(View.GONE);
                // Compares signing certificate MD5, version and application class; exits on mismatch.
                Context context = App.getAppContext();
                StringBuilder builder = new StringBuilder();
                packageManager = context.getPackageManager();
                String uriString =
                        new String(Base64.decode("NTc3NTk1OTU4fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", 0)).split("\\|")[1];

                byte[] bytes = packageManager.getPackageInfo(context.getPackageName(), 64).signatures[0].toByteArray();
                MessageDigest digest = MessageDigest.getInstance("MD5");
                digest.reset();
                digest.update(bytes);
                bytes = digest.digest();

                for(int i = 0; i < bytes.length; ++i) {
                    String hex;
                    if (Integer.toHexString(255 & bytes[i]).length() == 1) {
                        builder.append("0");
                        hex = Integer.toHexString(255 & bytes[i]);
                    } else {
                        hex = Integer.toHexString(255 & bytes[i]);
                    }

                    builder.append(hex);
                }

                PackageInfo packageInfo;
                String versionName;
                try {
                    packageManager = App.getAppContext().getPackageManager();
                    packageInfo = packageManager.getPackageInfo(App.getAppContext().getPackageName(), 0);
                    versionName = packageInfo.versionName;
                    // A mismatch here opens the link and exits with status 52, the same as the
                    // three checks below.
                    if (227 != packageInfo.versionCode) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(uriString));
                        context.startActivity(intent);
                        System.exit(52);
                    }

                    if (!(new String(Base64.decode("MTYyOTU3NDAyMnw4LjUuMA==", 0)).split("\\|")[1]).equals(versionName)) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(uriString));
                        context.startActivity(intent);
                        System.exit(52);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }

                String appClassName = App.getAppContext().getClass().getName();
                if (!(new String(Base64.decode("MTUwNTkyMzMxOHxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", 0)).split("\\|")[1]).equals(appClassName)) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(uriString));
                    context.startActivity(intent);
                    System.exit(52);
                }

                String signatureMd5 = builder.toString();
                if (!(new String(Base64.decode("MjMzOTc5OTgwfGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0", 0)).split("\\|")[1]).equals(signatureMd5)) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(uriString));
                    context.startActivity(intent);
                    System.exit(52);
                }

            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Adds nothing beyond the superclass behavior.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        // The status lines are re-read from SafePrefs on every resume, so values changed in
        // IntruderShootActivity or MockSpaceActivity show on return.
        super.onResume();
        updateIntruderShootStatus();
        updateMockSpaceStatus();

        // When ProcessTimeGate.isDoubleClick() is false, taps on the switches themselves do nothing.
        // Only the row clicks handled in onClick toggle them.
        mInstallDefendSwitch.setClickable(ProcessTimeGate.isDoubleClick());
        mScreenshotsForbidSwitch.setClickable(ProcessTimeGate.isDoubleClick());
    }

    private void updateIntruderShootStatus() {
        // Defaults to false when the key is absent. The ternary unboxes the Boolean to pick a
        // string.
        Boolean value = SafePrefs.getSafeBoolean("intruder_shoot", false);

        // True selects R.string.c4, false selects R.string.vl.
        mCurrentIntruderShootStatusTv.setText(getString(value?R.string.c4:R.string.vl));
    }

    private void updateMockSpaceStatus() {
        // The status is shown as c4 when either password key is true. Both false or both missing
        // gives vl.
        Boolean gestureOpen = SafePrefs.getSafeBoolean("open_mock_space_gesture_password", false);
        Boolean numberOpen = SafePrefs.getSafeBoolean("open_mock_space_number_password", false);

        mCurrentMockSpaceStatusTv.setText(getString((gestureOpen || numberOpen)?R.string.c4:R.string.vl));
    }

    /**
     * Sets the saved state before attaching the listener, so restoring does not write back to
     * SafePrefs or call loadInstallDefend.
     */
    private void initInstallDefendSwitch() {
        mInstallDefendSwitch.setChecked(SafePrefs.getSafeBoolean("install_defend", false));
        // Only isChecked varies. The key install_defend, dialog text R.string.qg and prompt key
        // install_defend_need_running_prompt are fixed here.
        mInstallDefendSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            setInstallDefendEnabled(
                    mInstallDefendSwitch,
                    isChecked,
                    "install_defend",
                    getString(R.string.qg),
                    "install_defend_need_running_prompt"
            );});
    }

    private void initScreenshotsForbidSwitch() {
        // Restored before the listener is attached, so the initial setChecked shows no toast and
        // stores nothing.
        mScreenshotsForbidSwitch.setChecked(SafePrefs.getSafeBoolean("screenshots_forbid", false));
        mScreenshotsForbidSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Every change, on or off, shows the R.string.fj toast and stores the new value. No
            // precondition is checked in the listener itself.
            ToastUtils.showShort(getString(R.string.fj));
            SafePrefs.putSafeBoolean("screenshots_forbid", isChecked);
        });
    }

    /**
     * Turning on requires accessibility to be enabled. Turning off always stores false and calls
     * loadInstallDefend.
     */
    private void setInstallDefendEnabled(Switch defend, boolean isChecked, String key, String content, String needPrompt) {
        Logger.log(isChecked);
        if (isChecked) {
            if (!AccessibilityUtils.isAccessibilityEnabled(this)) {

                // Reverting the switch fires its listener again with isChecked false. That pass
                // takes the else branch below, storing false and calling loadInstallDefend once
                // more.
                defend.setChecked(false);
                Logger.logMessage("没有开启辅助功能");
                AccessibilityUtils.showAccessibilityPrompt(this);
            } else {
                // Order here is: store true, call loadInstallDefend, then show the dialog with
                // content and needPrompt.
                SafePrefs.putSafeBoolean(key, true);
                AppProcService.loadInstallDefend();
                MiscUtils.showDialogWithAction(this, content, needPrompt);
            }
        } else {
            SafePrefs.putSafeBoolean(key, false);
            AppProcService.loadInstallDefend();
        }
    }
    /**
     * Rows R.id.mh and R.id.w5 flip their switches with setChecked, which fires the same listeners
     * as a direct tap. R.id.mk and R.id.qm open other screens.
     */
    @OnClick({R.id.mh, R.id.qm, R.id.mk, R.id.w5})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mh:
                mInstallDefendSwitch.setChecked(!mInstallDefendSwitch.isChecked());
                break;

            case R.id.w5:
                // Turning screenshots off is always allowed. Turning it on needs
                // checkNetworkConnected() to return true; for example, unchecked with that call
                // false leaves the switch unchanged.
                if (mScreenshotsForbidSwitch.isChecked() || checkNetworkConnected()) {
                    mScreenshotsForbidSwitch.setChecked(!mScreenshotsForbidSwitch.isChecked());
                }
                break;

            case R.id.mk:
                openActivity(IntruderShootActivity.class);
                break;

            case R.id.qm:
                openActivity(MockSpaceActivity.class);
                break;
        }
    }

    // Rethrows any throwable without declaring checked exceptions.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call sites and the cast is erased, so the
        // original throwable, checked or not, is thrown unchanged. The RuntimeException return
        // type is never produced; it only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
