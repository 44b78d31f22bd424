/*
 * Provides the shared lifecycle for the app's screens. onCreate applies night mode, registers the
 * activity on ActivityStack and builds the injection component. It then inflates the layout and
 * runs the initView, initListener and initData hooks before starting the presenter and configuring
 * the toolbar. On each resume it either opens the unlock screen or requests storage permission,
 * depending on stored preferences and the concrete screen type. onDestroy releases the per-screen
 * resources it owns: the presenter, RxJava disposables and a MoPub interstitial. Account helpers
 * read the current Bmob user to show upgrade, expiry and network dialogs, and they reset an
 * expired account locally through clearAppSettings and remotely through a Bmob update.
 */
package com.zalvatra.anzenbokusu.base;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.WindowManager;

import butterknife.ButterKnife;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;

import com.afollestad.aesthetic.AestheticActivity;
import com.blankj.utilcode.utils.ToastUtils;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.mvp.entity.MyUser;
import com.zalvatra.anzenbokusu.mvp.ui.activity.ForgetPasswordActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.GesturePasswordActivityN;
import com.zalvatra.anzenbokusu.mvp.ui.activity.GesturePasswordAppLockActivityN;
import com.zalvatra.anzenbokusu.mvp.ui.activity.LocalAlbumActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.MockSpaceBlackHoleActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.NumberPasswordActivityN;
import com.zalvatra.anzenbokusu.mvp.ui.activity.NumberPasswordAppLockActivityN;
import com.zalvatra.anzenbokusu.mvp.ui.activity.SafeBoxActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.SelectEncryptFileActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.ShortCutCameraActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.UnlockThemeActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.UpdateAccountActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.UseInstructionsActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.WebViewActivity;
import com.zalvatra.anzenbokusu.utils.LockScreenUtils;
import com.zalvatra.anzenbokusu.utils.PremiumUtils;
import com.zalvatra.anzenbokusu.utils.ConnectionUtils;
import com.zalvatra.anzenbokusu.utils.SnackbarUtils;
import com.zalvatra.anzenbokusu.utils.ActivityStack;
import com.zalvatra.anzenbokusu.utils.AdUnitIds;
import com.zalvatra.anzenbokusu.utils.AdUtils;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusu.utils.MiscUtils;
import com.zalvatra.anzenbokusu.utils.LanguageUtils;
import com.zalvatra.anzenbokusu.utils.LocaleContextWrapper;
import com.zalvatra.anzenbokusufakelite.R;
import com.mopub.common.MoPub;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import java.util.ArrayList;
import java.util.List;

import me.weyye.hipermission.PermissionItem;
import me.weyye.hipermission.PermissionCallback;

import org.greenrobot.eventbus.EventBus;

import unnamed.PrivacyDataManager;
import unnamed.ActivityInjector;
import unnamed.ActivityRecord;
import unnamed.ActivityHolder;
import unnamed.UnlockWallpaperChangedEvent;
import unnamed.RockCloseChangedEvent;
import unnamed.SettingsResetEvent;
import unnamed.AccountChangedEvent;
import unnamed.SecondMarker;
import unnamed.Logger;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * T fixes the presenter type, and getLayoutId is the only abstract method, so a subclass that
 * overrides nothing else still gets toolbar, lock, dialog and cleanup handling.
 */
public abstract class BaseActivity<T extends BasePresenter> extends AestheticActivity {

    /**
     * Stays null unless a subclass assigns it; onCreate starts it and onDestroy detaches it only
     * when it is non-null.
     */
    protected T presenter;

    /**
     * A single subscription released in onDestroy through MiscUtils.unsubscribe; work that needs
     * several disposables goes through registerListener instead.
     */
    protected Disposable subscription;
    /**
     * Created lazily by registerListener(Disposable) and cleared in onDestroy, so it stays null
     * for screens that never register anything.
     */
    private CompositeDisposable taskQueue;

    protected Toolbar toolbar;
    /**
     * setupToolbar reads hideTitle and showBackIcon only after the set-up hooks have run, so a
     * subclass can change them in a field initializer or in any of those hooks.
     */
    protected boolean hideTitle = false;
    protected boolean showBackIcon = true;
    /**
     * Either this flag or skipLock makes needsUnlock return true, so onResume goes to the
     * permission request instead of the unlock screen.
     */
    public boolean unlockSkipped;
    protected boolean skipLock;
    protected boolean skipLockForSpecialCase;
    /**
     * One dialog shared by showLoading, showLoadingMessage and showProgressDialog; its cancelable
     * setting is fixed by whichever of them creates it first.
     */
    protected ProgressDialog progressDialog;
    protected AlertDialog alertDialog;
    /**
     * Built once by checkVipStatus, so its title, message and button texts reflect the VIP level
     * seen at that first build.
     */
    protected AlertDialog expiredDialog;
    /**
     * Refreshed from BmobUser by checkVipStatus, isNotPremium and showAccountDialog;
     * processExpiredAccount reads its object id, so it relies on one of these having run first.
     */
    private MyUser currentUser;
    /**
     * While true, the back key is ignored completely.
     */
    protected boolean blockBack;
    /**
     * Built by buildAppComponent just before initAppComponent runs, so an override of
     * initAppComponent always sees it non-null.
     */
    protected ActivityInjector appComponent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The night mode is set before super.onCreate so that the theme is resolved with that mode
        // when the activity is created.
        applyNightMode();
        super.onCreate(savedInstanceState);
        Logger.d(getClass().getSimpleName());
        // Matched by popActivity in onDestroy, so the stack tracks the screens between creation
        // and destruction.
        ActivityStack.pushActivity(this);
        // The component must exist before initAppComponent, which subclasses use for injection,
        // and injection happens before any view or presenter work below.
        buildAppComponent();
        initAppComponent();
        // FLAG_SECURE is added before the content is set when "screenshots_forbid" is on;
        // clearAppSettings turns that preference off, which only affects screens created
        // afterwards.
        if (SafePrefs.getSafeBoolean("screenshots_forbid", false)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(getLayoutId());
        // Looked up by the shared toolbar id; it is null when the layout has no such view.
        // showDialogWithAction and showRateDialog use it as the anchor they pass on.
        toolbar = (Toolbar) findViewById(R.id.a0d);
        // Views are bound before initView, which sets them up; listeners and data follow.
        ButterKnife.bind(this);
        initView();
        initListener();
        initData();
        // The presenter is started only after views, listeners and data are ready.
        if (presenter != null) {
            presenter.start();
        }
        // Runs after the hooks, so any hideTitle or showBackIcon change made there takes effect.
        setupToolbar();
        // Below API 21 the status bar is made translucent through the window flag.
        if (Build.VERSION.SDK_INT < 21) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    private void applyNightMode() {
        AppCompatDelegate.setDefaultNightMode(MiscUtils.isNightModeEnabled() ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    }

    /**
     * recreate runs onCreate again, and applyNightMode there reapplies
     * MiscUtils.isNightModeEnabled, so the mode set here survives only if that stored value
     * agrees.
     */
    public void setNightMode(boolean night) {
        AppCompatDelegate.setDefaultNightMode(night ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        recreate();
    }

    @Override
    protected void onResume() {
        Logger.d("taskId: " + getTaskId());
        super.onResume();
        // With "open_unlock" false, or when needsUnlock is true, the permission request runs. Only
        // when unlocking is enabled and needsUnlock is false does the unlock screen open, and no
        // permission request is made on that resume.
        if (!SafePrefs.getSafeBoolean("open_unlock", true) || needsUnlock()) {
            requestStoragePermission();
        } else {
            LockScreenUtils.openUnlockScreen(this);
        }
    }

    /**
     * Builds a single READ_EXTERNAL_STORAGE item for HiPermission; the first callback override
     * sends the user to the launcher through goHome, while the other three only log.
     */
    private void requestStoragePermission() {
        List<PermissionItem> permissionItems = new ArrayList<>();
        permissionItems.add(new PermissionItem(Manifest.permission.READ_EXTERNAL_STORAGE, getString(R.string.a5j), R.mipmap.dk));

        me.weyye.hipermission.HiPermission.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(this)
                .Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(getString(R.string.a50))
                .Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(getString(com.just.library.R.string.app_name))
                .Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(getString(R.string.uq))
                .Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(permissionItems)
                .Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(new PermissionCallback() {
                    @Override
                    public void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww() {
                        Logger.v();
                        goHome();
                    }

                    @Override
                    public void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww() {
                        Logger.d();
                    }

                    @Override
                    public void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(String permission, int position) {
                        Logger.v();
                    }

                    @Override
                    public void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(String permission, int position) {
                        Logger.i();
                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        if (blockBack) {
            return;
        }
        super.onBackPressed();
    }

    // True when the unlock screen must not be shown for this activity.
    private boolean needsUnlock() {
        // Flags are checked first, then the "unlock" preference. After that comes a fixed list of
        // screen classes. LocalAlbumActivity and SelectEncryptFileActivity count only when
        // launched with either wallpaper extra set to true, and WebViewActivity only when both
        // stored passwords are empty.
        return unlockSkipped
                || skipLock
                || !SafePrefs.getSafeBoolean("unlock", false)
                || this instanceof MockSpaceBlackHoleActivity
                || this instanceof UnlockThemeActivity
                || this instanceof GesturePasswordActivityN
                || this instanceof GesturePasswordAppLockActivityN
                || this instanceof NumberPasswordActivityN
                || this instanceof NumberPasswordAppLockActivityN
                || this instanceof ForgetPasswordActivity
                || this instanceof ShortCutCameraActivity
                || (this instanceof LocalAlbumActivity && (getIntent().getBooleanExtra("extra_choose_wallpaper", false)
                || getIntent().getBooleanExtra("extra_choose_app_hide_black_hole_wallpaper", false)))
                || (this instanceof SelectEncryptFileActivity && (getIntent().getBooleanExtra("extra_choose_wallpaper", false)
                || getIntent().getBooleanExtra("extra_choose_app_hide_black_hole_wallpaper", false)))
                || this instanceof UseInstructionsActivity
                || (this instanceof WebViewActivity && TextUtils.isEmpty(SafePrefs.getSafeString("gesture_password", ""))
                && TextUtils.isEmpty(SafePrefs.getSafeString("number_password", "")));
    }

    /**
     * Injection hook: subclasses inject themselves through appComponent here.
     */
    public void initAppComponent() {
    }

    private void buildAppComponent() {
        // Built from the application context and a holder wrapping this activity, giving each
        // activity instance its own component.
        appComponent = ActivityRecord.builder()
                .appComponent(App.getAppContext())
                .activity(new ActivityHolder(this))
                .build();
    }

    private void setupToolbar() {
        // Looks the view up again instead of using the field; when the layout has no toolbar
        // nothing is configured and no action bar is set.
        Toolbar toolbar = (Toolbar) findViewById(R.id.a0d);
        if (toolbar != null) {
            if (hideTitle) {
                toolbar.setTitle("");
            }
            if (showBackIcon) {
                toolbar.setNavigationIcon(R.mipmap.t);
            }
            setSupportActionBar(toolbar);
        }
    }

    @Override
    protected void onDestroy() {
        // The interstitial exists only if loadInterstitialAd got past its ad-enabled check; it is
        // destroyed before the activity's own teardown.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }

        super.onDestroy();
        ActivityStack.popActivity(this);

        if (presenter != null) {
            // Detaching lets the presenter drop its link to this destroyed view.
            presenter.detach();
        }

        if (taskQueue != null) {
            // clear disposes every registered Disposable while leaving the container usable.
            taskQueue.clear();
        }

        MiscUtils.unsubscribe(subscription);
        MiscUtils.fixInputMethodLeak(this);
    }

    // Set-up hooks run by onCreate in this order; a screen overrides the ones it needs.
    public void initView() {
    }

    public void initListener() {
    }

    public void initData() {
    }

    public abstract int getLayoutId();

    /**
     * A subclass that overrides this should still call super, so the up button keeps finishing the
     * screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // For the up button, API 21 and later use finishAfterTransition so exit transitions can
        // play; the event is still passed on to super either way.
        if (item.getItemId() == android.R.id.home) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                finishAfterTransition();
            } else {
                finish();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    protected void registerListener(Disposable listener) {
        if (taskQueue == null) {
            taskQueue = new CompositeDisposable();
        }
        taskQueue.add(listener);
    }

    protected void showLoading() {
        // When the dialog already exists, its current message is kept; the default text is applied
        // only when it is first created.
        if (progressDialog == null) {
            createProgressDialog(getString(R.string.sr), false);
        }
        progressDialog.show();
    }

    protected void showLoadingMessage(String message) {
        if (progressDialog == null) {
            createProgressDialog(message, false);
        } else {
            progressDialog.setMessage(message);
        }
        progressDialog.show();
    }

    protected void showProgressDialog(String message, DialogInterface.OnDismissListener listener) {
        if (progressDialog == null) {
            createProgressDialog(message, true);
        } else {
            progressDialog.setMessage(message);
        }
        // The wrapper removes itself before forwarding, so later dismissals of the shared dialog,
        // for example through hideLoading, do not run this listener again.
        progressDialog.setOnDismissListener(dialog -> {
            progressDialog.setOnDismissListener(null);
            listener.onDismiss(dialog);
        });
        // The negative button dismisses the dialog, which in turn fires the wrapped dismiss
        // listener above.
        progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, getString(R.string.f0), (dialog, which) -> dialog.dismiss());
        progressDialog.show();
    }

    protected void hideLoading() {
        // Does nothing when the dialog was never created or is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void createProgressDialog(String message, boolean cancelable) {
        progressDialog = new ProgressDialog(this, R.style.oz);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        // Touches outside never cancel it; only the back key can, and only when cancelable was
        // true at creation.
        progressDialog.setCanceledOnTouchOutside(false);
    }

    protected void openActivity(Class clazz) {
        startActivity(new Intent(this, clazz));
    }

    protected void goHome() {
        // The HOME intent brings the launcher to the front and leaves this task in the background
        // without finishing it.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

    protected void logout() {
        // Ends the Bmob session, blanks the stored account name and leaves mock-space mode, then
        // posts AccountChangedEvent for subscribers before finishing this screen.
        BmobUser.logOut();
        SafePrefs.putSafeString("account_name", "");
        PrivacyDataManager.setMockSpace(false);
        EventBus.getDefault().post(new AccountChangedEvent());
        finish();
    }

    protected void showErrorMessage(String message) {
        // Not cancelable, so the only way out is the button, which logs out.
        new AlertDialog.Builder(this)
                .setTitle(R.string.al)
                .setMessage(message)
                .setPositiveButton(R.string.a5p, (dialog, which) -> logout())
                .setCancelable(false)
                .create()
                .show();
    }

    protected void checkVipStatus() {
        // Stored values 0 through 5 are incremented, so the sixth call stores 6 and the seventh,
        // reading 6, processes the account; the counter returns to 0 only after a successful
        // server update.
        int showExpiredTimes = SafePrefs.getSafeInt("show_expired_times", 0);
        currentUser = BmobUser.getCurrentUser(MyUser.class);
        //Process the expired account once the dialog was shown more than 5 times.
        if (showExpiredTimes > 5) {
            processExpiredAccount();
        } else {
            SafePrefs.putSafeInt("show_expired_times", showExpiredTimes + 1);
        }

        // A VIP level of -1 selects the free-user title, message and button strings.
        boolean isFreeUser = -1 == currentUser.getVipLevel();

        if (expiredDialog == null) {
            expiredDialog = new AlertDialog.Builder(this)
                    .setTitle(getString(isFreeUser ? R.string.a0f : R.string.bb))
                    .setMessage(getString(isFreeUser ? R.string.a0g : R.string.bc))
                    .setPositiveButton(getString(isFreeUser ? R.string.a82 : R.string.hc), (dialog, which) -> {
                        openActivity(UpdateAccountActivity.class);
                        dialog.dismiss();
                    })
                    .setNegativeButton(R.string.io, (dialog, which) -> processExpiredAccount())
                    .setCancelable(false)
                    .create();
        }

        // The isShowing check keeps repeated calls from showing the same dialog again while it is
        // on screen.
        if (!expiredDialog.isShowing()) {
            expiredDialog.show();
        }
    }

    private void processExpiredAccount() {
        // Local settings are cleared before the server call, so they stay cleared even when the
        // update fails.
        clearAppSettings();
        showLoadingMessage(getString(R.string.a0i));
        // The update sends VIP level -2 and zeroed start and end times to the record identified by
        // currentUser's object id.
        MyUser newUser = new MyUser(null);
        newUser.setVipLevel(-2);
        newUser.setVipStartTime(0L);
        newUser.setVipEndTime(0L);
        newUser.update(currentUser.getObjectId(), new UpdateListener() {
            @Override
            public void done(BmobException e) {
                if (e == null) {
                    Logger.i("Process account expired success");
                    // On success the expiry flag is cleared, SecondMarker is posted for
                    // subscribers and the expiry counter is reset.
                    SafePrefs.putSafeBoolean("account_process_expired", false);
                    EventBus.getDefault().post(new SecondMarker());
                    ToastUtils.showLongToast(BaseActivity.this, getString(R.string.ip));
                    SafePrefs.putSafeInt("show_expired_times", 0);
                } else {
                    Logger.e("Process account expired failed:" + e.toString());
                    // Error code 206 shows the error dialog and logs out; any other error is only
                    // shown as a toast with the message from MiscUtils.
                    if (206 == e.getErrorCode()) {
                        showErrorMessage(getString(R.string.ur));
                        logout();
                    } else {
                        ToastUtils.showLongToast(BaseActivity.this, MiscUtils.getErrorMessage(BaseActivity.this, e));
                    }
                }
                // Runs on both outcomes, closing the loading dialog opened above.
                hideLoading();
            }
        });
    }

    protected void clearAppSettings() {
        // Each preference here is reset, and EventBus events are posted so that screens already
        // open can refresh their state.
        SafePrefs.putSafeBoolean("intruder_shoot", false);
        SafePrefs.putSafeBoolean("rock_close_app", false);
        EventBus.getDefault().post(new RockCloseChangedEvent(false));

        SafePrefs.putSafeBoolean("open_mock_space_number_password", false);
        SafePrefs.putSafeBoolean("open_mock_space_gesture_password", false);
        SafePrefs.putSafeBoolean("number_random_number_keyboard", false);
        SafePrefs.putSafeBoolean("time_random_number_keyboard", false);

        SafePrefs.putSafeBoolean("app_lock_fake", false);
        SafePrefs.putSafeBoolean("install_defend", false);

        SafePrefs.putSafeInt("wallpaper_type", 0);
        SafePrefs.putSafeInt("app_hide_black_hole_wallpaper_type", 0);
        SafePrefs.putSafeInt("app_hide_wallpaper_type", 0);

        EventBus.getDefault().post(new UnlockWallpaperChangedEvent());

        // Unlock mode 2 falls back to 0; every other mode is kept.
        if (2 == SafePrefs.getSafeInt("unlock_mode", 0)) {
            SafePrefs.putSafeInt("unlock_mode", 0);
        }
        // Stealth mode is reverted only when it was on, so applyStealthMode is not called
        // needlessly.
        if (SafePrefs.getSafeBoolean("open_fake_icon_premium", false)) {
            SafePrefs.putSafeBoolean("open_fake_icon_premium", false);
            MiscUtils.applyStealthMode(this, false);
        }

        SafePrefs.putSafeBoolean("fingerprint_lock", false);
        SafePrefs.putSafeBoolean("screenshots_forbid", false);
        EventBus.getDefault().post(new SettingsResetEvent());
    }

    protected void showErrorDialog(int message) {
        showDialogWithAction(false, message);
    }

    /**
     * When the network is unavailable it shows the dialog and returns false; otherwise it returns
     * true with no UI.
     */
    public boolean checkNetworkConnected() {
        if (!ConnectionUtils.isNetworkAvailable()) {
            showDialogWithAction(false, R.string.be);
            return false;
        }
        return true;
    }

    private void showDialogWithAction(boolean isFreeUserExpired, int message) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.bd)
                .setMessage(message)
                .setPositiveButton(R.string.a81, (dialog, which) -> {
                    if (isFreeUserExpired) {
                        SnackbarUtils.showSnackbar(this, toolbar, getString(R.string.bm));
                    } else {
                        openActivity(UpdateAccountActivity.class);
                    }
                })
                .setNegativeButton(isNotPremium() ? getString(R.string.o5) : getString(R.string.w6), (dialog, which) -> {
                    if (isNotPremium()) {
                        Intent intent = new Intent(this, UpdateAccountActivity.class);
                        intent.putExtra("free_update_account", true);
                        startActivity(intent);
                    }
                })
                .create().show();
    }

    protected boolean isNotPremium() {
        // A missing user counts as not premium. Otherwise the user is not premium only when VIP
        // level is 0, the probation has not been used and no apps are locked.
        currentUser = BmobUser.getCurrentUser(MyUser.class);
        return (currentUser == null) || ((currentUser.getVipLevel() == 0) && !currentUser.isUsedProbation() && !PrivacyDataManager.getInstance().hasLockApps());
    }

    protected void showAccountDialog(boolean enableLocation) {
        currentUser = BmobUser.getCurrentUser(MyUser.class);
        new AlertDialog.Builder(this)
                .setTitle(R.string.a6p)
                .setMessage(-1 == currentUser.getVipLevel() ? R.string.o_ : enableLocation ? R.string.ao : R.string.aw)
                .setPositiveButton(R.string.a2h, (dialog, which) -> finish())
                .setCancelable(false)
                .create().show();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped with the stored locale before any resources are read, so
        // every string follows the chosen language.
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase, LanguageUtils.getLocale()));
    }

    public void showRateDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.bd)
                .setMessage(R.string.a13)
                .setPositiveButton(R.string.a0z, (dialog, which) -> MiscUtils.rateApp(this, toolbar, false, true))
                .setNegativeButton(R.string.f0, null)
                .show();
    }

    protected boolean canShowInterstitialAd() {
        // All four conditions must hold; the static flag on SafeBoxActivity is shared by every
        // screen, so none starts an interstitial while one is marked as showing.
        return AdUtils.isAdEnabled() && interstitialReady && !SafeBoxActivity.interstitialShowing && MoPub.isSdkInitialized();
    }

    protected MoPubInterstitial interstitialAd;
    protected boolean interstitialReady;

    protected void loadInterstitialAd(ResultCallback callback) {
        // With ads disabled it returns at once, leaving interstitialAd null and never running the
        // callback.
        if (!AdUtils.isAdEnabled()) {
            return;
        }
        // Readiness is reset first, so canShowInterstitialAd stays false until the new ad reports
        // that it is ready.
        interstitialReady = false;
        interstitialAd = new MoPubInterstitial(this, AdUnitIds.getInterstitialAdUnitId());
        interstitialAd.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                Logger.d("onInterstitialLoaded");

                try {
                    // Readiness is confirmed through isReady; any exception is only logged and
                    // leaves the flag false.
                    if (interstitialAd.isReady()) {
                        interstitialReady = true;
                    }
                } catch (Exception e) {
                    Logger.e(e.toString());
                }
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                Logger.e("onInterstitialFailed, errorCode: " + errorCode);
                interstitialReady = false;
            }

            @Override
            public void onInterstitialShown(MoPubInterstitial interstitial) {
                Logger.d("onInterstitialShown");
                SafeBoxActivity.interstitialShowing = true;
            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial interstitial) {
                Logger.d();
            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                Logger.d("onInterstitialDismissed");
                // Dismissal is the only place the callback runs, so a failed load never invokes
                // it. The shared flag and readiness are cleared before it runs.
                SafeBoxActivity.interstitialShowing = false;
                interstitialReady = false;
                callback.onResult();
            }
        });
        interstitialAd.load();
    }

    public interface ResultCallback {
        void onResult();
    }

    // An ad-dismiss listener is registered by loading the interstitial whose dismissal runs it.
    protected void registerListener(ResultCallback callback) {
        loadInterstitialAd(callback);
    }

    public long getAppUsedDays() {
        // A missing start time reads as 0, which makes the elapsed time count from the epoch.
        long appStartTime = SafePrefs.getSafeLong("app_start_time", 0L);
        long timeDiff = System.currentTimeMillis() - appStartTime;
        // A negative difference means the clock is earlier than the stored start; the start is
        // moved to now and zero days are reported.
        if (timeDiff < 0) {//Reset the start time if the clock went backwards.
            SafePrefs.putSafeLong("app_start_time", System.currentTimeMillis());
            timeDiff = 0;
        }
        // Integer division by 86,400,000 ms per day truncates, so 216,000,000 ms, two and a half
        // days, gives 2.
        return timeDiff / (1000 * 3600 * 24);
    }

    public boolean shouldShowPremiumPrompt() {
        // Returns true when a dialog was shown. A free user without "remove_ads" or
        // "use_premium_feature" gets the rate dialog until "gave_reputation" is set, and after
        // that the network check applies. Paying users get only the network check.
        boolean shouldIgnore = false;
        if (PremiumUtils.isFreeUser()) {
            if (!SafePrefs.getSafeBoolean("remove_ads", false)
                    && !SafePrefs.getSafeBoolean("use_premium_feature", false)) {
                if (!SafePrefs.getSafeBoolean("gave_reputation", false)) {
                    shouldIgnore = true;
                    showRateDialog();
                } else if (!checkNetworkConnected()) {
                    shouldIgnore = true;
                }
            }
        } else if (!checkNetworkConnected()) {
            shouldIgnore = true;
        }
        return shouldIgnore;
    }
}
