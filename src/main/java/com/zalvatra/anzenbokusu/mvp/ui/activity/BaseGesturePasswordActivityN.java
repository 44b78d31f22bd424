/*
 * Runs a pattern-lock screen that checks a drawn pattern or a fingerprint against the stored
 * gesture password, or leads the user through setting or changing it. Intent extras read in
 * initView choose the mode, and isGesturePasswordSet is true only in plain unlock mode with a
 * stored password, so most branches turn on it. The listener's onComplete turns the drawn dots
 * into a string through PatternUtils. That string then unlocks, opens mock space, or feeds a
 * two-draw confirm flow kept in isFirstStepDone and firstPattern. After each error a shared
 * handler runs resetPatternRunnable, which clears the pattern and restores the title; when the
 * password is altered, stored records keyed by the old password are moved to the new one before it
 * is saved.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.andrognito.patternlockview.PatternLockView;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.db.entity.HideApp;
import com.zalvatra.anzenbokusu.db.entity.IntruderShoot;
import com.zalvatra.anzenbokusu.db.entity.Note;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusu.utils.SnackbarUtils;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusu.utils.MiscUtils;
import com.zalvatra.anzenbokusu.utils.SchedulerUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusufakelite.R;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;

import unnamed.FingerprintCallback;
import unnamed.PatternListener;
import unnamed.PatternUtils;
import unnamed.PrivacyDataManager;
import unnamed.AccountChangedEvent;
import unnamed.UnlockWallpaperChangedEvent;
import unnamed.Logger;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;

public class BaseGesturePasswordActivityN extends BasePasswordActivityN {


    /**
     * Read from the intent in initView; when true the current pattern must be drawn first, then
     * the new one twice.
     */
    private boolean isAlteringPassword;
    private boolean isSettingMockSpacePassword;//是否设置虚拟空间的手势密码
    private boolean isSettingGesturePassword;//是否设置手势密码
    // The stored gesture password the drawn pattern is checked against.
    private String savedPassword;


    /**
     * Altering mode only: becomes true once the current password has been drawn correctly, so the
     * next draws count as the new pattern.
     */
    private boolean isFirstStepDone;
    /**
     * The first of the two matching draws in a setup mode; null or empty means the next draw is
     * the first one, and a mismatch resets it to empty.
     */
    private String firstPattern;

    /**
     * Created in initView and used for delayed resets; the listener reads it only while a pattern
     * is being drawn, after initView has run.
     */
    private Handler handler;
    /**
     * Clears the drawn pattern and recomputes the title; it is posted after errors, cancelled when
     * a new draw starts, and removed in onDestroy.
     */
    private Runnable resetPatternRunnable;


    @Override
    public int getLayoutId() {
        return R.layout.au;
    }

    @BindView(R.id.t_)
    PatternLockView mPatternLockView;
    @BindView(R.id.a09)
    TextView mTitleTv;
    @BindView(R.id.kv)
    TextView mForgetPasswordTv;
    @BindView(R.id.e_)
    ImageView mChangeThemeIv;
    @BindView(R.id.cj)
    RelativeLayout mBackground;
    @BindView(R.id.t4)
    LinearLayout mPasswordGroup;
    @BindView(R.id.kd)
    LinearLayout mFingerprintGroup;
    @BindView(R.id.a05)
    TextView mTitleFingerprintTv;

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        // The locked app this screen covers (null when it unlocks the vault), as BasePasswordActivityN reads it.
        packageName = getIntent().getStringExtra("extra_package_name");
        // Stored in an inherited field; this class does not read it again.
        installDefend = getIntent().getBooleanExtra("extra_install_defend", false);
    }

    @Override
    public void initView() {
        super.initView();

        // Points the base class's tip text at the pattern title view.
        tipView = mTitleTv;
        isSettingGesturePassword = getIntent().getBooleanExtra("extra_set_gesture_password", false);
        isAlteringPassword = getIntent().getBooleanExtra("extra_alter_gesture_unlock_password", false);
        isSettingMockSpacePassword = getIntent().getBooleanExtra("extra_set_mock_space_gesture_password", false);

        //密码
        savedPassword = SafePrefs.getSafeString("gesture_password", "");
        //如果已设置密码 且不是修改密码 且不是设置虚拟空间密码
        if (isGesturePasswordSet() && !isAlteringPassword && !isSettingMockSpacePassword && !isSettingGesturePassword) {
            // The fingerprint group replaces the pattern only when both prefs are true;
            // fingerprint_lock defaults to off and fingerprint_show defaults to on.
            boolean fingerprintLock = SafePrefs.getSafeBoolean("fingerprint_lock", false);
            boolean fingerprintShow = SafePrefs.getSafeBoolean("fingerprint_show", true);
            if (fingerprintLock && fingerprintShow) {//默认让指纹解锁
                mPasswordGroup.setVisibility(View.GONE);
                mFingerprintGroup.setVisibility(View.VISIBLE);
                mForgetPasswordTv.setText(R.string.yn);
            }
        } else {
            // In any setup mode, or when no password is stored, the forgot-password text and the
            // theme button are hidden.
            mForgetPasswordTv.setVisibility(View.GONE);
            mChangeThemeIv.setVisibility(View.GONE);
        }

        // Must run after the group visibility is decided, because updateTitle picks its text from
        // whether the fingerprint group is visible.
        updateTitle();
        refreshPatternView();

        handler = new Handler();
        resetPatternRunnable = () -> {
            mPatternLockView.clearPattern();
            updateTitle();
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without the "unlock" flag and with a stored password, this screen goes straight to
        // proceedToUnlock and skips the wallpaper; the app lock subclass is exempt.
        if (!SafePrefs.getSafeBoolean("unlock", false) && isGesturePasswordSet() && !(this instanceof GesturePasswordAppLockActivityN)) {
            proceedToUnlock();
            return;
        }

        // Only reached when the activity was not redirected above.
        MiscUtils.applyWallpaper(mBackground);
    }

    @Subscribe
    public void onEvent(UnlockWallpaperChangedEvent obj) {
        // Re-applies the wallpaper when another screen changes it.
        MiscUtils.applyWallpaper(mBackground);
    }

    @Override
    public void applyNightMode() {
        //指纹
        fingerprintManager.authenticate(6, new FingerprintCallback.AuthenticationListener() {
            @Override
            public void onSuccess() {
                Logger.i("验证指纹成功");
                onFingerprintSuccess();
            }

            @Override
            public void onFailed(int remainingAttempts) {
                Logger.e("指纹不匹配，剩余尝试次数: " + remainingAttempts);
                // The hint shows the count reported by the callback; when that
                // reaches 0 the locked text is shown instead of a count.
                showFingerprintHint(remainingAttempts);
            }

            @Override
            public void onError(boolean forbidden) {
                Logger.w("验证指纹错误次数达到上限或者API报错停止了验证 , isDeviceLocked: " + forbidden);
                if (forbidden)
                    SnackbarUtils.showSnackbar(BaseGesturePasswordActivityN.this, mTitleTv, getString(R.string.fingerprint_locked));
                // Tells the base class that fingerprint listening has stopped after an error.
                BaseGesturePasswordActivityN.this.fingerprintListening = false;
            }

            @Override
            public void onLocked() {
                Logger.w("Device Locked!");
                SnackbarUtils.showSnackbar(BaseGesturePasswordActivityN.this, mTitleTv, getString(R.string.fingerprint_locked));
                // A locked sensor also ends listening, and the snackbar is shown every time.
                BaseGesturePasswordActivityN.this.fingerprintListening = false;
            }

            private void showFingerprintHint(int remainTimes) {
                if (remainTimes == 0) {//显示锁定视图
                    //设置文字
                    if (mFingerprintGroup.getVisibility() == View.VISIBLE) {
                        mTitleFingerprintTv.setText(R.string.fingerprint_locked);
                    } else mTitleTv.setText(R.string.fingerprint_locked);
                } else {//显示剩余次数
                    //设置文字
                    if (mFingerprintGroup.getVisibility() == View.VISIBLE) {
                        // One remaining attempt uses its own string; any other count is formatted
                        // into the plural string.
                        mTitleFingerprintTv.setText(remainTimes == 1 ? getString(R.string.ne) : getString(R.string.nd, remainTimes));
                    } else mTitleTv.setText(remainTimes == 1 ? getString(R.string.ne) : getString(R.string.nd, remainTimes));
                }
                //晃动UI
                YoYo.with(Techniques.Shake).duration(700).playOn(mFingerprintGroup.getVisibility() == View.VISIBLE ? mTitleFingerprintTv : mTitleTv);
                //恢复默认UI
                handler.postDelayed(resetPatternRunnable, 700);
            }
        });
    }

    @Override
    public boolean needsUnlock() {
        // True only when fingerprint lock is on and the screen is in unlock mode with a stored
        // password.
        return SafePrefs.getSafeBoolean("fingerprint_lock", false) && isGesturePasswordSet();
    }

    @Override
    public void showCurrentPassword() {
        boolean lowVersion = false;
        // Read once for conversion and again below, because the catch block must restore the raw
        // value after a partial conversion.
        String absPassword = SafePrefs.getSafeString("gesture_password", "");
        try {

            StringBuilder relPassword = new StringBuilder();
            // substring(i, ++i) takes one character per pass and advances i, and each digit is
            // shown one higher: "048" becomes "159".
            for (int i = 0; i < absPassword.length(); ) {
                relPassword.append(Integer.valueOf(absPassword.substring(i, ++i)) + 1);
            }
            absPassword = relPassword.toString();
            lowVersion = true;
        } catch (Exception e) {
            Logger.trace();
            absPassword = SafePrefs.getSafeString("gesture_password", "");
        }

        // lowVersion chooses the range formatted into the message, 1 to 9 for converted passwords
        // and 0 to 8 otherwise.
        new AlertDialog.Builder(this).setTitle(R.string.a8i)
                .setMessage(getString(R.string.a9f, absPassword, lowVersion ? 1 : 0, lowVersion ? 9 : 8))
                .setPositiveButton(R.string.a5p, null)
                .setCancelable(false)
                .show();

        // Replays the stored pattern on the lock view so the user can watch it being drawn.
        mPatternLockView.setPattern(PatternLockView.PatternViewMode.AUTO_DRAW, PatternUtils.stringToDots(mPatternLockView, SafePrefs.getSafeString("gesture_password", "")));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In any setup mode a Back press finishes the activity and abandons the
        // half-entered pattern; other keys keep their default handling.
        if (isAlteringPassword || isSettingMockSpacePassword || isSettingGesturePassword) {
            if (keyCode != KeyEvent.KEYCODE_BACK) return false;
            finish();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen during any setup mode finishes it, so a half-set pattern is never
        // resumed.
        if (isAlteringPassword || isSettingMockSpacePassword || isSettingGesturePassword)
            finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending reset from touching the views after the activity is destroyed.
        if (handler != null) handler.removeCallbacks(resetPatternRunnable);
    }


    @OnClick({R.id.kv, R.id.s4, R.id.e_})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.kv:
                // The first tap only swaps from fingerprint to pattern input; the recovery
                // options open only when the pattern group is already showing.
                if (mFingerprintGroup.getVisibility() == View.VISIBLE) {
                    mFingerprintGroup.setVisibility(View.GONE);
                    mPasswordGroup.setVisibility(View.VISIBLE);
                    mForgetPasswordTv.setText(R.string.nw);

                    // On the app lock subclass the forget text is hidden once pattern input is
                    // shown.
                    if (this instanceof GesturePasswordAppLockActivityN)
                        mForgetPasswordTv.setVisibility(View.GONE);
                } else processExpiredAccount();
                break;
            case R.id.s4:
                // Swaps to the number-password screen and closes this one.
                openActivity(NumberPasswordActivityN.class);
                finish();
                break;
            case R.id.e_:
                openActivity(UnlockThemeActivity.class);
                break;
        }
    }

    private boolean isGesturePasswordSet() {
        // Returns false in every setup mode even when a password is stored, so setup draws are
        // never checked on the unlock branch.
        return !isAlteringPassword && !isSettingMockSpacePassword && !isSettingGesturePassword && !TextUtils.isEmpty(savedPassword);
    }

    private void updateTitle() {
        // Titles are chosen in priority order: fingerprint, first step of altering, unlock, first
        // draw (mock space or main), then the confirm draw.
        if (mFingerprintGroup.getVisibility() == View.VISIBLE)
            mTitleFingerprintTv.setText(R.string.a84);
        else if (isAlteringPassword && !isFirstStepDone) {
            mTitleTv.setText(R.string.h3);
        } else if (isGesturePasswordSet()) {
            mTitleTv.setText(R.string.jw);
        } else if (TextUtils.isEmpty(firstPattern)) {
            if (!isSettingMockSpacePassword)
                mTitleTv.setText(R.string.jy);
            else
                mTitleTv.setText(R.string.jv);
        } else {
            mTitleTv.setText(R.string.h7);
        }
    }

    private void refreshPatternView() {
        applyPatternSettings();
        setupPatternListener();
    }

    private void applyPatternSettings() {
        // Setup modes always turn off vibration and leave stealth mode unchanged.
        if (isAlteringPassword || isSettingMockSpacePassword || isSettingGesturePassword) {
            mPatternLockView.setTactileFeedbackEnabled(false);
        } else if (isGesturePasswordSet()) {
            if (SafePrefs.getSafeBoolean("vibrate_feedback", false))
                mPatternLockView.setTactileFeedbackEnabled(true);
            else mPatternLockView.setTactileFeedbackEnabled(false);

            if (SafePrefs.getSafeBoolean("pattern_visible", true))
                mPatternLockView.setInStealthMode(false);
            else mPatternLockView.setInStealthMode(true);
        } else {
            // Reached in unlock mode when no password is stored.
            mPatternLockView.setTactileFeedbackEnabled(false);
        }
    }

    private void setupPatternListener() {
        mPatternLockView.addPatternLockListener(new PatternListener() {
            @Override
            public void onStarted() {
                Logger.d("Pattern drawing started");
                // Cancels a pending reset so it cannot clear the pattern the user has just started
                // drawing.
                if (handler != null)
                    handler.removeCallbacks(resetPatternRunnable);
                mTitleTv.setText(R.string.a1i);
            }

            @Override
            public void onProgress(List<PatternLockView.Dot> progressPattern) {
                Logger.d("Pattern progress: " + progressPattern.size());
            }

            @Override
            public void onComplete(List<PatternLockView.Dot> pattern) {
                // When the base class's checkUnlockLimit returns false, the draw is discarded
                // without being compared.
                if (!checkUnlockLimit()) {
                    mPatternLockView.clearPattern();
                    updateTitle();
                    return;
                }
                String password = PatternUtils.dotsToString(mPatternLockView, pattern);
                Logger.d("Pattern complete");

                // Unlock mode: the main password wins first, then the mock space password,
                // otherwise the draw counts as an error.
                if (isGesturePasswordSet()) {
                    if (password.equals(savedPassword)) {
                        onFingerprintSuccess();
                    } else if (isPackageNameEmpty() && SafePrefs.getSafeBoolean("open_mock_space_gesture_password", false) && password.equals(SafePrefs.getSafeString("mock_space_gesture_password", "abcdefg"))) {
                        mPatternLockView.setViewMode(PatternLockView.PatternViewMode.CORRECT);
                        mTitleTv.setText(R.string.sr);
                        PrivacyDataManager.setMockSpace(true);
                        new Handler().postDelayed(() -> {
                            mPatternLockView.clearPattern();
                            openMockSpace();
                        }, 200);
                    } else {
                        // Counts the failure in the base class and records a message under
                        // error_unlock_msg before the shake and reset.
                        onPasswordError();
                        SafePrefs.putSafeString("error_unlock_msg", getString(R.string.l4));
                        showErrorAndReset(R.string.yh, 700);
                    }
                } else {
                    // Every setup draw shorter than 4 characters is rejected, except the first
                    // step of altering, where the current pattern is checked only for equality;
                    // for example a 3-character draw while setting shows h9.
                    if ((isAlteringPassword && isFirstStepDone && password.length() < 4)
                            || (!isAlteringPassword && password.length() < 4)) {
                        showErrorAndReset(R.string.h9, 700);
                        return;
                    }
                    if (isAlteringPassword && !isFirstStepDone) {
                        if (!password.equals(savedPassword)) {
                            showErrorAndReset(R.string.yh, 700);
                        } else {
                            isFirstStepDone = true;
                            // Posting the reset clears the current pattern at once, and
                            // updateTitle now shows the first-draw title because isFirstStepDone
                            // is true and firstPattern is empty.
                            handler.post(resetPatternRunnable);
                        }
                    } else if (TextUtils.isEmpty(firstPattern)) {
                        //与应用锁密码一样给出提示
                        if (isSettingMockSpacePassword && password.equals(SafePrefs.getSafeString("gesture_password", ""))) {
                            showErrorAndReset(R.string.tm, 1500);
                            return;
                        }
                        // When altering the main password, a new pattern equal to the mock space
                        // password is refused.
                        if (isAlteringPassword && password.equals(SafePrefs.getSafeString("mock_space_gesture_password", ""))) {
                            showErrorAndReset(R.string.og, 1500);
                            return;
                        }
                        mPatternLockView.setViewMode(PatternLockView.PatternViewMode.CORRECT);
                        mTitleTv.setText(R.string.h7);
                        mPatternLockView.clearPattern();
                        // Saved only after the checks above pass; the next draw is compared
                        // against it.
                        firstPattern = password;
                    } else if (firstPattern.equals(password)) {
                        mPatternLockView.setViewMode(PatternLockView.PatternViewMode.CORRECT);
                        if (isAlteringPassword) {
                            mTitleTv.setText(R.string.yf);
                            // With an account name stored, the new pattern is saved directly;
                            // otherwise the dialog leads to renameAccount, which moves records to
                            // the new password before saving it.
                            if (!TextUtils.isEmpty(SafePrefs.getSafeString("account_name", ""))) {
                                SafePrefs.putSafeString("gesture_password", firstPattern);
                                new Handler().postDelayed(() -> finish(), 700);
                            } else {
                                mPatternLockView.clearPattern();
                                showForgetDialog();
                            }

                        } else {
                            if (isSettingGesturePassword) {
                                saveAndFinish("gesture_password");
                            } else if (isSettingMockSpacePassword) {
                                saveAndFinish("mock_space_gesture_password");
                            } else {
                                // First-time setup saves the password, clears the unlock flag,
                                // leaves mock space, marks the main process ready, then opens
                                // security-question setup if none is stored, otherwise the safe
                                // box.
                                SafePrefs.putSafeString("gesture_password", firstPattern);
                                SafePrefs.putSafeBoolean("unlock", false);
                                PrivacyDataManager.setMockSpace(false);
                                App.setMainProcessReady(true);
                                if (TextUtils.isEmpty(SafePrefs.getSafeString("security_question", "")))
                                    openActivity(SetSecurityQuestionActivity.class);
                                else openActivity(SafeBoxActivity.class);
                                finish();
                            }
                        }
                    } else {
                        // A mismatch throws away the first draw, so the user starts over from the
                        // first of the two draws.
                        firstPattern = "";
                        showErrorAndReset(R.string.ys, 700);
                    }
                }
            }

            // time is the delay before the reset runs; the shake animation always lasts 700 ms.
            private void showErrorAndReset(int errorStrId, int time) {
                mPatternLockView.setViewMode(PatternLockView.PatternViewMode.WRONG);
                mTitleTv.setText(errorStrId);
                YoYo.with(Techniques.Shake).duration(700).playOn(mTitleTv);
                handler.postDelayed(resetPatternRunnable, time);
            }

            // RESULT_OK tells the calling screen that the pattern was saved under the given key.
            private void saveAndFinish(String key) {
                SafePrefs.putSafeString(key, firstPattern);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onCleared() {
                Logger.d("Pattern has been cleared");
            }
        });
    }

    /**
     * The dialog cannot be cancelled and has only a positive button, so once shown it always leads
     * to renameAccount.
     */
    private void showForgetDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.a8x)
                .setMessage(R.string.a1k)
                .setPositiveButton(R.string.a5p, (dialog, which) -> {
                    renameAccount(savedPassword, firstPattern);
                })
                .setCancelable(false)
                .show();
    }

    private void renameAccount(String oldPassword, String newPassword) {
        Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            // Records are rewritten only when the passwords differ; each list is scanned, and only
            // entries whose account equals the old password are updated one by one.
            if (!oldPassword.equals(newPassword)) {
                List<SafeBox> safeBoxes = PrivacyDataManager.getInstance().getSafeBoxes();
                for (SafeBox safeBox : safeBoxes)
                    if (oldPassword.equals(safeBox.getAccount())) {
                        safeBox.setAccount(newPassword);
                        PrivacyDataManager.getInstance().updateSafeBox(safeBox);
                    }
                List<FileInfo> fileInfos = PrivacyDataManager.getInstance().getFileInfos();
                for (FileInfo fileInfo : fileInfos)
                    if (oldPassword.equals(fileInfo.getAccount())) {
                        fileInfo.setAccount(newPassword);
                        PrivacyDataManager.getInstance().updateFileInfo(fileInfo);
                    }
                List<IntruderShoot> intruderShoots = PrivacyDataManager.getInstance().getIntruderShoots();
                for (IntruderShoot intruderShoot : intruderShoots)
                    if (oldPassword.equals(intruderShoot.getAccount())) {
                        intruderShoot.setAccount(newPassword);
                        PrivacyDataManager.getInstance().updateIntruderShoot(intruderShoot);
                    }
                List<HideApp> hideApps = PrivacyDataManager.getInstance().getHideApps();
                for (HideApp hideApp : hideApps)
                    if (oldPassword.equals(hideApp.getAccount())) {
                        hideApp.setAccount(newPassword);
                        PrivacyDataManager.getInstance().updateHideApp(hideApp);
                    }
                List<Note> notes = PrivacyDataManager.getInstance().getNotes();
                for (Note note : notes)
                    if (oldPassword.equals(note.getAccount())) {
                        note.setAccount(newPassword);
                        PrivacyDataManager.getInstance().updateNote(note);
                    }
            }
            // Completes even when nothing changed, so the new password is still saved and the
            // screen still closes.
            emitter.onComplete();
        }).compose(SchedulerUtils.applySchedulers()).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Registers the subscription with the base class and shows a loading message while
                // the rewrite runs on the schedulers from SchedulerUtils.
                BaseGesturePasswordActivityN.this.registerListener(d);
                showLoadingMessage(getString(R.string.fk));
            }

            @Override
            public void onError(Throwable e) {
                Logger.e(e.toString());
                hideLoading();
                // On failure the new password is not saved and the screen stays open.
                ToastUtils.showLong(getString(R.string.l1, e.toString()));
            }

            @Override
            public void onComplete() {
                hideLoading();
                // The password is saved only after every record has moved to it, and
                // AccountChangedEvent then lets other screens reload.
                SafePrefs.putSafeString("gesture_password", firstPattern);
                PrivacyDataManager.setMockSpace(false);
                EventBus.getDefault().post(new AccountChangedEvent());
                finish();
            }

            @Override
            public void onNext(Object o) {
            }
        });
    }

    /**
     * Shared by fingerprint success and a correct pattern: leaves mock space and shows the CORRECT
     * state for 200 ms before proceedToUnlock.
     */
    private void onFingerprintSuccess() {
        PrivacyDataManager.setMockSpace(false);
        mPatternLockView.setViewMode(PatternLockView.PatternViewMode.CORRECT);
        mTitleTv.setText(R.string.sr);
        // Uses a new Handler rather than the shared one, so onDestroy's removeCallbacks does not
        // cancel this delayed unlock.
        new Handler().postDelayed(() -> {
            mPatternLockView.clearPattern();
            proceedToUnlock();
        }, 200);
    }

}
