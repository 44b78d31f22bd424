/*
 * Runs a four-digit PIN screen that either unlocks the app or records a new number password, or a
 * separate mock-space password, by asking for it twice. initView reads the intent extras and
 * stored preferences to choose between unlocking and setting, loads the target password, and lays
 * out the keypad. Each digit press goes through onClick, which checks the next dot and appends the
 * digit; checkPassword acts once four digits are in. When unlock_mode is 2, the expected code is
 * the current time as HHmm, optionally reversed, and is rebuilt on each check. A fingerprint
 * match, started from applyNightMode, ends in the same success path as a correct code.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.aesthetic.AestheticNumberButton;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.utils.SnackbarUtils;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusu.utils.MiscUtils;
import com.zalvatra.anzenbokusufakelite.R;
import com.rey.material.widget.RadioButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;

import unnamed.FingerprintCallback;
import unnamed.PrivacyDataManager;
import unnamed.UnlockWallpaperChangedEvent;
import unnamed.Logger;

/**
 * Description: 数字密码登陆界面
 */
public class BaseNumberPasswordActivityN extends BasePasswordActivityN implements View.OnClickListener {
    
    @BindView(R.id.s0)
    TableLayout mNumberKeyboardTlyt;
    @BindView(R.id.e_)
    ImageView mChangeThemeIv;
    @BindView(R.id.t4)
    LinearLayout mPasswordGroup;
    @BindView(R.id.t5)
    RadioButton mPasswordRbtn1;
    @BindView(R.id.t6)
    RadioButton mPasswordRbtn2;
    @BindView(R.id.t7)
    RadioButton mPasswordRbtn3;
    @BindView(R.id.t8)
    RadioButton radioButton4;
    @BindView(R.id.t9)
    LinearLayout mPasswordRbtnGroup;
    @BindView(R.id.a09)
    TextView mTitleTv;
    @BindView(R.id.kv)
    TextView mForgetPasswordTv;
    /**
     * Digits typed so far. They are appended only while shorter than four, and the string is
     * cleared after each rejected or consumed entry.
     */
    private String inputPassword = "";
    // The password the input is checked against (number or time password).
    private String targetPassword;
    /**
     * Holds the first of the two entries while a password is being set. An empty value means the
     * next four digits are the first entry.
     */
    private String firstPassword = "";
    private String pendingPassword;
    /**
     * Keypad order for the random keyboard, filled by shuffleDigits and read by fillDigitKeys.
     */
    private ArrayList<Integer> shuffledDigits = new ArrayList<>();

    /**
     * Both flags come from intent extras in initView and put the screen in set-up mode instead of
     * unlock mode.
     */
    private boolean isSettingPassword;
    private boolean isSettingMockPassword;
    @BindView(R.id.cj)
    RelativeLayout mBackground;
    @BindView(R.id.kd)
    LinearLayout mFingerprintGroup;
    @BindView(R.id.a05)
    TextView mTitleFingerprintTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the stored unlock flag is off and a password exists, this screen is skipped and
        // unlocking proceeds at once. The app-lock subclass is excluded, so it always shows the
        // keypad.
        if(!SafePrefs.getSafeBoolean("unlock", false) && isUnlocking()
                && !(this instanceof NumberPasswordAppLockActivityN)){
            proceedToUnlock();
            return;
        }
        MiscUtils.applyWallpaper(mBackground);
    }

    /**
     * Reapplies the background whenever an UnlockWallpaperChangedEvent is posted on the event bus.
     */
    @Subscribe
    public void onEvent(UnlockWallpaperChangedEvent unlockWallpaperChangedEvent) {
        MiscUtils.applyWallpaper(mBackground);
    }

    @Override
    public void initView() {
        super.initView();

        tipView = mTitleTv;;

        // These flags must be read before isUnlocking or isRandomKeyboard is called, because both
        // depend on them.
        isSettingPassword = getIntent().getBooleanExtra("extra_set_number_password", false);
        isSettingMockPassword = getIntent().getBooleanExtra("extra_set_mock_space_number_password", false);

        // In time mode the target is the current time code, so the stored number password is not
        // loaded.
        if(!isNumberUnlockMode()){
            targetPassword = SafePrefs.getSafeString("number_password", "");
        }else{
            targetPassword = getCurrentPassword();
        }
        
        // 如果是设置密码, 则不显示忘记密码和更换主题按钮
        if (isUnlocking() && !isSettingPassword && !isSettingMockPassword) {
            // The fingerprint panel replaces the dots only when fingerprint lock is on and
            // fingerprint_show is not turned off; the default for fingerprint_show is true.
            if (SafePrefs.getSafeBoolean("fingerprint_lock", false)
                    && SafePrefs.getSafeBoolean("fingerprint_show", true)) {
                mPasswordGroup.setVisibility(View.GONE);
                mFingerprintGroup.setVisibility(View.VISIBLE);
                mForgetPasswordTv.setText(R.string.yn);
            }
        }else{
            mForgetPasswordTv.setVisibility(View.GONE);
            mChangeThemeIv.setVisibility(View.GONE);
        }

        updateTitle();

        refreshKeyboard();
    }

    /**
     * Starts fingerprint authentication. A match runs the same onLoginSuccess as a correct PIN,
     * and an error or lock stops listening so authentication can be started again.
     */
    @Override
    public void applyNightMode() {
        fingerprintManager.authenticate(6, new FingerprintCallback.AuthenticationListener() {
            @Override
            public void onSuccess() {
                Logger.log("验证指纹成功");
                onLoginSuccess();
            }

            @Override
            public void onFailed(int leftTimes) {
                Logger.info("指纹不匹配，剩余尝试次数: " + leftTimes);
                showRetryHint(leftTimes);
            }

            @Override
            public void onError(boolean isDeviceLocked) {
                Logger.warn("验证指纹错误次数达到上限或者API报错停止了验证 , isDeviceLocked: " + isDeviceLocked);
                if(isDeviceLocked) {
                    SnackbarUtils.showSnackbar(BaseNumberPasswordActivityN.this, mTitleTv, getString(R.string.fingerprint_locked));
                }
                fingerprintListening = false;
            }

            @Override
            public void onLocked() {
                Logger.warn("Device Locked!");
                SnackbarUtils.showSnackbar(BaseNumberPasswordActivityN.this, mTitleTv, getString(R.string.fingerprint_locked));
                fingerprintListening = false;
            }

            // Writes the retry hint into whichever title is visible: a locked message at zero
            // tries left, a single-try string at one, and a formatted count otherwise. The typed
            // digits are also cleared, and the title is restored after the shake.
            private void showRetryHint(int retry) {
                if (retry == 0) {
                    if (mFingerprintGroup.getVisibility() == View.VISIBLE) {
                        mTitleFingerprintTv.setText(R.string.fingerprint_locked);
                    } else {
                        mTitleTv.setText(R.string.fingerprint_locked);
                    }
                } else {
                    if (mFingerprintGroup.getVisibility() == View.VISIBLE) {
                        mTitleFingerprintTv.setText(retry == 1 ? getString(R.string.ne) : getString(R.string.nd, retry));
                    } else {
                        mTitleTv.setText(retry == 1 ? getString(R.string.ne) : getString(R.string.nd, retry));
                    }
                }
                inputPassword = "";
                YoYo.with(Techniques.Shake).duration(700).onEnd(a -> updateTitle()).playOn(mFingerprintGroup.getVisibility() == View.VISIBLE ? mTitleFingerprintTv : mTitleTv);
            }
        });
    }

    /**
     * Reports that a fingerprint unlock is needed only when fingerprint lock is enabled and the
     * screen is unlocking rather than setting a password.
     */
    @Override
    public boolean needsUnlock() {
        return SafePrefs.getSafeBoolean("fingerprint_lock", false) && isUnlocking();
    }

    public void onRecoveryError() {

    }

    /**
     * 弹窗提示当前密码
     */
    @Override
    public void showCurrentPassword() {
        // Picks the dialog text by mode and fills it with the code that is expected right now.
        String tipsContent = isNumberUnlockMode() ? getString(R.string.a6n, getCurrentPassword()) : getString(R.string.a9d, getCurrentPassword());
        new AlertDialog.Builder(this)
                .setTitle(R.string.a8i)
                .setMessage(tipsContent)
                .setPositiveButton(R.string.a5p, null)
                .setCancelable(false).show();
    }

    /**
     * True only outside set-up mode and when a target password exists. With no password stored
     * yet, the screen behaves as first-time set-up.
     */
    private boolean isUnlocking() {
        return !isSettingPassword && !isSettingMockPassword && !TextUtils.isEmpty(this.targetPassword);
    }

    @Override
    public int getLayoutId() {
        return R.layout.b3;
    }

    /**
     * Picks the title for the current stage: a fingerprint prompt, an unlock prompt, a first-entry
     * prompt (with a separate text for mock space), or the confirm prompt once firstPassword is
     * set.
     */
    private void updateTitle() {
        if (mFingerprintGroup.getVisibility() == View.VISIBLE) {
            mTitleFingerprintTv.setText(R.string.a84);
        } else if (isUnlocking()) {
            mTitleTv.setText(R.string.qc);
        } else {
            if (TextUtils.isEmpty(firstPassword)) {
                if(!isSettingMockPassword) {
                    mTitleTv.setText(R.string.a47);
                }else{
                    mTitleTv.setText(R.string.a40);
                }
            } else {
                mTitleTv.setText(R.string.h6);
            }
        }
    }

    /**
     * The last table row holds the zero (or tenth random) key at index 2 and the backspace at
     * index 4. The rows above it hold the other nine digits.
     */
    private void refreshKeyboard() {
        TableRow bottomRow = (TableRow) mNumberKeyboardTlyt.getChildAt(mNumberKeyboardTlyt.getChildCount() - 1);
        fillDigitKeys(bottomRow);
        setupBackspace(bottomRow);
    }

    @SuppressLint("SetTextI18n")
    private void fillDigitKeys(TableRow bottomRow) {
        Boolean random = isRandomKeyboard();
        if (isRandomKeyboard()) shuffleDigits();
        // A fixed layout labels the nine upper keys 1 to 9 and puts 0 at the bottom. A random
        // layout uses shuffledDigits entries 0 to 8 for the upper keys and entry 9 for the bottom
        // one.
        int index = random ? 0 : 1;
        int digit = 0;
        for (int i = 0; i < mNumberKeyboardTlyt.getChildCount() - 1; i++) {
            TableRow row = (TableRow) mNumberKeyboardTlyt.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                // Space cells are skipped without advancing index, so only real keys consume a
                // digit.
                if (row.getChildAt(j) instanceof Space) continue;
                AestheticNumberButton button = (AestheticNumberButton) row.getChildAt(j);
                button.setText(random ? shuffledDigits.get(index)+"" : index + "");
                button.setOnClickListener(this);
                index++;
            }
        }
        AestheticNumberButton button = (AestheticNumberButton) bottomRow.getChildAt(2);
        button.setText(random ? shuffledDigits.get(index) + "" : digit + "");
        button.setOnClickListener(this);
    }

    /**
     * Set-up screens always use a fixed layout. Time mode follows time_random_number_keyboard, and
     * number mode needs both an existing password and number_random_number_keyboard.
     */
    @NonNull
    private Boolean isRandomKeyboard() {
        if (isSettingPassword || isSettingMockPassword) {
            return false;
        }
        return isNumberUnlockMode() ? Boolean.valueOf(SafePrefs.getSafeBoolean("time_random_number_keyboard", false)) : Boolean.valueOf(isUnlocking() && SafePrefs.getSafeBoolean("number_random_number_keyboard", false));
    }

    /**
     * Draws random digits from 0 to 9 and keeps only those not yet in the list, until all ten are
     * present. The result is a permutation built by rejection.
     */
    public void shuffleDigits() {
        ArrayList<Integer> numbers = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            numbers.add(i);
        }
        while (shuffledDigits.size() != 10) {
            int number = numbers.get((int) (Math.random() * 10));
            if (!shuffledDigits.contains(number))
                shuffledDigits.add(number);
        }
    }

    private void setupBackspace(TableRow bottomRow) {
        ImageButton button = (ImageButton) bottomRow.getChildAt(4);
        button.setImageResource(R.mipmap.ic_backspace);
        button.setOnClickListener(v -> {
            // The switch clears the dot that matches the last digit before that digit is removed.
            // For example, a length of 2 unchecks the second dot and leaves one digit.
            if(inputPassword.length() == 0) return;

            switch (inputPassword.length()){
                case 1:
                    mPasswordRbtn1.setChecked(false);
                    break ;
                case 2:
                    mPasswordRbtn2.setChecked(false);
                    break ;
                case 3:
                    mPasswordRbtn3.setChecked(false);
                    break ;
            }
            
            inputPassword = inputPassword.substring(0, inputPassword.length() - 1);
        });
    }

    /**
     * Only TextView keys count as digits. The backspace is an ImageButton with its own listener,
     * so it never reaches this method.
     */
    @Override
    public void onClick(View view) {
        if (view instanceof TextView) {
            
            // The current length picks which dot to check: 0 checks the first dot, up to 3 for the
            // fourth. The first three dots also bounce.
            switch (inputPassword.length()){
                case 0 :
                    mPasswordRbtn1.setChecked(true);
                    YoYo.with(Techniques.Bounce).delay(0).duration(1000).playOn(mPasswordRbtn1);
                    break ;
                case 1 :
                    mPasswordRbtn2.setChecked(true);
                    YoYo.with(Techniques.Bounce).delay(0).duration(1000).playOn(mPasswordRbtn2);
                    break ;
                case 2 :
                    mPasswordRbtn3.setChecked(true);
                    YoYo.with(Techniques.Bounce).delay(0).duration(1000).playOn(mPasswordRbtn3);
                    break ;
                case 3 :
                    radioButton4.setChecked(true);
                    break ;
            }
            
            // 4位密码输入完成 不响应
            if (inputPassword.length() < 4) inputPassword = inputPassword + ((TextView) view).getText().toString();
            // Runs after every digit, but checkPassword returns at once until exactly four digits
            // are entered.
            checkPassword();
        }
    }

    /**
     * Runs only at four digits. Entries beyond the attempt limit are discarded without being
     * compared.
     */
    private void checkPassword() {
        if (inputPassword.length() != 4) return;
        if( !checkUnlockLimit() ){
            inputPassword = "";
            resetDots();
            return ;
        }
        
        // Set-up mode applies when the screen is not unlocking and is either setting a password or
        // not in time mode. This covers first launch with no stored number password; otherwise the
        // entry is compared as an unlock.
        if (!isUnlocking() && (isSettingPassword || isSettingMockPassword || !isNumberUnlockMode())) {
            // setup password
            if (TextUtils.isEmpty(firstPassword)) {
                // first input
                if (isSettingMockPassword
                        && (!isSettingMockPassword || inputPassword.equals(SafePrefs.getSafeString("number_password", "")))) {
                    // Reached only when setting the mock password and the entry equals the stored
                    // number password; the two passwords must differ.
                    mTitleTv.setText(R.string.to);
                    inputPassword = "";
                    showErrorShake(true);
                } else {
                    mTitleTv.setText(R.string.h6);
                    firstPassword = inputPassword;
                    inputPassword = "";
                    resetDots();
                }
            } else {
                // second input
                if (inputPassword.equals(firstPassword)) {
                    // A confirmed number password is saved, and mock space is turned off.
                    // unlock_mode becomes 1 when pendingPassword is empty.
                    if (!isSettingMockPassword) {
                        SafePrefs.putSafeString("number_password", inputPassword);
                        if(TextUtils.isEmpty(pendingPassword)){
                            SafePrefs.putSafeInt("unlock_mode", 1);
                        }
                        PrivacyDataManager.setMockSpace(false);
                    } else {
                        SafePrefs.putSafeString("mock_space_number_password", inputPassword);
                    }
                    // Set-up screens opened from elsewhere return RESULT_OK after 700 ms so the
                    // success state stays visible. First-launch set-up continues into the app
                    // instead.
                    if(isSettingPassword || isSettingMockPassword) {
                        new Handler().postDelayed(() -> {
                            setResult(RESULT_OK);
                            finish();
                        }, 700);
                    }else{
                        // Clearing the unlock flag makes onCreate skip the keypad on later
                        // launches.
                        SafePrefs.putSafeBoolean("unlock", false);
                        App.setMainProcessReady(true);
                        navigateAfterUnlock();
                    }
                } else {
                    // A mismatched confirmation discards both entries, so set-up restarts from the
                    // first entry.
                    mTitleTv.setText(getString(R.string.yg));
                    inputPassword = "";
                    firstPassword = "";
                    showErrorShake(false);
                }
            }

        } else {
            // unlock
            if (inputPassword.equals(getCurrentPassword())) {
                // open safe box
                onLoginSuccess();
            } else if(isPackageNameEmpty()
                    && SafePrefs.getSafeBoolean("open_mock_space_number_password", false)
                    && inputPassword.equals(SafePrefs.getSafeString("mock_space_number_password", "abcdefg"))){
                // 使用模拟匣的密码解锁
                mTitleTv.setText(R.string.sr);
                // Entering the mock-space password opens mock space. This is checked only when
                // isPackageNameEmpty holds and the mock password option is on; the preference
                // default is used when no mock password is stored.
                PrivacyDataManager.setMockSpace(true);
                new Handler().postDelayed(this::openMockSpace, 500);
            } else {
                onPasswordError();
                // Stores a message built from the wrong entry under error_unlock_msg, after
                // onPasswordError has run.
                SafePrefs.putSafeString("error_unlock_msg", getString(R.string.l2, inputPassword));
                mTitleTv.setText(getString(R.string.yh));
                inputPassword = "";
                showErrorShake(false);
            }
        }
    }

    /**
     * In time mode this overwrites targetPassword on each call. At 14:05 it gives "1405", or
     * "5041" when reverse_password is set. In other modes the stored number password is returned
     * unchanged.
     */
    private String getCurrentPassword() {
        if (isNumberUnlockMode()) {
            targetPassword = new SimpleDateFormat("HHmm", Locale.US).format(new Date());
            if (SafePrefs.getSafeBoolean("reverse_password", false))
                targetPassword = new StringBuffer(targetPassword).reverse().toString();
        }
        return targetPassword;
    }

    /**
     * Turns mock space off, shows the success title, and continues unlocking after 500 ms.
     */
    private void onLoginSuccess() {
        PrivacyDataManager.setMockSpace(false);
        mTitleTv.setText(R.string.sr);
        new Handler().postDelayed(this::proceedToUnlock, 500);
    }

    /**
     * Mode 2 is the time-based password; any other stored value, including the default 0, uses the
     * saved number password.
     */
    private boolean isNumberUnlockMode() {
        return 2 == SafePrefs.getSafeInt("unlock_mode", 0);
    }
    
    /**
     * After 500 ms, the screen opens security-question set-up if no question is saved, or the safe
     * box otherwise, then closes itself.
     */
    private void navigateAfterUnlock() {
        new Handler().postDelayed(() -> {
            // 如果是第一次，那么就进行安全问题的设置
            if(TextUtils.isEmpty(SafePrefs.getSafeString("security_question", ""))){
                openActivity(SetSecurityQuestionActivity.class);
            }else{
                openActivity(SafeBoxActivity.class);
            }
            finish();
        }, 500);
    }

    /**
     * Shakes the title and dots and clears the dots. The title is restored after 1500 ms when
     * longDelay is true, or after 700 ms otherwise, so an error message stays readable.
     */
    private void showErrorShake(boolean longDelay) {
        YoYo.with(Techniques.Shake).duration(700).playOn(mTitleTv);
        YoYo.with(Techniques.Shake).duration(700).playOn(mPasswordRbtnGroup);
        new Handler().postDelayed(() -> updateTitle(), longDelay ? 1500 : 700);
        resetDots();
    }

    private void resetDots() {
        mPasswordRbtn1.setChecked(false);
        mPasswordRbtn2.setChecked(false);
        mPasswordRbtn3.setChecked(false);
        radioButton4.setChecked(false);
    }

    /**
     * Handles the theme button, the switch to gesture unlock (which closes this screen), and the
     * forget-password text. On the fingerprint panel, that text switches back to the keypad
     * instead.
     */
    @OnClick({R.id.e_, R.id.l6, R.id.kv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.e_:
                openActivity(UnlockThemeActivity.class);
                break ;
            case R.id.l6:
                openActivity(GesturePasswordActivityN.class);
                finish();
                break ;
            case R.id.kv:
                if(mFingerprintGroup.getVisibility() == View.VISIBLE) {
                    mFingerprintGroup.setVisibility(View.GONE);
                    mPasswordGroup.setVisibility(View.VISIBLE);
                    mForgetPasswordTv.setText(R.string.nw);
                    if(this instanceof NumberPasswordAppLockActivityN) mForgetPasswordTv.setVisibility(View.GONE);
                }else {
                    processExpiredAccount();
                }
                break ;
        }
    }

    /**
     * On set-up screens, Back closes the screen and every other key is reported as unhandled.
     * Otherwise the base class handles the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isSettingPassword || isSettingMockPassword) {
            if (keyCode != KeyEvent.KEYCODE_BACK) return false;
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Set-up screens close when they stop being visible, so a half-entered password is not kept.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (isSettingMockPassword || isSettingPassword)
            finish();
    }
}
