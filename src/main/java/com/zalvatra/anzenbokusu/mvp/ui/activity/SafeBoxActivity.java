package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.BindView;
import cn.bmob.v3.BmobUser;
import com.google.gson.Gson;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.mvp.entity.MyUser;
import com.zalvatra.anzenbokusu.mvp.entity.Version;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.SafeBoxAdapter;
import com.zalvatra.anzenbokusu.utils.AdUtils;
import com.zalvatra.anzenbokusu.utils.ActivityStack;
import com.zalvatra.anzenbokusu.utils.AdUnitIds;
import com.zalvatra.anzenbokusu.utils.PremiumUtils;
import com.zalvatra.anzenbokusu.utils.SnackbarUtils;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusu.utils.AppUtils;
import com.zalvatra.anzenbokusu.widgets.WrapContentGridLayoutManager;
import com.zalvatra.anzenbokusu.widgets.DividerItemDecoration;
import com.zalvatra.anzenbokusufakelite.R;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.mobileads.MoPubView;
import java.security.MessageDigest;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;
import unnamed.SafeLockHelper;
import unnamed.CheckAntiLostEvent;
import unnamed.AccountChangedEvent;
import unnamed.Logger;
import android.Manifest;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.LogInListener;
import cn.bmob.v3.listener.UpdateListener;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.zalvatra.anzenbokusu.utils.StoragePaths;
import com.zalvatra.anzenbokusu.utils.ProcessTimeGate;
import com.zalvatra.anzenbokusu.utils.ConnectionUtils;
import com.zalvatra.anzenbokusu.utils.MiscUtils;
import java.util.ArrayList;
import java.util.List;
import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;
import me.weyye.hipermission.PermissionItem;
import org.greenrobot.eventbus.EventBus;
import unnamed.SecondMarker;
import unnamed.InvalidAccountEvent;
import com.zalvatra.anzenbokusu.utils.TimeUtils;
import com.zalvatra.anzenbokusu.utils.SchedulerUtils;
import unnamed.ApiException;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import com.zalvatra.anzenbokusu.base.ProgressSubscriber;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import com.afollestad.aesthetic.Aesthetic;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.AppHideFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.AppHideSortModeFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.AppLockFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.BrowserFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.NoteFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.LayoutSignatureFragment;
import unnamed.HighlightGuide;
import unnamed.HighlightShape;
import unnamed.HighlightOverlay;
import unnamed.HighlightTarget;
import unnamed.HiddenExitUsedEvent;
import unnamed.AccentColorChangedEvent;
import unnamed.Manager;
import android.app.ActivityOptions;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusu.utils.ComponentUtils;
import unnamed.DrawerMenuItem;
import unnamed.PrivacyDataManager;
import io.reactivex.disposables.Disposable;
import android.content.DialogInterface;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.RecyclerBinFragment;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import java.io.File;
import unnamed.SlidePanelBuilder;
import unnamed.DrawerItem;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.CompoundButton;
import com.blankj.utilcode.utils.ImageUtils;
import unnamed.AccountHeader;
import unnamed.AccountHeaderBuilder;
import unnamed.CheckedChangeListener;
import unnamed.SwitchDrawerItem;
import unnamed.ProfileDrawerItem;
import unnamed.PrimaryDrawerItem;
import unnamed.DividerDrawerItem;
import unnamed.NamedDrawerItem;
import unnamed.ProfileSetting;
import unnamed.NightModeChangedEvent;
import android.view.Menu;
import android.view.MenuItem;
import unnamed.EmptyMarker6;
import unnamed.AvatarChangedEvent;
import com.mopub.mobileads.MoPubErrorCode;
import unnamed.ReturnToTaskEvent;
import unnamed.CheckAntiLostPromptEvent;
import unnamed.IntruderShootsChangedEvent;
import unnamed.FileListResult;
import unnamed.AdHiddenEvent;

public class SafeBoxActivity extends BaseSafeBoxActivity {
    // ---- part 1 ----
    /*
     * Main safe box screen. Before it returns its layout and again while loading data, it checks the
     * installed package: the version code and name, the application class and the MD5 of the signing
     * certificate. It then restores a saved tip flag, optionally starts the MoPub SDK and a banner,
     * checks the account, and offers an update if a newer version was saved earlier. EventBus events
     * refresh the drawer header from the current Bmob user and drop the ads. A delayed helper prompts
     * once for a recovery email when no user is signed in.
     */

    @BindView(R.id.wp)
    MaterialSearchView mSearchView;
    @BindView(R.id.v1)
    RecyclerView mRecyclerView;
    @BindView(R.id.v2)
    FrameLayout mRecyclerViewGroup;
    @BindView(R.id.u8)
    LinearLayout mProgressGroup;

    /**
     * Set to true only inside the MoPub initialization callback, so it stays false when ads are
     * disabled.
     */
    private boolean isAccountChecking;

    /**
     * Read in initView to choose between showing the bottom and navigation bars and hiding them
     * both.
     * When true, the drawer uses the short position mapping and gets no drawer item set.
     * When true, showFragment never makes the tab layout or bottom bar visible, and
     * buildDrawerItems returns only the two entries with identifiers 1 and 6.
     */
    public boolean altTabs;

    /**
     * Filled lazily by the builders only when null, so it can stay stale until the header's tap
     * listener refetches it.
     */
    private MyUser currentUser;
    /**
     * Read by the star listeners to re-enable the positive button; it is set by showGuide before
     * any star can be tapped.
     */
    private AlertDialog pendingDialog;
    /**
     * Set by onDataChanged when a change arrives after the initial load has been consumed.
     */
    private boolean isBusy;
    private boolean isEditMode;
    /**
     * Set from the extra_open_fake_icon_premium intent extra. When true, the toolbar long press
     * finishes this activity instead of unlocking, and the guide overlay is scheduled.
     */
    private boolean finishOnBack;
    /**
     * Set by the drawer handler to the fragment chosen last; opening another activity leaves it
     * unchanged.
     * Read by the delayed task in selectDrawerItem when it runs, not when it is posted, so it must
     * hold the class for the chosen identifier by then.
     */
    private Class currentFragmentClass;
    private boolean isInitialLoadFlag = true;
    /**
     * Colour applied to every prompt's button text, so it must be set before any show* method
     * runs.
     */
    private int accentColor;
    /**
     * Starts at 0, so the first back press is always more than 2000 ms after it and shows the exit
     * prompt.
     */
    private long lastBackPressTime = 0;

    /**
     * Holds the slide panel built by showSlidePanel; it stays null until that method runs.
     * Dismissed at the start of every drawer selection, before the delayed fragment switch.
     * Owns the drawer and its header view; the event handlers and menu callbacks all look up their
     * views or selected position through it.
     */
    public SafeLockHelper drawerHelper;
    SafeBoxAdapter adapter;
    /**
     * Adapter position of the long-pressed box, recorded before the options dialog opens.
     * Adapter row of the box being renamed or removed; refreshBoxTitle and removeBoxFromList both
     * read it, so it must match selectedBox.
     */
    private int boxPosition;
    private int currentPosition = 1;
    private boolean isUnlockPending;
    /**
     * Static menu item ids, shared by every instance of the class.
     * Drawer identifiers for the non-content entries (feedback 9, backup 10, about 12), next to
     * the content identifiers 1, 2 and 6. They are public, static and not final, so assigning them
     * before buildDrawerItems runs changes the identifiers the drawer reports.
     * These menu item ids are shared by every instance, and initView lowers each by one only on
     * its first run in the process, so 9, 10, 12 and 13 become 8, 9, 11 and 12.
     */
    public static int feedbackItemId = 9;
    public static int backupItemId = 10;
    public static int aboutItemId = 12;
    public static int helpItemId = 13;
    private static boolean menuIdsLowered;
    private long launchCount;

    /**
     * One fragment per drawer identifier. After an identifier's first visit its cached instance is
     * always reused, so the class passed to showFragment no longer matters for that identifier.
     * Fragments keyed by tab position; the recycle-bin fragment sits at key 1 when altTabs is set,
     * otherwise at key 3.
     */
    private SparseArray<Fragment> fragmentCache = new SparseArray<>();

    MoPubView adView;

    /**
     * Holds the most recently inflated banner; each show* method overwrites it, and showHeaderView
     * attaches whatever it holds.
     */
    private View tipView;
    /**
     * Star count picked in the rating dialog, from 1 to 5; 0 means none picked yet, and showGuide
     * resets it to 0 on each opening.
     */
    private int selectedRating;
    private WrapContentGridLayoutManager layoutManager;
    private DividerItemDecoration gridDecoration;
    /**
     * Static, so the value is shared by every instance rather than kept per activity.
     * Static, so the value is shared across instances; initAds resets it to false on every ads
     * start.
     */
    public static boolean isResumed;
    /**
     * Created on the first upward scroll and then reused; it holds the pending delayed restore of
     * the container children's alpha.
     */
    private Handler scrollHandler;
    /**
     * Built once and reused, so removeCallbacks cancels the same instance that postDelayed queued.
     */
    private Runnable hideButtonRunnable;

    @Override
    public int getLayoutId() {
        try {
            try {
                // Integrity check: exits when signature digest, version or application class do not match
                final Context applicationContext = App.getAppContext();
                // Flag 64 is PackageManager.GET_SIGNATURES. Only the first signing certificate is
                // hashed.
                byte[] signature = applicationContext.getPackageManager().getPackageInfo(applicationContext.getPackageName(), 64).signatures[0].toByteArray();
                StringBuilder md5sum = new StringBuilder();
                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                messageDigest.reset();
                messageDigest.update(signature);
                byte[] bytes = messageDigest.digest();
                // Each digest byte is masked to 0..255 and written as two lowercase hex digits.
                // Byte -1 becomes "ff" and byte 10 becomes "0a", so a 16-byte MD5 yields a
                // 32-character string.
                for (int i = 0; i < bytes.length; ++i) {
                    if (Integer.toHexString(bytes[i] & 0xFF).length() == 1) {
                        md5sum.append("0").append(Integer.toHexString(bytes[i] & 0xFF));
                    } else {
                        md5sum.append(Integer.toHexString(bytes[i] & 0xFF));
                    }
                }
                try {
                    final PackageInfo packageInfo = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                    final String versionName = packageInfo.versionName;
                    // The version code must equal 227 exactly. On a mismatch, a VIEW intent opens
                    // the address taken from the decoded constant and the process exits with
                    // status 0.
                    if (227 != packageInfo.versionCode) {
                        String logString = new String(Base64.decode("OTc5MTQ2MjZ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", 0));
                        Intent in = new Intent(Intent.ACTION_VIEW);
                        in.setData(Uri.parse(logString.split("\\|")[1]));
                        applicationContext.startActivity(in);
                        System.exit(0);
                    }
                    String logString = new String(Base64.decode("LTk3ODI1NjcwOHw4LjUuMA==", 0));
                    // Each decoded constant has the form "prefix|value". Only the part after the
                    // first '|' is compared, here against versionName.
                    if (!logString.split("\\|")[1].equals(versionName)) {
                        String logString2 = new String(Base64.decode("OTc5MTQ2MjZ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", 0));
                        Intent in = new Intent(Intent.ACTION_VIEW);
                        in.setData(Uri.parse(logString2.split("\\|")[1]));
                        applicationContext.startActivity(in);
                        System.exit(0);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // Rethrown so the outer handlers turn it into a failure of getLayoutId instead
                    // of skipping the later checks.
                    throw e;
                }
                // Compares the runtime class of the application context with the class name held
                // in the decoded constant.
                if (!new String(Base64.decode("MTA3NTk3NDY4M3xjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", 0)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                    String logString3 = new String(Base64.decode("OTc5MTQ2MjZ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", 0));
                    Intent in = new Intent(Intent.ACTION_VIEW);
                    in.setData(Uri.parse(logString3.split("\\|")[1]));
                    applicationContext.startActivity(in);
                    System.exit(0);
                }
                String str3 = new String(Base64.decode("MTk4MTIyNDA0fGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0", 0));
                // Compares the hex digest built above with the stored value. Any difference leads
                // to the same browser launch and exit.
                if (!str3.split("\\|")[1].equals(md5sum.toString())) {
                    Intent in2;
                    String logString4 = new String(Base64.decode("OTc5MTQ2MjZ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", 0));
                    in2 = new Intent("android.intent.action.VIEW");
                    in2.setData(Uri.parse(logString4.split("\\|")[1]));
                    applicationContext.startActivity(in2);
                    System.exit(0);
                }
                // Reached only when every check passes.
                return R.layout.b9;
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable throwable) {
            // Any throwable is handed to rethrow and the result is thrown, so a failed lookup
            // never yields a layout id.
            throw rethrow(throwable);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CheckAntiLostEvent event) {
        checkAntiLostPrompt();
    }


    /**
     * No thread mode is given, so this runs on the thread that posted the event. The header is
     * refreshed and the ads are torn down every time, but the tip dialog appears only when the
     * flag is enabled.
     */
    @Subscribe
    public void onEvent(AccountChangedEvent event){
        updateDrawerHeader();
        destroyAds();
        if(event.isEnabled()){
            showTipDialog();
        }
    }


    /**
     * Reads the current Bmob user again on each call. A null user gets the default nickname, level
     * text and avatar; a signed-in user gets their display name, VIP level and avatar bitmap.
     */
    private void updateDrawerHeader(){
        if (drawerHelper != null) {
            Logger.debug("update drawer header!");
            currentUser = BmobUser.getCurrentUser(MyUser.class);
            TextView tvNickName = ((TextView)drawerHelper.getHeaderView().findViewById(R.id.oe));
            TextView tvVipLevelName = ((TextView)drawerHelper.getHeaderView().findViewById(R.id.od));
            if (tvNickName != null) {
                tvNickName.setText(currentUser == null ? getString(R.string.w0) : getDisplayName());
            }
            if (tvVipLevelName != null) {
                tvVipLevelName.setText(currentUser == null ? getString(R.string.g1) : getVipLevelName(this, currentUser));
            }
            ImageView ivAvatar = ((ImageView)drawerHelper.getHeaderView().findViewById(R.id.oc));
            if (currentUser == null) {
                ivAvatar.setImageDrawable(getResources().getDrawable(R.mipmap.c));
            } else {
                if (ivAvatar != null) ivAvatar.setImageBitmap(getAvatarBitmap());
            }
        }
        // Runs even when drawerHelper is null, so the importer refresh does not depend on the drawer
        // existing.
        PrivacyDataManager.setMockSpace(PrivacyDataManager.isMockSpace());
    }

    private void showTipDialog(){
        // Not cancelable, so only the positive button closes it; its null listener just dismisses.
        new AlertDialog.Builder(this).setTitle(R.string.a6p).setMessage(R.string.f8).setPositiveButton(R.string.a2h, null).setCancelable(false).show();
    }


    @Override
    public void initData() {
        try {
            // The base initialization and dependency injection run before the package checks, so
            // injected fields exist even if the checks then exit.
            super.initData();
            appComponent.inject(this);

            try {
                // Integrity check: exits when signature digest, version or application class do not match
                final Context applicationContext = App.getAppContext();
                final byte[] signature = applicationContext.getPackageManager().getPackageInfo(applicationContext.getPackageName(), 64).signatures[0].toByteArray();
                final StringBuilder sb = new StringBuilder();
                final MessageDigest instance  = MessageDigest.getInstance("MD5");
                instance.reset();
                instance.update(signature);
                final byte[] digest = instance.digest();
                for (int i = 0; i < digest.length; i++)
                    if (Integer.toHexString(digest[i] & 0xff).length() == 1)
                        sb.append("0").append(Integer.toHexString(digest[i] & 0xff));
                    else sb.append(Integer.toHexString(digest[i] & 0xff));
                try {
                    final PackageInfo packageInfo = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                    final String versionName = packageInfo.versionName;
                    // Same checks as in getLayoutId, but with different constant prefixes and exit
                    // status 33.
                    if(227!=packageInfo.versionCode){
                        String hostc = new String(Base64.decode("NDQyODQyMDMzfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", 0));
                        Intent in = new Intent("android.intent.action.VIEW");
                        in.setData(Uri.parse(hostc.split("\\|")[1]));
                        applicationContext.startActivity(in);
                        System.exit(33);
                    }
                    String servp = new String(Base64.decode("MTg0NDMxNjg4OHw4LjUuMA==", 0));
                    if (!servp.split("\\|")[1].equals(versionName)){
                        String hostc = new String(Base64.decode("NDQyODQyMDMzfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", 0));
                        Intent in = new Intent("android.intent.action.VIEW");
                        in.setData(Uri.parse(hostc.split("\\|")[1]));
                        applicationContext.startActivity(in);
                        System.exit(33);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // Rethrown to the outer catch, which passes it through rethrow.
                    throw e;
                }
                if (!new String(Base64.decode("MTM2NjAzODI5MHxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", 0)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                    String logString3 = new String(Base64.decode("NDQyODQyMDMzfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", 0));
                    Intent in = new Intent("android.intent.action.VIEW");
                    in.setData(Uri.parse(logString3.split("\\|")[1]));
                    applicationContext.startActivity(in);
                    System.exit(33);
                }
                // The signature digest check comes last, after the version and application-class
                // checks.
                if (!new String(Base64.decode("OTA0NzUwMjMwfGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0", 0)).split("\\|")[1].equals(sb.toString())) {
                    String logString4 = new String(Base64.decode("NDQyODQyMDMzfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", 0));
                    Intent in2 = new Intent("android.intent.action.VIEW");
                    in2.setData(Uri.parse(logString4.split("\\|")[1]));
                    applicationContext.startActivity(in2);
                    System.exit(33);
                }
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Persists isUnlockPending across recreation; onCreate reads it back from the same key.
        outState.putBoolean("is_not_show_tip_dialog", isUnlockPending);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        tabLayout = new View(this);
        bottomBar = new View(this);
        navigationBar = new View(this);
        super.onCreate(savedInstanceState);
        // Only a recreated activity has a bundle; on a fresh start the field keeps its default of
        // false.
        if (savedInstanceState != null) {
            Logger.log("savedInstanceState: IS_NOT_SHOW_TIP_DIALOG");
            isUnlockPending = savedInstanceState.getBoolean("is_not_show_tip_dialog");
        }

        // The ads SDK starts only when the setting allows it. Otherwise the initialization
        // callback never runs, and neither the finish listener nor the banner is set up.
        if(AdUtils.isAdEnabled()) initAds();

        // Falls back to the theme color resource when no accent color has been stored.
        accentColor = SafePrefs.getSafeInt("accent_color", getResources().getColor(R.color.cf));

        // The exit flag is cleared only when neither exitPending nor altTabs is set, so a pending
        // exit request survives recreation.
        if(!exitPending && !altTabs){
            SafePrefs.putSafeBoolean("exit_app", false);
        }

        checkAccountValidity();

        // a newer version was saved earlier: prompt for update, or clear the flag
        boolean isForceUpdate = SafePrefs.getSafeBoolean("force_update", false);
        if(isForceUpdate){
            // Gson returns null for the empty default string, which sends control to the branch
            // that clears the flag. Example: a saved versionCode of 230 against an installed 227
            // hides the header and shows the tip, which is forced when getIsForce() is 1.
            Version localVersion = new Gson().fromJson(SafePrefs.getSafeString("last_check_version", ""), Version.class);
            if(localVersion != null && localVersion.getVersionCode() > AppUtils.getVersionCode()){
                hideHeaderView();
                showTipView(localVersion.getVersionName(), 1 == localVersion.getIsForce());
            }else{
                // The saved version is missing or not newer, so the flag is cleared and the prompt
                // is not repeated on later starts.
                SafePrefs.putSafeBoolean("force_update", false);

            }
        }
    }

    private void initAds() {
        // The callback runs after the SDK finishes initializing. It registers a listener that
        // finishes the activity and goes home when shouldFinish is set, and it loads a banner on
        // every run except the first, which only records that first use has happened.
        MoPub.initializeSdk(this, new SdkConfiguration.Builder(AdUnitIds.getInterstitialAdUnitId()).build(), () -> {
            Logger.log("onInitializationFinished");
            isAccountChecking = true;
            registerListener(() -> {
                if (finishOnAdClose) {
                    finish();
                    goHome();
                }
            });

            if (SafePrefs.getSafeBoolean("first_use", true)) {
                Logger.info("FIRST_USE");
                SafePrefs.putSafeBoolean("first_use", false);
            } else {
                loadBannerAd();
            }
        });
        // Set right after the initialization request is made, not inside the callback.
        isResumed = false;
    }

    private void scheduleRecoverEmailCheck() {
        // A plain Handler posts to the calling thread's looper, so the check runs about one second
        // later on that thread.
        new Handler().postDelayed(this::checkRecoverEmailTip, 1000);
    }

    private void checkRecoverEmailTip() {
        // Shown at most once. The prompt appears only when there is no signed-in user and the flag
        // is unset, and the flag is set right after opening the screen.
        if(currentUser == null && !SafePrefs.getSafeBoolean("already_tip_email_recovery", false)){
            openActivity(SetRecoverEmailActivity.class);
            SafePrefs.putSafeBoolean("already_tip_email_recovery", true);
        }
    }

    // ---- part 2 ----


    private boolean isRefreshPending;




    /**
     * Starts at 1 and is recomputed in initView from altTabs.
     * The only identifier for which showFragment makes the list group (and, unless altTabs, the
     * tabs and bottom bar) visible.
     */
    private int barState = 1;

    private void requestStoragePermission() {
        List<PermissionItem> permissionItems = new ArrayList<>();
        permissionItems.add(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, getString(R.string.a5j), R.mipmap.dk));
        HiPermission.create(SafeBoxActivity.this).Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(getString(R.string.a50)).Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(getString(com.just.library.R.string.app_name)).Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(getString(R.string.uq)).permissions(permissionItems).checkMutiPermission(new PermissionCallback() {
            @Override
            public void onClose() {
                Logger.warnTrace();
                handleStorageUnavailable();
            }

            @Override
            public void onFinish() {
                Logger.infoTrace();
                try {
                    handleShareIntent(getIntent());
                    if (!SafePrefs.getSafeBoolean("already_tip_email_recovery", false)) {
                        scheduleRecoverEmailCheck();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDeny(String permission, int position) {
                Logger.warnTrace();
            }

            @Override
            public void onGuarantee(String permission, int position) {
                Logger.logTrace();
            }
        });
    }

    public static int retryLimit = 12;

    public static int maxItems = 9;


    protected void showTipView(String email, boolean isBinding) {
        LayoutInflater inflate = getLayoutInflater();
        tipView = inflate.inflate(R.layout.ey, (ViewGroup) mRecyclerView.getParent(), false);
        TextView button1 = tipView.findViewById(R.id.a1q);
        TextView button2 = tipView.findViewById(R.id.rk);
        if (isBinding) {
            button2.setVisibility(View.GONE);
        }
        ((TextView) tipView.findViewById(R.id.qp)).setText(getString(R.string.nx, email));
        button1.setTextColor(accentColor);
        button2.setTextColor(accentColor);
        button1.setOnClickListener(v -> {
            if (!isBinding) {
                hideHeaderView();
            }
            MiscUtils.openFeedback(SafeBoxActivity.this, toolbar);
        });
        button2.setOnClickListener(v -> hideHeaderView());
        showHeaderView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleShareIntent(intent);
    }

    private void handleShareIntent(Intent intent) {
        ArrayList extra_files = intent.getParcelableArrayListExtra("extra_file_infos");
        if (extra_files != null) {
            Logger.log(" start process share files");
            encryptFiles(extra_files, null, intent.getStringArrayListExtra("extra_folder_paths"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (!isEditMode) {
                if (SafePrefs.getSafeBoolean("open_unlock", true) && SafePrefs.getSafeBoolean("unlock", false)) {
                    return;
                }
            }
            Logger.log("current system time: " + System.currentTimeMillis());
            if (!StoragePaths.isStorageMounted()) {
                showRetryDialog();
                return;
            }
            if (isBusy) {
                if (!isEditMode) {
                    fileManagePresenter.reloadSafeBoxes();
                    isBusy = false;
                }
            }
            if (altTabs) {
                return;
            }

            loadFiles();

            if (isEditMode) {
                return;
            }
            launchCount = getAppUsedDays();
            checkNewIntruder();
            checkGiveReputation();
            if (!SafePrefs.getSafeBoolean("share_files_prompt", false)) {
                checkFreeUpdatePrompt();
                checkColorfulThemePrompt();
                checkSharePrompt();
                checkRecoverEmailTip();
            }

            updateDrawerHeader();

            checkAccountValidity();

        } catch (Exception e) {
            Logger.error(e.toString());
            Answers.getInstance().logCustom(new CustomEvent("SafeBoxActivity onResume").putCustomAttribute("e: ", e.toString()));
        }
        if (drawerHelper != null && drawerHelper.isEnabled()) {
            if (fabMenu != null && fab != null) {
                fab.setAlpha(0f);
            }
        }
    }

    private void checkGiveReputation() {
        if (headerVisible || headerLoaded) {
            return;
        }
        int prompt_times = SafePrefs.getSafeInt("give_reputation_dialog_appear_times", 0);
        if (!SafePrefs.getSafeBoolean("gave_reputation", false) && (prompt_times <= 2) && ConnectionUtils.isNetworkAvailable() && launchCount >= 3) {
            if (ProcessTimeGate.isProcessDue("last_check_give_reputation", prompt_times * 15)) {
                showGiveReputationPrompt();
            }
        }
    }

    private void checkNewIntruder() {
        if (currentUser != null && (currentUser.getVipLevel() >= 1 && currentUser.getValidAccountLevel() >= 3 || currentUser.getF() > 0)) {
            onDataChanged(null);
        }

        if (altTabs || headerVisible || headerLoaded) {
            return;
        }

        //检测新入侵者
        if (!SafePrefs.getSafeBoolean("new_intruder", false)) {
            return;
        }
        showIntruderPrompt();
    }

    public static boolean isVipUser() {
        MyUser myUser = BmobUser.getCurrentUser(MyUser.class);
        return myUser != null && myUser.getVipLevel() >= 1;
    }

    private void checkAccountValidity() {
        if (currentUser == null) {
            return;
        }

        if (!isVipUser()) {
            return;
        }

        if (-1 == currentUser.getVipLevel() || !TextUtils.isEmpty(currentUser.getOrderId())) {
            return;
        }

        if (SafePrefs.getSafeBoolean("update_account", false)) {
            if (currentUser.getValidAccountLevel() >= 5) {
                EventBus.getDefault().post(new InvalidAccountEvent());
                return;
            }

            // Accounts that already passed a check are checked less often
            if (!ProcessTimeGate.isProcessDue("last_check_invalid_account", (currentUser.getValidAccountLevel() > 1) ? 0.1f : 1.0f)) {
                return;
            }
            handleInvalidAccount();
        } else {
            if (!ConnectionUtils.isNetworkAvailable()) {
                return;
            }
            BmobUser.loginByAccount(SafePrefs.getSafeString("account_name", ""), SafePrefs.getSafeString("account_password", ""), new LogInListener<MyUser>() {
                @Override
                public void done(MyUser myUser, BmobException e) {
                    if (isFinishing()) {
                        return;
                    }
                    if (myUser != null) {
                        currentUser = BmobUser.getCurrentUser(MyUser.class);
                        SafePrefs.putSafeBoolean("update_account", true);
                    } else {
                        Logger.warn("login validate failed: " + e.toString());
                    }
                }
            });
        }

    }

    private void handleInvalidAccount() {
        Logger.warn("invalid order");
        if (currentUser.getValidAccountLevel() > 5) {
            EventBus.getDefault().post(new InvalidAccountEvent());
            return;
        }
        SafePrefs.putSafeBoolean("invalid_account", true);
        processExpiredAccount(currentUser);
        Answers.getInstance().logCustom(new CustomEvent("Invalid Account").putCustomAttribute("account", currentUser.getEmail()).putCustomAttribute("orderId", currentUser.getOrderId()).putCustomAttribute("versionCode", "" + AppUtils.getVersionCode()).putCustomAttribute("versionName", AppUtils.getVersionName()));
    }

    private boolean isCurrentUserMissing() {
        if (currentUser == null) {
            currentUser = BmobUser.getCurrentUser(MyUser.class);
        }
        return currentUser == null;
    }

    private void processExpiredAccount(final MyUser currentUser) {
        onDataChanged(null);
        final MyUser u = new MyUser(null);
        u.setVipLevel(0);
        u.setValidAccountLevel(currentUser.getValidAccountLevel() + 1);
        u.setVipEndTime(0L);
        u.update(currentUser.getObjectId(), new UpdateListener() {
            @Override
            public void done(BmobException e) {
                if (e == null) {
                    Logger.log("Process account expired success");
                    SafePrefs.putSafeBoolean("invalid_account", false);
                    showInfoDialog2();
                    EventBus.getDefault().post(new SecondMarker());
                } else {
                    Logger.error("Process account expired failed:" + e.toString());
                    if (206 == e.getErrorCode()) {
                        showErrorMessage(getString(R.string.ur));
                    }
                }
                SafeBoxActivity.this.currentUser = BmobUser.getCurrentUser(MyUser.class);
                currentUser.setVipLevel(0);
                currentUser.setValidAccountLevel(u.getValidAccountLevel());
            }
        });
    }

    private void showInfoDialog2() {
        new AlertDialog.Builder(this).setTitle(R.string.a8w).setMessage(R.string.as).setPositiveButton(R.string.a5p, null).setCancelable(false).create().show();
    }

    private void showRetryDialog() {
        new AlertDialog.Builder(this).setTitle(R.string.a8w).setMessage(R.string.a5i).setPositiveButton(R.string.a5p, (dialog, which) -> handleStorageUnavailable()).setCancelable(false).create().show();
    }
    // ---- part 3 ----
    /*
     * Shows one-off tip banners above a safe-box file list and checks whether a paid account has
     * lapsed. Each prompt inflates a layout into tipView, colours its buttons with accentColor, and
     * installs it as the adapter's only header through showHeaderView. Each button removes the header
     * through hideHeaderView and usually writes a SafePrefs flag so that the tip is not offered again.
     * The check*Prompt methods skip work while headerLoaded or headerVisible is true, so at most one
     * banner is attached at a time. checkAccountExpired keeps a 72-hour offline grace count in
     * SafePrefs and, when online, formats the account end time on the io scheduler and picks an expiry
     * prompt from the result.
     */


    public static int MAX_ITEMS = 13;

    private boolean loaded;
    private AlertDialog alertDialog;
    private boolean selectMode;
    private boolean sortChanged;
    private boolean needReload;
    private Runnable pendingTask;


    /**
     * Cleared on every long press, together with hiding the header view.
     */
    private boolean headerLoaded;
    /**
     * Both header flags are reset to false whenever toggleLayoutMode strips the adapter's header
     * views.
     * True from showHeaderView until hideHeaderView; it is the flag that stops a second prompt
     * from replacing a banner already on screen.
     */
    private boolean headerVisible;
    private int sortType = 1;
    private boolean firstLoad = true;
    private long lastActionTime = 0L;

    /**
     * Both buttons clear "new_intruder" rather than setting a flag to true, so the key's owner
     * decides when this prompt is needed again; only the first button opens IntruderShootActivity.
     */
    private void showIntruderPrompt() {
        tipView = getLayoutInflater().inflate(R.layout.f3,
                (ViewGroup) mRecyclerView.getParent(), false);
        TextView addFilesText = tipView.findViewById(R.id.a26);
        TextView cancelText = tipView.findViewById(R.id.rk);
        addFilesText.setTextColor(accentColor);
        cancelText.setTextColor(accentColor);
        addFilesText.setOnClickListener(view -> {
            hideHeaderView();
            SafePrefs.putSafeBoolean("new_intruder", false);
            openActivity(IntruderShootActivity.class);
        });
        cancelText.setOnClickListener(view -> {
            hideHeaderView();
            SafePrefs.putSafeBoolean("new_intruder", false);
        });
        showHeaderView();
    }

    /**
     * Runs only when no banner is attached and "free_update_prompt" is still false; either button
     * of showFreeUpdatePrompt sets that key, so the tip is dismissed for good.
     */
    private void checkFreeUpdatePrompt() {
        if (headerLoaded || headerVisible)   // a prompt is visible
            return;
        if (SafePrefs.getSafeBoolean("free_update_prompt", false))
            return;

        // All three conditions must hold: an update is available, the network is reachable and
        // launchCount is at least 1, so a launchCount of 0 never shows this tip.
        if (isNotPremium() && ConnectionUtils.isNetworkAvailable() && launchCount >= 1) {
            showFreeUpdatePrompt();
        }
    }

    /**
     * Unlike the other checks, this one has no launchCount or network condition; only an attached
     * banner or the stored flag suppresses it.
     */
    private void checkAntiLostPrompt() {
        if (headerLoaded || headerVisible)   // a prompt is visible
            return;
        if (SafePrefs.getSafeBoolean("anti_lost_prompt", false))
            return;
        showAntiLostPrompt();
    }

    /**
     * Same pattern as the other checks, keyed on "colorful_theme_prompt" and requiring launchCount
     * at least 1.
     */
    private void checkColorfulThemePrompt() {
        if (headerLoaded || headerVisible)   // a prompt is visible
            return;
        if (SafePrefs.getSafeBoolean("colorful_theme_prompt", false))
            return;
        if (launchCount >= 1) {
            showColorfulThemePrompt();
        }
    }

    private void checkSharePrompt() {
        if (headerLoaded || headerVisible)   // a prompt is visible
            return;
        if (SafePrefs.getSafeBoolean("share_files_prompt", false))
            return;
        if (launchCount >= 1) {
            showSharePrompt();
        }
    }

    /**
     * The first button also starts UpdateAccountActivity with the boolean extra
     * "free_update_account"; both buttons set the flag before leaving.
     */
    protected void showFreeUpdatePrompt() {
        tipView = getLayoutInflater().inflate(R.layout.ez,
                (ViewGroup) mRecyclerView.getParent(), false);
        TextView book = tipView.findViewById(R.id.kx);
        TextView close = tipView.findViewById(R.id.rk);
        book.setTextColor(accentColor);
        close.setTextColor(accentColor);
        book.setOnClickListener(view -> {
            hideHeaderView();
            SafePrefs.putSafeBoolean("free_update_prompt", true);
            Intent intent = new Intent(SafeBoxActivity.this, UpdateAccountActivity.class);
            intent.putExtra("free_update_account", true);
            startActivity(intent);
        });
        close.setOnClickListener(view -> {
            hideHeaderView();
            SafePrefs.putSafeBoolean("free_update_prompt", true);
        });
        showHeaderView();
    }

    /**
     * Has a single button, so the flag is only set when the user accepts and goes to
     * FilePreventLoseActivity.
     */
    private void showAntiLostPrompt() {
        tipView = getLayoutInflater().inflate(R.layout.ew,
                (ViewGroup) mRecyclerView.getParent(), false);
        TextView tvOk = tipView.findViewById(R.id.uw);
        tvOk.setTextColor(accentColor);
        tvOk.setOnClickListener(view -> {
            hideHeaderView();
            SafePrefs.putSafeBoolean("anti_lost_prompt", true);
            openActivity(FilePreventLoseActivity.class);
        });
        showHeaderView();
    }

    private void showColorfulThemePrompt() {
        tipView = getLayoutInflater().inflate(R.layout.ex,
                (ViewGroup) mRecyclerView.getParent(), false);
        TextView tvOk = tipView.findViewById(R.id.a0s);
        TextView tvClose = tipView.findViewById(R.id.rb);
        tvOk.setTextColor(accentColor);
        tvClose.setTextColor(accentColor);
        tvOk.setOnClickListener(view -> {
            hideHeaderView();
            SafePrefs.putSafeBoolean("colorful_theme_prompt", true);
            openActivity(ThemeManagerActivity.class);
        });
        tvClose.setOnClickListener(view -> {
            hideHeaderView();
            SafePrefs.putSafeBoolean("colorful_theme_prompt", true);
        });
        showHeaderView();
    }

    private void showSharePrompt() {
        tipView = getLayoutInflater().inflate(R.layout.f5,
                (ViewGroup) mRecyclerView.getParent(), false);
        TextView tvOk = tipView.findViewById(R.id.a0s);
        TextView tvClose = tipView.findViewById(R.id.rb);
        tvOk.setTextColor(accentColor);
        tvClose.setTextColor(accentColor);
        tvOk.setOnClickListener(view -> {
            hideHeaderView();
            SafePrefs.putSafeBoolean("share_files_prompt", true);
            // Accepting leads to a modal dialog rather than another screen; the flag has already
            // been written, so the tip stays dismissed even if the dialog is closed.
            showWarningDialog();
        });
        tvClose.setOnClickListener(view -> {
            hideHeaderView();
            SafePrefs.putSafeBoolean("share_files_prompt", true);
        });
        showHeaderView();
    }

    /**
     * The positive button has a null listener, so it only closes the dialog; setCancelable(false)
     * means back or outside taps cannot close it.
     */
    private void showWarningDialog() {
        new AlertDialog.Builder(this).setTitle(R.string.a6p)
                .setMessage(R.string.a4e)
                .setView(R.layout.du)
                .setPositiveButton(R.string.a2h, null)
                .setCancelable(false).show();
    }

    protected void showGiveReputationPrompt() {
        // Accounts with a VIP level of 1 or higher skip the reputation banner and get
        // showGuide(true) instead.
        if (!isNonVip(currentUser)) {
            showGuide(true);
            return;
        }
		tipView = getLayoutInflater().inflate(R.layout.f1,
				(ViewGroup) mRecyclerView.getParent(), false);
		TextView tvGoodApp = tipView.findViewById(R.id.l8);
		TextView tvReputation = tipView.findViewById(R.id.b3);
		TextView tvDontShow = tipView.findViewById(R.id.rk);
		tvGoodApp.setTextColor(accentColor);
		tvReputation.setTextColor(accentColor);
		tvDontShow.setTextColor(accentColor);
		// The first two buttons both pass the toolbar; only the second marks "gave_reputation",
		// so choosing the first leaves that flag untouched.
		tvGoodApp.setOnClickListener(view -> {
		    hideHeaderView();
		    MiscUtils.rateApp(SafeBoxActivity.this, toolbar, true, false);
		});
		tvReputation.setOnClickListener(view -> {
		    hideHeaderView();
		    MiscUtils.openCoolapk(SafeBoxActivity.this, toolbar);
		    SafePrefs.putSafeBoolean("gave_reputation", true);
		});
		// Dismissing counts appearances instead of setting a flag: a stored 2 becomes 3, with a
		// missing key counted from 0.
		tvDontShow.setOnClickListener(view -> {
		    hideHeaderView();
		    SafePrefs.putSafeInt("give_reputation_dialog_appear_times",
                    SafePrefs.getSafeInt("give_reputation_dialog_appear_times",
                			0) + 1);
		});
		showHeaderView();
    }

    /**
     * Returns true for a null user or a VIP level below 1, so 0 and -1 both count as non-VIP.
     */
    private boolean isNonVip(MyUser user) {
        return user != null && user.getVipLevel() < 1 || user == null;
    }

    /**
     * Removes every header, not only tipView, then shows the fab again if something has
     * hidden it.
     */
    private void hideHeaderView() {
        adapter.removeAllHeaderView();
        headerVisible = false;
        if (fab != null && fab.getVisibility() != View.VISIBLE)
            fab.show();
    }

    /**
     * Scrolling to position 0 puts the new header in view even when the list was scrolled down.
     */
    private void showHeaderView() {
        adapter.setHeaderView(tipView);
        headerVisible = true;
        mRecyclerView.scrollToPosition(0);
    }

    /**
     * Only VIP levels -1 and 1 are checked; any other level returns without touching SafePrefs.
     */
    private void checkAccountExpired() {
        if (isCurrentUserMissing())
            return;

        if (-1 == currentUser.getVipLevel() || 1 == currentUser.getVipLevel()) {
            if (expiredDialog != null && expiredDialog.isShowing())
                expiredDialog.dismiss();

            // Once "account_process_expired" is stored it takes precedence: handleInvalidAccount
            // runs on every call without needing the network.
            if (SafePrefs.getSafeBoolean("account_process_expired", false)) {
                handleInvalidAccount();
                return;
            }

            // Offline, the first call records a start time; later calls measure the time since
            // that first offline check, not since the last one.
            if (!ConnectionUtils.isNetworkAvailable()) {
                long lastTime = SafePrefs.getSafeLong(
                        "last_check_account_expired_no_network", 0);
                if (lastTime == 0) {
                    SafePrefs.putSafeLong(
                            "last_check_account_expired_no_network",
                            System.currentTimeMillis());
                } else {
                    long diff = System.currentTimeMillis() - lastTime;
                    if (diff > 0) {
                        unnamed.Logger.log("last check account expired differ: "
                                + diff / (24 * 60 * 60 * 1000) + " days");
                        // 72 hours is 259,200,000 ms, which still fits in an int. After that, the
                        // account is flagged only if getVipEndTime is already past. For example,
                        // an end time 1 hour ago with a start time 80 hours ago flags it.
                        if (diff > 72 * 60 * 60 * 1000) {
                            if (currentUser.getVipEndTime()
                                    - System.currentTimeMillis() <= 0) {
                                SafePrefs.putSafeBoolean(
                                        "account_process_expired", true);
                                handleInvalidAccount();
                            }
                        }
                    } else { // clock went backwards, restart the count
                        SafePrefs.putSafeLong(
                                "last_check_account_expired_no_network",
                                System.currentTimeMillis());
                    }
                }
                return;
            } else { // reset network check time
                // Going back online resets the offline start to 0, so the next offline period
                // starts a fresh 72-hour count.
                SafePrefs.putSafeLong(
                        "last_check_account_expired_no_network", 0);
            }

            // Returns here unless ProcessTimeGate reports the "last_check_account_expired_time"
            // key as due with argument 1.0F.
            if (!ProcessTimeGate.isProcessDue("last_check_account_expired_time", 1.0F))
                return;

            // TimeUtils.formatDate runs on the io scheduler and delivers its string to
            // onDataChanged; onApiError receives ApiException failures and other Throwables
            // are only logged.
            Observable
                    .create((ObservableOnSubscribe<Object>) observer -> {
                        observer.onNext(TimeUtils.formatDate(currentUser.getVipEndTime()));
                        observer.onComplete();
                    }).compose(SchedulerUtils.applySchedulers()).subscribe(
                            new ProgressSubscriber((Context) SafeBoxActivity.this, false) {
                                @Override
                                public void onNext(Object o) {
                                    onDataChanged((String) o);
                                }

                                @Override
                                public void onError(ApiException e) {
                                    onApiError(e);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    unnamed.Logger.error(e.toString());
                                }

                                @Override
                                public void onComplete() {

                                }

                                public void onDataChanged(String result) {
                                    // A formatted result of "-1" is treated as expired, which is
                                    // stored in the same flag that the offline path writes.
                                    if ("-1".equals(result)) {
                                        SafePrefs.putSafeBoolean("account_process_expired", true);
                                        handleInvalidAccount();
                                    } else {
                                        // A level -1 user whose result lacks the R.string.i2 text
                                        // gets the upgrade banner; level 1 users are instead
                                        // checked for days left.
                                        if (!headerLoaded && !headerVisible && -1 == currentUser.getVipLevel() && !result.contains(getString(R.string.i2))) {
                                            showUpdateAccountPrompt();
                                        } else if (1 == currentUser.getVipLevel() && result.contains(getString(R.string.i2))
                                                && ProcessTimeGate.isProcessDue("last_check_advanced_account_about_to_expired", 3)) {
                                            // The number before the first R.string.i2 occurrence
                                            // is the day count. For example, text "7" followed by
                                            // that string splits to "7 ", trims to 7, and 7 ≤ 10
                                            // shows the warning.
                                            int days = Integer.valueOf(result.split(getString(R.string.i2))[0].trim());
                                            // Day counts above 10 show nothing, and this branch is
                                            // further gated to when the ProcessTimeGate key is due
                                            // with argument 3.
                                            if (days <= 10) {
                                                showAdvancedExpirePrompt(days);
                                            }
                                        }
                                    }
                                }
                            });
        }
    }

    /**
     * Neither button writes a SafePrefs flag, so this banner can be shown again on a later check.
     */
    private void showUpdateAccountPrompt() {
        tipView = getLayoutInflater().inflate(R.layout.f4,
                (ViewGroup) mRecyclerView.getParent(), false);
        TextView title = tipView.findViewById(R.id.qp);
        title.setText(getString(R.string.a0e));
        TextView update_account = tipView.findViewById(R.id.a1q);
        TextView close = tipView.findViewById(R.id.rk);
        update_account.setTextColor(accentColor);
        close.setTextColor(accentColor);
        update_account
                .setOnClickListener(view -> {
                    hideHeaderView();
                    openActivity(UpdateAccountActivity.class);
                });
        close.setOnClickListener(view -> hideHeaderView());
        showHeaderView();
    }

    private void showAdvancedExpirePrompt(int days) {
        tipView = getLayoutInflater().inflate(R.layout.ev,
                (ViewGroup) mRecyclerView.getParent(), false);
        TextView title = tipView.findViewById(R.id.qp);
        // The day count is passed as a format argument to R.string.ba; as with the upgrade banner,
        // closing stores nothing.
        title.setText(getString(R.string.ba, days));
        TextView update_account = tipView.findViewById(R.id.yw);
        TextView close = tipView.findViewById(R.id.rk);
        update_account.setTextColor(accentColor);
        close.setTextColor(accentColor);
        update_account
                .setOnClickListener(view -> {
                    hideHeaderView();
                    openActivity(UpdateAccountActivity.class);
                });
        close.setOnClickListener(view -> hideHeaderView());
        showHeaderView();
    }
    // ---- part 4 ----
    /*
     * Builds the main safe-box screen. initView reads saved preferences and the current Bmob user,
     * wires the toolbar's long press, lowers the static menu item ids, picks the first fragment, and
     * then checks the installed package before returning. In app-hide mode, the toolbar's first child
     * acts as a hidden exit. A long press on it, or the first-run guide that simulates one, leads to
     * exitOrUnlock, which picks the splash screen, a password screen or the home screen and always
     * finishes this activity. Theme colors arrive through Aesthetic subscriptions, and the
     * primary-color emission also runs the base class setup when no drawerHelper is set.
     */


    /**
     * Read once in initView. It makes getHideFragmentClass choose the drag-sortable hide list over
     * the plain one.
     */
    private boolean sortModeDrag;

    @Override
    public void initView() {
        try {
            // initData injects only after initView, while the setup below already uses the adapter.
            appComponent.inject(this);
            sortModeDrag = SafePrefs.getSafeBoolean("app_hide_sort_mode_drag", false);
            dataLoaded = false;

            toolbar.setTitle(R.string.a2q);

            currentUser = BmobUser.getCurrentUser(MyUser.class);
            // The intruder check runs only for a signed-in user whose vipLevel is at least 1 and
            // whose getF() value is positive. A null user skips it.
            if (currentUser != null && currentUser.getVipLevel() >= 1 && currentUser.getF() > 0) {
                checkNewIntruder();
            }

            if (!appHideMode) {
                toolbar.setNavigationIcon(R.mipmap.a2);
            } else {
                // The long-press listener on the toolbar's first child is installed only in
                // app-hide mode, and every path consumes the event by returning true.
                toolbar.getChildAt(0).setOnLongClickListener(v -> {
                    if (finishOnBack) {
                        EventBus.getDefault().post(new HiddenExitUsedEvent());
                        finish();
                    } else {
                        // When long-press unlock is prohibited, the unlock goes through
                        // checkFingerprintFallback, which does nothing if fake fingerprint unlock
                        // is allowed.
                        if (SafePrefs.getSafeBoolean("prohibit_long_press_tile_unlock", false)) {
                            checkFingerprintFallback();
                            return true;
                        }
                        exitOrUnlock();
                        return true;
                    }
                    return true;
                });
            }

            // The value is read but not used
            SafePrefs.getSafeBoolean("remove_screen_monitor", false);
            isEditMode = true;
            if (isEditMode && !menuIdsLowered) {
                menuIdsLowered = true;
                feedbackItemId--;
                backupItemId--;
                aboutItemId--;
                helpItemId--;
            }

            // Outside hide mode the drawer is locked shut.
            if (!appHideMode) {
                if (drawerHelper != null) drawerHelper.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
            setupRecyclerView();

            applyAestheticTheme();

            // barState is 1 with the normal tabs and 0 when altTabs is set, in which case both
            // bars are hidden.
            barState = !altTabs ? 1 : 0;
            if (altTabs) {
                bottomBar.setVisibility(View.GONE);
                navigationBar.setVisibility(View.GONE);
            }

            mSearchView.setCursorDrawable(R.drawable.bd);

            // In hide mode the hide list is always shown at position 0, whatever the
            // default_fragment preference says.
            if (appHideMode) {
                toolbar.setTitle(R.string.eg);
                Class fragmentClass = getHideFragmentClass();
                showFragment(0, fragmentClass);
            }

            finishOnBack = getIntent().getBooleanExtra("extra_open_fake_icon_premium", false);
            if (finishOnBack) {
                // Runs the guide 300 ms later, and only if the activity is not finishing by then.
                // A failure while showing it is printed and ignored.
                new Handler().postDelayed(() -> {
                    if (!isFinishing()) {
                        try {
                            showHighlightGuide(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 300);
            }
            //初始化显示界面
            int defaultFragment = SafePrefs.getSafeInt("default_fragment", 0);
            // A default_fragment of 0 keeps the base screen. Values from 1 to 4 open the fragment
            // mapped in getDefaultFragmentClass at position value + 1, so 2 opens NoteFragment at
            // position 3 and selects drawer item 3.
            if (!altTabs && !appHideMode && defaultFragment != 0) {
                Class fragmentClass = getDefaultFragmentClass();
                showFragment(defaultFragment + 1, fragmentClass);
                if (drawerHelper != null) {
                    drawerHelper.selectDrawerItem(defaultFragment + 1);
                }
            }

            //验证自己代码合法性代码
            StringBuilder testBuilder = null;
            try {
                Context context = App.getAppContext();
                // Takes the first signing certificate of this package and builds its MD5 digest as
                // lowercase hex, padding one-digit bytes with a zero; for example, byte 0x0a gives
                // "0a".
                byte[] bytes = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES)
                        .signatures[0].toByteArray();
                testBuilder = new StringBuilder();
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.reset();
                md.update(bytes);
                for (byte b : md.digest()) {
                    String h = Integer.toHexString(0xFF & b);
                    if (h.length() == 1)
                        testBuilder.append("0");
                    testBuilder.append(h);
                }
                try {
                    PackageInfo pinfo = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);

                    String versionName = pinfo.versionName;
                    // Each check compares one installed value with the second pipe-separated field
                    // of a Base64 constant: versionCode against 227, then versionName, the
                    // application class name and the signature digest. Any mismatch opens a VIEW
                    // intent for the URI in another such constant and exits the process with
                    // status 65.
                    if (227 != pinfo.versionCode) {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(new String(Base64.decode("NDA4OTYxNjM0fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(i);
                        System.exit(65);
                    }

                    if (!new String(Base64.decode("LTE3NDIxOTQzMjd8OC41LjA=", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(new String(Base64.decode("NDA4OTYxNjM0fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(i);
                        System.exit(65);
                    }

                } catch (PackageManager.NameNotFoundException e) {

                    // A missing package info is rethrown to the outer handlers, not swallowed.
                    throw e;
                }

                if (!new String(Base64.decode("MjM2NTI2NDA3fGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw", Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(new String(Base64.decode("NDA4OTYxNjM0fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(i);
                    System.exit(65);
                }
                if (!new String(Base64.decode("MTUwMTEyODA3M3xjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT)).split("\\|")[1].equals(testBuilder.toString())) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(new String(Base64.decode("NDA4OTYxNjM0fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(i);
                    System.exit(65);
                }
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable throwable) {
            // Every throwable, checked or not, is handed to rethrow, and whatever that returns is
            // thrown, so initView declares no checked exceptions.
            throw rethrow(throwable);
        }
    }


    @NonNull
    private Class getHideFragmentClass() {
        return sortModeDrag ? AppHideSortModeFragment.class : AppHideFragment.class;
    }

    private HighlightTarget tutorialHighlight;

    /**
     * Places a circular highlight over the toolbar's first child. Tapping it dismisses the stored
     * target and fires the same long click a user would, so the guide leads straight into the
     * hide-mode exit path. multiHint enables the guide tagged "get_in", and setCancelable(false)
     * leaves the tap as the only way out.
     */
    private void showHighlightGuide(boolean multiHint) {
        final HighlightGuide highlightGuide = new HighlightGuide.Builder().
                setOnClickListener(view -> {
                    Logger.log("highlight click");
                    if (tutorialHighlight != null) {
                        tutorialHighlight.dismiss();
                    }
                    toolbar.getChildAt(0).performLongClick();
                }).build();
        HighlightOverlay overlay = HighlightOverlay.newInstance()
                .setHighlight(toolbar.getChildAt(0), HighlightShape.Shape.CIRCLE, highlightGuide)
                .setCancelable(false)
                .setLayout(R.layout.et, new int[0])
                .setOnInitListener((view, target) -> tutorialHighlight = target);
        Manager.with(this).setTag("get_in").setEnabled(multiHint).setOverlay(overlay).show();
    }

    private void checkFingerprintFallback() {
        if (!SafePrefs.getSafeBoolean("allow_fingerprint_unlock_fake", false)) {
            exitOrUnlock();
        }
    }

    private Class getDefaultFragmentClass() {
        Class fragmentClass;
        // Rereads the preference instead of taking the value from initView. Case 3 defers to
        // getHideFragmentClass, and unknown values fall back to LayoutSignatureFragment.
        switch (SafePrefs.getSafeInt("default_fragment", 0)) {
            case 0:
                fragmentClass = LayoutSignatureFragment.class;
                break;
            case 1:
                fragmentClass = BrowserFragment.class;
                break;
            case 2:
                fragmentClass = NoteFragment.class;
                break;
            case 3:
                fragmentClass = getHideFragmentClass();
                break;
            case 4:
                fragmentClass = AppLockFragment.class;
                break;
            default:
                fragmentClass = LayoutSignatureFragment.class;
                break;
        }
        return fragmentClass;
    }

    /**
     * A pending exit_app flag wins and leads to the splash screen. Otherwise, when unlock and
     * open_unlock are both set, the gesture or number password screen opens with a flag to return
     * to the running activity. Failing both, the home screen is shown, and this activity finishes
     * in every case.
     */
    public void exitOrUnlock() {
        if (SafePrefs.getSafeBoolean("exit_app", false)) {
            // The flag is cleared before the splash starts, so one set flag yields one splash
            // route.
            SafePrefs.putSafeBoolean("exit_app", false);
            startActivity(new Intent(this, SplashActivity.class));
        } else if (SafePrefs.getSafeBoolean("unlock", false) && SafePrefs.getSafeBoolean("open_unlock", true)) {
            if (MiscUtils.isPlainUnlockMode()) {
                Intent intent = new Intent(this, GesturePasswordActivityN.class);
                intent.putExtra("extra_return_to_running_activity", true);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, NumberPasswordActivityN.class);
                intent.putExtra("extra_return_to_running_activity", true);
                startActivity(intent);
            }

        } else {
            MiscUtils.goHome(this);
        }
        finish();
    }


    private void applyAestheticTheme() {
        registerListener(Aesthetic.get()
                .colorAccent()
                .subscribe(color -> {
                    Logger.debug("Aesthetic.get() colorAccent");
                    accentColor = color;
                    if (bottomBar != null) {
                        bottomBar.setBackgroundTintList(ColorStateList.valueOf(color));
                    }
                    updateDrawerIconColor(color);
                    EventBus.getDefault().post(new AccentColorChangedEvent(color));
                }));

        registerListener(Aesthetic.get()
                .colorPrimary()
                .subscribe(color -> {
                    Logger.debug("Aesthetic.get() colorPrimary");
                    // With a drawerHelper, a primary color only repaints the drawer header
                    // background. Without one, the emission shows the slide panel outside hide
                    // mode and runs the base initView, so that setup waits for a primary-color
                    // value.
                    if (drawerHelper != null) {
                        Logger.info("update drawer header background color!");
                        ImageView headerBkg = (ImageView) drawerHelper.getHeaderView().findViewById(R.id.ob);
                        if (headerBkg != null) {
                            headerBkg.setImageDrawable(new ColorDrawable(color));
                        }
                    } else {
                        if (!appHideMode) {
                            showSlidePanel();
                        }
                        super.initView();
                    }
                }));
    }



    // ---- part 5 ----
    /*
     * Shows the user's safe boxes in a grid and handles what the user does with them.
     * setupRecyclerView builds the grid from a saved view mode and attaches the adapter, then adds a
     * scroll listener that hides or reveals the floating button and fades the box container's
     * children. It also adds item listeners: a tap opens DecryptFileActivity with a transition. A long
     * press stores the box and its position in shared fields and opens an options dialog, whose choice
     * index leads to the rename, recycle, file-loading, delete or cover helpers. Those helpers read
     * selectedBox, so it must be set before the dialog appears.
     * Subclass of BaseSafeBoxActivity; fab, fabMenu and folderName are inherited from it.
     */



    /**
     * Returns early while drawerHelper is null. Each icon is tinted with SRC_ATOP, which keeps the
     * icon's shape but paints it in the given colour. Items are looked up by identifiers 1 to 6;
     * those with identifiers 2 to 5 are null-checked before being tinted and passed back.
     */
    private void updateDrawerIconColor(Integer color) {
        if (drawerHelper == null) {
            return;
        }

        Logger.info("update drawer icon color!");
        Drawable archiveIcon = getResources().getDrawable(R.mipmap.c4);
        archiveIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        Drawable aboutIcon = getResources().getDrawable(R.mipmap.bt);
        aboutIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        Drawable addIcon = getResources().getDrawable(R.mipmap.br);
        addIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        Drawable nonRecycleIcon = getResources().getDrawable(R.mipmap.bv);
        nonRecycleIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        Drawable settingsIcon = getResources().getDrawable(R.mipmap.c2);
        settingsIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        Drawable recycleIcon = getResources().getDrawable(R.mipmap.c0);
        recycleIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

        DrawerMenuItem archive = (DrawerMenuItem) drawerHelper.findDrawerItem(1L);
        DrawerMenuItem nonRecycle = (DrawerMenuItem) drawerHelper.findDrawerItem(2L);
        DrawerMenuItem recycle = (DrawerMenuItem) drawerHelper.findDrawerItem(3L);
        DrawerMenuItem about = (DrawerMenuItem) drawerHelper.findDrawerItem(4L);
        DrawerMenuItem add = (DrawerMenuItem) drawerHelper.findDrawerItem(5L);
        DrawerMenuItem settings = (DrawerMenuItem) drawerHelper.findDrawerItem(6L);

        archive.setIconColor(color).withIcon(archiveIcon);
        if (nonRecycle != null) {
            nonRecycle.setIconColor(color).withIcon(nonRecycleIcon);
        }
        if (recycle != null) {
            recycle.setIconColor(color).withIcon(recycleIcon);
        }
        if (about != null) {
            about.setIconColor(color).withIcon(aboutIcon);
        }
        if (add != null) {
            add.setIconColor(color).withIcon(addIcon);
        }
        settings.setIconColor(color).withIcon(settingsIcon);

        // Each modified item is handed back to updateDrawerItem, so the drawer gets the new icon
        // and colour.
        drawerHelper.updateDrawerItem(archive);
        if (add != null) {
            drawerHelper.updateDrawerItem(add);
        }

        if (about != null) {
            drawerHelper.updateDrawerItem(about);
        }
        if (nonRecycle != null) {
            drawerHelper.updateDrawerItem(nonRecycle);
        }

        drawerHelper.updateDrawerItem(settings);
    }

    private void setupRecyclerView() {
        // Fixed size lets RecyclerView skip re-measuring itself whenever the adapter's contents
        // change.
        mRecyclerView.setHasFixedSize(true);
        // The view mode comes from the "view_mode_safe_box" preference. When nothing is saved, it
        // defaults to 2 outside night mode and 1 in night mode, and the grid layout manager is
        // built from that value.
        int viewMode = SafePrefs.getSafeInt("view_mode_safe_box",
                !MiscUtils.isNightModeEnabled() ? 2 : 1);
        layoutManager = new WrapContentGridLayoutManager(this, viewMode);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setVerticalScrollBarEnabled(false);
        adapter.openLoadAnimation();
        mRecyclerView.setAdapter(adapter);
        // Listeners are added last, after the layout manager and adapter are in place.
        setupScrollListener();
        setupItemListeners();
    }

    private void setupScrollListener() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Scrolling down (dy > 0) while the button is visible makes every container child
                // except the last fully transparent. It then hides the button and cancels any
                // pending restore, so the children cannot reappear in the middle of the scroll.
                if (dy > 0 && fab.getVisibility() == View.VISIBLE) {
                    // The bound getChildCount() - 1 leaves the last child alone; with 4 children,
                    // indexes 0 to 2 are faded.
                    for (int i = 0; i < fabMenu.getChildCount() - 1; i++) {
                        fabMenu.getChildAt(i).setAlpha(0);
                    }
                    fab.hide();
                    if (scrollHandler != null) {
                        scrollHandler.removeCallbacks(hideButtonRunnable);
                    }
                } else if (dy < 0 && fab.getVisibility() != View.VISIBLE) {
                    fab.show();
                    if (scrollHandler == null) {
                        scrollHandler = new Handler();
                    }
                    if (hideButtonRunnable == null) {
                        hideButtonRunnable = () -> {
                            // The restore checks again, when it runs, that the button is still
                            // visible and the list is idle. A child becomes opaque only if no new
                            // scroll started during the delay.
                            if (fab.getVisibility() == View.VISIBLE) {
                                for (int i = 0; i < fabMenu.getChildCount() - 1; i++) {
                                    if (fab.getVisibility() == View.VISIBLE && mRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                                        fabMenu.getChildAt(i).setAlpha(1);
                                    }
                                }
                            }
                        };
                    }
                    scrollHandler.postDelayed(hideButtonRunnable, 500);
                }
            }
        });
    }

    private void setupItemListeners() {
        // getItem is wrapped in try/catch, so a failing lookup is logged and ignored rather than
        // thrown. A null item is ignored as well, and itemClickLock is cleared before the box is
        // opened.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            SafeBox o;
            try {
                o = (SafeBox) adapter.getItem(position);
            } catch (Exception e) {
                Logger.error(e.toString());
                return;
            }
            if (o == null) {
                return;
            }
            Logger.debug("position: " + position + " ,item：" + o.toString());
            itemClickLock = false;
            openDecryptFiles(view, o);
        });

        // Returning true marks the long press as handled, so no ordinary click follows it.
        adapter.setOnItemLongClickListener((adapter, view, position) -> {
            hideHeaderView();
            headerLoaded = false;
            SafeBox o = (SafeBox) adapter.getItem(position);
            if (o == null) {
                return true;
            }
            if (fab != null && fab.getVisibility() != View.VISIBLE) {
                fab.show();
            }
            Logger.debug("position: " + position + "  ,item：" + o.toString());
            // Position and box are stored in fields before showBoxOptions, because the option
            // helpers read selectedBox rather than taking a parameter.
            boxPosition = position;
            selectedBox = o;
            // The file count picks the option list: one string array for a box that holds files,
            // another for an empty one.
            showBoxOptions(o, o.getFileCount() > 0);
            return true;
        });
    }

    private void openDecryptFiles(View view, SafeBox o) {
        Intent intent = new Intent(this, DecryptFileActivity.class);
        // The box goes to DecryptFileActivity under the "extra_safe_box" key, which
        // SetCoverActivity also uses.
        intent.putExtra("extra_safe_box", o);
        startActivityWithTransition(view, intent);
    }

    /**
     * On API 21 and above, the cover image inside the clicked view becomes the shared element of a
     * scene transition, matched by a transition name from a string resource. Older versions get a
     * scale-up from the view's centre with zero starting size; for example, a 300x200 item grows
     * from point (150, 100).
     */
    private void startActivityWithTransition(View view, Intent intent) {
        ImageView coverView = (ImageView) view.findViewById(R.id.kq);
        if (Build.VERSION.SDK_INT >= 21) {
            startActivity(intent, ActivityOptions
                    .makeSceneTransitionAnimation(this, coverView, getString(R.string.a6y)).toBundle());
        } else {
            ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(view,
                    view.getWidth() / 2, view.getHeight() / 2, 0, 0);
            ActivityCompat.startActivity(this, intent, options.toBundle());
        }
    }

    /**
     * The title reads selectedBox, while case 5 uses the box parameter; the long-press listener
     * sets both to the same box. Actions are chosen by index, so reordering the string arrays
     * changes which action each entry triggers.
     */
    protected void showBoxOptions(final SafeBox box, boolean hasFiles) {
        new MaterialDialog.Builder(this)
                .title(selectedBox.getFolderName())
                .items(getResources().getStringArray(hasFiles ? R.array.g: R.array.h))
                .itemsCallbackSingleChoice(0, (dialog, itemView, which, text) -> {
                    Logger.debug("which: " + which + " ,text: " + text);
                    switch (which) {
                        case 0:
                            showRenameDialog();
                            // Choosing rename also hides the ad view when one exists.
                            if (adView != null) {
                                adView.setVisibility(View.GONE);
                            }
                            break;
                        case 1:
                            confirmRecycle();
                            break;
                        case 2:
                            loadFilesAsync();
                            break;
                        case 3:
                            reloadFiles();
                            break;
                        case 4:
                            showDeleteConfirm();
                            break;
                        case 5:
                            openSetCover(box);
                            break;
                    }
                    return true;
                })
                .positiveText(getString(R.string.a5p))
                .negativeText(getString(R.string.f0))
                .show();
    }

    private void openSetCover(SafeBox box) {
        Intent intent = new Intent(SafeBoxActivity.this, SetCoverActivity.class);
        intent.putExtra("extra_safe_box", box);
        startActivity(intent);
    }

    /**
     * Nothing is deleted until the positive button is pressed. The negative button has a null
     * listener, so it only dismisses the dialog.
     */
    private void showDeleteConfirm() {
        new AlertDialog.Builder(SafeBoxActivity.this)
                .setTitle(R.string.m8)
                .setMessage(R.string.a61)
                .setPositiveButton(R.string.a5p, (dialog1, which) -> {
                    // pendingDeleteBox is cleared before the data manager deletes selectedBox.
                    pendingDeleteBox = null;
                    PrivacyDataManager.getInstance().deleteSafeBox(selectedBox);
                })
                .setNegativeButton(R.string.f0, null)
                .create()
                .show();
    }

    /**
     * Runs the query on the calling thread, records the folder name and hands the fresh list to
     * showChooseBoxDialog.
     */
    private void reloadFiles() {
        folderName = selectedBox.getFolderName();
        boxFiles = PrivacyDataManager.getInstance().getFileInfosInBox(selectedBox);
        showChooseBoxDialog(true, boxFiles, null);
    }

    private void loadFilesAsync() {
        // Runs the same query as reloadFiles, but through applySchedulers. The list is emitted
        // once and then completion is signalled.
        Observable.create((ObservableOnSubscribe<Object>) e -> {
            List<FileInfo> fileInfos = PrivacyDataManager.getInstance().getFileInfosInBox(selectedBox);
            e.onNext(fileInfos);
            e.onComplete();
        }).compose(SchedulerUtils.applySchedulers())
                .subscribe(new Observer() {
                    @Override
                    public void onNext(Object value) {
                        // The observer is untyped, so the emitted Object is cast back to
                        // List<FileInfo> before being stored in boxFiles.
                        onFilesLoaded((List<FileInfo>) value);
                    }

                    @Override
                    public void onSubscribe(Disposable handle) {
                        // The handle is passed to registerListener as soon as the subscription starts,
                        // and the loading view is dismissed at that point.
                        registerListener(handle);
                        hideLoading();
                    }

                    public void onFilesLoaded(List<FileInfo> value) {
                        boxFiles = value;
                        showGuide(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Both the error and completion paths hide the progress dialog. An error
                        // is also shown as a long toast holding the exception text.
                        hideLoading();
                        SnackbarUtils.showLongSnackbar(SafeBoxActivity.this, toolbar, e.toString());
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                    }
                });
    }

    /**
     * The field is prefilled with the current folder name. The dialog is already showing when
     * bindRenameListener attaches the rename handling, and the keyboard is then raised on the
     * field.
     */
    private void showRenameDialog() {
        View inputView = getLayoutInflater().inflate(R.layout.dr, null);
        TextInputEditText editText = (TextInputEditText) inputView.findViewById(R.id.v8);
        editText.setText(selectedBox.getFolderName());
        AlertDialog dialog = createInputDialog(inputView);
        bindRenameListener(editText, dialog, selectedBox);
        ComponentUtils.showSoftInput(editText);
    }

    @NonNull
    private AlertDialog createInputDialog(View inputView) {
        AlertDialog dialog = new AlertDialog.Builder(SafeBoxActivity.this)
                .setTitle(R.string.a1n)
                .setView(inputView)
                .setPositiveButton(R.string.a5p, null)
                .setNegativeButton(R.string.f0, null)
                .create();
        // The dialog is shown before it is returned, because an AlertDialog's buttons are only
        // available through getButton after show().
        dialog.show();
        return dialog;
    }

    // ---- part 6 ----
    /*
     * Drives a list of safe boxes: renaming a box, removing it along with its recycled encrypted
     * files, creating a box from a search keyword, and a slide-out drawer that switches fragments or
     * opens other screens. The list is shared state: boxPosition and selectedBox pick the row that
     * rename and removal act on, and both must point at the same box. Database writes run on a
     * background thread or an IO scheduler, while the list row is updated at once without waiting for
     * them. The altTabs flag chooses between two drawer layouts, each with its own mapping from
     * position to action.
     */




    /**
     * 绑定重命名监听器
     *
     * @param et          要更改名字的EditText
     * @param dialog      对话框
     * @param folderEntry 要更改名字的条目
     */
    private void bindRenameListener(TextInputEditText et, AlertDialog dialog, SafeBox folderEntry) {
        // Replacing the positive button's click listener stops the dialog from closing by itself,
        // so it stays open on bad input. getButton returns a button only once the dialog is shown,
        // so call this after show().
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(view -> {
            final String newName = et.getText().toString();
            if (TextUtils.isEmpty(newName)) {
                showInputError(et, getString(R.string.q2));
                return;
            }
            // A name already used by any folder is rejected, so two boxes can never share a name
            // through rename.
            if (PrivacyDataManager.getInstance().hasFolderName(newName)) {
                showInputError(et, getString(R.string.no));
                return;
            }
            // The old name is captured before the entry changes, because updateFolderName needs it
            // to find the stored folder.
            final String oldName = folderEntry.getFolderName();
            folderEntry.setFolderName(newName);
            // The database is written off the UI thread, and the title is refreshed straight away
            // without waiting for the write to finish.
            new Thread(() -> {
                PrivacyDataManager.getInstance().updateFolderName(oldName, newName);
                PrivacyDataManager.getInstance().updateSafeBox(folderEntry);
            }).start();
            refreshBoxTitle(folderEntry, newName);
            dialog.dismiss();
        });
    }

    /**
     * 刷新标题
     *
     * @param folderEntry 要刷新标题的条目
     * @param newName     新标题
     */
    private void refreshBoxTitle(SafeBox folderEntry, String newName) {
        //仅仅通过索引设置文本，如果文本不显示，则采取其他措施
        TextView tvName = (TextView) adapter.getViewByPosition(mRecyclerView, boxPosition, R.id.ks);
        // Item type 0 shows the name and file count in a single formatted string. Type 1 shows the
        // name and count in separate views. Any other type is left as it is.
        switch (folderEntry.getItemType()) {
            case 0:
                if (tvName != null) {
                    tvName.setText(getString(R.string.ns, newName, folderEntry.getFileCount()));
                } else {
                    try {
                        int firstCompletelyVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                        int lastCompletelyVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                        // The rebind happens only when the row is at or after the first visible
                        // position and no more than six past the last. For example, with rows 4 to
                        // 10 visible, rows 4 to 16 qualify and row 17 does not.
                        if (boxPosition - firstCompletelyVisibleItemPosition >= 0 && boxPosition <= lastCompletelyVisibleItemPosition + 6) {
                            adapter.removeAllHeaderView();
                            adapter.notifyItemChanged(boxPosition);
                        }
                    } catch (Exception e) {
                        Logger.e(e.toString());
                    }
                }

                break;
            case 1:
                if (tvName != null) {
                    tvName.setText(newName);
                } else {
                    try {
                        int firstCompletelyVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                        int lastCompletelyVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                        if (boxPosition - firstCompletelyVisibleItemPosition >= 0 && boxPosition <= lastCompletelyVisibleItemPosition + 6) {
                            adapter.removeAllHeaderView();
                            adapter.notifyItemChanged(boxPosition);
                        }
                    } catch (Exception e) {
                        Logger.e(e.toString());
                    }
                }

                // Type 1 keeps the count in its own view, so it is refreshed here as well; a null
                // view is simply skipped.
                TextView tvCount = (TextView) adapter.getViewByPosition(mRecyclerView, boxPosition, R.id.jq);
                if (tvCount != null) {
                    tvCount.setText(getString(R.string.mo, folderEntry.getFileCount()));
                }
                break;
        }
    }

    private void showInputError(TextInputEditText et, String hint) {
        et.setError(hint);
        // The error text is set, then the field shakes for 700 ms to draw attention to it.
        YoYo.with(Techniques.Shake)
                .duration(700)
                .playOn(et);
    }

    private void confirmRecycle() {
        //确认删除对话框
        selectedFiles = PrivacyDataManager.getInstance().getFileInfosInBox(selectedBox);

        // When the list holds one item or none, removal is refused with a toast, so the last box
        // can't be deleted.
        if (adapter != null && adapter.getData().size() <= 1) {
            SnackbarUtils.showSnackbar(this, toolbar, getString(R.string.wj));
            return;
        }
        // A box with no recycled files is removed at once, with no confirmation dialog and no file
        // deletion.
        if (selectedFiles.size() == 0) {
            removeBoxFromList();
            showFab();
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.it)
                .setMessage(R.string.a5y)
                .setPositiveButton(R.string.a5p, (di, i) -> {
                    // The "recycler_bin" preference defaults to true; while it is on, the files
                    // go to the recycle bin. Only when it is false are they deleted right away.
                    if (SafePrefs.getSafeBoolean("recycler_bin", true)) {
                        moveFilesToFolder("recycler_bin", true);
                    } else {
                        deleteEncryptedFiles();
                    }
                    showFab();
                })
                .setNegativeButton(R.string.f0, null)
                .create()
                .show();
    }

    private void showFab() {
        // Calls show only when the button exists and is hidden, so repeated calls are harmless.
        if (fab != null && !fab.isShown()) {
            fab.show();
        }
    }

    /**
     * 从列表中删除条目
     */
    private void removeBoxFromList() {
        // Deletes the box from the repository and then drops its adapter row; this relies on
        // boxPosition being the row of selectedBox.
        PrivacyDataManager.getInstance().deleteSafeBox(selectedBox);
        adapter.remove(boxPosition);
    }

    private void deleteEncryptedFiles() {
        Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
            int count = 0;
            // Each file is deleted from disk, and its database record is removed only when that
            // succeeds, so a failed deletion keeps its record. count is the number of files that
            // succeeded.
            for (FileInfo fileInfo : selectedFiles) {
                File encryptedFile = new File(fileInfo.getEncryptPath());
                boolean isSuccess = encryptedFile.delete();
                Logger.i("delete encrypt file" + encryptedFile.getName() + " is success: " + isSuccess);
                if (isSuccess) {
                    PrivacyDataManager.getInstance().deleteFileInfo(fileInfo.getId());
                    count++;
                }
            }
            // Exactly one value is sent, the success count, followed by completion.
            emitter.onNext(count);
            emitter.onComplete();
        }).compose(SchedulerUtils.applySchedulers())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // The subscription is registered so the base activity can dispose of it,
                        // and a loading indicator appears until onComplete or onError hides it.
                        registerListener(d);
                        showLoadingMessage(getString(R.string.a0i));
                    }

                    @Override
                    public void onNext(@NonNull Integer count) {
                        // The box is removed even when count is 0. With count 1 the singular
                        // message is shown; for example, with 3 of 4 files deleted, count is 3 and
                        // the plural string is formatted with 3.
                        removeBoxFromList();
                        ToastUtils.showShort(count == 1 ? getString(R.string.j5) : getString(R.string.j2, count));
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Logger.e(e.toString());
                        hideLoading();
                        ToastUtils.showLong(getString(R.string.l1, e.toString()));
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                    }
                });
    }

    /**
     * Moves the box's files to folderName (restore true: they keep their box as fromFolderName, so
     * restoring them brings the box back), then drops the box from the list.
     */
    private void moveFilesToFolder(String folderName, boolean restore) {
        Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
            fileManagePresenter.moveFiles(folderName, selectedFiles, restore);
            emitter.onNext(selectedFiles.size());
            emitter.onComplete();
        }).compose(SchedulerUtils.applySchedulers())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        registerListener(d);
                        showLoadingMessage(getString(R.string.a0i));
                    }

                    @Override
                    public void onNext(@NonNull Integer count) {
                        removeBoxFromList();
                        ToastUtils.showShort(count == 1 ? getString(R.string.u9) : getString(R.string.u8, count));
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Logger.e(e.toString());
                        hideLoading();
                        ToastUtils.showLong(getString(R.string.l1, e.toString()));
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                    }
                });
    }

    //搜索文件(过滤)
    @Override
    protected void showProcessTypeDialog(List<FileInfo> fileInfos, String keyword, List<String> searchTagList) {
        //搜索文件
        if (TextUtils.isEmpty(keyword)) {
            //搜索文件(过滤)
            showChooseBoxDialog(false, fileInfos, searchTagList);
        } else {
            // A non-empty keyword that matches no folder creates a new box, placed at the next
            // sort index with the default cover and the current account key.
            if (!PrivacyDataManager.getInstance().hasFolderName(keyword)) {
                //保存隐藏箱
                int sortIndex = PrivacyDataManager.getInstance().getNextSortIndex();
                //保存文件夹
                SafeBox safeBox = new SafeBox(keyword, sortIndex, PrivacyDataManager.getAccountKey(), PrivacyDataManager.isMockSpace());
                int type;
                // The default view mode is 1 in night mode and 2 otherwise, and only mode 2 gives
                // item type 0. For example, in night mode with the preference unset, 1 != 2, so
                // the type is 1.
                if (SafePrefs.getSafeInt("view_mode_safe_box", MiscUtils.isNightModeEnabled() ? 1 : 2) != 2) {
                    type = 1;
                } else {
                    type = 0;
                }
                safeBox.setItemType(type);
                PrivacyDataManager.getInstance().insertSafeBox(safeBox);
            }
            //搜索隐藏箱
            searchKeyword = keyword;
            // After the box possibly being created, it is looked up by name, so selectedBox is the
            // box named by the keyword before the base class filters.
            selectedBox = PrivacyDataManager.getInstance().getSafeBoxByFolder(searchKeyword);
            //搜索文件(过滤)
            super.showProcessTypeDialog(fileInfos, keyword, searchTagList);
        }
    }

    private void showSlidePanel() {
        SlidePanelBuilder o = new SlidePanelBuilder().create(this)
                .setTitle(getString(R.string.a2q))
                .setCloseable(false)
                .setDismissible(false)
                .setItems(buildDrawerItems())
                .setOnItemClick((view, position, drawerItem) -> {
                    switchFragmentByPosition(position, drawerItem);
                    // Returning true marks the click as handled.
                    return true;
                })
                .setListener(new SafeLockHelper.Listener() {
                    @Override
                    public void onOpen(View slideView) {
                        // Opening the panel takes the recycle bin and note fragments out of edit
                        // mode, so no edit selection stays active behind the drawer.
                        Logger.d();
                        RecyclerBinFragment recyclerBinFragment = getRecyclerBinFragment();
                        if (recyclerBinFragment != null) {
                            if (recyclerBinFragment.editMode) {
                                recyclerBinFragment.exitEditMode();
                            }
                        }
                        NoteFragment noteFragment = getNoteFragment();
                        if (noteFragment != null) {
                            if (noteFragment.isEditMode) {
                                noteFragment.exitEditMode();
                            }
                        }
                    }

                    @Override
                    public void onClose(View slideView) {
                        Logger.d();
                    }

                    @Override
                    public void onSlide(View slideView, float slideOffset) {
                        // The fade view dims as the panel opens; an offset of 0.25 gives an alpha
                        // of 0.75, and a fully open panel gives 0.
                        if (fab != null) fab.setAlpha(1f - slideOffset);
                    }
                });
        // The drawer item is set only in the default layout.
        if (!altTabs) o.setDrawerItem(buildAccountHeader());
        drawerHelper = o.build();
    }

    //选择Drawer条目
    private void switchFragmentByPosition(int position, DrawerItem drawerItem) {
        Logger.i("position: " + position);

        if (!altTabs) {
            // In the default layout, positions 1 to 3 switch fragments and 9, 5 and 6 open
            // activities. Any other position does nothing.
            switch (position) {
                case 1://分类箱
                    currentFragmentClass = LayoutSignatureFragment.class;
                    selectDrawerItem(position, drawerItem);
                    break;
                case 2://浏览器
                    currentFragmentClass = BrowserFragment.class;
                    selectDrawerItem(position, drawerItem);
                    break;
                case 3://回收站
                    currentFragmentClass = RecyclerBinFragment.class;
                    selectDrawerItem(position, drawerItem);
                    break;
                case 9://更改
                    openActivity(UpdateAccountActivity.class);
                    break;
                case 5://设置
                    openActivity(SettingsActivity.class);
                    break;
                case 6://关于
                    openActivity(AboutActivity.class);
                    break;
            }
        } else {
            switch (position) {
                case 0:
                    currentFragmentClass = LayoutSignatureFragment.class;
                    selectDrawerItem(position, drawerItem);
                    break;
                case 1:
                    currentFragmentClass = RecyclerBinFragment.class;
                    selectDrawerItem(position, drawerItem);
                    break;
                case 3:
                    openActivity(AboutActivity.class);
                    break;
                // In the alternative layout, an unmatched position resets the fragment class but
                // calls no selectDrawerItem, so the visible fragment is unchanged.
                default:
                    currentFragmentClass = LayoutSignatureFragment.class;
                    break;
            }
        }
    }

    // ---- part 7 ----
    /*
     * Builds the safe box screen's navigation drawer and account header from the logged-in Bmob user
     * and stored theme colours, and swaps the content fragment when a drawer entry is chosen.
     * selectDrawerItem is the entry point for a choice. After a short delay it retitles the toolbar
     * and calls showFragment, which shows or hides the list, tab, bottom-bar and search views by
     * identifier and reuses one cached fragment per identifier. The user is held in currentUser,
     * fetched lazily by the builders and refetched when the header is tapped. The display-name, avatar
     * and VIP-label helpers supply the header profile.
     */




    /**
     * Runs the switch 500 ms after the call on a Handler bound to the calling thread's Looper. Any
     * exception inside the delayed task is logged and swallowed, so a failed switch leaves the
     * previous screen showing.
     */
    private void selectDrawerItem(final int identifier, final DrawerItem drawerItem) {

        drawerHelper.dismiss();

        new Handler().postDelayed(() -> {

            try {
                // The activity may have begun finishing during the delay, and touching the toolbar
                // or committing a fragment transaction then is skipped.
                if (isFinishing()) {
                    return;
                }

                // Only named entries retitle the toolbar. Dividers and other items keep the
                // current title but still switch the fragment.
                if (drawerItem != null && drawerItem instanceof NamedDrawerItem) {
                    String title = ((NamedDrawerItem) drawerItem).getName().getText(SafeBoxActivity.this);
                    toolbar.setTitle(title);
                    Logger.debug("selected drawer title: " + title);
                }

                // Uses the field currentFragmentClass rather than anything derived from
                // drawerItem. Invalidating the options menu afterwards lets the menu be rebuilt
                // for the new screen.
                showFragment(identifier, currentFragmentClass);

                //update toolbar
                supportInvalidateOptionsMenu();

            } catch (Exception e) {
                Logger.error(e.toString());
            }

        }, 500);

    }

    /**
     * Applies visibility before the fragment transaction. For example, identifier 1 (equal to
     * barState) shows the list group, plus tabs and bottom bar unless altTabs is set, while 6
     * hides all three. The search view stays visible for identifiers 2, 3 and 4, or whenever
     * the search is open.
     */
    private void showFragment(int identifier, Class fragmentClass) {

        Fragment fragment;

        if (identifier != barState) {
            mRecyclerViewGroup.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
        } else {
            mRecyclerViewGroup.setVisibility(View.VISIBLE);
            if (!altTabs) {
                tabLayout.setVisibility(View.VISIBLE);
                bottomBar.setVisibility(View.VISIBLE);
            }
        }


        if (identifier == 2 || identifier == 3 || identifier == 4 || mSearchView.isSearchOpen()) {
            mSearchView.setVisibility(View.VISIBLE);
        } else {
            mSearchView.setVisibility(View.GONE);
        }

        // A cached fragment is reused, so its state survives leaving and returning to that entry.
        fragment = fragmentCache.get(identifier);

        if (fragment == null) {
            try {
                assert fragmentClass != null;
                // Reflective creation needs a public no-argument constructor. On failure the error
                // is only logged and nothing is stored in the cache.
                fragment = (Fragment) fragmentClass.newInstance();
                fragmentCache.put(identifier, fragment);
            } catch (Exception e) {
                Logger.error(e.toString());
            }
        }

        // replace removes whatever fragment occupies container kw before adding this one.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.kw, fragment)
                .commit();
    }

    /**
     * Returns one of three entry lists. If altTabs is set: identifiers 1 and 6 only. Otherwise,
     * for VIP levels 2 and 3: the content entries 1, 2 and 6, a divider, backup, feedback and the
     * night-mode switch (7 entries). Otherwise the same list plus a second divider and the about
     * entry (9 entries).
     */
    @NonNull
    private DrawerItem[] buildDrawerItems() {

        // Accent colour saved in SafePrefs, falling back to resource colour cf when none is
        // stored.
        int accentColor = SafePrefs.getSafeInt("accent_color", this.getResources().getColor(R.color.cf));

        Drawable drawer1 = getResources().getDrawable(R.mipmap.c4);
        // SRC_ATOP keeps each icon's shape and paints its visible pixels in the accent colour.
        drawer1.setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);

        Drawable drawer2 = getResources().getDrawable(R.mipmap.br);
        drawer2.setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);

        Drawable drawer3 = getResources().getDrawable(R.mipmap.bt);
        drawer3.setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);

        Drawable drawer4 = getResources().getDrawable(R.mipmap.bv);
        drawer4.setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);

        Drawable drawerTrash = getResources().getDrawable(R.mipmap.c0);
        drawerTrash.setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);

        Drawable drawerFile = getResources().getDrawable(R.mipmap.c2);
        drawerFile.setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);

        // A null result (nobody logged in) sends the method to the 9-entry list.
        if (currentUser == null) {
            currentUser = BmobUser.getCurrentUser(MyUser.class);
        }

        boolean nightMode = MiscUtils.isNightModeEnabled();

        if (!altTabs) {
            // VIP levels 2 and 3 get the list without the last entry
            if (currentUser != null && (2 == currentUser.getVipLevel() || 3 == currentUser.getVipLevel())) {
                return new DrawerItem[]{
                        new PrimaryDrawerItem()
                                .withIdentifier(1)
                                .withNameRes(R.string.a2q)
                                .withIcon(R.mipmap.c3)
                                .withIconColor(accentColor)
                                .withIconDrawable(drawer1),
                        new PrimaryDrawerItem()
                                .withIdentifier(2)
                                .withNameRes(R.string.ek)
                                .withIcon(R.mipmap.bu)
                                .withIconColor(accentColor)
                                .withIconDrawable(drawer4),
                        new PrimaryDrawerItem()
                                .withIdentifier(6)
                                .withNameRes(R.string.a1c)
                                .withIcon(R.mipmap.c1)
                                .withIconColor(accentColor)
                                .withIconDrawable(drawerFile),
                        new DividerDrawerItem(),
                        new PrimaryDrawerItem()
                                .withIdentifier(backupItemId)
                                .withNameRes(R.string.a48)
                                .withIcon(R.mipmap.c5)
                                .withSelectable(false),
                        new PrimaryDrawerItem()
                                .withIdentifier(feedbackItemId)
                                .withNameRes(R.string.ac)
                                .withIcon(R.mipmap.bp)
                                .withSelectable(false),
                        new SwitchDrawerItem()
                                .withNameRes(R.string.i1)
                                .withIcon(R.mipmap.by)
                                .withChecked(nightMode)
                                .withOnCheckedChangeListener(new CheckedChangeListener() {
                                    // Stores the new night-mode flag, then broadcasts it on the
                                    // default EventBus so subscribers can restyle. The preference
                                    // is written before the event is posted, so subscribers that
                                    // read it see the new value.
                                    @Override
                                    public void onCheckedChanged(DrawerItem drawerItem, CompoundButton buttonView, boolean isChecked) {
                                        SafePrefs.putSafeBoolean("night_mode", isChecked);
                                        EventBus.getDefault().post(new NightModeChangedEvent(isChecked));
                                    }
                                })
                                .withSelectable(false),
                };
            } else {
                // Same entries as the branch above, followed by a divider and the about entry.
                return new DrawerItem[]{
                        new PrimaryDrawerItem()
                                .withIdentifier(1)
                                .withNameRes(R.string.a2q)
                                .withIcon(R.mipmap.c3)
                                .withIconColor(accentColor)
                                .withIconDrawable(drawer1),
                        new PrimaryDrawerItem()
                                .withIdentifier(2)
                                .withNameRes(R.string.ek)
                                .withIcon(R.mipmap.bu)
                                .withIconColor(accentColor)
                                .withIconDrawable(drawer4),
                        new PrimaryDrawerItem()
                                .withIdentifier(6)
                                .withNameRes(R.string.a1c)
                                .withIcon(R.mipmap.c1)
                                .withIconColor(accentColor)
                                .withIconDrawable(drawerFile),
                        new DividerDrawerItem(),
                        new PrimaryDrawerItem()
                                .withIdentifier(backupItemId)
                                .withNameRes(R.string.a48)
                                .withIcon(R.mipmap.c5)
                                .withSelectable(false),
                        new PrimaryDrawerItem()
                                .withIdentifier(feedbackItemId)
                                .withNameRes(R.string.ac)
                                .withIcon(R.mipmap.bp)
                                .withSelectable(false),
                        new SwitchDrawerItem()
                                .withNameRes(R.string.i1)
                                .withIcon(R.mipmap.by)
                                .withChecked(nightMode)
                                .withOnCheckedChangeListener(new CheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(DrawerItem drawerItem, CompoundButton buttonView, boolean isChecked) {
                                        SafePrefs.putSafeBoolean("night_mode", isChecked);
                                        EventBus.getDefault().post(new NightModeChangedEvent(isChecked));
                                    }
                                })
                                .withSelectable(false),
                        new DividerDrawerItem(),
                        new PrimaryDrawerItem()
                                .withIdentifier(aboutItemId)
                                .withNameRes(R.string.a7x)
                                .withIcon(R.mipmap.c6)
                                .withSelectable(false),
                };
            }
        } else {
            // The reduced list has no non-selectable entries, so backup, feedback, night mode and
            // about are not reachable from the drawer in this mode.
            return new DrawerItem[]{
                    new PrimaryDrawerItem()
                            .withIdentifier(1)
                            .withNameRes(R.string.a2q)
                            .withIcon(R.mipmap.c3)
                            .withIconColor(accentColor)
                            .withIconDrawable(drawer1),
                    new PrimaryDrawerItem()
                            .withIdentifier(6)
                            .withNameRes(R.string.a1c)
                            .withIcon(R.mipmap.c1)
                            .withIconColor(accentColor)
                            .withIconDrawable(drawerFile)
            };

        }
    }

    /**
     * Builds a single-profile header. With no user it shows placeholder name w0, email text g1 and
     * drawable c. Otherwise it shows getDisplayName, getVipLevelName and the avatar bitmap. The
     * avatar is decoded even when it goes unused.
     */
    private AccountHeader buildAccountHeader() {

        if (currentUser == null) {
            currentUser = BmobUser.getCurrentUser(MyUser.class);
        }

        Bitmap bitmapAvatar = getAvatarBitmap();

        Drawable profileDrawable = getResources().getDrawable(R.mipmap.c);

        return new AccountHeaderBuilder()
                .withActivity(this)
                .withCompactStyle(false)
                .withTranslucentStatusBar(true)
                .withHeaderBackground(new ColorDrawable(SafePrefs.getSafeInt("primary_color", this.getResources().getColor(R.color.cs))))
                .addProfiles(new ProfileSetting[]{
                        currentUser == null ? new ProfileDrawerItem()
                                .withNameRes(R.string.w0)
                                .withEmailRes(R.string.g1)
                                .withIconDrawable(profileDrawable) :
                                new ProfileDrawerItem()
                                .withName(getDisplayName())
                                .withEmail(getVipLevelName(this, currentUser))
                                .withIcon(bitmapAvatar)
                })
                .withOnAccountHeaderListener((view, profile, current) -> {
                    Logger.logTap();
                    // Refetched at tap time, so a login or logout since the header was built picks
                    // the right destination: account info for a user, the welcome screen
                    // otherwise. The listener always returns true.
                    currentUser = BmobUser.getCurrentUser(MyUser.class);
                    if (currentUser != null) {
                        openActivity(AccountInfoActivity.class);
                    } else {
                        openActivity(WelcomeActivityN.class);
                    }
                    return true;
                })
                .build();
    }

    /**
     * Falls back to string w0 when no user is cached.
     */
    private String getDisplayName() {

        String name;

        if (currentUser != null) {
            // A username identical to the email shows only the part before the first @. For
            // example, name@host gives name, and an email without @ is shown whole. Any other
            // username is shown as is.
            name = currentUser.getUsername().equals(currentUser.getEmail()) ? currentUser.getEmail().split("@")[0] : currentUser.getUsername();
        } else {
            name = getString(R.string.w0);
        }

        return name;
    }

    private Bitmap getAvatarBitmap() {
        // BitmapFactory.decodeFile gives null when the avatar file is absent or cannot be decoded.
        Bitmap avatar = ImageUtils.toRound(BitmapFactory.decodeFile(StoragePaths.getAvatarPath()));
        // A null round avatar falls back to drawable c, the same image as the placeholder profile.
        return avatar == null ? BitmapFactory.decodeResource(getResources(), R.mipmap.c) : avatar;
    }

    /**
     * Maps the VIP level to a label. Levels -2, 0 and any unlisted value share label nz; -1, 1, 2
     * and 3 each have their own.
     */
    static String getVipLevelName(Context context, MyUser currentUser) {

        if (currentUser != null) {
            switch (currentUser.getVipLevel()) {
                case -2:
                    return context.getString(R.string.nz);
                case -1:
                    return context.getString(R.string.a0d);
                case 0:
                    return context.getString(R.string.nz);
                case 1:
                    return context.getString(R.string.b_);
                case 2:
                    return context.getString(R.string.sk);
                case 3:
                    return context.getString(R.string.sl);
                default:
                    return context.getString(R.string.nz);
            }
        } else {
            // Same text g1 the header uses as the placeholder email, so a missing user reads the
            // same in both places.
            return context.getString(R.string.g1);
        }
    }

    // ---- part 8 ----
    /*
     * Hosts the safe-box list inside a drawer activity, reacting to account and avatar events by
     * refreshing the drawer header. It builds the options menu only while the drawer's selected
     * position matches drawerPosition, and switches the list between one and two columns. It runs a
     * star-rating dialog whose choice is stored in preferences and later decides which menu gets
     * inflated. Newly imported files or folders go either to a background import via saveFolder or to
     * encryptFiles, depending on whether they came from the clipboard.
     */


    /**
     * Drawer position at which this screen's own menu is shown; at any other position
     * onCreateOptionsMenu inflates nothing.
     */
    private int drawerPosition = 1;


    /**
     * Runs on the main thread so it can touch views; reloads the current user, refreshes group and
     * name in the header, then calls destroyAds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmptyMarker6 event) {
        currentUser = BmobUser.getCurrentUser(MyUser.class);
        updateHeaderText();
        destroyAds();
    }

    /**
     * Same user reload and header refresh as the handler above, but the ads are left alone.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SecondMarker event) {
        currentUser = BmobUser.getCurrentUser(MyUser.class);
        updateHeaderText();
    }

    /**
     * Only the avatar image is redrawn; the null check skips the update if the header layout has
     * no such view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AvatarChangedEvent event) {
        if (drawerHelper == null) {
            return;
        }
        ImageView imgHeader = (ImageView) drawerHelper.getHeaderView().findViewById(R.id.oc);
        if (null != imgHeader) {
            imgHeader.setImageBitmap(getAvatarBitmap());
        }
    }

    /**
     * Each header view is looked up afresh and set only if found, so a header without the group or
     * name view is tolerated.
     */
    private void updateHeaderText() {
        if (drawerHelper == null) {
            return;
        }
        TextView tvGroup = (TextView) drawerHelper.getHeaderView().findViewById(R.id.od);
        if (tvGroup != null) {
            tvGroup.setText(getVipLevelName(this, currentUser));
        }

        TextView tvName = (TextView) drawerHelper.getHeaderView().findViewById(R.id.oe);
        if (tvName != null) {
            tvName.setText(getDisplayName());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // In hide mode the default menu behaviour is used and none of this screen's
        // items are added.
        if (appHideMode) {
            return super.onCreateOptionsMenu(menu);
        }

        Logger.trace();
        int selectedPosition = drawerHelper.getCurrentSelectedPosition();
        if (drawerPosition == selectedPosition) {
            // Menu x is chosen once the gave_reputation flag is true, which the rating dialog
            // sets; until then menu y is used.
            getMenuInflater().inflate(
                    SafePrefs.getSafeBoolean("gave_reputation", false) ? R.menu.x : R.menu.y,
                    menu);
        }

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (appHideMode) {
            return super.onPrepareOptionsMenu(menu);
        }

        Logger.trace();
        super.onPrepareOptionsMenu(menu);

        int selectedPosition = drawerHelper.getCurrentSelectedPosition();
        Logger.d("mDrawer.getCurrentSelectedPosition(): " + selectedPosition);
        // The layout item's title reflects the current mode: with one span it gets the ow string,
        // otherwise the sp string.
        if (drawerPosition == selectedPosition) {
            MenuItem changeLayout = menu.findItem(R.id.a24);
            if (null != changeLayout) {
                if (1 == layoutManager.getSpanCount()) {
                    changeLayout.setTitle(R.string.ow);
                } else {
                    changeLayout.setTitle(R.string.sp);
                }
            }
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.rc:
                // Opens the create-box dialog and hides the banner ad if one exists.
                showCreateBoxDialog(null, false, null);
                if (adView != null) {
                    adView.setVisibility(View.GONE);
                }
                return true;
            case R.id.a24: // change layout
                // Toggling and re-ordering do nothing while the list is empty.
                if (adapter == null || adapter.getData().size() > 0) {
                    toggleLayoutMode();
                }
                return true;
            case R.id.xy: // re-order
                if (adapter == null || adapter.getData().size() > 0) {
                    openActivity(SortSafeBoxActivity.class);
                }
                return true;
            case R.id.uq:
                showGuide(false);
                return true;
            case R.id.info:
                showInfoDialog();
                return true;
            // While the recycle bin or note fragment is in edit mode, false is returned so the
            // home press is not handled here; otherwise the drawer opens if it is closed.
            case android.R.id.home:
                RecyclerBinFragment recyclerBinFragment = getRecyclerBinFragment();
                NoteFragment noteFragment = getNoteFragment();
                if ((recyclerBinFragment != null && recyclerBinFragment.editMode)
                        || (noteFragment != null && noteFragment.isEditMode)) {
                    return false;
                }
                if (drawerHelper != null && !drawerHelper.isDrawerOpen()) {
                    drawerHelper.openDrawer();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * triggeredByCloseBox only changes what the negative button does: it increments the stored
     * appearance counter, e.g. from 2 to 3. The menu path passes false, so that count stays
     * unchanged.
     */
    private void showGuide(boolean triggeredByCloseBox) {
        selectedRating = 0;

        View view = createRatingView();
        pendingDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.a10)
                .setMessage(R.string.a15)
                .setView(view)
                .setPositiveButton(R.string.a6v, (dialog, which) -> {
                    // Any rating below 5 shows a message and, 500 ms later, hides progress, sets
                    // gave_reputation and shows a thank-you toast. A rating of 5 instead calls
                    // MiscUtils.rateApp and shows a different toast.
                    if (selectedRating != 5) {
                        showMessage(getString(R.string.a02));
                        new Handler().postDelayed(() -> {
                            hideProgress();
                            SafePrefs.putSafeBoolean("gave_reputation", true);
                            ToastUtils.showShort(getString(R.string.a6b));
                        }, 500);
                    } else {
                        MiscUtils.rateApp(this, toolbar, false, false);
                        ToastUtils.showShort(getString(R.string.a6c));
                    }
                })
                .setNegativeButton(R.string.f0, (dialog, which) -> {
                    if (triggeredByCloseBox) {
                        int k = SafePrefs.getSafeInt("give_reputation_dialog_appear_times", 0);
                        SafePrefs.putSafeInt("give_reputation_dialog_appear_times", ++k);
                    }
                })
                .setNeutralButton(R.string.bg, (dialog, which) -> {
                    // The neutral button sets gave_reputation just as a low rating does, so either
                    // path changes the menu on its next inflation.
                    MiscUtils.openCoolapk(this, toolbar);
                    SafePrefs.putSafeBoolean("gave_reputation", true);
                })
                .setCancelable(false)
                .show();

        // the positive button stays disabled until a star is picked
        pendingDialog.getButton(DialogInterface.BUTTON_POSITIVE).setClickable(false);
        // Dimming to half alpha marks the button as inactive; a star listener restores full alpha.
        pendingDialog.getButton(DialogInterface.BUTTON_POSITIVE).setAlpha(0.5f);
    }

    @NonNull
    private View createRatingView() {
        View view = getLayoutInflater().inflate(R.layout.dq, null);
        ImageView imgStar1 = (ImageView) view.findViewById(R.id.ya);
        ImageView imgStar2 = (ImageView) view.findViewById(R.id.yb);
        ImageView imgStar3 = (ImageView) view.findViewById(R.id.yc);
        ImageView imgStar4 = (ImageView) view.findViewById(R.id.yd);
        ImageView imgStar5 = (ImageView) view.findViewById(R.id.ye);

        imgStar1.setOnClickListener(v -> {
            selectedRating = 1;
            imgStar1.setImageResource(R.mipmap.ec);
            imgStar2.setImageResource(R.mipmap.eb);
            imgStar3.setImageResource(R.mipmap.eb);
            imgStar4.setImageResource(R.mipmap.eb);
            imgStar5.setImageResource(R.mipmap.eb);
            pendingDialog.getButton(DialogInterface.BUTTON_POSITIVE).setClickable(true);
            pendingDialog.getButton(DialogInterface.BUTTON_POSITIVE).setAlpha(1f);
        });
        imgStar2.setOnClickListener(v -> {
            selectedRating = 2;
            imgStar1.setImageResource(R.mipmap.ec);
            imgStar2.setImageResource(R.mipmap.ec);
            imgStar3.setImageResource(R.mipmap.eb);
            imgStar4.setImageResource(R.mipmap.eb);
            imgStar5.setImageResource(R.mipmap.eb);
            pendingDialog.getButton(DialogInterface.BUTTON_POSITIVE).setClickable(true);
            pendingDialog.getButton(DialogInterface.BUTTON_POSITIVE).setAlpha(1f);
        });
        imgStar3.setOnClickListener(v -> {
            selectedRating = 3;
            imgStar1.setImageResource(R.mipmap.ec);
            imgStar2.setImageResource(R.mipmap.ec);
            imgStar3.setImageResource(R.mipmap.ec);
            imgStar4.setImageResource(R.mipmap.eb);
            imgStar5.setImageResource(R.mipmap.eb);
            pendingDialog.getButton(DialogInterface.BUTTON_POSITIVE).setClickable(true);
            pendingDialog.getButton(DialogInterface.BUTTON_POSITIVE).setAlpha(1f);
        });
        imgStar4.setOnClickListener(v -> {
            selectedRating = 4;
            imgStar1.setImageResource(R.mipmap.ec);
            imgStar2.setImageResource(R.mipmap.ec);
            imgStar3.setImageResource(R.mipmap.ec);
            imgStar4.setImageResource(R.mipmap.ec);
            imgStar5.setImageResource(R.mipmap.eb);
            pendingDialog.getButton(DialogInterface.BUTTON_POSITIVE).setClickable(true);
            pendingDialog.getButton(DialogInterface.BUTTON_POSITIVE).setAlpha(1f);
        });
        imgStar5.setOnClickListener(v -> {
            selectedRating = 5;
            imgStar1.setImageResource(R.mipmap.ec);
            imgStar2.setImageResource(R.mipmap.ec);
            imgStar3.setImageResource(R.mipmap.ec);
            imgStar4.setImageResource(R.mipmap.ec);
            imgStar5.setImageResource(R.mipmap.ec);
            pendingDialog.getButton(DialogInterface.BUTTON_POSITIVE).setClickable(true);
            pendingDialog.getButton(DialogInterface.BUTTON_POSITIVE).setAlpha(1f);
        });
        return view;
    }

    private void showInfoDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.c)
                .setMessage(R.string.pw)
                .setPositiveButton(R.string.a2h, null)
                .show();
    }

    /**
     * Header views are dropped before the switch so the stored span count and item types stay
     * consistent. Going from 2 spans to 1 adds the divider decoration and sets item type 1 on
     * every box. Going back sets type 0 and removes the decoration. The new mode is saved under
     * view_mode_safe_box.
     */
    private void toggleLayoutMode() {
        if (adapter.getHeaderLayoutCount() > 0) {
            adapter.removeAllHeaderView();
            headerLoaded = false;
            headerVisible = false;
        }

        if (layoutManager.getSpanCount() == 2) {
            layoutManager.setSpanCount(1);
            SafePrefs.putSafeInt("view_mode_safe_box", 1);
            addGridDecoration();
            setItemTypes(adapter.getData(), 1);
        } else {
            layoutManager.setSpanCount(2);
            SafePrefs.putSafeInt("view_mode_safe_box", 2);
            removeGridDecoration();
            setItemTypes(adapter.getData(), 0);
        }

        adapter.removeAllHeaderView();

        // Rebinds every item so each view picks up its new item type, then rebuilds the menu so
        // the layout item's title follows the new span count.
        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
        invalidateOptionsMenu();
    }

    private void addGridDecoration() {
        // The decoration is created once and reused, so repeated toggles add and remove the same
        // instance.
        if (gridDecoration == null) {
            gridDecoration = new DividerItemDecoration(this, 1, 70);
        }
        mRecyclerView.removeItemDecoration(gridDecoration);
        mRecyclerView.addItemDecoration(gridDecoration);
    }

    private void removeGridDecoration() {
        if (gridDecoration != null) {
            mRecyclerView.removeItemDecoration(gridDecoration);
        }
    }

    /**
     * Changes each box in place; nothing is copied.
     */
    private void setItemTypes(List<SafeBox> data, int itemType) {
        for (SafeBox safeBox : data) {
            safeBox.setItemType(itemType);
        }
    }

    @Override
    protected void encryptToSafeBox(List<FileInfo> availableFiles, SafeBox newBox, boolean fromClipboard, List<String> filePaths) {
        // Clipboard imports go through saveFolder without a toast. Otherwise, a null file list
        // means an empty box was created: it is appended and, half a second later, the list
        // scrolls to the new last index. For example, with 3 boxes it scrolls to index 3.
        if (fromClipboard) {
            saveFolder(newBox.getFolderName(), false);
        } else {
            if (null == availableFiles) {
                adapter.addData(newBox);
                new Handler().postDelayed(() -> mRecyclerView.smoothScrollToPosition(adapter.getItemCount() - 1), 500);
            } else {
                encryptFiles(availableFiles, newBox.getFolderName(), filePaths);
            }
        }
    }

    @Override
    protected void encryptToFolder(List<FileInfo> availableFiles, String folderName, boolean fromClipboard, List<String> filePaths) {
        // Unlike encryptToSafeBox, a non-clipboard result always goes to encryptFiles, even when
        // availableFiles is null.
        if (fromClipboard) {
            saveFolder(folderName, false);
        } else {
            encryptFiles(availableFiles, folderName, filePaths);
        }
    }

    private void saveFolder(String folderName, boolean showToast) {
        // The import and the optional closing of the guide run on the IO scheduler. The stream
        // emits the number of files in the files list once, then completes.
        Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            fileManagePresenter.moveFiles(folderName, selectedFiles, false);
            // The guide is closed only on the silent path, which is the one both clipboard
            // callbacks use.
            if (!showToast) {
                runOnUiThread(() -> { if (tutorialHighlight != null) tutorialHighlight.dismiss(); });
            }
            emitter.onNext(selectedFiles.size());
            emitter.onComplete();
        })
                .compose(SchedulerUtils.applySchedulers())
                .subscribe(new Observer() {
                    @Override
                    public void onNext(Object o) {
                        onResult((Integer) o);
                    }

                    @Override
                    public void onSubscribe(Disposable t) {
                        registerListener(t);
                        showMessage(getString(R.string.a0i));
                    }

                    // A toast appears only when showToast is true; a count of 1 uses the u9 string
                    // and any other count uses u8, with the count filled in.
                    public void onResult(Integer integer) {
                        if (showToast) {
                            fileManagePresenter.reloadSafeBoxes();
                            ToastUtils.showShort(getString(integer == 1 ? R.string.u9 : R.string.u8, integer));
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Logger.e(throwable.toString());
                        hideProgress();
                        ToastUtils.showShort(getString(R.string.l1, throwable.toString()));
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });
    }
    // ---- part 9 ----
    /*
     * Shows the list of safe boxes and sends encryption requests, back presses and event-bus events
     * through one screen. The presenter delivers box lists to showSafeBoxes. If the first list is
     * empty, it asks for one reload, guarded by isInitialLoad, before it builds the grid and fills the
     * adapter. Encryption either searches files first or resolves the target box and calls
     * presenter.encryptFiles. Back presses close open UI layers one at a time before exiting, and the
     * exit can show an interstitial once. The static isResumed flag gates file-list events and banner
     * visibility.
     * description: 保险盒界面
     **/


    /**
     * One-shot flag shared by showSafeBoxes and onDataChanged, so a forced reload happens at most
     * once per activity.
     */
    private boolean isInitialLoad = true;




    private void encryptFiles(final List<FileInfo> fileInfoList, final String selectedFolderName, List<String> mediaIds) {

        // Defaults to 2 when the preference is absent; 2 routes to showProcessTypeDialog, and any other
        // value is passed to the presenter as the encryption type.
        final int defEncryptFileProcessType = SafePrefs.getSafeInt("encrypt_file_process_type", 2);
        if (2 == defEncryptFileProcessType) {

            showProcessTypeDialog(fileInfoList, selectedFolderName, mediaIds);
        } else {
            // The presenter receives the box's own stored folder name, not the name passed in.
            // Shared files come without one, so the user picks the box.
            selectedBox = selectedFolderName == null ? null : PrivacyDataManager.getInstance().getSafeBoxByFolder(selectedFolderName);
            if (selectedBox == null) {
                showChooseBoxDialog(false, fileInfoList, mediaIds);
                return;
            }
            folderName = selectedBox.getFolderName();
            // showProgressStage refreshes this box (count, cover) and the list when the run is done
            safeBox = selectedBox;
            progressDialog = null;
            fileManagePresenter.encryptFiles(fileInfoList, folderName, null, false, defEncryptFileProcessType, false, mediaIds);
        }
    }

    @Override
    protected void encryptFilesWith(final List<FileInfo> fileInfoList, final String selectedFolderName, int which, List<String> mediaIds) {
        selectedBox = PrivacyDataManager.getInstance().getSafeBoxByFolder(selectedFolderName);
        if (selectedBox == null) {

            // getAccountList().get(0) throws on an empty account list; the catch only logs, so the
            // abort path still returns instead of crashing.
            try {
                ToastUtils.showShort(getString(R.string.a28));
                Answers.getInstance().logCustom(new CustomEvent("error:encryptFileByEncryptType")
                        .putCustomAttribute("selectedFolderName", selectedFolderName)
                        .putCustomAttribute("account", MiscUtils.getSavedCredential())
                        .putCustomAttribute("which", which)
                        .putCustomAttribute("fileSize", fileInfoList != null ? fileInfoList.size() : 0)
                        .putCustomAttribute("accountListSize", PrivacyDataManager.getAccountList().size())
                        .putCustomAttribute("account0", PrivacyDataManager.getAccountList().get(0))
                        .putCustomAttribute("versionName", AppUtils.getVersionName()));
            } catch (Exception e) {
                Logger.showError(e.toString());
            }
            return;
        }
        // Reached only when a box matched the folder; the chosen type is forwarded unchanged.
        folderName = selectedBox.getFolderName();
        safeBox = selectedBox;
        progressDialog = null;
        fileManagePresenter.encryptFiles(fileInfoList, folderName, null, false, which, false, mediaIds);
    }

    @Override
    public void onBackPressed() {
        // When set, skips every dismissal step and the exit prompt.
        if (finishOnBack) {
            finish();
            return;
        }

        if (mSearchView != null && mSearchView.isSearchOpen()) {
            mSearchView.closeSearch();
            return;
        }
        final RecyclerBinFragment recyclerBinFragment = getRecyclerBinFragment();
        final NoteFragment noteFragment = getNoteFragment();

        // Only the first open layer is closed per press: action popup, then popup menu, then
        // recycle-bin edit mode, then note edit mode.
        if (drawerHelper != null && drawerHelper.isShowing()) {
            drawerHelper.dismiss();
        } else if (pendingDialog != null && pendingDialog.isShowing()) {
            pendingDialog.dismiss();
        } else if (recyclerBinFragment != null && recyclerBinFragment.editMode) {
            recyclerBinFragment.exitEditMode();
        } else if (noteFragment != null && noteFragment.isEditMode) {
            noteFragment.exitEditMode();

        } else if (SafePrefs.getSafeBoolean("exit_ask", true)
                && System.currentTimeMillis() - lastBackPressTime > 2000L) {
            ToastUtils.showShort(getString(R.string.a05));
            lastBackPressTime = System.currentTimeMillis();
        } else {

            // With left_lock on (the default), the unlock flag is stored for the next launch.
            if (SafePrefs.getSafeBoolean("left_lock", true))
                SafePrefs.putSafeBoolean("unlock", true);
            // Decrypted temporary files are cleared on exit only when the mechanism setting is 1.
            if (1 == SafePrefs.getSafeInt("temp_file_delete_mechanism", 0))
                MiscUtils.clearDecryptedFiles();

            // The exit flag is stored before exiting so it is recorded whether or not the ad path
            // runs.
            SafePrefs.putSafeBoolean("exit_app", true);
            exitApplication();
        }
    }

    private void exitApplication() {

        // Shows the exit interstitial once before leaving; otherwise finishes right away
        if (canShowInterstitialAd() && !exitAdShown) {
            // The flags are set only after show() returns; if show throws, the catch finishes at
            // once, so a failing ad never blocks the exit.
            try {
                interstitialAd.show();
                skipLock = true;
                finishOnAdClose = true;
                exitAdShown = true;
            } catch (Exception e) {
                Logger.showError(e.toString());
                finish();
                ActivityStack.finishAll();
            }
        } else {
            finish();
            ActivityStack.finishAll();
        }
    }


    private RecyclerBinFragment getRecyclerBinFragment() {
        // The lookup picks the slot that matches the tab layout; an empty slot, or one holding
        // another fragment, yields null, which onBackPressed tolerates.
        Fragment fragment = altTabs ? fragmentCache.get(1) : fragmentCache.get(3);
        return fragment instanceof RecyclerBinFragment ? (RecyclerBinFragment) fragment : null;
    }


    @Override
    @Subscribe
    public void onEvent(FileListResult event) {
        // The pickers post their results while this screen waits behind them; results are dropped
        // only while isResumed is set (initAds clears it).
        if (isResumed) return;
        super.onEvent(event);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final ReturnToTaskEvent event) {

        Logger.logDebug("event taskId:" + event.getTaskId());
        Logger.logDebug("taskId: " + getTaskId());
        // Refreshes when the event carries this activity's task id, or when it is marked as coming
        // from this app.
        if (event.getTaskId() == getTaskId()) {
            fileManagePresenter.reloadSafeBoxes();
        } else if (event.isFromSelf()) {
            fileManagePresenter.reloadSafeBoxes();
        }
    }

    @Subscribe
    public void onEvent(CheckAntiLostPromptEvent event) {

        checkAntiLostPrompt();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IntruderShootsChangedEvent event) {
        onSyncComplete();
        ToastUtils.showShort(R.string.qx);
    }

    @Subscribe
    public void onEvent(NightModeChangedEvent event) {

        // The pending flag is set before the unlock request runs.
        isUnlockPending = true;
        setNightMode(event.isEnabled());
    }

    @Override
    public void showSafeBoxList(List<SafeBox> safeBoxes) {

        // Lists that arrive after finish() has begun are ignored.
        if (isFinishing()) return;
        // For example, a null or empty list on the first call triggers one reload and shows
        // nothing; a second empty list falls through and shows the empty view.
        if ((safeBoxes == null || safeBoxes.size() == 0) && isInitialLoad) {
            isInitialLoad = false;
            fileManagePresenter.reloadSafeBoxes();
            Logger.logInfo("reload data");
            return;
        }


        if (layoutManager == null) setupRecyclerView();

        // A span count of 1 gets the grid decoration and switches fragments with position 1; any
        // other span count uses position 0.
        if (1 == layoutManager.getSpanCount()) {
            addGridDecoration();
            setItemTypes(safeBoxes, 1);
        } else
            setItemTypes(safeBoxes, 0);

        adapter.setNewData(safeBoxes);
        // The empty view is attached to the RecyclerView's parent, so it shows in the same
        // container when the list has no items.
        adapter.setEmptyView(R.layout.e0, (ViewGroup) mRecyclerView.getParent());

    }
    public void onDataChanged(String message) {
        // Consumes the one-shot reload if no list has triggered it yet.
        if (isInitialLoad) {
            isInitialLoad = false;
            fileManagePresenter.reloadSafeBoxes();
            Logger.logInfo("reload data");
        } else
            isBusy = true;
    }

    @Override
    public void hideProgress() {
        mProgressGroup.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Marks the main process as not ready once this screen is destroyed.
        App.setMainProcessReady(false);
        if (adView != null)
            adView.destroy();
    }


    /**
     * Only free users get a banner; the listener is attached after loadAd, and the banner stays
     * hidden until onBannerLoaded makes it visible.
     */
    protected void loadBannerAd() {
        if (PremiumUtils.isFreeUser()) {
            adView = (MoPubView) findViewById(R.id.cp);
            adView.setAdUnitId(AdUnitIds.getBannerAdUnitId());

            adView.loadAd();
            adView.setBannerAdListener(new MoPubView.BannerAdListener() {
                @Override
                public void onBannerLoaded(MoPubView moPubView) {

                    Logger.logDebug("onBannerLoaded");
                    // Visibility is changed only while the activity is alive and the user is still
                    // free.
                    if (!isFinishing() && adView != null && PremiumUtils.isFreeUser() && !isResumed)
                        adView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onBannerFailed(MoPubView moPubView, MoPubErrorCode moPubErrorCode) {

                    Logger.logInfo("onBannerFailed:" + moPubErrorCode.toString());
                    // A failed load hides the banner so no blank area remains.
                    if (!isFinishing() && adView != null)
                        adView.setVisibility(View.GONE);
                }

                @Override
                public void onBannerClicked(MoPubView moPubView) {
                    Logger.logVerbose("onBannerClicked");
                }

                @Override
                public void onBannerExpanded(MoPubView moPubView) {
                    Logger.logVerbose("onBannerExpanded");
                }

                @Override
                public void onBannerCollapsed(MoPubView moPubView) {
                    Logger.logVerbose("onBannerCollapsed");
                }
            });
        }
    }

    protected void destroyAds() {
        if (PremiumUtils.isFreeUser()) return;
        if (adView != null) {
            adView.setVisibility(View.GONE);
            adView.destroy();
        }
        if (interstitialAd != null) interstitialAd.destroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AdHiddenEvent event) {

        // Hides the banner on this event without destroying it, so onDestroy still releases it.
        if (adView != null)
            adView.setVisibility(View.GONE);
    }

    private NoteFragment getNoteFragment() {
        for (int i = 0; i < fragmentCache.size(); i++) {
            if (fragmentCache.valueAt(i) instanceof NoteFragment) return (NoteFragment) fragmentCache.valueAt(i);
        }
        return null;
    }

    private void refreshAllItems() {
    }

    private void refreshViews() {
    }

    public void onSyncComplete() {
    }

    @Override
    public void onFilesLoaded(List<FileInfo> fileInfoList) {

    }

    // ---- members the pieces use that no piece declares ----

    /**
     * Black-hole mode: the screen shows only the hidden-apps list, the toolbar's first child is
     * the hidden exit, and the drawer and this screen's menu are left out. MockSpaceBlackHoleActivity
     * sets it before onCreate.
     */
    protected boolean appHideMode;
    /**
     * True for the premium (black-hole) hidden-apps set; AppHideSortModeFragment reads it.
     */
    public boolean mIsPremium;
    /**
     * Gives AppHideSortModeFragment the current app-hide mode.
     */
    public final ModeManager mModeManager = new ModeManager();
    /**
     * Static, so an interstitial showing in any activity blocks the others (BaseActivity).
     */
    public static boolean interstitialShowing;
    private boolean dataLoaded;
    private boolean exitPending;
    private boolean exitAdShown;
    private boolean itemClickLock;
    /**
     * The long-pressed (or searched) box that the option, rename and removal helpers act on.
     */
    private SafeBox selectedBox;
    private SafeBox pendingDeleteBox;
    private List<FileInfo> boxFiles;
    private String searchKeyword;
    /**
     * Tab strip, bottom bar and navigation bar of the box list. Layout b9 names no views for
     * them, so they are plain views created in onCreate and never attached.
     */
    private View tabLayout, bottomBar, navigationBar;
    AlertDialog deniedDialog;


    @Override
    public void loadFiles() {
        fileManagePresenter.loadSafeBoxes();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    /**
     * Without storage the vault cannot work, so the screen closes.
     */
    private void handleStorageUnavailable() {
        finish();
    }

    /**
     * True when a premium feature must not be used now (BaseActivity.shouldShowPremiumPrompt
     * has then shown its own dialog).
     */
    public boolean isFeatureLocked() {
        return shouldShowPremiumPrompt();
    }

    public void dismissLoading() {
        hideLoading();
    }

    /**
     * Tells that storage access was denied; with retry the permission is asked again, otherwise
     * the screen closes.
     */
    void showDeniedView(boolean retry) {
        deniedDialog = new AlertDialog.Builder(this).setTitle(R.string.a8w).setMessage(R.string.a5i)
                .setPositiveButton(R.string.a5p, (dialog, which) -> {
                    if (retry) {
                        requestStoragePermission();
                    } else {
                        handleStorageUnavailable();
                    }
                }).setCancelable(false).create();
        deniedDialog.show();
    }

    public static class ModeManager {
        public int getCurrentMode() {
            return SafePrefs.getSafeInt("app_hide_mode", 1);
        }
    }
}
