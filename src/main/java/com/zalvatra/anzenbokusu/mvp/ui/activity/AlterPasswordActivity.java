/*
 * Lets the user change either the four-digit numeric unlock password or the account password,
 * depending on a boolean intent extra read in initData. The lifecycle hooks getLayoutId, initView,
 * initListener and initData each run verifyAppIntegrity against the installed package. A mismatch
 * opens a link and ends the process. Submitting runs three validators in order, and the numeric
 * path saves locally or, when no account name is stored, rewrites the account field of local
 * records after a dialog. The account path updates the password through Bmob and saves it locally
 * only on success. newPassword is set by validateNewPassword and read by every later step, so
 * validation must come before any save.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.db.entity.HideApp;
import com.zalvatra.anzenbokusu.db.entity.IntruderShoot;
import com.zalvatra.anzenbokusu.db.entity.Note;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusu.utils.SnackbarUtils;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusu.utils.ConnectionUtils;
import com.zalvatra.anzenbokusu.utils.MiscUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusufakelite.R;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.security.MessageDigest;

import org.greenrobot.eventbus.EventBus;

import unnamed.PrivacyDataManager;
import unnamed.AccountChangedEvent;
import unnamed.Logger;
import unnamed.ViewAnimator;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;

public class AlterPasswordActivity extends BaseActivity {
    @BindView(R.id.sj)
    MaterialEditText mOriginPasswordEt;
    @BindView(R.id.xe)
    ImageView mShowPasswordIv;
    @BindView(R.id.rf)
    MaterialEditText mNewPasswordEt;
    @BindView(R.id.xd)
    ImageView mShowNewPasswordIv;
    @BindView(R.id.ey)
    MaterialEditText mConfirmNewPasswordEt;
    @BindView(R.id.xc)
    ImageView mShowConfirmNewPasswordIv;
    @BindView(R.id.yu)
    Button mSureBtn;
    @BindView(R.id.yv)
    ProgressBar mSurePb;
    /**
     * Set once in initData from the intent extra. It picks the prefs key, the input type, the
     * length limit and the minimum length enforced in validateNewPassword.
     */
    private boolean isNumberPassword;
    /**
     * The three visibility flags start false (masked) and are flipped on each click before
     * togglePasswordVisibility reads them.
     */
    private boolean isOriginPasswordVisible;
    private boolean isNewPasswordVisible;
    private boolean isConfirmPasswordVisible;
    /**
     * Refilled from the new-password field on every submit by validateNewPassword, even when that
     * validation then fails.
     */
    private String newPassword;
    /**
     * Current password from SafePrefs for the active mode. It is compared with the typed origin
     * password, passed as the old password to Bmob, and matched against record account fields in
     * updateAccountReferences.
     */
    private String storedPassword;
    /**
     * Set true when the Bmob update starts and false when its callback runs.
     */
    private boolean isSubmitting;

    /**
     * Read from prefs in initData, falling back to a resource color. It tints the three fields and
     * any eye icon in the visible state.
     */
    private int accentColor;

    @Override
    public int getLayoutId() {
        // The last argument is the process exit code used if this check fails; each call site
        // passes its own code.
        verifyAppIntegrity("NDczODE5MjU2fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                "NzM4OTA0NTkyfDguNS4w",
                "LTExNjMzMzM5ODh8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=",
                "ODI2MTkwMDM5fGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0",
                81);
        return R.layout.a8;
    }

    @Override
    public void initView() {
        // initView does no view work of its own here; the check is its only statement.
        verifyAppIntegrity("MTIzNTA1OTU1M3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                "MTcwMzg3OTg0fDguNS4w",
                "MjYwODgzOTI1fGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw",
                "LTgxNzU4MzczNXxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==",
                23);
    }

    @Override
    public void initListener() {
        // No listeners are set up here because clicks are bound by the @OnClick annotation on
        // onViewClicked.
        verifyAppIntegrity("LTQ0Nzk4MDYyOHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                "LTE3MzI1ODYwNDN8OC41LjA=",
                "LTY2MjgyODcwM3xjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==",
                "LTc3ODkxOTc2MHxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==",
                78);
    }

    @Override
    public void initData() {
        // Defaults to false, so an intent without this extra edits the account password.
        isNumberPassword = getIntent().getBooleanExtra("extra_alter_number_unlock_password", false);
        toolbar.setTitle(getString(isNumberPassword ? R.string.cd : R.string.c_));
        // The prefs key follows the mode, so the origin check and the later update use the
        // password of the same kind.
        storedPassword = SafePrefs.getSafeString(isNumberPassword ? "number_password" : "account_password", "");
        if (isNumberPassword) {
            // Numeric keypad with masked input, applied to all three fields only in numeric mode.
            mOriginPasswordEt.setInputType(getPasswordInputType());
            mNewPasswordEt.setInputType(getPasswordInputType());
            mConfirmNewPasswordEt.setInputType(getPasswordInputType());
            // A cap of four characters together with the minimum of four in validateNewPassword
            // means a numeric password is exactly four digits.
            limitToFourChars(mOriginPasswordEt);
            limitToFourChars(mNewPasswordEt);
            limitToFourChars(mConfirmNewPasswordEt);
        }
        accentColor = SafePrefs.getSafeInt("accent_color", getResources().getColor(R.color.cf));
        mOriginPasswordEt.setPrimaryColor(accentColor);
        mOriginPasswordEt.setFloatingLabelTextColor(accentColor);
        mNewPasswordEt.setPrimaryColor(accentColor);
        mNewPasswordEt.setFloatingLabelTextColor(accentColor);
        mConfirmNewPasswordEt.setPrimaryColor(accentColor);
        mConfirmNewPasswordEt.setFloatingLabelTextColor(accentColor);
        // This check runs after all field setup in this method is done.
        verifyAppIntegrity("LTE4MTY1MTM4NTd8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                "MTYxODc0MDIyN3w4LjUuMA==",
                "LTIyNzIwMjkwM3xjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==",
                "LTE5MTg5Nzc4MTZ8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=",
                7);
    }

    /**
     * Compares the MD5 of the signing certificate, the version code (227), the version name and the
     * application class against the expected values; on any mismatch opens the given URL and exits
     * the process with the given code.
     */
    private void verifyAppIntegrity(String encodedUrl, String encodedVersionName, String encodedAppClass,
                                    String encodedSignature, int exitCode) {
        // Any exception from the package lookups or MessageDigest is rethrown unchecked through
        // sneakyThrow, so it propagates out of the lifecycle hook instead of being swallowed.
        try {
            Context context = App.getAppContext();
            // Only the first signing certificate is hashed.
            byte[] signature = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0]
                    .toByteArray();
            StringBuilder builder = new StringBuilder();
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(signature);
            // Each digest byte becomes two lowercase hex characters. The mask b & 0xff drops sign
            // extension, so byte -1 gives "ff" rather than "ffffffff", and 0x0a gives "a", which
            // is padded to "0a". Sixteen MD5 bytes yield a 32-character string.
            for (byte b : digest.digest()) {
                String hex = Integer.toHexString(b & 0xff);
                if (hex.length() == 1) {
                    builder.append("0");
                }
                builder.append(hex);
            }
            PackageInfo packageInfo = App.getAppContext().getPackageManager()
                    .getPackageInfo(App.getAppContext().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            // The checks are separate ifs. The first one that fails reaches System.exit inside
            // openUrlAndExit, so the later checks never run.
            if (227 != packageInfo.versionCode) {
                openUrlAndExit(context, encodedUrl, exitCode);
            }
            // Each expected value is the part after the pipe in the Base64-decoded argument.
            if (!decodeValue(encodedVersionName).equals(versionName)) {
                openUrlAndExit(context, encodedUrl, exitCode);
            }
            if (!decodeValue(encodedAppClass).equals(App.getAppContext().getClass().getName())) {
                openUrlAndExit(context, encodedUrl, exitCode);
            }
            if (!decodeValue(encodedSignature).equals(builder.toString())) {
                openUrlAndExit(context, encodedUrl, exitCode);
            }
        } catch (Exception e) {
            throw AlterPasswordActivity.<RuntimeException>sneakyThrow(e);
        }
    }

    /**
     * Starts an ACTION_VIEW intent for the decoded link from the given context, then ends the
     * process with the caller's exit code.
     */
    private void openUrlAndExit(Context context, String encodedUrl, int exitCode) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(decodeValue(encodedUrl)));
        context.startActivity(intent);
        System.exit(exitCode);
    }

    /** Decodes a Base64 value of the form "prefix|value" and returns the value part. */
    private static String decodeValue(String encoded) {
        // split takes a regex, so the pipe is escaped. Index 1 is the second field, and an input
        // with no pipe throws ArrayIndexOutOfBoundsException.
        return new String(Base64.decode(encoded, Base64.DEFAULT)).split("\\|")[1];
    }

    /** Rethrows any throwable, including checked ones, without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so a checked exception is thrown unchanged. The
        // RuntimeException return type only lets callers write "throw" to satisfy the compiler.
        throw (T) thrown;
    }

    /**
     * setFilters replaces every filter already on the field with just this length filter.
     */
    private void limitToFourChars(MaterialEditText et) {
        InputFilter lengthFilter = new InputFilter.LengthFilter(4);
        et.setFilters(new InputFilter[]{lengthFilter});
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * One handler serves the submit button and the three eye icons, dispatched by view id.
     */
    @OnClick({R.id.yu, R.id.xe, R.id.xd, R.id.xc})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.xe:
                isOriginPasswordVisible = !isOriginPasswordVisible;
                togglePasswordVisibility(mOriginPasswordEt, mShowPasswordIv, isOriginPasswordVisible);
                break;
            case R.id.xd:
                isNewPasswordVisible = !isNewPasswordVisible;
                togglePasswordVisibility(mNewPasswordEt, mShowNewPasswordIv, isNewPasswordVisible);
                break;
            case R.id.xc:
                isConfirmPasswordVisible = !isConfirmPasswordVisible;
                togglePasswordVisibility(mConfirmNewPasswordEt, mShowConfirmNewPasswordIv, isConfirmPasswordVisible);
                break;
            case R.id.yu:
                submit();
                break;
        }
    }

    private void togglePasswordVisibility(MaterialEditText et, ImageView iv, boolean isVisible) {
        // The open-eye icon also gets the accent tint; the closed one has its tint cleared.
        iv.setImageResource(isVisible ? R.mipmap.ea : R.mipmap.cm);
        if (isVisible) {
            et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            iv.setColorFilter(accentColor);
        } else {
            et.setTransformationMethod(PasswordTransformationMethod.getInstance());
            iv.clearColorFilter();
        }
        // Moves the cursor back to the end of the text after the transformation changes.
        et.setSelection(et.getText().length());
    }

    private void submit() {
        // Each validator returns true on error, and || stops at the first one, so at most one
        // field shows an error per submit. validateNewPassword must run before
        // validateConfirmPassword because the latter reads newPassword.
        if (validateOriginPassword() || validateNewPassword() || validateConfirmPassword()) {
            return;
        }
        if (isNumberPassword) {
            Logger.info("数字解锁密码修改成功");
            // With an account name stored, the new digits are saved at once. Without one, the
            // dialog leads to updateAccountReferences, which saves only after the records are
            // updated.
            if (!TextUtils.isEmpty(SafePrefs.getSafeString("account_name", ""))) {
                SafePrefs.putSafeString("number_password", newPassword);
                setResult(Activity.RESULT_OK);
                finish();
            } else {
                showResetConfirmDialog();
            }
        } else {
            // The account path needs the network. isOfflineWithToast returning true stops the
            // submit before any animation starts.
            if (ConnectionUtils.isOfflineWithToast(this)) {
                return;
            }
            isSubmitting = true;
            // The button morphs to a corner radius of half the progress bar's height. The spinner
            // and the Bmob call happen inside the callback given to start.
            ViewAnimator
                    .animate(mSureBtn)
                    .cornerRadius(mSurePb.getHeight() / 2)
                    .start(() -> {
                        mSurePb.setVisibility(View.VISIBLE);
                        updatePassword();
                    });
        }
    }

    private void updatePassword() {
        // The old password sent is storedPassword, which validateOriginPassword has already
        // confirmed equals the typed origin password.
        BmobUser.updateCurrentUserPassword(storedPassword, newPassword, new UpdateListener() {
            @Override
            public void done(BmobException e) {
                isSubmitting = false;
                if (e == null) {
                    Logger.info("密码修改成功");
                    // The local copy changes only after the server accepts, so prefs never hold a
                    // password the server rejected.
                    SafePrefs.putSafeString("account_password", newPassword);
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    Logger.error("密码修改失败:" + e.toString());
                    // On failure the error is shown, the spinner is hidden and the button
                    // animation is reversed, so the form can be submitted again.
                    SnackbarUtils.showSnackbar(AlterPasswordActivity.this, toolbar, MiscUtils.getErrorMessage(AlterPasswordActivity.this, e));
                    mSurePb.setVisibility(View.GONE);
                    ViewAnimator.restore(mSureBtn).reverse();
                }
            }
        });
    }

    /**
     * The dialog is not cancelable and has only a positive button, so it can only be closed by
     * confirming.
     */
    private void showResetConfirmDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.ps)
                .setMessage(R.string.a1k)
                .setPositiveButton(R.string.a5p, (dialog, which) -> updateAccountReferences())
                .setCancelable(false)
                .show();
    }

    private void updateAccountReferences() {
        Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            // Matching records are re-tagged with the stored gesture password when one exists,
            // otherwise with the new numeric password.
            String newAccount = SafePrefs.getSafeString("gesture_password", "");
            if (TextUtils.isEmpty(newAccount)) newAccount = newPassword;
            // replace safe boxes
            for (SafeBox safeBox : PrivacyDataManager.getInstance().getSafeBoxes()) {
                if (storedPassword.equals(safeBox.getAccount())) {
                    safeBox.setAccount(newAccount);
                    PrivacyDataManager.getInstance().updateSafeBox(safeBox);
                }
            }
            // replace file infos
            for (FileInfo fileInfo : PrivacyDataManager.getInstance().getFileInfos()) {
                if (storedPassword.equals(fileInfo.getAccount())) {
                    fileInfo.setAccount(newAccount);
                    PrivacyDataManager.getInstance().updateFileInfo(fileInfo);
                }
            }
            // replace intruder shoots
            for (IntruderShoot intruderShoot : PrivacyDataManager.getInstance().getIntruderShoots()) {
                if (storedPassword.equals(intruderShoot.getAccount())) {
                    intruderShoot.setAccount(newAccount);
                    PrivacyDataManager.getInstance().insertIntruderShoot(intruderShoot);
                }
            }
            // replace hide apps
            for (HideApp hideApp : PrivacyDataManager.getInstance().getHideApps()) {
                if (storedPassword.equals(hideApp.getAccount())) {
                    hideApp.setAccount(newAccount);
                    PrivacyDataManager.getInstance().updateHideApp(hideApp);
                }
            }
            // replace notes
            for (Note note : PrivacyDataManager.getInstance().getNotes()) {
                if (storedPassword.equals(note.getAccount())) {
                    note.setAccount(newAccount);
                    PrivacyDataManager.getInstance().updateNote(note);
                }
            }
            // No items are emitted; completion alone triggers the save in onComplete.
            emitter.onComplete();
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable subscribeResult) {
                        // The disposable is handed to registerListener before the loading message
                        // appears.
                        registerListener(subscribeResult);
                        showLoadingMessage(getString(R.string.fk));
                    }

                    @Override
                    public void onNext(Object value) {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // On error nothing is saved. The old numeric password stays in prefs and
                        // the screen stays open.
                        Logger.warn(throwable.toString());
                        hideLoading();
                        ToastUtils.showLong(getString(R.string.l1, throwable.toString()));
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                        // The new numeric password is stored only after every record has been
                        // re-tagged. The mock space flag is then cleared and AccountChangedEvent
                        // is posted so subscribers can react.
                        SafePrefs.putSafeString("number_password", newPassword);
                        PrivacyDataManager.setMockSpace(false);
                        EventBus.getDefault().post(new AccountChangedEvent());
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                });
    }

    /**
     * Returns true on error: an empty entry, or text that differs from storedPassword.
     */
    private boolean validateOriginPassword() {
        String _originPassword = this.mOriginPasswordEt.getText().toString();
        if (TextUtils.isEmpty(_originPassword)) {
            this.mOriginPasswordEt.setError(getString(R.string.qb));
            return true;
        }
        if (!storedPassword.equals(_originPassword)) {
            this.mOriginPasswordEt.setError(getString(R.string.yh));
            return true;
        }
        return false;
    }

    /**
     * Rules are checked in order: non-empty, then at least 4 characters in numeric mode or 6 in
     * account mode, then different from storedPassword, then in numeric mode not equal to the mock
     * space number password. For example, "123" fails the length check, and "1234" fails the last
     * check when the mock space password is also "1234".
     */
    private boolean validateNewPassword() {
        newPassword = this.mNewPasswordEt.getText().toString();
        if (TextUtils.isEmpty(newPassword)) {
            this.mNewPasswordEt.setError(getString(R.string.q4));
            return true;
        }
        if (isNumberPassword && newPassword.length() < 4) {
            this.mNewPasswordEt.setError(getString(R.string.q6));
            return true;
        } else if (!isNumberPassword && newPassword.length() < 6) {
            this.mNewPasswordEt.setError(getString(R.string.yi));
            return true;
        } else if (storedPassword.equals(newPassword)) {
            this.mNewPasswordEt.setError(getString(R.string.uz));
            return true;
        } else if (isNumberPassword && newPassword.equals(SafePrefs.getSafeString("mock_space_number_password", ""))) {
            this.mNewPasswordEt.setError(getString(R.string.we));
            return true;
        }
        return false;
    }

    /**
     * Exact comparison with the newPassword just read by validateNewPassword; returns true on
     * mismatch.
     */
    private boolean validateConfirmPassword() {
        String confirm = this.mConfirmNewPasswordEt.getText().toString();
        if (!newPassword.equals(confirm)) {
            this.mConfirmNewPasswordEt.setError(getString(R.string.h2));
            return true;
        }
        return false;
    }

    private int getPasswordInputType() {
        // TYPE_CLASS_NUMBER combined with the password variation gives a digit keypad with masked
        // characters.
        return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
    }
}
