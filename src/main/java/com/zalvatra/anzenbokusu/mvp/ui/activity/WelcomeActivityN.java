/*
 * Runs the welcome, sign-up and login screen: an intro animation of springs and fades, then a
 * small mode machine that swaps the layout between welcome, register and login. A press of the
 * main button checks the typed email and password, asks for the phone-state permission, shrinks
 * the button into a spinner and calls the BmobUser sign-up or login API. After a login, the device
 * IMEI is compared with the one or more IMEIs stored on the account; the code then rebinds,
 * appends, or offers an unbind or downgrade. Each accepted account leads to a timed confirmation
 * dialog and a background pass that moves local records onto the account name before the screen
 * finishes. The fields mode, busy, email and password are shared by the click handlers and the
 * asynchronous callbacks.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.support.animation.SpringAnimation;
import android.support.animation.SpringForce;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.LogInListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import com.blankj.utilcode.utils.ConvertUtils;
import com.blankj.utilcode.utils.RegexUtils;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.db.entity.HideApp;
import com.zalvatra.anzenbokusu.db.entity.IntruderShoot;
import com.zalvatra.anzenbokusu.db.entity.Note;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusu.mvp.entity.MyUser;
import com.zalvatra.anzenbokusu.utils.ActivityStack;
import com.zalvatra.anzenbokusu.utils.SnackbarUtils;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusu.utils.ConnectionUtils;
import com.zalvatra.anzenbokusu.utils.MiscUtils;
import com.zalvatra.anzenbokusu.utils.SchedulerUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusufakelite.R;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.List;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;
import me.weyye.hipermission.PermissionItem;

import org.greenrobot.eventbus.EventBus;

import unnamed.Logger;
import unnamed.AccountChangedEvent;
import unnamed.PrivacyDataManager;
import unnamed.ViewAnimator;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;

public class WelcomeActivityN extends BasePasswordActivityN {

    @BindView(R.id.a06)
    LinearLayout mTitleGroup;
    @BindView(R.id.dv)
    ImageView mCancelIv;
    @BindView(R.id.ny)
    ImageView mLogoInnerIv;
    @BindView(R.id.o0)
    ImageView mLogoOuterIv;
    @BindView(R.id.u4)
    TextView mPrivacyPolicy2Tv;
    @BindView(R.id.u5)
    TextView mPrivacyPolicyTv;
    @BindView(R.id.a1u)
    TextView mUserAgreementTv;
    @BindView(R.id.xn)
    TextView mSloganTv;
    @BindView(R.id.nx)
    LinearLayout mLogoGroup;
    @BindView(R.id.nw)
    TextView mLoginTv;
    @BindView(R.id.v3)
    LinearLayout mRegisterDescGroup;
    @BindView(R.id.a2k)
    LinearLayout mWelcomeDescGroup;
    @BindView(R.id.ns)
    Button mLoginOrRegisterBtn;
    @BindView(R.id.nt)
    FrameLayout mLoginOrRegisterDescGroup;
    @BindView(R.id.a07)
    LinearLayout mTitleSloganGroup;
    @BindView(R.id.hu)
    LinearLayout mEmailPasswordGroup;
    @BindView(R.id.nv)
    ProgressBar mLoginOrRegisterPb;
    @BindView(R.id.t3)
    MaterialEditText mPasswordEt;
    @BindView(R.id.ht)
    MaterialEditText mEmailEt;

    @BindView(R.id.xe)
    ImageView mShowPasswordIv;

    @BindView(R.id.kv)
    TextView mForgetPasswordTv;
    @BindView(R.id.hv)
    TextView mEmailUseExplanationTv;

    /**
     * Fade and spring animations are built once in setupLogoAnimations and started later by the
     * intro sequence or by the mode switches.
     */
    private ValueAnimator logoFadeAnimator;
    private ValueAnimator sloganFadeAnimator;
    private ValueAnimator titleFadeAnimator;
    private SpringAnimation logoOuterSpring;
    private SpringAnimation logoInnerSpring;
    private SpringAnimation sloganSpring;
    private ArrayList<SpringAnimation> titleSprings;
    private SpringAnimation loginBtnSpring;
    private SpringAnimation registerDescSpring;
    private SpringAnimation emailGroupSpring;
    /**
     * Screen state: 0 is welcome, 1 is register and 2 is login, as set by the three switchTo
     * methods; the back key, the main button and startAuthentication all branch on it.
     */
    private int mode;
    /**
     * Set to true when the snackbar action is tapped, so that the delayed logout in
     * showActionSnackbar is skipped.
     */
    private boolean actionClicked;
    /**
     * True from the start of a network request until its callback returns; while it is set,
     * onBackPressed does nothing.
     */
    private boolean busy;
    /**
     * Snapshot of the two input fields taken on every click, so the later asynchronous callbacks
     * use the values that were submitted.
     */
    private String email;
    private String password;
    private boolean passwordVisible;
    private int accentColor;
    /**
     * A handler on the thread that created the activity; it drives the one-second countdown ticks.
     */
    private Handler handler = new Handler();
    private AlertDialog countdownDialog;
    /**
     * Seconds left before the migration dialog's button is enabled; startCountdown resets it to
     * 10.
     */
    private int countdown = 10;
    private Runnable dismissToastTask = new Runnable() {

        // Each tick lowers the count and shows it on the button. Since startCountdown posts the
        // first tick at once, the ticks read 9, 8, ... 1, one second apart, and the tenth tick,
        // about 9 seconds in, reaches 0, stops the loop and enables the button at full opacity.
        @Override
        public void run() {
            countdown--;
            if (countdown == 0) {
                stopCountdown();
                countdownDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                countdownDialog.getButton(AlertDialog.BUTTON_POSITIVE).setAlpha(1);
                countdownDialog.getButton(AlertDialog.BUTTON_POSITIVE).setText(R.string.a5p);
            } else {
                countdownDialog.getButton(AlertDialog.BUTTON_POSITIVE).setText(getString(R.string.a66, countdown));
                handler.postDelayed(dismissToastTask, 1000);
            }
        }
    };

    /**
     * Makes the window full screen after the base class has set it up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Applies the stored accent colour (or the resource default) to both fields, builds every
     * animation and then starts the intro. The animations must be built first, because the intro
     * only starts the objects created here. A second privacy-policy link is shown only when the
     * locale country is JP.
     */
    @Override
    public void initView() {
        accentColor = SafePrefs.getSafeInt("accent_color", getResources().getColor(R.color.cf));

        mEmailEt.setPrimaryColor(accentColor);
        mEmailEt.setFloatingLabelTextColor(accentColor);
        mPasswordEt.setPrimaryColor(accentColor);
        mPasswordEt.setFloatingLabelTextColor(accentColor);
        setupLogoAnimations();
        startIntroAnimation();
        String country = getResources().getConfiguration().locale.getCountry();
        Logger.log("locale" + country);
        if ("JP".equals(country)) {
            mPrivacyPolicy2Tv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Creates the springs and fades. createSpring moves each view to its offset at once, so the
     * views are already out of place during the 500 ms delay before the intro starts. Example: at
     * a density of 2, the logos start 270 px low with a start velocity of -1300 px/s, and the
     * slogan, button and description start 330 px low.
     */
    private void setupLogoAnimations() {
        initTitleSprings();

        int velocity = -ConvertUtils.dp2px(App.getAppContext(), 650f);
        float outerInitPos = ConvertUtils.dp2px(App.getAppContext(), 135f);
        float sloganInitPos = ConvertUtils.dp2px(App.getAppContext(), 165f);
        // Both logo parts start at the same offset with the same upward speed; they differ only in
        // start time.
        logoOuterSpring = createSpring(mLogoOuterIv, velocity, outerInitPos, 0f);
        logoInnerSpring = createSpring(mLogoInnerIv, velocity, outerInitPos, 0f);

        sloganSpring = createSpring(mSloganTv, 0, sloganInitPos, 0f);
        // The button and description keep full opacity and only slide in, unlike the slogan, which
        // starts transparent and fades in.
        loginBtnSpring = createSpring(mLoginOrRegisterBtn, 0, sloganInitPos, 1f);
        registerDescSpring = createSpring(mLoginOrRegisterDescGroup, 0, sloganInitPos, 1f);

        logoFadeAnimator = createLogoFadeAnimator();
        sloganFadeAnimator = createSloganFadeAnimator();
        titleFadeAnimator = createTitleFadeAnimator();

        // This spring is started by switchToLoginMode and switchToRegisterMode, not by the intro.
        emailGroupSpring = createSpring(mEmailPasswordGroup, 0, sloganInitPos, 1f);
    }

    /**
     * After 500 ms, the outer logo spring and the logo fade start. The inner logo follows 150 ms
     * later, each title child starts 18 ms after the one before it by list index (0, 18, 36 ms
     * ...), and the slogan, button and description start together 300 ms after the logo.
     */
    private void startIntroAnimation() {
        mLogoInnerIv.postDelayed(() -> {
            logoOuterSpring.start();
            mLogoInnerIv.postDelayed(() -> logoInnerSpring.start(), 150);

            for (SpringAnimation springAnimation : titleSprings) {
                mTitleGroup.postDelayed(springAnimation::start, titleSprings.indexOf(springAnimation) * 18);
            }

            mSloganTv.postDelayed(() -> {
                sloganFadeAnimator.start();
                sloganSpring.start();
                loginBtnSpring.start();
                registerDescSpring.start();
            }, 300);
            logoFadeAnimator.start();
        }, 500);
    }

    /**
     * Gives each child of the title group a spring that starts one full screen height below its
     * place and settles at zero offset; the list order follows the child order, which sets the
     * stagger in startIntroAnimation.
     */
    private void initTitleSprings() {
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        titleSprings = new ArrayList<>();
        for (int i = 0; i < mTitleGroup.getChildCount(); i++) {
            View child = mTitleGroup.getChildAt(i);
            SpringAnimation springAnimation = createSpring(child, 0, screenHeight, 1f);
            titleSprings.add(springAnimation);
        }
    }

    /**
     * Fades both logo images from 0 to 1 over 600 ms, undoing the 0 alpha that createSpring gave
     * them.
     */
    @NonNull
    private ValueAnimator createLogoFadeAnimator() {
        ValueAnimator logoFadeAnimator = ObjectAnimator.ofFloat(0, 1);
        logoFadeAnimator.setDuration(600);
        logoFadeAnimator.addUpdateListener(animation -> {
            mLogoOuterIv.setAlpha((Float) animation.getAnimatedValue());
            mLogoInnerIv.setAlpha((Float) animation.getAnimatedValue());
        });
        return logoFadeAnimator;
    }

    /**
     * Sets the view's start offset and alpha, then returns an unstarted spring that pulls
     * translationY back to 0 with low stiffness and a low-bouncy damping ratio, so it overshoots a
     * little before it settles. A negative velocity starts the motion upward.
     */
    @NonNull
    private SpringAnimation createSpring(View view, int velocity, float initPos, float alpha) {
        view.setTranslationY(initPos);
        view.setAlpha(alpha);
        SpringAnimation springAnim = new SpringAnimation(view, SpringAnimation.TRANSLATION_Y, 0);
        springAnim.getSpring().setStiffness(SpringForce.STIFFNESS_LOW);
        springAnim.getSpring().setDampingRatio(SpringForce.DAMPING_RATIO_LOW_BOUNCY);
        springAnim.setStartVelocity(velocity);
        return springAnim;
    }

    @NonNull
    private ValueAnimator createSloganFadeAnimator() {
        ValueAnimator sloganFadeAnimator = ObjectAnimator.ofFloat(0, 1);
        sloganFadeAnimator.setDuration(300);
        sloganFadeAnimator.addUpdateListener(animation -> mSloganTv.setAlpha((Float) animation.getAnimatedValue()));
        return sloganFadeAnimator;
    }

    /**
     * Animates the alpha of the title and slogan group from 0 to 1 over 300 ms; the mode switches
     * start it.
     */
    @NonNull
    private ValueAnimator createTitleFadeAnimator() {
        ValueAnimator sloganFadeAnimator = ObjectAnimator.ofFloat(0, 1);
        sloganFadeAnimator.setDuration(300);
        sloganFadeAnimator.addUpdateListener(animation -> mTitleSloganGroup.setAlpha((Float) animation.getAnimatedValue()));
        return sloganFadeAnimator;
    }

    /**
     * In welcome mode, back closes the screen and then logs out any session, and a failure of the
     * logout is only printed. In login or register mode, it returns to the welcome layout instead
     * of leaving.
     */
    @Override
    public void onBackPressed() {
        if (busy) {
            return;
        }

        switch (mode) {
            case 0:
                super.onBackPressed();
                try {
                    BmobUser.logOut();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
            case 2:
                switchToWelcomeMode();
                break;
            default:
                break;
        }
    }

    /**
     * Both fields are read before the dispatch, so every branch, including the ones that do not
     * use them, refreshes the email and password fields. The cancel icon finishes every activity
     * that ActivityStack holds.
     */
    @OnClick({R.id.dv, R.id.nw, R.id.ns, R.id.kv, R.id.u5, R.id.a1u, R.id.xe})
    public void onClick(View view) {
        email = mEmailEt.getText().toString();
        password = mPasswordEt.getText().toString();
        switch (view.getId()) {
            case R.id.dv:
                ActivityStack.finishAll();
                break;
            case R.id.nw:
                switchToLoginMode();
                break;
            case R.id.ns:
                onPrimaryButtonClick();
                break;
            case R.id.xe:
                togglePasswordVisibility();
                break;
            case R.id.kv:
                openActivity(ForgetPasswordActivity.class);
                break;
            case R.id.u5:
                MiscUtils.openWebPage(this, getString(R.string.df),
                        "https://docs.example/privacy-policy-zh.md",
                        "https://docs.example/privacy-policy-en.md");
                break;
            case R.id.a1u:
                MiscUtils.openWebPage(this, getString(R.string.dj),
                        "https://docs.example/terms-of-service-zh.md",
                        "https://docs.example/terms-of-service-en.md");
                break;
            default:
                break;
        }
    }

    /**
     * The main button does three jobs. In welcome mode, it opens the register form. In register
     * mode, it checks the input, then asks for the permission. In login mode, the inherited
     * unlock-limit check runs first, and a false result stops the attempt before the input is
     * checked.
     */
    private void onPrimaryButtonClick() {
        switch (mode) {
            case 0:
                switchToRegisterMode();
                break;
            case 1:
                if (checkRegisterInput(email, password)) return;
                requestPhonePermission();
                break;
            case 2:
                if (!checkUnlockLimit()) return;
                if (checkLoginInput(email, password)) return;
                requestPhonePermission();
                break;
            default:
                break;
        }
    }

    /**
     * Returns true when the input is rejected, after the error has been set on the field
     * concerned. The email is checked first, for presence and then for email format, so at most
     * one error is shown per press. A password shorter than 6 characters is rejected.
     */
    private boolean checkRegisterInput(String email, String password) {
        if (TextUtils.isEmpty(email)) {
            mEmailEt.setError(getString(R.string.q1));
            return true;
        } else if (!RegexUtils.isEmail(email)) {
            mEmailEt.setError(getString(R.string.k3));
            return true;
        }
        if (TextUtils.isEmpty(password)) {
            mPasswordEt.setError(getString(R.string.qb));
            return true;
        } else if (password.length() < 6) {
            mPasswordEt.setError(getString(R.string.yi));
            return true;
        }
        return false;
    }

    /**
     * A lighter check than for sign-up: login only needs both fields to be non-empty. Like
     * checkRegisterInput, it returns true to stop.
     */
    private boolean checkLoginInput(String email, String password) {
        if (TextUtils.isEmpty(email)) {
            mEmailEt.setError(getString(R.string.q1));
            return true;
        }
        if (TextUtils.isEmpty(password)) {
            mPasswordEt.setError(getString(R.string.qb));
            return true;
        }
        return false;
    }

    /**
     * The phone-state permission is asked for before any request because both sign-up and login
     * read the IMEI. Authentication starts only from onFinish; the close, deny and grant callbacks
     * only log.
     */
    private void requestPhonePermission() {
        List<PermissionItem> permissionItems = new ArrayList<>();
        permissionItems.add(new PermissionItem("android.permission.READ_PHONE_STATE", getString(R.string.zu), R.mipmap.dj));
        HiPermission.create(this)
                .title(getString(R.string.zt))
                .permissionSubTitle(getString(com.just.library.R.string.app_name))
                .msg(getString(R.string.uq))
                .permissions(permissionItems)
                .checkMutiPermission(new PermissionCallback() {
                    @Override
                    public void onClose() {
                        Logger.traceWarn();
                    }

                    @Override
                    public void onFinish() {
                        Logger.traceDebug();
                        startAuthentication();
                    }

                    @Override
                    public void onDeny(String permission, int position) {
                        Logger.traceWarn();
                    }

                    @Override
                    public void onGuarantee(String permission, int position) {
                        Logger.traceDebug();
                    }
                });
    }

    /**
     * Stops with a toast when there is no connection. Otherwise it marks the screen busy and
     * shrinks the button into a circle half the spinner's height across. The request starts in the
     * animation's end callback, so the spinner shows only once the button has shrunk.
     */
    private void startAuthentication() {
        if (ConnectionUtils.isOfflineWithToast(this)) {
            return;
        }
        busy = true;
        ViewAnimator.shrink(mLoginOrRegisterBtn)
                .withRadius(mLoginOrRegisterPb.getHeight() / 2)
                .start(() -> {
                    mLoginOrRegisterPb.setVisibility(View.VISIBLE);
                    if (mode == 1) {
                        beginSignUp();
                    } else if (mode == 2) {
                        beginLogin();
                    }
                });
    }

    /**
     * Registers the user built from the submitted fields. On success, it goes on to the shared
     * account-ready step; on failure, showError restores the button and shows a message picked by
     * error code.
     */
    private void beginSignUp() {
        buildUser().signUp(new SaveListener<MyUser>() {
            @Override
            public void done(MyUser user, BmobException e) {
                busy = false;
                if (e == null) {
                    Logger.d("\u6ce8\u518c\u6210\u529f:" + user.toString());
                    onAccountReady();
                } else {
                    Logger.w("\u6ce8\u518c\u5931\u8d25: " + e.toString());
                    showError(getSignUpErrorMessage(e));
                }
            }
        });
    }

    @NonNull
    private MyUser buildUser() {
        MyUser user = new MyUser();
        user.setUsername(email);
        user.setPassword(password);
        user.setEmail(email);
        try {
            user.setChannel("googleFakeLite8.5.0");
        } catch (Exception e) {
            Logger.e(e.toString());
        }
        try {
            user.setImei(MiscUtils.getImei(this));
        } catch (Exception e) {
            Logger.e(e.toString());
        }
        return user;
    }

    private void beginLogin() {
        BmobUser.loginByAccount(email, password, new LogInListener<MyUser>() {
            // Decides how the account's stored IMEI relates to this device. Every branch ends in
            // exactly one of these outcomes: an IMEI update, an unbind or downgrade prompt, the
            // account-ready step, or an error with logout. busy is cleared as soon as the server
            // answers, before any of these follow-up steps.
            @Override
            public void done(MyUser user, BmobException e) {
                busy = false;
                if (user != null) {
                    Logger.d("\u7528\u6237\u767b\u5f55\u6210\u529f:" + user.toString());
                    // Any exception in the binding logic shows its text, logs the user out and
                    // leaves the button restored by showError.
                    try {
                        String imei;
                        // Without an IMEI, binding cannot be checked, so the button is restored,
                        // the session ended and MiscUtils handles the failure.
                        try {
                            imei = MiscUtils.getImei(WelcomeActivityN.this);
                        } catch (Exception e2) {
                            Logger.e(e2.toString());
                            ViewAnimator.restore(mLoginOrRegisterBtn).start();
                            mLoginOrRegisterPb.setVisibility(View.GONE);
                            BmobUser.logOut();
                            MiscUtils.handleImeiFailure(WelcomeActivityN.this);
                            return;
                        }
                        // Copy of the logged-in user that updateImei changes and saves, so the
                        // object returned by the login is not modified.
                        MyUser updatedUser = new MyUser(user);
                        // An account with no stored IMEI is bound to this device.
                        if (TextUtils.isEmpty(user.getImei())) {
                            updateImei(user, updatedUser, imei);
                            return;
                        }
                        // With device binding off, a different stored IMEI is overwritten by this
                        // one, so the account follows the latest device. This runs before the
                        // level-3 branch, so that branch is only reached when binding is on or the
                        // IMEI already matches.
                        if (!MiscUtils.isDeviceBindingEnabled() && !user.getImei().equals(imei)) {
                            updateImei(user, updatedUser, imei);
                            return;
                        }
                        // Level-3 accounts keep a comma-separated list of devices rather than a
                        // single IMEI.
                        if (3 == user.getVipLevel()) {
                            // Accounts of this level may be bound to several devices, stored comma-separated
                            if (user.getImei().contains(",")) {
                                // Walks the list and stops at the first entry equal to this IMEI.
                                // Before that, each entry of 32 or more characters is swapped for
                                // the current IMEI. Example: for a list "A,X" where X is 32 or
                                // more characters long and the current IMEI is C, the result is
                                // "A,C" with replaced set.
                                String[] boundImeis = user.getImei().split(",");
                                String merged = "";
                                boolean found = false;
                                boolean replaced = false;
                                for (String bound : boundImeis) {
                                    if (bound.equals(imei)) {
                                        found = true;
                                        break;
                                    }
                                    if (bound.length() >= 32) {
                                        bound = imei;
                                        replaced = true;
                                    }
                                    if ("".equals(merged)) {
                                        merged = bound;
                                    } else {
                                        merged = merged + "," + bound;
                                    }
                                }
                                // If no entry matched but a long entry was swapped, the rebuilt
                                // list is saved.
                                if (!found && replaced) {
                                    updateImei(user, updatedUser, merged);
                                    return;
                                }
                                // An unknown device on a list of three or more entries cannot be
                                // added. The user is offered an unbind while fewer than 3 unbinds
                                // have been used, and a downgrade after that. A shorter list gets
                                // the IMEI appended; for example, "A,B" becomes "A,B,C".
                                if (!found) {
                                    if (boundImeis.length >= 3) {
                                        if (user.getUnbindTimes() < 3) {
                                            promptUnbind(user);
                                            return;
                                        }
                                        promptDowngrade(user);
                                        return;
                                    }
                                    updateImei(user, updatedUser, user.getImei() + "," + imei);
                                    return;
                                }
                                // The device is already on the list, so the login is accepted as
                                // is.
                                SafePrefs.putSafeBoolean("FIRST_LOGIN", false);
                                onAccountReady();
                                return;
                            }
                            // A level-3 account with a single stored IMEI: a long stored value is
                            // replaced, and a short one gets this device appended, so "A" becomes
                            // "A,C".
                            if (!user.getImei().equals(imei)) {
                                if (user.getImei().length() >= 32) {
                                    updateImei(user, updatedUser, imei);
                                    return;
                                }
                                updateImei(user, updatedUser, user.getImei() + "," + imei);
                                return;
                            }
                            SafePrefs.putSafeBoolean("FIRST_LOGIN", false);
                            onAccountReady();
                            return;
                        }
                        // For other levels, with binding on and a different device, the same
                        // unbind-or-downgrade choice as above applies, unless the stored value is
                        // 32 or more characters long, in which case this device takes it over.
                        if (MiscUtils.isDeviceBindingEnabled() && !user.getImei().equals(imei)) {
                            if (user.getImei().length() >= 32) {
                                updateImei(user, updatedUser, imei);
                                return;
                            }
                            if (user.getUnbindTimes() < 3) {
                                promptUnbind(user);
                                return;
                            }
                            promptDowngrade(user);
                            return;
                        }
                        // Reached only when the stored IMEI equals this device's IMEI.
                        SafePrefs.putSafeBoolean("FIRST_LOGIN", false);
                        onAccountReady();
                    } catch (Exception ex) {
                        Logger.e(ex.toString());
                        showError(ex.toString());
                        BmobUser.logOut();
                    }
                } else {
                    // A null user means the login failed; the message comes from
                    // getLoginErrorMessage, which can also count a password error.
                    Logger.w("\u767b\u5f55\u5931\u8d25: " + e.toString());
                    showError(getLoginErrorMessage(e));
                }
            }

            private void promptUnbind(MyUser user) {
                showActionSnackbar(user, false);
            }

            private void promptDowngrade(MyUser user) {
                showActionSnackbar(user, true);
            }

            // Restores the button and shows a 3-second snackbar whose action opens the unbind or
            // the downgrade dialog. Unless that action is tapped, the session is ended 3.5 seconds
            // later, half a second after the snackbar times out. The session stays logged in while
            // the dialog decides.
            private void showActionSnackbar(MyUser user, boolean downgrade) {
                ViewAnimator.restore(mLoginOrRegisterBtn).start();
                mLoginOrRegisterPb.setVisibility(View.GONE);
                // Cleared here so that a tap on an earlier snackbar cannot stop this logout.
                actionClicked = false;
                Snackbar.make(mLoginOrRegisterBtn, getString(R.string.am), Snackbar.LENGTH_LONG)
                        .setAction(R.string.a78, view -> {
                            actionClicked = true;
                            if (downgrade) {
                                showDowngradeDialog(user);
                            } else {
                                showUnbindDialog(user);
                            }
                        }).setDuration(3000).show();
                // Log out if the snackbar action was not taken in time
                new Handler().postDelayed(() -> {
                    try {
                        if (!actionClicked) {
                            BmobUser.logOut();
                        }
                    } catch (Exception e) {
                        Logger.e(e.toString());
                    }
                }, 3500);
            }

            // Saves the new IMEI value, which may be a single IMEI or a comma-joined list, on the
            // server under the user's object id. Only a successful save clears FIRST_LOGIN and
            // goes on to the account-ready step; a failure shows the mapped error and keeps the
            // session.
            private void updateImei(MyUser user, MyUser updatedUser, String imei) {
                updatedUser.setImei(imei);
                updatedUser.update(user.getObjectId(), new UpdateListener() {
                    @Override
                    public void done(BmobException e) {
                        if (e == null) {
                            Logger.d("update account imei success!");
                            SafePrefs.putSafeBoolean("FIRST_LOGIN", false);
                            onAccountReady();
                        } else {
                            Logger.e("update account imei failed:" + e.toString());
                            showError(MiscUtils.getErrorMessage(WelcomeActivityN.this, e));
                        }
                    }
                });
            }
        });
    }

    /**
     * Shows how many unbinds remain, as 3 minus the count used; for example, 1 used shows 2. The
     * dialog cannot be cancelled, so one of its two buttons must be pressed; the negative button
     * logs out.
     */
    private void showUnbindDialog(MyUser user) {
        new AlertDialog.Builder(this).setTitle(R.string.a73)
                .setMessage(getString(R.string.ds, 3 - user.getUnbindTimes()))
                .setPositiveButton(R.string.a78, (dialog, which) -> {
                    // A fresh MyUser on which only the cleared IMEI and the raised unbind count
                    // are set here; it is saved against the logged-in user's object id.
                    MyUser changes = new MyUser(null);
                    changes.setImei("");
                    changes.setUnbindTimes(user.getUnbindTimes() + 1);
                    showLoadingMessage(getString(R.string.a0i));
                    changes.update(user.getObjectId(), new UpdateListener() {
                        @Override
                        public void done(BmobException e) {
                            hideLoading();
                            // Success only reports the result with a snackbar and does not go on
                            // to the account-ready step; failure also logs out.
                            if (e == null) {
                                Logger.d("update account unbindTimes success!");
                                SnackbarUtils.showSnackbar(WelcomeActivityN.this, mLoginOrRegisterBtn,
                                        getString(R.string.a79));
                            } else {
                                Logger.e("update account unbindTimes failed:" + e.toString());
                                SnackbarUtils.showSnackbar(WelcomeActivityN.this, mLoginOrRegisterBtn,
                                        MiscUtils.getErrorMessage(WelcomeActivityN.this, e));
                                BmobUser.logOut();
                            }
                        }
                    });
                }).setNegativeButton(R.string.f0, (dialog, which) -> BmobUser.logOut())
                .setCancelable(false).create().show();
    }

    /**
     * Same flow as showUnbindDialog, but the positive button sets the VIP level to 0 instead of
     * clearing the device binding.
     */
    private void showDowngradeDialog(MyUser user) {
        new AlertDialog.Builder(this).setTitle(R.string.a73).setMessage(getString(R.string.dt))
                .setPositiveButton(R.string.a78, (dialog, which) -> {
                    MyUser changes = new MyUser(null);
                    changes.setVipLevel(0);
                    showLoadingMessage(getString(R.string.a0i));
                    changes.update(user.getObjectId(), new UpdateListener() {
                        @Override
                        public void done(BmobException e) {
                            hideLoading();
                            if (e == null) {
                                Logger.d("downgrade account success!");
                                SnackbarUtils.showSnackbar(WelcomeActivityN.this, mLoginOrRegisterBtn,
                                        getString(R.string.a79));
                            } else {
                                Logger.e("downgrade account failed:" + e.toString());
                                SnackbarUtils.showSnackbar(WelcomeActivityN.this, mLoginOrRegisterBtn,
                                        MiscUtils.getErrorMessage(WelcomeActivityN.this, e));
                                BmobUser.logOut();
                            }
                        }
                    });
                }).setNegativeButton(R.string.f0, (dialog, which) -> BmobUser.logOut())
                .setCancelable(false).create().show();
    }

    /**
     * If a different account name was stored before, the inherited clearAppSettings runs before
     * the new name is written. The name is also kept as the latest account, so the login form can
     * pre-fill it.
     */
    private void onAccountReady() {
        String savedAccount = SafePrefs.getSafeString("account_name", "");
        if (!TextUtils.isEmpty(savedAccount) && !email.equals(savedAccount)) {
            clearAppSettings();
        }
        SafePrefs.putSafeString("account_name", email);
        SafePrefs.putSafeString("account_name_latest", email);
        SafePrefs.putSafeString("account_password", password);
        // The button is restored here because this step can be reached straight from a callback
        // while the button is still shrunk.
        ViewAnimator.restore(mLoginOrRegisterBtn).start();
        mLoginOrRegisterPb.setVisibility(View.GONE);
        showMigrationDialog();
    }

    /**
     * The dialog cannot be cancelled and its only button starts the migration. The button stays
     * disabled and half transparent until the countdown enables it.
     */
    private void showMigrationDialog() {
        countdownDialog = new AlertDialog.Builder(this).setTitle(R.string.pr).setMessage(R.string.fa)
                .setPositiveButton(R.string.a5p, (dialog, which) -> {
                    Logger.trace();
                    migrateData();
                }).setCancelable(false).show();
        countdownDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
        countdownDialog.getButton(AlertDialog.BUTTON_POSITIVE).setAlpha(0.5f);
        startCountdown();
    }

    // Moves locally stored items that belong to the gesture or number password onto the account name
    private void migrateData() {
        // Runs on the schedulers from SchedulerUtils, and only onComplete is emitted. Each list is
        // handled the same way: a record keyed to the stored gesture password or number password
        // is updated in place with the stored account name, and every other record is left alone.
        Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            String accountName = SafePrefs.getSafeString("account_name", "");
            String gesturePassword = SafePrefs.getSafeString("gesture_password", "");
            String numberPassword = SafePrefs.getSafeString("number_password", "");
            for (SafeBox box : PrivacyDataManager.getInstance().getSafeBoxes()) {
                if (!gesturePassword.equals(box.getAccount()) && !numberPassword.equals(box.getAccount())) {
                    continue;
                }
                box.setAccount(accountName);
                PrivacyDataManager.getInstance().updateSafeBox(box);
            }
            for (FileInfo info : PrivacyDataManager.getInstance().getFileInfos()) {
                if (!gesturePassword.equals(info.getAccount()) && !numberPassword.equals(info.getAccount())) {
                    continue;
                }
                info.setAccount(accountName);
                PrivacyDataManager.getInstance().updateFileInfo(info);
            }
            for (IntruderShoot shoot : PrivacyDataManager.getInstance().getIntruderShoots()) {
                if (!gesturePassword.equals(shoot.getAccount()) && !numberPassword.equals(shoot.getAccount())) {
                    continue;
                }
                shoot.setAccount(accountName);
                PrivacyDataManager.getInstance().updateIntruderShoot(shoot);
            }
            for (HideApp app : PrivacyDataManager.getInstance().getHideApps()) {
                if (!gesturePassword.equals(app.getAccount()) && !numberPassword.equals(app.getAccount())) {
                    continue;
                }
                app.setAccount(accountName);
                PrivacyDataManager.getInstance().updateHideApp(app);
            }
            for (Note note : PrivacyDataManager.getInstance().getNotes()) {
                if (!gesturePassword.equals(note.getAccount()) && !numberPassword.equals(note.getAccount())) {
                    continue;
                }
                note.setAccount(accountName);
                PrivacyDataManager.getInstance().updateNote(note);
            }
            emitter.onComplete();
        }).compose(SchedulerUtils.applySchedulers())
                .subscribe(new Observer<Object>() {
                    // The disposable is handed to the inherited registerListener, and a loading
                    // message is shown while the records are updated.
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        registerListener(disposable);
                        showLoadingMessage(getString(R.string.fk));
                    }

                    // On failure, the screen stays open, the error is shown in a toast, and the
                    // session is ended, so the user has to log in again.
                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e.toString());
                        hideLoading();
                        ToastUtils.showShort(getString(R.string.l1, e.toString()));
                        try {
                            BmobUser.logOut();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }

                    // Leaves the mock space, tells EventBus subscribers that the account changed,
                    // then closes this screen.
                    @Override
                    public void onComplete() {
                        hideLoading();
                        PrivacyDataManager.setMockSpace(false);
                        EventBus.getDefault().post(new AccountChangedEvent(true));
                        finish();
                    }

                    // Nothing is emitted by onNext; only completion or an error matters.
                    @Override
                    public void onNext(Object o) {
                    }
                });
    }

    /**
     * Removes any queued tick first, so a second call cannot run two countdowns at once, then
     * posts the first tick at once.
     */
    private void startCountdown() {
        stopCountdown();
        countdown = 10;
        handler.post(dismissToastTask);
    }

    private void stopCountdown() {
        handler.removeCallbacks(dismissToastTask);
    }

    /**
     * Shared failure path: it turns the spinner back into the button and shows the message in a
     * snackbar anchored to it.
     */
    private void showError(String message) {
        ViewAnimator.restore(mLoginOrRegisterBtn).start();
        mLoginOrRegisterPb.setVisibility(View.GONE);
        SnackbarUtils.showSnackbar(this, mLoginOrRegisterBtn, message);
    }

    /**
     * Error codes 202 and 203 map to one fixed string; every other code is turned into text by
     * MiscUtils.getErrorMessage.
     */
    private String getSignUpErrorMessage(BmobException e) {
        if (202 != e.getErrorCode() && 203 != e.getErrorCode()) {
            return MiscUtils.getErrorMessage(this, e);
        }
        return getString(R.string.k2);
    }

    /**
     * Code 101 also calls the inherited onPasswordError; every other code uses the shared error
     * mapping.
     */
    private String getLoginErrorMessage(BmobException e) {
        if (101 == e.getErrorCode()) {
            onPasswordError();
            SafePrefs.putSafeString("error_unlock_msg", password);
            return getString(R.string.at);
        }
        return MiscUtils.getErrorMessage(this, e);
    }

    /**
     * XOR with true flips the flag. The icon, the input type and the accent tint follow it.
     */
    private void togglePasswordVisibility() {
        passwordVisible ^= true;
        mShowPasswordIv.setImageResource(passwordVisible ? R.mipmap.ea : R.mipmap.cm);
        if (passwordVisible) {
            mPasswordEt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            mShowPasswordIv.setColorFilter(accentColor);
        } else {
            mPasswordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            mShowPasswordIv.clearColorFilter();
        }
        // Keeps the caret at the end of the text after the input type changes.
        mPasswordEt.setSelection(mPasswordEt.getText().length());
    }

    /**
     * Hides the cancel icon and the form, restores the intro text and clears both fields, so a
     * later login or register starts empty.
     */
    private void switchToWelcomeMode() {
        mode = 0;
        mTitleSloganGroup.setVisibility(View.VISIBLE);
        mEmailPasswordGroup.setVisibility(View.GONE);
        mWelcomeDescGroup.setVisibility(View.VISIBLE);
        mRegisterDescGroup.setVisibility(View.GONE);
        mForgetPasswordTv.setVisibility(View.GONE);
        mLoginOrRegisterBtn.setText(R.string.a1f);
        mCancelIv.setVisibility(View.GONE);
        mEmailEt.setText("");
        mPasswordEt.setText("");
    }

    /**
     * Pre-fills the last account that reached the account-ready step and then moves focus to the
     * password. With no stored account, focus stays on the email field.
     */
    private void switchToLoginMode() {
        mode = 2;
        mTitleSloganGroup.setVisibility(View.GONE);
        mEmailPasswordGroup.setVisibility(View.VISIBLE);
        mRegisterDescGroup.setVisibility(View.GONE);
        mWelcomeDescGroup.setVisibility(View.GONE);
        mForgetPasswordTv.setVisibility(View.VISIBLE);
        emailGroupSpring.start();
        titleFadeAnimator.start();
        mLoginOrRegisterBtn.setText(R.string.sx);
        mEmailEt.setHint(R.string.k1);
        mEmailEt.requestFocus();
        mCancelIv.setVisibility(View.VISIBLE);
        mEmailUseExplanationTv.setVisibility(View.GONE);
        String latestAccount = SafePrefs.getSafeString("account_name_latest", "");
        if (!"".equals(latestAccount)) {
            mEmailEt.setText(latestAccount);
            mPasswordEt.requestFocus();
        }
    }

    /**
     * Like the login layout, but it shows the register description and the email-use note and
     * hides the forgot-password link.
     */
    private void switchToRegisterMode() {
        mode = 1;
        mTitleSloganGroup.setVisibility(View.GONE);
        mEmailPasswordGroup.setVisibility(View.VISIBLE);
        mRegisterDescGroup.setVisibility(View.VISIBLE);
        mWelcomeDescGroup.setVisibility(View.GONE);
        mForgetPasswordTv.setVisibility(View.GONE);
        emailGroupSpring.start();
        titleFadeAnimator.start();
        mLoginOrRegisterBtn.setText(R.string.a1g);
        mEmailEt.setHint(R.string.k1);
        mEmailEt.requestFocus();
        mCancelIv.setVisibility(View.VISIBLE);
        mEmailUseExplanationTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void applyNightMode() {
    }

    /**
     * This screen reports that it needs no unlock.
     */
    @Override
    public boolean needsUnlock() {
        return false;
    }

    public void onPasswordCorrect() {
    }

    @Override
    public void initAppComponent() {
    }

    @Override
    public void initData() {
    }

    /**
     * For the account listeners, which are outside BaseActivity's subclasses.
     */
    void dismissLoading() {
        hideLoading();
    }

    @Override
    public int getLayoutId() {
        return R.layout.bt;
    }
}
