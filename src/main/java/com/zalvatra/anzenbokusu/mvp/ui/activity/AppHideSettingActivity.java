/*
 * Runs a settings screen for app hiding. It shows the current auto-hide condition, hide mode,
 * lock-delay mode and sort mode read from SafePrefs, and lets the user change each through a
 * single-choice dialog that writes the preference and then refreshes the matching text. It also
 * creates home-screen shortcuts to HideAllShortCutActivity or HideAllFakeShortCutActivity, using
 * the legacy install broadcast before API 26 and ShortcutManager pinning from API 26 on. It can
 * also unhide every stored hidden app in the background. Each overridden BaseActivity hook first
 * runs an installation check that ends the process when the package's version, application class
 * or signing certificate differs from the expected values.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.db.entity.HideApp;
import com.zalvatra.anzenbokusu.utils.RootUtils;
import com.zalvatra.anzenbokusu.utils.SnackbarUtils;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusu.utils.AppInfoUtils;
import com.zalvatra.anzenbokusu.utils.SchedulerUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusufakelite.R;

import java.security.MessageDigest;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import unnamed.PrivacyDataManager;
import unnamed.AppsUnhiddenEvent;
import unnamed.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class AppHideSettingActivity extends BaseActivity {

    /**
     * Filled from the auto_hide_condition preference by requestStoragePermission, despite that
     * method's name.
     */
    @BindView(R.id.fh)
    TextView mCurrentAutoHideConditionTv;

    /**
     * Filled from the app_hide_mode preference by needsUnlock.
     */
    @BindView(R.id.fo)
    TextView mCurrentHideModeTv;

    @BindView(R.id.fq)
    TextView mCurrentLockDelayStatusTv;

    @BindView(R.id.g0)
    TextView mCurrentSortModeTv;

    /**
     * Hidden below API 21, where the hide-mode text is never filled.
     */
    @BindView(R.id.lw)
    RelativeLayout mHideModeGroup;

    /**
     * Hidden from API 26 on, so the shortcut-mark switch is only wired up on older versions.
     */
    @BindView(R.id.x8)
    LinearLayout mShortcutMarkParent;

    @BindView(R.id.x9)
    Switch mShortcutMarkSwitch;

    /**
     * Shown or hidden together with its divider below, and visible only when auto_hide_condition
     * is 1.
     */
    @BindView(R.id.np)
    RelativeLayout mLockDelayGroup;

    @BindView(R.id.nq)
    View mLockDelayGroupDv;

    @Override
    public int getLayoutId() {
        // Runs the installation check before returning the layout id. Each hook passes its own
        // encoded set and exit code, so the process exit code differs depending on which hook's
        // check failed.
        verifyInstallation("LTk0MjYzNjEyOHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                "LTk5NzUxMjY0NXw4LjUuMA==",
                "MTczNDc4Mzc5N3xjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==",
                "MTYyNDQ3OTcyNnxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==",
                35);
        return R.layout.a9;
    }

    @Override
    public void initData() {
        verifyInstallation("MTYxNzQ4NTQzNnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                "MTUyODYwNTk4N3w4LjUuMA==",
                "LTg2NDYzNTI2Nnxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==",
                "LTM2MDYwNjMzfGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0",
                41);
    }

    @Override
    public void initListener() {
        verifyInstallation("LTQ4MDI2MTEwMHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                "LTE2NjI0NjY2Mnw4LjUuMA==",
                "NTUyNjI2ODY2fGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw",
                "LTI5NTE0NjQxMXxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==",
                24);
    }

    @Override
    public void initView() {
        toolbar.setTitle(R.string.cp);
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            mShortcutMarkParent.setVisibility(View.GONE);
        }else {
            // Defaults to true when the preference was never written. The listener stores every
            // change, including those made by the row click in onClick.
            mShortcutMarkSwitch.setChecked(SafePrefs.getSafeBoolean("shortcut_mark",true));
            mShortcutMarkSwitch.setOnCheckedChangeListener((compoundButton, b) -> {
                Logger.d("shortcut mark：" + b);
                SafePrefs.putSafeBoolean("shortcut_mark",b);
            });
        }
        // Despite its name, this only shows the auto-hide condition text and sets the lock-delay
        // row visibility.
        requestStoragePermission();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mHideModeGroup.setVisibility(View.GONE);
        }else {
            // Shows the current hide mode text, and is only reached where the hide-mode row stays
            // visible.
            needsUnlock();
        }
        updateSortModeText();
        updateLockDelayStatus();
        verifyInstallation("LTM5MTMyNzI1OXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                "LTEwMDM4Mjg3MjN8OC41LjA=",
                "LTE2Nzk4MzY5NTR8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=",
                "LTExODI3MTM2Mjl8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=",
                62);
    }

    /**
     * Compares the installed version, the application class and the MD5 of the signing certificate
     * with the given encoded values; on any mismatch opens the encoded link and exits with the given code.
     */
    private void verifyInstallation(String encodedLink, String encodedVersion, String encodedAppClass,
                                    String encodedSignature, int exitCode) {
        try {
            Context context = App.getContext();
            // Only the first certificate from the GET_SIGNATURES list is hashed.
            byte[] signature = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            StringBuilder builder = new StringBuilder();
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(signature);
            // Each digest byte becomes two lowercase hex digits: byte -1 masks to 255 and gives
            // "ff", while byte 10 gives "a" and is padded to "0a". The 16-byte MD5 therefore
            // yields 32 characters.
            for (byte b : digest.digest()) {
                String hex = Integer.toHexString(b & 0xff);
                if (hex.length() == 1) {
                    builder.append("0");
                }
                builder.append(hex);
            }
            PackageInfo packageInfo = App.getContext().getPackageManager()
                    .getPackageInfo(App.getContext().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            // Each failed comparison calls exitWithLink, which ends the process, so a later
            // comparison runs only if every earlier one passed.
            if (227 != packageInfo.versionCode) {
                exitWithLink(context, encodedLink, exitCode);
            }
            if (!decodeField(encodedVersion).equals(versionName)) {
                exitWithLink(context, encodedLink, exitCode);
            }
            // Compares against the runtime class of the application context, not a declared name.
            if (!decodeField(encodedAppClass).equals(App.getContext().getClass().getName())) {
                exitWithLink(context, encodedLink, exitCode);
            }
            if (!decodeField(encodedSignature).equals(builder.toString())) {
                exitWithLink(context, encodedLink, exitCode);
            }
        } catch (Exception e) {
            // Any exception, such as a missing package or a decoded field with no '|', is rethrown
            // unchecked, so a broken check crashes instead of passing silently.
            throw sneakyThrow(e);
        }
    }

    // Decodes a Base64 "prefix|value" pair and returns the value part.
    private static String decodeField(String encoded) {
        // split takes a regex, so the pipe must be escaped. A decoded text without '|' throws
        // ArrayIndexOutOfBoundsException.
        return new String(Base64.decode(encoded, Base64.DEFAULT)).split("\\|")[1];
    }

    private static void exitWithLink(Context context, String encodedLink, int exitCode) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(decodeField(encodedLink)));
        // The link activity is started first because System.exit on the next line terminates the
        // process with the caller's code.
        context.startActivity(intent);
        System.exit(exitCode);
    }

    // Rethrows checked exceptions unchanged without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the original exception propagates as-is. The
        // RuntimeException return type only lets callers write "throw sneakyThrow(e)".
        throw (T) thrown;
    }

    private void updateLockDelayVisibility() {
        // Uses the same default of 1 as getAutoHideConditionText and the condition dialog, so an
        // unset preference shows the lock-delay row.
        if (1 == SafePrefs.getSafeInt("auto_hide_condition", 1)) {
            mLockDelayGroup.setVisibility(View.VISIBLE);
            mLockDelayGroupDv.setVisibility(View.VISIBLE);
        }else {
            mLockDelayGroup.setVisibility(View.GONE);
            mLockDelayGroupDv.setVisibility(View.GONE);
        }
    }

    private void requestStoragePermission() {
        mCurrentAutoHideConditionTv.setText(getAutoHideConditionText());
        updateLockDelayVisibility();
    }

    private void needsUnlock() {
        mCurrentHideModeTv.setText(setupToolbar());
    }

    private void updateSortModeText() {
        boolean dragMode = SafePrefs.getSafeBoolean("app_hide_sort_mode_drag", false);
        // The false default selects R.string.a4r, which matches index 0 in showSortModeDialog.
        mCurrentSortModeTv.setText(getString(dragMode ? R.string.ju : R.string.a4r));
    }

    private void updateLockDelayStatus() {
        mCurrentLockDelayStatusTv.setText(getLockDelayModeText());
    }

    @android.support.annotation.NonNull
    private String getAutoHideConditionText() {
        String autoHideCondition;
        // Values 0 to 4 are the dialog indexes of showAutoHideConditionDialog, in that order. Any
        // other stored value shows empty text.
        switch (SafePrefs.getSafeInt("auto_hide_condition", 1)) {
            case 1:
                autoHideCondition = getString(R.string.a31);
                break;
            case 2:
                autoHideCondition = getString(R.string.bh);
                break;
            case 3:
                autoHideCondition = getString(R.string.g2);
                break;
            case 4:
                autoHideCondition = getString(R.string.jm);
                break;
            case 0:
                autoHideCondition = getString(R.string.uv);
                break;
            default:
                autoHideCondition = "";
                break;
        }
        return autoHideCondition;
    }

    @android.support.annotation.NonNull
    private String getLockDelayModeText() {
        String lockDelayHideModeText;
        // The stored value equals the dialog index in showLockDelayDialog, and unknown values fall
        // back to the same text as 0.
        switch (SafePrefs.getSafeInt("lock_delay_hide_mode", 0)) {
            case 0:
                lockDelayHideModeText = getString(R.string.b);
                break;
            case 1:
                lockDelayHideModeText = getString(R.string.wq);
                break;
            case 2:
                lockDelayHideModeText = getString(R.string.a6j);
                break;
            case 3:
                lockDelayHideModeText = getString(R.string.nm);
                break;
            default:
                lockDelayHideModeText = getString(R.string.b);
        }
        return lockDelayHideModeText;
    }

    @android.support.annotation.NonNull
    private String setupToolbar() {
        String mode;
        // Stored values are 1-based (1 or 2), unlike the 0-based dialog index. Any other value
        // shows empty text.
        switch (SafePrefs.getSafeInt("app_hide_mode", 1)) {
            case 1:
                mode = getString(R.string.gb);
                break;
            case 2:
                mode = getString(R.string.oa);
                break;
            default:
                mode = "";
                break;
        }
        return mode;
    }

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);

    }

    /**
     * Every id listed here needs a matching case below, or its click is silently ignored.
     */
    @OnClick({R.id.ci, R.id.dt, R.id.ln, R.id.lo, R.id.lw, R.id.np,R.id.x7, R.id.y0})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ln:
                createShortcut(true);
                break;
            case R.id.lo:
                createShortcut(false);
                break;
            case R.id.dt:
                processExpiredAccount();
                break;
            case R.id.y0:
                showSortModeDialog();
                break;
            case R.id.lw:
                showHideModeDialog();
                break;
            case R.id.ci:
                showAutoHideConditionDialog();
                break;
            case R.id.np:
                showLockDelayDialog();
                break;
            case R.id.x7:
                // Flipping the switch fires the checked-change listener set in initView, if one
                // was set, and that listener persists the value.
                mShortcutMarkSwitch.setChecked(!mShortcutMarkSwitch.isChecked());
                break;
        }
    }

    private void processExpiredAccount() {
        // Without storage permission the user only gets a snackbar, and no unhide is attempted.
        if (!AppInfoUtils.hasStoragePermission(this)) {
            SnackbarUtils.showSnackbar(this, toolbar, getString(R.string.vx));
            return;
        }
        // Only the positive button starts the unhide, while the negative button just closes the
        // dialog.
        new AlertDialog.Builder(this).setTitle(R.string.f1).setMessage(R.string.f2).setPositiveButton(R.string.a5p, (dialog, which) -> unhideAllApps()).setNegativeButton(R.string.f0, null).create().show();
    }

    private void unhideAllApps() {
        Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            // Runs on the schedulers supplied by SchedulerUtils.applySchedulers, so that the root
            // calls happen inside the subscription rather than on the click.
            List<HideApp> hideApps = PrivacyDataManager.getInstance().getHideApps();
            for (HideApp hideApp : hideApps) {
                Logger.d("start unhide app : " + hideApp.toString());
                RootUtils.setAppHidden(hideApp.getPackageName(), false);
                // A record is deleted only once the app is confirmed visible, so apps that failed
                // to unhide stay stored.
                if (RootUtils.isAppVisible(true, hideApp.getPackageName())) {
                    PrivacyDataManager.getInstance().deleteHideApp(hideApp);
                }
            }
            // Emits the number of stored hidden apps, not the number actually unhidden. Three
            // stored apps give 3 even if one failed.
            emitter.onNext(hideApps.size());
            emitter.onComplete();
        }).compose(SchedulerUtils.applySchedulers()).subscribe(new Observer<Object>() {
            @Override
            public void onNext(Object value) {
                onUnhideCount((Integer) value);
            }
            @Override
            public void onSubscribe(Disposable e) {
                // Subscribing shows a loading message. Completion or error later hides it.
                registerListener(e);
                showLoadingMessage(getString(R.string.a0i));
            }

            public void onUnhideCount(Integer count) {
                // The event is posted only when at least one app was stored; an empty list posts
                // nothing.
                if (count > 0) {
                    EventBus.getDefault().post(new AppsUnhiddenEvent());
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.e(e.toString());
                onUnhideDone();
            }

            @Override
            public void onComplete() {
                onUnhideDone();
            }

            private void onUnhideDone() {
                // Shared by onError and onComplete, so the loading message is hidden and the app
                // list refreshed on both outcomes.
                hideLoading();
                AppInfoUtils.refreshAppList(AppHideSettingActivity.this);
                SnackbarUtils.showSnackbar(AppHideSettingActivity.this, toolbar, getString(R.string.ez));
            }
        });
    }

    private void showLockDelayDialog() {
        String[] lockDelayHideModes = {getString(R.string.b), getString(R.string.wq), getString(R.string.a6j), getString(R.string.nm)};
        // Defaults to 0 and is used directly as the preselected index, because the array order
        // matches getLockDelayModeText.
        int checkItem = SafePrefs.getSafeInt("lock_delay_hide_mode", 0);
        new MaterialDialog.Builder(this).title(R.string.su).items(lockDelayHideModes).itemsCallbackSingleChoice(checkItem, (dialog, itemView, which, text) -> {
            Logger.d("which: " + which + " ,text: " + text);
            // Stores the chosen index and refreshes the status text. Returning true lets the
            // single-choice dialog accept the pick.
            SafePrefs.putSafeInt("lock_delay_hide_mode", which);
            updateLockDelayStatus();
            return true;
        }).positiveText(getString(R.string.a5p)).show();
    }

    private void showHideModeDialog() {
        String[] modes = {getString(R.string.gb), getString(R.string.oa)};
        // Stored as 1 or 2, so it is shifted down by one to preselect: stored 2 selects index 1.
        int checkItem = SafePrefs.getSafeInt("app_hide_mode", 1);
        new MaterialDialog.Builder(this).title(R.string.pf).items(modes).itemsCallbackSingleChoice(checkItem - 1, (dialog, itemView, which, text) -> {
            Logger.d("which: " + which + " ,text: " + text);
            // Shifted back up so that the stored value stays 1-based. Picking index 0 stores 1.
            SafePrefs.putSafeInt("app_hide_mode", which + 1);
            needsUnlock();
            return true;
        }).positiveText(getString(R.string.a5p)).show();
    }

    private void createShortcut(boolean fake) {
        // Both shortcut kinds go through the prompt first; fake selects the fake activity, label
        // and icon.
        promptShortcutPermission(fake);
    }

    private void promptShortcutPermission(boolean fake) {
        // Once the user chose the negative button, the dialog is skipped on every later request.
        if (SafePrefs.getSafeBoolean("shortcut_permission_not_need_prompt", false)) {
            dispatchShortcut(fake);
        }else {
            // The dialog cannot be cancelled, so one of the two buttons must be chosen, and both
            // of them go on to create the shortcut.
            new AlertDialog.Builder(this).setTitle(R.string.a6p).setMessage(getString(R.string.uu, getString(R.string.wm))).setPositiveButton(R.string.a2h, (dialog, which) -> dispatchShortcut(fake)).setNegativeButton(R.string.vt, (dialog, which) -> {
                SafePrefs.putSafeBoolean("shortcut_permission_not_need_prompt", true);
                dispatchShortcut(fake);
            }).setCancelable(false).create().show();
        }
    }

    private void dispatchShortcut(boolean fake) {
        // Before API 26 the launcher install broadcast is used, and from API 26 on a pin request
        // goes through ShortcutManager.
        if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
            createLegacyShortcut(fake);
        }else {
            createPinShortcut(fake);
        }
    }

    private void createLegacyShortcut(boolean fake) {
        Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        // Setting duplicate to false asks the launcher not to add a second shortcut with the same
        // name.
        shortcutIntent.putExtra("duplicate", false);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(fake ? R.string.wk : R.string.wm));
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, BitmapFactory.decodeResource(getResources(), fake ? R.mipmap.cs : R.mipmap.cr));
        // The later put of the same key replaces this value, so the launcher receives the
        // ACTION_MAIN intent built below.
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClass(this, fake ? HideAllFakeShortCutActivity.class : HideAllShortCutActivity.class);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        sendBroadcast(shortcutIntent);
    }

    @RequiresApi(api = android.os.Build.VERSION_CODES.O)
    private void createPinShortcut(boolean fake) {
        try {
                ShortcutManager shortcutManager = (ShortcutManager) getSystemService(Context.SHORTCUT_SERVICE);
                // When the service is missing or pinning is unsupported, nothing happens and no
                // message is shown.
                if (shortcutManager != null && shortcutManager.isRequestPinShortcutSupported()) {

                    Intent intent = new Intent(this, fake ? HideAllFakeShortCutActivity.class : HideAllShortCutActivity.class);
                    intent.setAction(Intent.ACTION_VIEW);

                    Bitmap b;
                    if (fake) {
                        b = BitmapFactory.decodeResource(getResources(), R.mipmap.cs);
                    }else {
                        b = BitmapFactory.decodeResource(getResources(), R.mipmap.cr);
                    }

                    // Each kind keeps a fixed id, so a repeated request for the same kind refers
                    // to the same shortcut, while fake and real never collide.
                    ShortcutInfo pinShortcutInfo =
                            new ShortcutInfo.Builder(this, fake ? "1001" : "1002")
                                    .setIcon(Icon.createWithBitmap(b))
                                    .setShortLabel(getString(fake ? R.string.wk : R.string.wm))
                                    .setIntent(intent)
                                    .build();
                    // The broadcast to MyReceiver is sent back when the launcher confirms the pin.
                    // FLAG_UPDATE_CURRENT reuses one PendingIntent across requests.
                    PendingIntent shortcutCallbackIntent =
                            PendingIntent.getBroadcast(this, 0,
                                    new Intent(this, MyReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);

                    shortcutManager.requestPinShortcut(pinShortcutInfo,
                            shortcutCallbackIntent.getIntentSender());
                }

        } catch (Exception mE) {
            // Any failure while building or requesting the pin is logged and shown to the user as
            // a short toast with the exception text.
            Logger.e(mE.toString());
            String msg = mE.toString()+getString(R.string.a7m);
            ToastUtils.showShort(getString(R.string.l1,msg));
        }
    }

    /**
     * Static and public so that the framework can create it for the pin callback. It only logs
     * what it receives.
     */
    public static class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.i("onReceive: ");
        }
    }

    private void showAutoHideConditionDialog() {
        // The array order puts the text for 0 first, so a stored condition value is also its
        // dialog index.
        String[] autoHideConditions = {getString(R.string.uv), getString(R.string.a31), getString(R.string.bh), getString(R.string.g2), getString(R.string.jm)};
        int checkItem = SafePrefs.getSafeInt("auto_hide_condition", 1);
        new MaterialDialog.Builder(this).title(R.string.dq).items(autoHideConditions).itemsCallbackSingleChoice(checkItem, (dialog, itemView, which, text) -> {
            Logger.d("which: " + which + " ,text: " + text);
            // Stores the index as the condition, then refreshes the text and the lock-delay row
            // visibility, which depends on value 1.
            SafePrefs.putSafeInt("auto_hide_condition", which);
            requestStoragePermission();
            return true;
        }).positiveText(getString(R.string.a5p)).show();
    }

    private void showSortModeDialog() {
        String[] sortModes = {getString(R.string.a4r), getString(R.string.ju)};
        boolean dragMode = SafePrefs.getSafeBoolean("app_hide_sort_mode_drag", false);
        // Drag mode is index 1, so the preselection comes from the boolean and not from a stored
        // number.
        new MaterialDialog.Builder(this).title(R.string.a4u).items(sortModes).itemsCallbackSingleChoice(dragMode ? 1 : 0, (dialog, itemView, which, text) -> {
            Logger.d("which: " + which + " ,text: " + text);
            SafePrefs.putSafeBoolean("app_hide_sort_mode_drag", 1 == which);
            updateSortModeText();
            // A toast confirms the change after the preference and text are updated.
            ToastUtils.showShort(getString(R.string.fj));
            return true;
        }).positiveText(getString(R.string.a5p)).show();
    }
}
