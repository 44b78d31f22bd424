/*
 * Settings screen for the app's unlock method. It reads the stored unlock mode to set the label
 * and show the matching option group, binds five switches to stored boolean preferences, and
 * routes row clicks to the mode chooser, the password change screens or switch toggles. A mode
 * picked in the chooser is saved at once when its password already exists; otherwise a setup
 * screen is launched, and pendingUnlockMode is saved only when that screen returns RESULT_OK with
 * request code 0. Changing a password without an account name goes through a confirmation dialog
 * whose confirm button stays disabled during a Handler-driven countdown. Each of getLayoutId,
 * initData, initListener and initView also checks the package's version code, version name,
 * application class and signing-certificate MD5, and on any mismatch opens a view intent and ends
 * the process.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.utils.ProcessTimeGate;
import com.zalvatra.anzenbokusu.utils.SnackbarUtils;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusu.utils.MiscUtils;
import com.zalvatra.anzenbokusufakelite.R;

import java.security.MessageDigest;

import unnamed.PrivacyDataManager;
import unnamed.Logger;

public class UnlockModeSettingActivity extends BaseActivity {

    /**
     * Butter Knife injects these views from the layout whose id getLayoutId returns; initSwitches
     * and getLockModeName dereference them, so binding must have happened before initView runs.
     */
    @BindView(R.id.fs)
    TextView mCurrentLockModeTv;
    /**
     * Of the gesture, number and time option sections, getLockModeName shows at most one, chosen
     * by the stored unlock_mode.
     */
    @BindView(R.id.l5)
    LinearLayout mGestureUnlockGroup;
    @BindView(R.id.s3)
    LinearLayout mNumberUnlockGroup;
    @BindView(R.id.a01)
    LinearLayout mTimeUnlockGroup;

    /**
     * Each Switch mirrors one SafePrefs boolean, and its listener writes the new state back.
     * Toggling it from code, as onClick does, therefore also saves the value.
     */
    @BindView(R.id.vi)
    Switch mReversePasswordSwitch;

    /**
     * The two random-keyboard switches get their clickability from ProcessTimeGate.isDoubleClick
     * in onResume, and their rows check shouldShowPremiumPrompt before toggling.
     */
    @BindView(R.id.zy)
    Switch mTimeRandomKeyboardSwitch;
    @BindView(R.id.s2)
    Switch mNumberRandomKeyboardSwitch;

    @BindView(R.id.a1y)
    Switch mVibrateFeedbackSwitch;
    @BindView(R.id.tb)
    Switch mPatternVisibleSwitch;

    /**
     * The layout check runs before the layout id is returned, so if it ends the process no id is
     * ever returned. The catch rethrows the same exception unchanged, so exceptions propagate
     * exactly as they would without the try.
     */
    @Override
    public int getLayoutId() {
        try {
            checkIntegrityForLayout();return R.layout.bl;
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Runs only the data-stage package check, and any exception it raises propagates unchanged.
     */
    @Override
    public void initData() {
        try {
            checkIntegrityForData();
        } catch (Exception e) {
            throw e;
        }
    }

    @Override
    public void initListener() {
        try {
            checkIntegrityForListener();
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * The label and group visibility are set first, then the switches are loaded, and the
     * view-stage check runs last, after the screen has been filled.
     */
    @Override
    public void initView() {
        toolbar.setTitle(getString(R.string.a7r));
        updateLockModeLabel();
        initSwitches();
        checkIntegrityForView();
    }

    /**
     * Each switch gets setChecked before its listener is attached, so loading the stored value
     * does not trigger a write back. Pattern visibility defaults to true and the other four
     * default to false when nothing is stored.
     */
    private void initSwitches() {

        mPatternVisibleSwitch.setChecked(SafePrefs.getSafeBoolean("pattern_visible", true));
        // b is the new checked state; it is logged and then stored under the same key the initial
        // value was read from.
        mPatternVisibleSwitch.setOnCheckedChangeListener((compoundButton, b) -> {
            Logger.debug("图案可见：" + b);
            SafePrefs.putSafeBoolean("pattern_visible", b);
        });

        mVibrateFeedbackSwitch.setChecked(SafePrefs.getSafeBoolean("vibrate_feedback", false));
        mVibrateFeedbackSwitch.setOnCheckedChangeListener((compoundButton, b) -> {
            Logger.debug("震动反馈：" + b);
            SafePrefs.putSafeBoolean("vibrate_feedback", b);
        });

        mNumberRandomKeyboardSwitch.setChecked(SafePrefs.getSafeBoolean("number_random_number_keyboard", false));
        mNumberRandomKeyboardSwitch.setOnCheckedChangeListener((compoundButton, b) -> {
            Logger.debug("数字随机键盘：" + b);
            SafePrefs.putSafeBoolean("number_random_number_keyboard", b);
        });

        mTimeRandomKeyboardSwitch.setChecked(SafePrefs.getSafeBoolean("time_random_number_keyboard", false));
        mTimeRandomKeyboardSwitch.setOnCheckedChangeListener((compoundButton, b) -> {
            Logger.debug("时间随机键盘：" + b);
            SafePrefs.putSafeBoolean("time_random_number_keyboard", b);
        });

        mReversePasswordSwitch.setChecked(SafePrefs.getSafeBoolean("reverse_password", false));
        mReversePasswordSwitch.setOnCheckedChangeListener((compoundButton, b) -> {
            Logger.debug("时间反向密码：" + b);
            SafePrefs.putSafeBoolean("reverse_password", b);
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clickability is re-read from ProcessTimeGate.isDoubleClick on every resume, not only when the
        // activity is created.
        mNumberRandomKeyboardSwitch.setClickable(ProcessTimeGate.isDoubleClick());
        mTimeRandomKeyboardSwitch.setClickable(ProcessTimeGate.isDoubleClick());
    }

    /**
     * Besides setting the text, getLockModeName switches group visibility, so this call keeps the
     * visible option groups in step with the stored mode.
     */
    private void updateLockModeLabel() {
        mCurrentLockModeTv.setText(getLockModeName());
    }

    @NonNull
    private String getLockModeName() {
        // Stored values 0, 1 and 2 select the gesture, number and time groups, and 0 is used when
        // nothing is stored. Value 3 hides all three groups. Any other value matches no case, so
        // the label becomes an empty string and group visibility is left as it was.
        int unlockModePos = SafePrefs.getSafeInt("unlock_mode", 0);
        String unlockModeName = "";
        switch (unlockModePos) {
            case 0:
                unlockModeName = getString(R.string.a7p);
                mGestureUnlockGroup.setVisibility(View.VISIBLE);
                mNumberUnlockGroup.setVisibility(View.GONE);
                mTimeUnlockGroup.setVisibility(View.GONE);
                break;
            case 1:
                unlockModeName = getString(R.string.a7q);
                mNumberUnlockGroup.setVisibility(View.VISIBLE);
                mGestureUnlockGroup.setVisibility(View.GONE);
                mTimeUnlockGroup.setVisibility(View.GONE);
                break;
            case 2:
                unlockModeName = getString(R.string.a7s);
                mTimeUnlockGroup.setVisibility(View.VISIBLE);
                mGestureUnlockGroup.setVisibility(View.GONE);
                mNumberUnlockGroup.setVisibility(View.GONE);
                break;
            case 3:
                unlockModeName = getString(R.string.vw);
                mGestureUnlockGroup.setVisibility(View.GONE);
                mNumberUnlockGroup.setVisibility(View.GONE);
                mTimeUnlockGroup.setVisibility(View.GONE);
                break;
        }
        return unlockModeName;
    }

    /**
     * Rows bd and bh change the gesture or number password. Rows ta, s1, zx, a1x and vh flip their
     * switches, whose listeners save the new state. Row a1f opens the unlock mode chooser.
     */
    @OnClick({R.id.a1f, R.id.bd, R.id.bh, R.id.ta, R.id.zx, R.id.s1, R.id.a1x, R.id.vh})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bd:
                // An empty or absent account_name (default "") routes through the countdown
                // confirmation, with gesture set to true so that confirming opens the gesture
                // screen.
                if (!TextUtils.isEmpty(SafePrefs.getSafeString("account_name", ""))) {
                    openGestureAlter();
                } else {
                    showAlterPasswordConfirm(true);
                }
                break;
            // This is the number-password counterpart of bd; with no account name the confirmation
            // is shown with gesture set to false.
            case R.id.bh:
                if (!TextUtils.isEmpty(SafePrefs.getSafeString("account_name", ""))) {
                    openNumberAlter();
                } else {
                    showAlterPasswordConfirm(false);
                }
                break;
            case R.id.ta:
                mPatternVisibleSwitch.setChecked(!mPatternVisibleSwitch.isChecked());
                break;
            case R.id.s1:
                if (shouldShowPremiumPrompt()) {
                    // When shouldShowPremiumPrompt is true this returns without toggling, leaving
                    // both the switch and the stored value unchanged.
                    return;
                }
                mNumberRandomKeyboardSwitch.setChecked(!mNumberRandomKeyboardSwitch.isChecked());
                break;
            case R.id.zx:
                // The same premium gate as the s1 row applies here to the time random keyboard.
                if (shouldShowPremiumPrompt()) {
                    return;
                }
                mTimeRandomKeyboardSwitch.setChecked(!mTimeRandomKeyboardSwitch.isChecked());
                break;
            case R.id.a1x:
                mVibrateFeedbackSwitch.setChecked(!mVibrateFeedbackSwitch.isChecked());
                break;
            case R.id.vh:
                mReversePasswordSwitch.setChecked(!mReversePasswordSwitch.isChecked());
                break;
            // setupToolbar shows the single-choice dialog for picking the unlock mode.
            case R.id.a1f:
                setupToolbar();
                break;
        }
    }

    /**
     * Holds the mode picked in the chooser until it is saved. Saving happens directly in the
     * chooser callback, or in onActivityResult for request 0 after a password setup screen returns
     * OK.
     */
    private int pendingUnlockMode;
    /**
     * Holds the most recent confirmation dialog from showAlterPasswordConfirm; countdownTick
     * changes its positive button on each tick.
     */
    private AlertDialog dialog;

    private Handler handler = new Handler();

    /**
     * Reset to 10 by startCountdown. The first tick runs immediately and reduces it to 9, and each
     * later tick runs 1000 ms after the previous one. The tick that reaches 0 therefore runs about
     * 9 seconds after the dialog appears.
     */
    private int countdownSeconds = 10;
    private Runnable countdownTick = new Runnable() {
        @Override
        public void run() {
            // The decrement comes before the test, so the button text never shows 10. It shows 9
            // down to 1 through the formatted a66 string.
            --countdownSeconds;
            // At zero the tick stops reposting and undoes the disabled, half-transparent state set
            // in showAlterPasswordConfirm, restoring the plain a5p label.
            if (countdownSeconds == 0) {
                stopCountdown();
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setAlpha(1f);
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(R.string.a5p);
            } else {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(getString(R.string.a66, countdownSeconds));
                // Each tick reposts itself until the count reaches 0 or stopCountdown removes the
                // pending post.
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * The gesture flag picks which change screen the positive button opens. The negative button
     * cancels the countdown so no tick touches the closing dialog.
     */
    private void showAlterPasswordConfirm(boolean gesture) {
        dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.pr)
                .setMessage(R.string.fi)
                .setPositiveButton(R.string.a5p, (dialogInterface, i) -> {
                    if (gesture) {
                        openGestureAlter();
                    } else {
                        openNumberAlter();
                    }
                })
                .setNegativeButton(R.string.f0, (dialogInterface, i) -> {
                    stopCountdown();
                })
                .show();
        // AlertDialog.getButton returns the button only once the dialog has been shown, so
        // disabling and dimming happen after show() rather than in the builder.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setAlpha(0.5f);
        startCountdown();
    }

    /**
     * Any pending tick is removed first so that repeated calls cannot run two chains decrementing
     * twice per second. The count is then reset, and the first tick is posted to run as soon as
     * the handler gets to it.
     */
    private void startCountdown() {
        stopCountdown();
        countdownSeconds = 10;
        handler.post(countdownTick);
    }

    private void stopCountdown() {
        // Removes only queued posts of countdownTick on this handler; the count itself is left as
        // it is.
        handler.removeCallbacks(countdownTick);
    }

    private void openGestureAlter() {
        // The gesture change screen is started without a result request, so nothing in
        // onActivityResult reacts to it.
        Intent intent = new Intent(this, GesturePasswordActivityN.class);
        intent.putExtra("extra_alter_gesture_unlock_password", true);
        startActivity(intent);
    }

    private void openNumberAlter() {
        // Request code 1 makes onActivityResult show a snackbar when this screen finishes with
        // RESULT_OK.
        Intent intent = new Intent(this, AlterPasswordActivity.class);
        intent.putExtra("extra_alter_number_unlock_password", true);
        startActivityForResult(intent, 1);
    }

    private void setupToolbar() {
        // The item order matches the stored mode values 0 to 3, so which can be stored directly as
        // unlock_mode.
        CharSequence[] items = {getString(R.string.a7p), getString(R.string.a7q), getString(R.string.a7t), getString(R.string.vw)};
        // The chooser is preselected with the saved mode, and re-reading it discards any earlier
        // pick that was never saved.
        pendingUnlockMode = SafePrefs.getSafeInt("unlock_mode", 0);
        new MaterialDialog.Builder(this)
                .title(R.string.a7o)
                .items(items)
                .itemsCallbackSingleChoice(pendingUnlockMode, (dialog, view, which, text) -> {
                    Logger.debug("which: " + which + " ,text: " + text);
                    // Returning false from the single-choice callback rejects the selection, so
                    // picking the time mode while the premium prompt applies changes nothing.
                    if (2 == which && shouldShowPremiumPrompt()) {
                        return false;
                    }
                    pendingUnlockMode = which;
                    // The two checks do not overlap: a missing number password matters only for
                    // mode 1 and a missing gesture password only for mode 0. For example, picking
                    // 1 with an empty number_password opens the number setup screen with request
                    // 0, and the mode is saved later. Picking 2 or 3 always takes the direct save
                    // branch.
                    if (isNumberPasswordMissing()) {
                        Intent intent = new Intent(this, NumberPasswordActivityN.class);
                        intent.putExtra("extra_set_number_password", true);
                        startActivityForResult(intent, 0);
                    } else if (isGesturePasswordMissing()) {
                        Intent intent = new Intent(this, GesturePasswordActivityN.class);
                        intent.putExtra("extra_set_gesture_password", true);
                        startActivityForResult(intent, 0);
                    } else {
                        // open_unlock is stored false only for mode 3 and true for the other
                        // modes.
                        SafePrefs.putSafeBoolean("open_unlock", 3 != which);
                        SafePrefs.putSafeInt("unlock_mode", pendingUnlockMode);
                        updateLockModeLabel();
                    }
                    // The PIN format tip for the time mode follows the save, and only if the
                    // premium gate passed.
                    if (2 == which) {
                        showPinFormatTip();
                    }
                    return true;
                })
                .positiveText(getString(R.string.a5p))
                .show();
    }

    /**
     * The tip repeats on every time-mode pick until the user taps the vt button, which stores
     * no_tip_timer_pin_format. The a2h button only closes the dialog, and setCancelable(false)
     * means one of the two buttons must be pressed.
     */
    private void showPinFormatTip() {
        if (!SafePrefs.getSafeBoolean("no_tip_timer_pin_format", false)) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.a6p)
                    .setMessage(R.string.a6o)
                    .setPositiveButton(R.string.a2h, null).setNegativeButton(R.string.vt, (dialog, which) -> {
                SafePrefs.putSafeBoolean("no_tip_timer_pin_format", true);
            }).setCancelable(false)
                    .show();
        }
    }

    /**
     * True only when the pending mode is 1 and number_password is empty or absent.
     */
    private boolean isNumberPasswordMissing() {
        return pendingUnlockMode == 1 && TextUtils.isEmpty(SafePrefs.getSafeString
                        ("number_password", ""));
    }

    /**
     * True only when the pending mode is 0 and gesture_password is empty or absent.
     */
    private boolean isGesturePasswordMissing() {
        return pendingUnlockMode == 0 && TextUtils.isEmpty(SafePrefs.getSafeString
                        ("gesture_password", ""));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored, so backing out of a password setup screen
        // leaves the previously stored mode in place.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 0) {
            // Request 0 comes only from the chooser for modes 0 or 1, so storing open_unlock true
            // matches what the direct save would store for those modes.
            SafePrefs.putSafeInt("unlock_mode", pendingUnlockMode);
            SafePrefs.putSafeBoolean("open_unlock", true);
            updateLockModeLabel();
            // After the mode change, the filtered hidden-apps list is requested from
            // PrivacyDataManager with false as its argument.
            PrivacyDataManager.getInstance().getHideAppsFiltered(false);
        } else if (1 == requestCode) {
            // Request 1 is the number password change screen; success is reported with a snackbar
            // anchored to the toolbar.
            SnackbarUtils.showSnackbar(UnlockModeSettingActivity.this, toolbar, getString(R.string.yf));
        }
    }

    // Opens a page and exits when version, application class or signing certificate do not match
    private void checkIntegrityForData() {
        try {
            Context context = App.getAppContext();
            // Takes the first signing certificate reported with GET_SIGNATURES and hashes its
            // bytes with MD5.
            byte[] cert = context.getPackageManager().getPackageInfo(context
                    .getPackageName(),
            PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            StringBuilder hexString = new StringBuilder();
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(cert);
            byte[] digest = md.digest();
            // Each digest byte is masked with 0xFF to give 0 to 255 and written as two lowercase
            // hex digits. For example, 0x0A gives "a", which is padded to "0a", and -1 gives "ff",
            // so the 16-byte digest becomes a 32-character string.
            for (int i = 0; i < digest.length; i++) {
                String temp = Integer.toHexString(digest[i] & 0xFF);
                if (temp.length() == 1) {
                    hexString.append("0");
                    hexString.append(Integer.toHexString(digest[i] & 0xFF));
                } else {
                    hexString.append(Integer.toHexString(digest[i] & 0xFF));
                }
            }
            String sign = hexString.toString();

            // A second lookup with flags 0 is enough to read versionName and versionCode.
            PackageInfo info = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext()
                            .getPackageName(),
                0);
            String name = info.versionName;
            long currentCode = info.versionCode;
            // The version code must equal 227 exactly. On a mismatch, a view intent is started and
            // the process ends at once, with this method's status 70.
            if (227 != currentCode) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The intent's data URI is the text after the pipe in the Base64-decoded constant;
                // split takes a regex, so the pipe is escaped.
                intent.setData(Uri.parse(new String(Base64.decode("Mjc3NzAzNDc1fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", 0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(70);
            }
            // Each encoded constant decodes to two pipe-separated parts, and only element 1 is
            // compared, here against versionName.
            if (!new String(Base64.decode("MTUzMTMwMDAwMXw4LjUuMA==", 0)).split("\\|")[1].equals(name)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("Mjc3NzAzNDc1fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", 0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(70);
            }
            // Compares against the runtime class name of the application context object.
            if (!new String(Base64.decode("NTgzOTc3MjZ8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", 0)).split("\\|")[1]
                    .equals(App.getAppContext().getClass().getName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("Mjc3NzAzNDc1fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", 0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(70);
            }
            // Compares against the hex certificate digest built above.
            if (!new String(Base64.decode("Mjg0NDY0MTN8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=", 0)).split("\\|")[1].equals(sign)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("Mjc3NzAzNDc1fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", 0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(70);
            }
        } catch (Exception e) {
            // Any exception, such as a failed package lookup or a missing digest algorithm, is
            // rethrown unchecked, so a failing check crashes instead of passing silently.
            throw sneakyThrow(e);
        }
}


    /**
     * Runs the same four checks as checkIntegrityForData with its own encoded constants, ending
     * the process with status 74; it is reached through initListener.
     */
    private void checkIntegrityForListener() {
        try {
            Context context = App.getAppContext();
            byte[] cert = context.getPackageManager().getPackageInfo(context
                    .getPackageName(),
            PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            StringBuilder hexString = new StringBuilder();
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(cert);
            byte[] digest = md.digest();
            for (int i = 0; i < digest.length; i++) {
                String temp = Integer.toHexString(digest[i] & 0xFF);
                if (temp.length() == 1) {
                    hexString.append("0");
                    hexString.append(Integer.toHexString(digest[i] & 0xFF));
                } else {
                    hexString.append(Integer.toHexString(digest[i] & 0xFF));
                }
            }
            String sign = hexString.toString();

            PackageInfo info = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext()
                            .getPackageName(),
                0);
            String name = info.versionName;
            long currentCode = info.versionCode;
            if (227 != currentCode) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Same URI extraction as in the other checks: the text after the pipe in the
                // decoded constant.
                intent.setData(Uri.parse(new String(Base64.decode("LTE5NzM5NDExNDR8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", 0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(74);
            }
            if (!new String(Base64.decode("MTIyNzgwMjA4MXw4LjUuMA==", 0)).split("\\|")[1].equals(name)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("LTE5NzM5NDExNDR8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", 0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(74);
            }
            if (!new String(Base64.decode("MTM0MTc2MzQ0MHxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", 0)).split("\\|")[1]
                    .equals(App.getAppContext().getClass().getName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("LTE5NzM5NDExNDR8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", 0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(74);
            }
            if (!new String(Base64.decode("LTEzNDE5Nzc3OTF8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=", 0)).split("\\|")[1].equals(sign)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("LTE5NzM5NDExNDR8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", 0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(74);
            }
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
}


    /**
     * Runs the same four checks with its own constants and exit status 9; initView calls it last,
     * after the label and switches are filled.
     */
    private void checkIntegrityForView() {
        try {
            Context context = App.getAppContext();
            byte[] cert = context.getPackageManager().getPackageInfo(context
                    .getPackageName(),
            PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            StringBuilder hexString = new StringBuilder();
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(cert);
            byte[] digest = md.digest();
            for (int i = 0; i < digest.length; i++) {
                String temp = Integer.toHexString(digest[i] & 0xFF);
                if (temp.length() == 1) {
                    hexString.append("0");
                    hexString.append(Integer.toHexString(digest[i] & 0xFF));
                } else {
                    hexString.append(Integer.toHexString(digest[i] & 0xFF));
                }
            }
            String sign = hexString.toString();

            PackageInfo info = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext()
                            .getPackageName(),
                0);
            String name = info.versionName;
            long currentCode = info.versionCode;
            if (227 != currentCode) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("LTE3NDMzMzQ0Njd8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", 0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(9);
            }
            if (!new String(Base64.decode("NzUwODM1MjQ0fDguNS4w", 0)).split("\\|")[1].equals(name)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("LTE3NDMzMzQ0Njd8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", 0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(9);
            }
            if (!new String(Base64.decode("MTM0NDE0NzM0OXxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", 0)).split("\\|")[1]
                    .equals(App.getAppContext().getClass().getName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("LTE3NDMzMzQ0Njd8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", 0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(9);
            }
            if (!new String(Base64.decode("NjMyNzE5ODgzfGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0", 0)).split("\\|")[1].equals(sign)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("LTE3NDMzMzQ0Njd8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", 0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(9);
            }
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
}


    /**
     * Runs the same four checks with its own constants and exit status 62; getLayoutId calls it
     * before returning the layout id.
     */
    private void checkIntegrityForLayout() {
        try {
            Context context = App.getAppContext();
            byte[] cert = context.getPackageManager().getPackageInfo(context
                    .getPackageName(),
            PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            StringBuilder hexString = new StringBuilder();
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(cert);
            byte[] digest = md.digest();
            for (int i = 0; i < digest.length; i++) {
                String temp = Integer.toHexString(digest[i] & 0xFF);
                if (temp.length() == 1) {
                    hexString.append("0");
                    hexString.append(Integer.toHexString(digest[i] & 0xFF));
                } else {
                    hexString.append(Integer.toHexString(digest[i] & 0xFF));
                }
            }
            String sign = hexString.toString();

            PackageInfo info = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext()
                            .getPackageName(),
                0);
            String name = info.versionName;
            long currentCode = info.versionCode;
            if (227 != currentCode) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("MTQyMDE1OTc3M3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(62);
            }
            if (!new String(Base64.decode("MTY4NzY1NTA5fDguNS4w", 0)).split("\\|")[1].equals(name)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("MTQyMDE1OTc3M3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(62);
            }
            if (!new String(Base64.decode("MTE0OTg1Mzg4OXxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", 0)).split("\\|")[1]
                    .equals(App.getAppContext().getClass().getName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("MTQyMDE1OTc3M3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(62);
            }
            if (!new String(Base64.decode("LTExMDAwODgyNzF8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=", 0)).split("\\|")[1].equals(sign)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("MTQyMDE1OTc3M3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(62);
            }
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
}

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original Throwable is thrown unchanged and
        // the method never returns. Callers write throw sneakyThrow(e) only so the compiler sees
        // that the branch ends.
        throw (T) thrown;
    }

}
