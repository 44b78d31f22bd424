/*
 * Shows a four-column grid of apps that can be hidden or made visible again, in one of two modes
 * chosen by the host activity's mIsPremium flag. That flag also picks which preference keys,
 * wallpaper and app set apply. The presenter loads and changes apps and reports back through the
 * AppHideView callbacks. EventBus events for account, accent colour, wallpaper, night mode and
 * hide changes cause reloads or restyling; registration starts in onCreate and ends in onDestroy.
 * Taps, long presses, the add button and the bulk and reset menu actions first pass
 * checkPermissionsOk, and a tap or long press records pendingPosition and selectedAppHided for the
 * later callbacks to read. In premium mode, with the fingerprint preference on, fingerprint
 * authentication runs while the fragment is resumed, and a match leaves through
 * exitAfterFakeUnlock.
 */
package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.pm.Signature;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AlertDialog;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.OnClick;

import cn.bmob.v3.BmobUser;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.utils.ShellUtils;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseFragment;
import com.zalvatra.anzenbokusu.db.entity.HideApp;
import com.zalvatra.anzenbokusu.mvp.entity.MyUser;
import com.zalvatra.anzenbokusu.mvp.ui.activity.AddHideAppActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.LocalAlbumActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.LostAppsActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.SafeBoxActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.ShortCutActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.SortAppHideActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.SplashActivity;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.AppHideSortModeAdapter;
import com.zalvatra.anzenbokusu.utils.ComponentUtils;
import com.zalvatra.anzenbokusu.utils.SnackbarUtils;
import com.zalvatra.anzenbokusu.utils.BitmapUtils;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusu.utils.RootUtils;
import com.zalvatra.anzenbokusu.utils.SchedulerUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.utils.LockScreenUtils;
import com.zalvatra.anzenbokusu.utils.MiscUtils;
import com.zalvatra.anzenbokusu.widgets.WrapContentGridLayoutManager;
import com.zalvatra.anzenbokusufakelite.R;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

import unnamed.FingerprintCallback;
import unnamed.FingerprintAuthenticator;
import unnamed.AppHideView;
import unnamed.PrivacyDataManager;
import unnamed.UnlockEvent;
import unnamed.HideAppHolder;
import unnamed.RefreshEvent;
import unnamed.AppHideSortModePresenter;
import unnamed.NightModeChangedEvent;
import unnamed.HideAppEvent;
import unnamed.AccentColorChangedEvent;
import unnamed.AccountChangedEvent;
import unnamed.BlackHoleWallpaperChangedEvent;
import unnamed.AppHideWallpaperChangedEvent;
import unnamed.Logger;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;

public class AppHideSortModeFragment extends BaseFragment implements AppHideView{

    @BindView(R.id.cj)
    FrameLayout mBackground;

    @BindView(R.id.v1)
    RecyclerView mRecyclerView;

    @BindView(R.id.jd)
    FloatingActionButton mFabBtn;

    @BindView(R.id.u8)
    LinearLayout mProgressGroup;

    @BindView(R.id.u_)
    TextView mProgressMsgTv;

    /**
     * Filled by injectPresenter through mFragmentComponent; attachView hands the same instance to
     * the base class, and onCreateView loads apps only when it is non-null.
     */
    AppHideSortModePresenter presenter;
    AppHideSortModeAdapter sortAdapter;

    /**
     * Host activity, assigned in onViewCreated and again in initSearchView; its mIsPremium flag
     * selects the mode for every load, preference key and wallpaper choice in this class.
     */
    private SafeBoxActivity activity;
    /**
     * True when the current mode's stored wallpaper type is 2 or a wallpaper-changed event has
     * arrived; the light/dark toggle in the menu works only while it is true, and resetWallpaper
     * clears it.
     */
    private boolean wallpaperSet;
    /**
     * Whether item text uses the light theme; read from the mode's colour preference at start,
     * flipped by the menu toggle, or derived from the wallpaper palette.
     */
    private boolean lightColor;
    /**
     * Last name entered in the custom name dialog, stored lowercased; a non-empty value prefills
     * and selects the field the next time the dialog opens.
     */
    private String customName;
    private MaterialSearchView.OnQueryTextListener queryTextListener;
    private MaterialSearchView.SearchViewListener searchViewListener;

    private MaterialSearchView searchView;
    private WrapContentGridLayoutManager layoutManager;
    /**
     * allApps is the full list from the last showAppInfos call, and search results are collected
     * into hideApps, which is cleared and refilled on every query change.
     */
    private List<HideApp> allApps = new ArrayList<>();
    private List<HideApp> hideApps = new ArrayList<>();
    /**
     * False until edits are allowed to be checked: set immediately when root or device owner is
     * present, otherwise only once the presenter answers checkRoot through setSelectAll.
     */
    private boolean dataReady;
    /**
     * Set while a bulk hide or unhide job runs, so the matching menu items do nothing until
     * onComplete or onError clears it.
     */
    private boolean busy;
    /**
     * Hidden state of the last tapped or long-pressed app, captured before the presenter call so
     * handleErrorCode and showSectionResult can choose wording for hide versus unhide.
     */
    private boolean selectedAppHided;

    @BindColor(R.color.c1)
    int mTextColorBlack;
    /**
     * Starts as the root check result and is replaced by the presenter's answer in setSelectAll;
     * when true, edits pass without device-owner status.
     */
    private boolean deviceLocked;
    /**
     * Adapter position of the last tapped or long-pressed app; showSectionResult removes this cell
     * and the HideAppEvent handler updates it.
     */
    private int pendingPosition;

    //指纹对象
    protected FingerprintAuthenticator fingerprintHelper;
    /**
     * True once an authentication session has been started; onError and onLocked clear it so the
     * next onResume starts a new session rather than resuming.
     */
    protected boolean fingerprintRunning = false;

    /**
     * Any AccountChangedEvent reloads the list for the current mode.
     */
    @Subscribe
    public void onEvent(AccountChangedEvent event) {
        presenter.loadApps(activity.mIsPremium);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fingerprint unlock applies only in premium mode and only when
        // allow_fingerprint_unlock_fake is set, which defaults to false.
        if (activity.mIsPremium) {
            if (isFingerprintUnlockAllowed()) {
                startFingerprintAuth();
            }
        }
        // The search view belongs to the activity, so this fragment's listeners are installed
        // again on every resume; initSearchView runs first if the view has not been looked up yet.
        attachSearchListeners();
    }

    private void attachSearchListeners() {
        if (searchView == null) {
            initSearchView();
        }
        searchView.setOnQueryTextListener(queryTextListener);
        searchView.setOnSearchViewListener(searchViewListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Same condition as onResume, so the helper is cancelled only when onResume could have
        // started it.
        if (!activity.mIsPremium || !isFingerprintUnlockAllowed()) {
            return;
        }
        if (fingerprintHelper != null) {
            fingerprintHelper.cancel();
        }
    }

    private void startFingerprintAuth() {
        // The helper is created lazily and kept for the fragment's lifetime; its error handler
        // only logs.
        if (fingerprintHelper == null) {
            fingerprintHelper = new FingerprintAuthenticator(getActivity(), throwable -> Logger.e(throwable.toString()));
        }
        //先判断硬件是否支持指纹(硬件层面上)
        if (!fingerprintHelper.hasAnyAuthenticator()) {
            Logger.w("Fingerprint hardware is not enable");
            return;
        }

        if (!fingerprintHelper.hasSupportedAuthenticator()) {
            Logger.w("Fingerprint not recorded");
            return;
        }

        // A session that onError or onLocked has not ended is resumed instead of calling
        // authenticate a second time.
        if (fingerprintRunning) {
            fingerprintHelper.resume();
            return;
        }
        // Marks a session as started, so repeated onResume calls take the resume branch above.
        fingerprintRunning = true;

        boolean fingerprintEnable = fingerprintHelper.hasFingerprintAuthenticator();
        if (!fingerprintEnable) {
            Logger.w("isFingerprintEnable: false");
            return;
        }

        fingerprintHelper.resume();
        startFingerprintAuthInternal();
    }

    private void startFingerprintAuthInternal() {
        // Success leaves the screen through exitAfterFakeUnlock; each mismatch may send the user
        // home; an error or lockout clears fingerprintRunning so a later onResume starts afresh.
        fingerprintHelper.authenticate(6, new FingerprintCallback.AuthenticationListener() {
            @Override
            public void onSuccess() {
                Logger.d("验证指纹成功");
                exitAfterFakeUnlock();
            }

            @Override
            public void onFailed(int failedCount) {
                Logger.e("指纹不匹配，剩余尝试次数: " + failedCount);
                // fingerprint_incorrect_go_home defaults to true, so out of the box every mismatch
                // sends the user to the home screen.
                if(SafePrefs.getSafeBoolean("fingerprint_incorrect_go_home", true)){
                    MiscUtils.goHome(getActivity());
                }
            }

            @Override
            public void onError(boolean deviceLocked) {
                Logger.w("验证指纹错误次数达到上限或者API报错停止了验证" + " , isDeviceLocked: " + deviceLocked);
                fingerprintRunning = false;

            }

            @Override
            public void onLocked() {
                Logger.w("Device Locked!");
                fingerprintRunning = false;
            }
        });
    }

    private boolean isFingerprintUnlockAllowed() {
        // Defaults to false, so fingerprint unlock stays off until the preference is written
        // elsewhere.
        return SafePrefs.getSafeBoolean("allow_fingerprint_unlock_fake", false);
    }

    /**
     * Clears the "unlock" flag, then leaves this screen in one of two ways. If "exit_app" is set,
     * it is consumed once and the splash screen is restarted with extra_fake_unlock, for a result
     * so that it sees this app as its caller. Otherwise an UnlockEvent is posted and the unlock
     * screen opens. Either way the host activity finishes.
     */
    protected void exitAfterFakeUnlock() {
        SafePrefs.putSafeBoolean("unlock", false);
        //退出app
        if (SafePrefs.getSafeBoolean("exit_app", false)){
            SafePrefs.putSafeBoolean("exit_app", false);
            Intent intent = new Intent(getActivity(), SplashActivity.class);
            intent.putExtra("extra_fake_unlock", true);
            startActivityForResult(intent, 0);
        } else {
            EventBus.getDefault().post(new UnlockEvent());
            LockScreenUtils.openUnlockScreen(getActivity());
        }
        getActivity().finish();
    }

    @Override
    public void injectPresenter() {
        // Must run before attachView, which reads the injected presenter.
        mFragmentComponent.inject(this);
    }

    @Override
    public void attachView() {
        // Stored in the base class's mPresenter before attaching, so the base class and this
        // fragment hold the same presenter.
        mPresenter = presenter;
        mPresenter.attachView(this);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The button tint comes from accent_color, with R.color.cf as the default when nothing is
        // stored; AccentColorChangedEvent updates it later.
        mFabBtn.setBackgroundTintList(ColorStateList.valueOf(SafePrefs.getSafeInt("accent_color", getResources().getColor(R.color.cf))));
        if (presenter != null) {
            // First load for the current mode; the result arrives through showAppInfos.
            presenter.loadApps(activity.mIsPremium);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so event handlers stop with the fragment
        // rather than with its view.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Registered in onCreate, so events can arrive before onCreateView and after
        // onDestroyView; the handlers that touch mFabBtn check it for null.
        EventBus.getDefault().register(this);
    }

    private void showMessageDialog(int content_resId) {
        // Shown when edits are blocked or a section fails: the positive button opens the setup
        // guide, and the neutral button runs presenter.checkRoot again, whose answer comes back
        // through setSelectAll.
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.vo)
                .setMessage(content_resId)
                .setPositiveButton(R.string.a8s, (dialog, which) -> openSetupGuide(getString(R.string.a72)))
                .setNegativeButton(R.string.f0, null)
                .setNeutralButton(R.string.fp, (dialog, which) -> presenter.checkRoot())
                .create()
                .show();
    }

    private void openSetupGuide(String guideResId) {
        // Passes one guide page per language plus the mode flag to MiscUtils.openWebPage, which
        // picks the page to open.
        MiscUtils.openWebPage(getActivity(), guideResId,
                "https://docs.example/device-owner-setup-zh.md",
                "https://docs.example/device-owner-setup-en.md",
                activity.mIsPremium);
    }

    @Subscribe
    public void onEvent(AccentColorChangedEvent accent) {
        if (null != mFabBtn) {
            // Uses the colour carried by the event, not the stored preference, so the button
            // changes immediately.
            mFabBtn.setBackgroundTintList(ColorStateList.valueOf(accent.getValue()));
        }
        // The adapter refreshes its theme before the reload, so the new list is drawn with the new
        // accent.
        sortAdapter.refreshTheme();
        presenter.loadApps(activity.mIsPremium);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HideAppHolder holder) {
        // Posted by the bulk hide and unhide jobs after they change something; the list reloads on
        // the main thread.
        presenter.loadApps(activity.mIsPremium);
    }

    @Override
    @SneakyThrows
    public void onViewCreated(View view) {
        // Runs before activity is assigned; it only installs the adapter and listeners, which read
        // activity later when they fire.
        initRecyclerView();
        activity = (SafeBoxActivity) getActivity();
        // A rooted device passes at once; otherwise the presenter is asked, and edits wait for
        // setSelectAll.
        deviceLocked = RootUtils.isDeviceRooted();
        // With neither root nor device owner, readiness waits for the presenter's checkRoot
        // result (setSelectAll). Until then checkPermissionsOk rejects every edit.
        if (isDeviceLockedNow()) {
            presenter.checkRoot();
        } else {
            dataReady = true;
        }
        // Only the current mode's wallpaper type is read, and only a stored value of 2 counts as a
        // wallpaper; the reset menu item writes 0.
        boolean black_hole_wallpaper = false, normal_wallpaper = false;
        if (activity.mIsPremium) {
            black_hole_wallpaper = 2 == SafePrefs.getSafeInt("app_hide_black_hole_wallpaper_type", 0);
        } else {
            normal_wallpaper = 2 == SafePrefs.getSafeInt("app_hide_wallpaper_type", 0);
        }

        wallpaperSet = black_hole_wallpaper || normal_wallpaper;
        // Each colour flag counts only with its own mode's wallpaper: for example, premium with
        // type 2 and color_light_fake true gives lightColor true, while color_light is ignored in
        // that mode.
        lightColor = black_hole_wallpaper && SafePrefs.getSafeBoolean("color_light_fake", false) ||
                    normal_wallpaper && SafePrefs.getSafeBoolean("color_light", false);
        sortAdapter.setColorizeText(this.wallpaperSet);
        sortAdapter.setLightTheme(lightColor);
        // The progress text follows the wallpaper theme, dark on light wallpapers and white on
        // dark ones; with no wallpaper it keeps its layout colour.
        if (black_hole_wallpaper) {
            mProgressMsgTv.setTextColor(lightColor ? mTextColorBlack : Color.WHITE);
            MiscUtils.getBlackHoleWallpaperBitmap(mBackground);
        } else if (normal_wallpaper) {
            mProgressMsgTv.setTextColor(lightColor ? mTextColorBlack : Color.WHITE);
            MiscUtils.getWallpaperBitmap(mBackground);
        }
        // Looks up the activity's search view and builds the listeners that onResume installs.
        initSearchView();

        // Integrity check: the app's first signing certificate is hashed with MD5 into lowercase
        // hex, and the version code, version name, application class name and that hash are
        // compared with fixed values. Each encoded constant is Base64 text split on a vertical
        // bar, and its second part is used. Any mismatch opens a link taken from another encoded
        // constant and ends the process with status 34.
        try {
            Context mContext = App.getAppContext();

            PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signs = packageInfo.signatures;
            Signature sign = signs[0];
            byte[] bytes = sign.toByteArray();
            StringBuilder stringBuilder = new StringBuilder();
            MessageDigest instance = MessageDigest.getInstance("MD5");
            instance.reset();
            instance.update(bytes);
            byte[] digest = instance.digest();
            for (int i = 0; i < digest.length; i++) {
                // Each byte is masked to 0..255 and written as two hex digits, so a byte of 0x0a
                // becomes "0a", not "a".
                stringBuilder.append(Integer.toHexString(digest[i] & 255).length() == 1 ? "0" + Integer.toHexString(digest[i] & 255) : Integer.toHexString(digest[i] & 255));
            }
            String str = new String(Base64.decode("MTQ1NDA3ODgyMHxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", 0));

            try {
                PackageInfo pInfo = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                String version = pInfo.versionName;
                String verCode = new String(Base64.decode("LTE0OTgzNjYwOTZ8OC41LjA=", 0)).split("\\|")[1];
                int vc = pInfo.versionCode;
                // The first comparison uses the version code against a fixed number; the next uses
                // the version name against the decoded value.
                if (!(227 == vc)) {
                    Intent launcher = new Intent(Intent.ACTION_VIEW);
                    launcher.setData(Uri.parse(new String(Base64.decode("LTkzNzcyNDM3MXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0)).split("\\|")[1]));
                    mContext.startActivity(launcher);
                    System.exit(34);
                }
                if (!verCode.equals(version)) {
                    Intent launcher = new Intent(Intent.ACTION_VIEW);
                    launcher.setData(Uri.parse(new String(Base64.decode("LTkzNzcyNDM3MXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0)).split("\\|")[1]));
                    mContext.startActivity(launcher);
                    System.exit(34);
                }
            } catch (PackageManager.NameNotFoundException e) {
                // NameNotFoundException is rethrown, and SneakyThrows on the method lets this
                // checked exception leave without a throws clause.
                throw e;
            }

            // Compares the runtime class name of the application context with the decoded class
            // name.
            if (!new String(Base64.decode("LTEzMjM2MjU5ODV8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", 0)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                Intent launcher = new Intent(Intent.ACTION_VIEW);
                launcher.setData(Uri.parse(new String(Base64.decode("LTkzNzcyNDM3MXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0)).split("\\|")[1]));
                mContext.startActivity(launcher);
                System.exit(34);
            }
            // Compares the certificate hash built above with the second field of str.
            if (!str.split("\\|")[1].equals(stringBuilder.toString())) {
                Intent launcher = new Intent(Intent.ACTION_VIEW);
                launcher.setData(Uri.parse(new String(Base64.decode("LTkzNzcyNDM3MXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0)).split("\\|")[1]));
                mContext.startActivity(launcher);
                System.exit(34);
            }
        } catch (Exception e) {
            // Any failure in the check propagates out of onViewCreated instead of being swallowed.
            throw e;
        }
    }

    private void initSearchView() {
        // Reassigns activity because this method can run from onResume through
        // attachSearchListeners before onViewCreated has set the field.
        activity = (SafeBoxActivity) getActivity();
        searchView = activity.findViewById(R.id.wp);
        queryTextListener = new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Logger.i("query: " + query);
                // Returning false leaves submit handling to the search view; filtering happens
                // only on text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                Logger.i("newText: " + newText);
                // An empty query puts the full list back rather than an empty filter result.
                if (TextUtils.isEmpty(newText)) {
                    sortAdapter.setNewData(allApps);
                    return false;
                }
                hideApps.clear();
                for (HideApp hideApp : allApps) {
                    if (null == hideApp) {
                        continue;
                    }
                    String appName = hideApp.getAppName();
                    // The app name match is case-sensitive, while the rank letter is compared in
                    // lowercase and must appear in the query. For example, the query "ab" matches
                    // every app whose rank letter is "A", because "ab" contains "a".
                    if (appName.contains(newText) || newText.toLowerCase().contains(hideApp.getRankLetter().toLowerCase())) {
                        hideApps.add(hideApp);
                    }
                }
                // The adapter receives hideApps itself, which the next query clears and refills.
                sortAdapter.setNewData(hideApps);
                return false;
            }
        };
        searchViewListener = new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {
                Logger.i();
                // The add button is hidden while searching; the scroll listener also refuses to
                // show it while the search is open.
                mFabBtn.hide();
            }

            @Override
            public void onSearchViewClosed() {
                Logger.i();
                mFabBtn.show();
                // Skips resetting the data when the adapter already holds as many items as
                // allApps, which is the case after an empty query.
                if (sortAdapter.getData().size() == allApps.size()) {
                    return;
                }
                sortAdapter.setNewData(allApps);
            }
        };
    }

    private void initRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        // Four columns, using the project's grid layout manager.
        layoutManager = new WrapContentGridLayoutManager(getActivity(), 4);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(sortAdapter);
        // The listeners are attached to the adapter here, so they take effect once the adapter is
        // set on the list.
        initItemListeners();
        initScrollListener();
    }

    private void initScrollListener() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Scrolling down hides the add button and scrolling up shows it again, except
                // while the search view is open.
                if (dy > 0 && mFabBtn.getVisibility() == View.VISIBLE) {
                    mFabBtn.hide();
                } else if (dy < 0 && mFabBtn.getVisibility() != View.VISIBLE) {
                    if (searchView.isSearchOpen()) {
                        return;
                    }
                    mFabBtn.show();
                }
            }
        });
    }

    private void initItemListeners() {
        sortAdapter.setOnItemClickListener((adapter, view, position) -> {
            HideApp item;
            // getItem can throw for a stale position; the click is then only logged and ignored.
            try {
                item = (HideApp) adapter.getItem(position);
            } catch (Exception e) {
                Logger.e(e.toString());
                return;
            }
            if (null == item) {
                return;
            }
            Logger.i("position: " + position + " ,item：" + item.toString());
            // When blocked, checkPermissionsOk itself shows the reason as a snackbar or dialog.
            if (!checkPermissionsOk()) {
                return;
            }
            // Position and hidden state are recorded before the presenter call, because its
            // callbacks and HideAppEvent read these fields.
            pendingPosition = position;
            selectedAppHided = item.isHided();
            //点击进行隐藏或者 解隐藏操作
            presenter.hideApp(item, 0);
        });
        sortAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            HideApp item;
            try {
                item = (HideApp) adapter.getItem(position);
            } catch (Exception e) {
                Logger.e(e.toString());
                return false;
            }
            if (null == item) {
                return false;
            }
            Logger.i("position: " + position + " ,item：" + item.toString());
            if (!checkPermissionsOk()) {
                // Returns true even when blocked, so the long press counts as handled and no click
                // follows.
                return true;
            }
            pendingPosition = position;
            selectedAppHided = item.isHided();
            showItemMenu(item);
            return true;
        });
    }

    protected void showItemMenu(HideApp item) {
        // Options come from getItemMenuOptions. Index 3 creates a shortcut, index 4 opens the
        // system app details, and any other index goes to presenter.hideApp as its second
        // argument.
        new MaterialDialog.Builder(getActivity())
                .title(item.getAppName())
                .items(getItemMenuOptions(item))
                .itemsCallbackSingleChoice(0, (dialog1, itemView, which, text) -> {
                    Logger.i("which: " + which + " ,text: " + text);
                    if (3 == which) {
                        showShortcutPrompt(item);
                    } else if (4 == which) {
                        // App details can open only under device owner or for a visible app; a
                        // hidden app without device owner gets a toast.
                        boolean can_get_user_iinstalled_apps = RootUtils.isDeviceOwner(getActivity()) || !item.isHided();
                        if (!can_get_user_iinstalled_apps) {
                            ToastUtils.showShort(getString(R.string.a7e));
                            return true;
                        }
                        try {
                            Intent intent = new Intent();
                            // Opens the system details page for the package through a package:
                            // URI; a failure to start shows a snackbar with the exception text.
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", item.getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                        } catch (Exception e) {
                            Logger.e();
                            SnackbarUtils.showSnackbar(getActivity(), mRecyclerView, getString(R.string.x3, e.toString()));
                        }
                    } else {
                        presenter.hideApp(item, which);
                    }
                    // Returning true lets the single-choice dialog accept the selection.
                    return true;
                })
                .positiveText(getString(R.string.a5p))
                .negativeText(getString(R.string.f0))
                .show();
    }

    private void showShortcutPrompt(HideApp item) {
        // After the user picks the negative button once, shortcut_permission_not_need_prompt is
        // stored and later shortcuts are created without this dialog.
        boolean not_need_prompt = SafePrefs.getSafeBoolean("shortcut_permission_not_need_prompt", false);
        if (not_need_prompt) {
            createShortcutByVersion(item);
            return;
        }
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.a6p)
                .setMessage(getString(R.string.uu, item.getAppName()))
                .setPositiveButton(R.string.a2h, (dialog, which) -> createShortcutByVersion(item))
                .setNegativeButton(R.string.vt, (dialog, which) -> {
                    SafePrefs.putSafeBoolean("shortcut_permission_not_need_prompt", true);
                    createShortcutByVersion(item);
                })
                .setCancelable(false)
                .create()
                .show();
    }

    private void createShortcutByVersion(HideApp item) {
        // Android 8.0 (API 26) and later use ShortcutManager pin requests; older versions fall
        // back to the launcher install broadcast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createPinShortcutApi26(item);
        } else {
            createLegacyShortcut(item);
        }
    }

    private void createLegacyShortcut(HideApp item) {
        // 要求启动器添加桌面快捷键的广播
        final Intent addShortCutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        // duplicate false asks the launcher not to add a second shortcut with the same name.
        addShortCutIntent.putExtra("duplicate", false);
        // 设置快捷键名称
        addShortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, item.getAppName());
        // 点击快捷键时打开的Intent
        Intent launcherShortcutIntent = new Intent(Intent.ACTION_MAIN);
        // The shortcut opens ShortCutActivity with the package name as an extra, not the hidden
        // app itself.
        launcherShortcutIntent.setClass(getActivity(), ShortCutActivity.class);
        launcherShortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        launcherShortcutIntent.putExtra("extra_package_name", item.getPackageName());
        // 设置快捷键的图片
        final Bitmap icon_origin = BitmapFactory.decodeByteArray(item.getIcon(), 0, item.getIcon().length);
        // shortcut_mark defaults to true, giving a blurred icon; the original is used when
        // blurBitmap returns null or putting the blurred bitmap throws.
        if (SafePrefs.getSafeBoolean("shortcut_mark", true)) {
            Bitmap blurBitmap = BitmapUtils.blurBitmap(icon_origin, "", false);
            try {
                addShortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, blurBitmap == null ? icon_origin : blurBitmap);
            } catch (Exception e) {
                addShortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, icon_origin);
            }
        } else {
            addShortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, icon_origin);
        }
        // 设置快捷键的意图
        addShortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, addShortCutIntent);
        addShortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launcherShortcutIntent);
        // 以广播意图的方式将快捷键图标插入桌面
        getActivity().sendBroadcast(addShortCutIntent);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createPinShortcutApi26(HideApp item) {
        try {
            ShortcutManager shortcutManager = (ShortcutManager) getActivity().getSystemService(Context.SHORTCUT_SERVICE);
            // When the launcher does not support pin requests, nothing happens and no message is
            // shown.
            if (shortcutManager != null && shortcutManager.isRequestPinShortcutSupported()) {
                final Intent intent0 = new Intent(getActivity(), ShortCutActivity.class);
                intent0.putExtra("extra_package_name", item.getPackageName());
                intent0.setAction(Intent.ACTION_VIEW);
                final Bitmap icon_origin = BitmapFactory.decodeByteArray(item.getIcon(), 0, item.getIcon().length);
                // The shortcut id is the item's id as a string, so repeated requests for one app
                // reuse the same id.
                ShortcutInfo request = new ShortcutInfo.Builder(getActivity(), String.valueOf(item.getId()))
                        .setIcon(Icon.createWithBitmap(icon_origin))
                        .setShortLabel(item.getAppName())
                        .setIntent(intent0)
                        .build();
                // The launcher fires this broadcast to MyReceiver once the user accepts the pin;
                // FLAG_UPDATE_CURRENT reuses one PendingIntent for request code 0.
                Intent pinnedShortcutCallbackIntent = new Intent(getActivity(), MyReceiver.class);
                // configure the intent so that something will happen when user returns the result
                PendingIntent successCallback = PendingIntent.getBroadcast(getActivity(), /* request code */ 0,
                        pinnedShortcutCallbackIntent, /* flags */ PendingIntent.FLAG_UPDATE_CURRENT);
                shortcutManager.requestPinShortcut(request, successCallback.getIntentSender());
            }
        } catch (Exception e) {
            Logger.e(e.toString());
            // Any failure, including a missing system service, becomes a long toast with the
            // exception text.
            ToastUtils.showLong(getString(R.string.l1, e.toString() + getString(R.string.a7m)));
        }
    }

    @NonNull
    private String[] getItemMenuOptions(HideApp item) {
        String[] options;
        // Visible apps get one option array and hidden apps another, so the meaning of each index
        // in showItemMenu depends on the app's state.
        if (!item.isHided()) {
            options = getResources().getStringArray(R.array.j);
        } else {
            options = getResources().getStringArray(R.array.m);
        }
        return options;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The search menu is added in premium mode or when the mode manager reports mode 4;
        // otherwise searchView is never tied to a menu item.
        boolean allowSearch = activity.mIsPremium || isPremiumUser();
        if (allowSearch) {
            Logger.i();
            inflater.inflate(R.menu.l, menu);
            MenuItem item = menu.findItem(R.id.ao);
            // searchView must be set by now, which onViewCreated does through initSearchView.
            searchView.setMenuItem(item);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    private boolean isPremiumUser() {
        // Reads the host activity's mode manager on every call instead of caching the mode.
        return 4 == activity.mModeManager.getCurrentMode();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The theme toggle item's title shows the current lightColor state, and
        // invalidateOptionsMenu calls this method again after a toggle.
        MenuItem item = menu.findItem(R.id.zf);
        if (item != null) {
            if (lightColor) {
                item.setTitle(R.string.sm);
            } else {
                item.setTitle(R.string.i0);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.kb: {
                // need_permission holds the result of checkPermissionsOk; when the check fails the
                // click falls through to the base class.
                boolean need_permission = checkPermissionsOk();
                if (!need_permission) {
                    return super.onOptionsItemSelected(item);
                }
                showLostAppsDialog();
                return true;
            }
            case R.id.c_: {
                Intent intent = new Intent(getActivity(), SortAppHideActivity.class);
                // The sort screen receives the mode flag; this case then falls through to the base
                // class's result.
                intent.putExtra("extra_mock_space_premium", activity.mIsPremium);
                startActivity(intent);
                break;
            }
            case R.id.li: {
                openSetupGuide(getString(R.string.a72));
                return true;
            }
            case R.id.a18:
                boolean need_permission = checkPermissionsOk();
                if (!need_permission) {
                    return super.onOptionsItemSelected(item);
                }
                // A reset is refused with a toast when the grid is empty, including when a search
                // has filtered everything out.
                int size = sortAdapter.getData().size();
                if (size < 1) {
                    ToastUtils.showShort(getString(R.string.v5));
                    return true;
                }
                showResetDialog();
                break;
            case R.id.s_:
                need_permission = checkPermissionsOk();
                if (!need_permission) {
                    return super.onOptionsItemSelected(item);
                }
                // While a bulk job runs, a second request is dropped without a message.
                if (busy) {
                    break;
                }
                unhideAllApps();
                break;
            case R.id.zf:
                // Toggling applies only with a wallpaper; the new value is saved under the current
                // mode's key and the adapter, empty view and menu title are refreshed.
                if (wallpaperSet) {
                    lightColor = !lightColor;
                    boolean black_hole_wallpaper = activity.mIsPremium;
                    SafePrefs.putSafeBoolean(black_hole_wallpaper ? "color_light_fake" : "color_light", lightColor);
                    sortAdapter.setLightTheme(lightColor);
                    sortAdapter.setEmptyView(lightColor ? R.layout.e2 : R.layout.e3, (ViewGroup) mRecyclerView.getParent());
                    sortAdapter.notifyDataSetChanged();
                    getActivity().invalidateOptionsMenu();
                } else {
                    ToastUtils.showShort(getString(R.string.vr));
                }
                break;
            case R.id.lm:
                need_permission = checkPermissionsOk();
                if (!need_permission) {
                    return super.onOptionsItemSelected(item);
                }
                if (busy) {
                    break;
                }
                hideAllApps();
                break;
            case R.id.g6:
                // In premium mode a logged-in Bmob user is needed before choosing a picture;
                // activity.isFeatureLocked can also stop it.
                if (activity.mIsPremium && BmobUser.getCurrentUser(MyUser.class) == null) {
                    ToastUtils.showShort(getString(R.string.sy));
                    break;
                }
                if (activity.isFeatureLocked()) {
                    break;
                }
                showCustomPictureDialog();
                break;
            case R.id.f_:
                // Copies the adb command that makes this app's receiver the device owner, for the
                // user to paste into a terminal.
                String statement = getPrivacyStatement();
                MiscUtils.copyToClipboard(statement);
                ToastUtils.showShort(getString(R.string.hh));
                break;
            case R.id.ge:
                // Does nothing when the current mode's wallpaper type is already 0; otherwise
                // writes 0 and restores the plain background.
                if (activity.mIsPremium ? SafePrefs.getSafeInt("app_hide_black_hole_wallpaper_type", 0) == 0 : SafePrefs.getSafeInt("app_hide_wallpaper_type", 0) == 0) {
                    break;
                }
                if (activity.mIsPremium) {
                    SafePrefs.putSafeInt("app_hide_black_hole_wallpaper_type", 0);
                } else {
                    SafePrefs.putSafeInt("app_hide_wallpaper_type", 0);
                }
                resetWallpaper();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    private void resetWallpaper() {
        // Resets only the view and wallpaperSet; the stored wallpaper type is left to the caller,
        // and lightColor keeps its value.
        mBackground.setBackgroundColor(getActivity().getResources().getColor(R.color.d7));
        wallpaperSet = false;
        sortAdapter.setColorizeText(false);
        sortAdapter.setEmptyView(R.layout.e1, (ViewGroup) mRecyclerView.getParent());
        sortAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEvent event) {
        // A RefreshEvent only restores the plain view; preferences are not touched.
        resetWallpaper();
    }

    private void showLostAppsDialog() {
        String[] options = new String[]{getString(R.string.cq), getString(R.string.q_)};
        new MaterialDialog.Builder(getActivity())
                .title(R.string.nc)
                .items(options)
                .itemsCallbackSingleChoice(0, (dialog1, itemView, which, text) -> {
                    Logger.i("which: " + which + " ,text: " + text);
                    // Option 0 opens the lost apps screen; option 1 asks for a name that is passed
                    // to presenter.runShellCommand.
                    if (0 == which) {
                        startActivity(new Intent(getActivity(), LostAppsActivity.class));
                    } else {
                        showCustomNameDialog();
                    }
                    return true;
                })
                .positiveText(getString(R.string.a5p))
                .show();
    }

    private void showCustomPictureDialog() {
        // Same one-time prompt pattern as showShortcutPrompt, stored under
        // custom_picture_app_not_need_prompt.
        boolean not_need_prompt = SafePrefs.getSafeBoolean("custom_picture_app_not_need_prompt", false);
        if (not_need_prompt) {
            showChooseWallpaperDialog();
            return;
        }
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.a8x)
                .setMessage(R.string.hv)
                .setPositiveButton(R.string.a2h, (dialog, which) -> showChooseWallpaperDialog())
                .setNegativeButton(R.string.vt, (dialog, which) -> {
                    SafePrefs.putSafeBoolean("custom_picture_app_not_need_prompt", true);
                    showChooseWallpaperDialog();
                })
                .create()
                .show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BlackHoleWallpaperChangedEvent blackHoleWallpaperChangedEvent) {
        // BlackHoleWallpaperChangedEvent is handled only in premium mode and
        // AppHideWallpaperChangedEvent only in normal mode. Each loads that mode's wallpaper and
        // derives text colour from it.
        boolean black_hole_wallpaper = activity.mIsPremium;
        if (black_hole_wallpaper) {
            Bitmap bitmap = MiscUtils.getBlackHoleWallpaperBitmap(mBackground);
            wallpaperSet = true;
            // Palette runs in the background and calls back with up to 24 colours. The wallpaper
            // counts as light only when a vibrant swatch exists and MiscUtils.isLightColor accepts
            // it; no palette or no swatch gives dark text.
            new Palette
                    .Builder(bitmap)
                    .maximumColorCount(24)
                    .generate(p -> {
                        if (p != null) {
                            Palette.Swatch vibrantSwatch = p.getVibrantSwatch();
                            lightColor = vibrantSwatch != null && MiscUtils.isLightColor(vibrantSwatch.getRgb());
                        } else {
                            lightColor = false;
                        }
                        // The derived value is saved, so onViewCreated restores the same theme
                        // next time.
                        SafePrefs.putSafeBoolean("color_light_fake", lightColor);
                        sortAdapter.setColorizeText(true);
                        sortAdapter.setLightTheme(lightColor);
                        sortAdapter.setEmptyView(lightColor ? R.layout.e2 : R.layout.e3, (ViewGroup) mRecyclerView.getParent());
                        sortAdapter.notifyDataSetChanged();
                        // Rebuilds the menu so the theme item's title matches the new value.
                        getActivity().invalidateOptionsMenu();
                    });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppHideWallpaperChangedEvent appHideWallpaperChangedEvent) {
        boolean normal_wallpaper = !activity.mIsPremium;
        if (normal_wallpaper) {
            Bitmap bitmap = MiscUtils.getWallpaperBitmap(mBackground);
            wallpaperSet = true;
            // Same derivation as the BlackHoleWallpaperChangedEvent handler, stored under "color_light".
            new Palette
                    .Builder(bitmap)
                    .maximumColorCount(24)
                    .generate(p -> {
                        if (p != null) {
                            Palette.Swatch vibrantSwatch = p.getVibrantSwatch();
                            lightColor = vibrantSwatch != null && MiscUtils.isLightColor(vibrantSwatch.getRgb());
                        } else {
                            lightColor = false;
                        }
                        SafePrefs.putSafeBoolean("color_light", lightColor);
                        sortAdapter.setColorizeText(true);
                        sortAdapter.setLightTheme(lightColor);
                        sortAdapter.setEmptyView(lightColor ? R.layout.e2 : R.layout.e3, (ViewGroup) mRecyclerView.getParent());
                        sortAdapter.notifyDataSetChanged();
                        getActivity().invalidateOptionsMenu();
                    });
        }
    }

    private void showChooseWallpaperDialog() {
        Intent intent = new Intent(getActivity(), LocalAlbumActivity.class);
        // The album screen learns which mode's wallpaper it is choosing through the name of the
        // extra it receives.
        intent.putExtra(activity.mIsPremium ? "extra_choose_app_hide_black_hole_wallpaper" : "extra_choose_app_hide_wallpaper", true);
        startActivity(intent);
    }

    private void hideAllApps() {
        // busy is set before subscribing, so a second tap is refused even before the job starts on
        // the io thread.
        busy = true;
        // Works on the thread set by SchedulerUtils.applySchedulers and emits a single count of
        // newly hidden apps, then completes.
        Observable.create((ObservableOnSubscribe<Object>) e -> {
            List<HideApp> hideApps2 = PrivacyDataManager.getInstance().getHideAppsFiltered(activity.mIsPremium);
            int hide_count = 0;
            // An empty list emits 0, which shows the nothing-changed toast.
            if (hideApps2.size() == 0) {
                e.onNext(hide_count);
                e.onComplete();
                return;
            }
            boolean deviceOwner = RootUtils.isDeviceOwner(getActivity());
            for (HideApp hideApp : hideApps2) {
                // Already hidden apps are skipped: under device owner the system's hidden state is
                // checked per package, otherwise the stored isHided flag decides.
                boolean ignore_app = deviceOwner && RootUtils.isPackageHidden(hideApp.getPackageName()) || (!deviceOwner && hideApp.isHided());
                if (ignore_app) {
                    continue;
                }
                Logger.i("start hide app : " + hideApp.toString());
                String cmd = RootUtils.getHideCommand();
                boolean isSuccess;
                if (deviceOwner) {
                    isSuccess = RootUtils.setAppHidden(hideApp.getPackageName(), true);
                } else {
                    // Without device owner, the hide command plus the package name runs through
                    // ShellUtils with the root flag set.
                    ShellUtils.CommandResult commandResult = ShellUtils.execCmd(cmd + hideApp.getPackageName(), true);
                    Logger.d("commandResult: " + commandResult.result + " ,successMsg: " + commandResult.successMsg + " ,errorMsg: " + commandResult.errorMsg);
                    isSuccess = RootUtils.isHideSuccess(commandResult);
                }
                Logger.i("hide app isSuccess: " + isSuccess);
                // An app counts as hidden if the command reports success or a later check finds it
                // hidden; only then are its flag and mode saved.
                boolean isHided = RootUtils.isAppHidden(deviceOwner, hideApp.getPackageName()) || isSuccess;
                if (isHided) {
                    hide_count++;
                    hideApp.setIsHided(true);
                    hideApp.setIsDeviceOwnerMode(deviceOwner);
                    PrivacyDataManager.getInstance().saveHideApp(hideApp);
                }
            }
            e.onNext(hide_count);
            e.onComplete();
        })
                .compose(SchedulerUtils.applySchedulers())
                .subscribe(new Observer() {
                    @Override
                    public void onNext(Object baseApiResponse) {
                        // The single emitted value is the hide count from the job above.
                        onAddAppResult((Integer) baseApiResponse);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    public void onAddAppResult(Integer hide_count) {
                        // For example, with five apps of which two are already hidden, three are
                        // tried; if two succeed the toast shows 2, and HideAppHolder triggers a
                        // reload.
                        if (hide_count > 0) {
                            ToastUtils.showShort(getString(R.string.pc, hide_count));
                            EventBus.getDefault().post(new HideAppHolder());
                        } else {
                            ToastUtils.showShort(getString(R.string.va));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // busy is cleared on both error and completion, so a failed job does not
                        // lock the menu items.
                        busy = false;
                        Logger.e(e.toString());
                        ToastUtils.showLong(getString(R.string.l1, e.toString()));
                    }

                    @Override
                    public void onComplete() {
                        busy = false;
                    }
                });
    }

    private void unhideAllApps() {
        busy = true;
        // Mirrors hideAllApps: each app is made visible, and the emitted count drives the toast
        // and the HideAppHolder reload.
        Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            List<HideApp> hideApps2 = PrivacyDataManager.getInstance().getHideAppsFiltered(activity.mIsPremium);
            if (hideApps2.size() == 0) {
                emitter.onNext(0);
                emitter.onComplete();
                return;
            }
            boolean deviceOwner = RootUtils.isDeviceOwner(getActivity());
            int unhide_count = 0;
            for (HideApp hideApp : hideApps2) {
                // Apps that are already visible are skipped, by system state under device owner or
                // by the stored flag otherwise.
                boolean cant = deviceOwner && !RootUtils.isPackageHidden(hideApp.getPackageName()) || (!deviceOwner && !hideApp.isHided());
                if (cant) {
                    continue;
                }
                Logger.i("start unhide app : " + hideApp.toString());
                // The unhide command depends on the mode saved with each app, so apps hidden by
                // different methods are undone the matching way.
                String cmd = RootUtils.getUnhideCommand(hideApp.getMode());
                boolean isSuccess;
                if (deviceOwner) {
                    isSuccess = RootUtils.setAppHidden(hideApp.getPackageName(), false);
                } else {
                    ShellUtils.CommandResult commandResult = ShellUtils.execCmd(cmd + hideApp.getPackageName(), true);
                    Logger.d("commandResult: " + commandResult.result + " ,successMsg: " + commandResult.successMsg + " ,errorMsg: " + commandResult.errorMsg);
                    isSuccess = RootUtils.isUnhideSuccess(commandResult);
                }
                Logger.i("unhide app isSuccess: " + isSuccess);
                // Counted as unhidden if the command reports success or the app is found visible
                // afterwards.
                boolean unHided = RootUtils.isAppVisible(deviceOwner, hideApp.getPackageName()) || isSuccess;
                if (unHided) {
                    unhide_count++;
                    hideApp.setIsHided(false);
                    hideApp.setIsDeviceOwnerMode(deviceOwner);
                    PrivacyDataManager.getInstance().saveHideApp(hideApp);
                }
            }
            emitter.onNext(unhide_count);
            emitter.onComplete();
        })
                .compose(SchedulerUtils.applySchedulers())
                .subscribe(new Observer() {
                    @Override
                    public void onNext(Object baseApiResponse) {
                        onUnhideResult((Integer) baseApiResponse);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    public void onUnhideResult(Integer unhide_count) {
                        if (unhide_count > 0) {
                            ToastUtils.showShort(getString(R.string.wp, unhide_count));
                            EventBus.getDefault().post(new HideAppHolder());
                        } else {
                            ToastUtils.showShort(getString(R.string.va));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        busy = false;
                        Logger.e(e.toString());
                        ToastUtils.showLong(getString(R.string.l1, e.toString()));
                    }

                    @Override
                    public void onComplete() {
                        busy = false;
                    }
                });
    }

    private void showResetDialog() {
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.a7a)
                .setMessage(R.string.a7b)
                .setPositiveButton(R.string.a5p, (dialog, which) -> presenter.loadHiddenCount(activity.mIsPremium))
                .setNegativeButton(R.string.f0, null)
                .create()
                .show();
    }

    protected void showCustomNameDialog() {
        View inputView = getActivity().getLayoutInflater().inflate(R.layout.dh, null);
        TextInputEditText inputEditText = inputView.findViewById(R.id.c8);
        boolean customNameIsEmpty = TextUtils.isEmpty(customName);
        if (!customNameIsEmpty) {
            inputEditText.setText(customName);
            inputEditText.selectAll();
        }
        // The dialog must already be showing before bindRenameListener runs, because AlertDialog
        // creates its buttons only on show.
        AlertDialog dialog = showInputDialog(inputView);
        bindRenameListener(inputEditText, dialog);
        ComponentUtils.showSoftInput(inputEditText);
    }

    private void bindRenameListener(TextInputEditText inputEditText, AlertDialog dialog) {
        // Replacing the positive button's listener after show stops the automatic dismiss, so an
        // empty name keeps the dialog open with an error and a shake.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view -> {
            // The name is lowercased before being stored and sent, so "Foo" is sent as "foo".
            customName = inputEditText.getText().toString().toLowerCase();
            boolean empty = customName.isEmpty();
            if (empty) {
                inputEditText.setError(getString(R.string.q0));
                YoYo.with(Techniques.Shake).duration(700).playOn(inputEditText);
            } else {
                presenter.runShellCommand(customName);
                dialog.dismiss();
            }
        });
    }

    @NonNull
    private AlertDialog showInputDialog(View inputView) {
        // The positive button gets a null listener here; bindRenameListener supplies the real one.
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).setTitle(R.string.n5).setView(inputView).setPositiveButton(R.string.a5p, null).setNegativeButton(R.string.f0, null).create();
        dialog.show();
        return dialog;
    }

    @Override
    public void hideProgress() {
        mProgressGroup.setVisibility(View.GONE);
    }

    @Override
    public void showProgressDialog() {

    }

    @Override
    public void showMessage(String msg) {
        // Every presenter message first closes any progress display, then shows as a long toast.
        hideProgressDialog();
        ToastUtils.showLong(msg);
    }

    @Override
    public void showAppInfos(List<HideApp> hideApps) {
        // allApps now holds the presenter's list itself; search filters read it and closing the
        // search restores it.
        this.allApps = hideApps;
        sortAdapter.setNewData(hideApps);
        if (wallpaperSet) {
            // Without a wallpaper the plain empty view is used; with one, the empty view matches
            // the light or dark theme.
            sortAdapter.setEmptyView(lightColor ? R.layout.e2 : R.layout.e3, (ViewGroup) mRecyclerView.getParent());
        } else {
            sortAdapter.setEmptyView(R.layout.e1, (ViewGroup) mRecyclerView.getParent());
        }
        if (mFabBtn != null) {
            if (mFabBtn.getVisibility() != View.VISIBLE) {
                mFabBtn.show();
            }
        }
    }

    @Override
    public void setSelectAll(boolean isAllSelected) {
        // The presenter's checkRoot answer: edits become possible to check, and a true value lets
        // them pass without device owner.
        dataReady = true;
        deviceLocked = isAllSelected;
    }

    @Override
    public void handleErrorCode(int errorCode) {
        int errorStringResId = getErrorStringRes(errorCode);
        // -1 means the code has no message for the current case, and nothing is shown.
        if (errorStringResId == -1) {
            return;
        }
        showErrorMessage(getString(errorStringResId));
    }

    private int getErrorStringRes(int errorCode) {
        switch (errorCode) {
            case 0:
                // Codes 0 and 2 produce a message only when the chosen app was hidden; code 1
                // always does, with wording based on selectedAppHided. For example, code 1 on a
                // visible app gives R.string.pj.
                if (selectedAppHided) {
                    return R.string.a7h;
                }
                break;
            case 1:
                return selectedAppHided ? R.string.a7f : R.string.pj;
            case 2:
                if (selectedAppHided) {
                    return R.string.a7g;
                }
                break;
            default:
                break;
        }
        return -1;
    }

    @Override
    public void showSectionResult(boolean ok, int section, String text) {
        hideProgressDialog();
        if (ok) {
            // Section 2 removes the chosen cell directly instead of reloading, and reloads only
            // when no item is found before the removed position; any exception also reloads.
            if (2 == section) {
                try {
                    sortAdapter.remove(pendingPosition);
                    if (sortAdapter.getData().size() == pendingPosition && sortAdapter.getItem(pendingPosition - 1) == null) {
                        presenter.loadApps(activity.mIsPremium);
                    } else if (sortAdapter.getItem(pendingPosition - 1) == null && sortAdapter.getItem(pendingPosition) == null) {
                        presenter.loadApps(activity.mIsPremium);
                    }
                } catch (Exception e) {
                    Logger.e();
                    presenter.loadApps(activity.mIsPremium);
                }
                if (mFabBtn != null) {
                    if (mFabBtn.getVisibility() != View.VISIBLE) {
                        mFabBtn.show();
                    }
                }
                return;
            }
            if ((0 == section || 1 == section) && selectedAppHided) {
                // The screen-off rehide hint is shown at most six times, at counts 0 through 5.
                // When auto_hide_condition is not 1, the count jumps to 6 so it never shows.
                final int times = SafePrefs.getSafeInt("rehide_app_mechanism_screen_off_prompt_times", 0);
                if (times <= 5) {
                    int autoHideCondition = SafePrefs.getSafeInt("auto_hide_condition", 1);
                    if (1 == autoHideCondition) {
                        ToastUtils.showLong(getString(R.string.a33));
                        SafePrefs.putSafeInt("rehide_app_mechanism_screen_off_prompt_times", times + 1);
                    } else {
                        SafePrefs.putSafeInt("rehide_app_mechanism_screen_off_prompt_times", 6);
                    }
                }
            }
            // Only section 0 goes on to launch an app, using text as the package name; other
            // sections stop here.
            if (section != 0) {
                return;
            }
            try {
                Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(text);
                // A package without a launch intent gets an information dialog instead of a start
                // attempt.
                if (null == intent) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle(R.string.a6p)
                            .setMessage(R.string.x2)
                            .setPositiveButton(R.string.a5p, null)
                            .show();
                } else {
                    startActivity(intent);
                }
            } catch (Exception e) {
                Logger.e(e.toString());
                SnackbarUtils.showLongSnackbar(getActivity(), mRecyclerView, getString(R.string.a51, e.toString()));
            }
        } else {
            // A failed section offers the setup guide or a root recheck through showMessageDialog.
            showMessageDialog(R.string.a7c);
        }
    }

    @Override
    public void onDataEmpty() {
        showErrorMessage(getString(R.string.a0i));
    }

    @Override
    public void onLoadingFinished(boolean ok) {
        hideProgressDialog();
        if (ok) {
            // The result dialog is not cancelable on success and cancelable on failure, so a
            // success must be acknowledged with the button.
            showSectionTitle(getString(R.string.n8), false);
        } else {
            showSectionTitle(getString(R.string.n6), true);
        }
    }

    @Override
    public void showSectionCount(int appCount) {
        hideProgressDialog();
        // A count of zero does nothing; a positive count reloads the list and reports the number
        // in a toast.
        if (appCount > 0) {
            presenter.loadApps(activity.mIsPremium);
            ToastUtils.showShort(getString(R.string.a7d, appCount));
        }
    }

    private void showSectionTitle(String message, boolean cancelable) {
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.a6p)
                .setMessage(message)
                .setPositiveButton(R.string.a5p, null)
                .setCancelable(cancelable)
                .create()
                .show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.ej;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HideAppEvent event) {
        // Uses the position recorded at the last tap; the item's hidden flag is copied from the
        // event before the cell's icon is redrawn.
        HideApp item = sortAdapter.getItem(pendingPosition);
        if (item != null) {
            item.setIsHided(event.getHideApp().isHided());
        }
        TextView tvAppName = (TextView) sortAdapter.getViewByPosition(mRecyclerView, pendingPosition, R.id.r0);
        sortAdapter.applyHiddenIcon(item, tvAppName);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NightModeChangedEvent nightModeChangedEvent) {
        // The theme is refreshed first, then every cell is rebound.
        sortAdapter.refreshTheme();
        sortAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick(R.id.jd)
    public void onViewClicked() {
        // The add screen opens only after the same checks as item taps, and it receives the mode
        // flag.
        if (!checkPermissionsOk()) {
            return;
        }
        Intent intent = new Intent(getActivity(), AddHideAppActivity.class);
        intent.putExtra("extra_mock_space_premium", activity.mIsPremium);
        startActivity(intent);
    }

    private boolean checkPermissionsOk() {
        // Readiness is checked first, so until the root check returns the user sees a wait message
        // rather than the setup dialog.
        if (!dataReady) {
            SnackbarUtils.showSnackbar(getActivity(), mRecyclerView, getString(R.string.h8));
            return false;
        }
        if (isDeviceLockedNow()) {
            showMessageDialog(R.string.vp);
            return false;
        }
        return true;
    }

    // 既没有 root 也不是设备管理员时为 true
    private boolean isDeviceLockedNow() {
        // Device-owner status is asked again on every call, while root status comes from the
        // cached deviceLocked field.
        return !deviceLocked && !RootUtils.isDeviceOwner(getActivity());
    }

    @NonNull
    private String getPrivacyStatement() {
        String msg;
        // A fixed adb command naming this build's package and its device admin receiver.
        msg = ".\\adb shell dpm set-device-owner com.zalvatra.anzenbokusufake/com.zalvatra.anzenbokusu.receiver.DPMReceiver";
        return msg;
    }

    /**
     * Target of the pinned-shortcut callback from createPinShortcutApi26; it only logs.
     */
    public static class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.d("onReceive: ");
        }
    }
}
