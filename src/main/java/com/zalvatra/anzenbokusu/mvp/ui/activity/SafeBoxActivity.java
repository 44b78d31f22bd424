/*
 * Main safe box screen. Before it returns its layout and again while loading data, it checks the
 * installed package: the version code and name, the application class and the MD5 of the signing
 * certificate. It then restores a saved tip flag, optionally starts the MoPub SDK and a banner,
 * checks the account, and offers an update if a newer version was saved earlier. EventBus events
 * refresh the drawer header from the current Bmob user and drop the ads. A delayed helper prompts
 * once for a recovery email when no user is signed in.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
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
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusu.utils.AppUtils;
import com.zalvatra.anzenbokusu.utils.ComponentFactory;
import com.zalvatra.anzenbokusu.utils.SettingsUtils;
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
import unnamed.TutorialHighlight;
import unnamed.CheckAntiLostEvent;
import unnamed.OptionalFlag;
import unnamed.Logger;

public class SafeBoxActivity extends BaseSafeBoxActivity {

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

    public boolean altTabs;

    private MyUser currentUser;
    private boolean headerLoaded, headerVisible;
    private AlertDialog pendingDialog;
    private boolean isBusy;
    private boolean isEditMode;
    private boolean isInitialLoad;
    private boolean finishOnBack;
    private Class currentFragmentClass;
    private TutorialHighlight tutorialHighlight;
    private boolean isInitialLoadFlag = true;
    private int accentColor;
    private long lastBackPressTime = 0;

    public SafeLockHelper navHelper;
    SafeBoxAdapter adapter;
    private int boxPosition;
    private int currentPosition = 1;
    private boolean isUnlockPending;
    /**
     * Static menu item ids, shared by every instance of the class.
     */
    public static int rateItemId = 13;
    public static int aboutItemId = 12;
    public static int backupItemId = 10;
    public static int feedbackItemId = 9;
    private long launchCount;

    private SparseArray<Fragment> fragmentCache = new SparseArray<>();

    MoPubView adView;

    private View tipView;
    private int selectedRating;
    private WrapContentGridLayoutManager layoutManager;
    private DividerItemDecoration gridDecoration;
    /**
     * Static, so the value is shared across instances; initAds resets it to false on every ads
     * start.
     */
    public static boolean isResumed;
    private Handler scrollHandler;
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
    public void onEvent(OptionalFlag event){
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
        if (navHelper != null) {
            Logger.debug("update drawer header!");
            currentUser = BmobUser.getCurrentUser(MyUser.class);
            TextView tvNickName = ((TextView)navHelper.getHeaderView().findViewById(R.id.oe));
            TextView tvVipLevelName = ((TextView)navHelper.getHeaderView().findViewById(R.id.od));
            if (tvNickName != null) {
                tvNickName.setText(currentUser == null ? getString(R.string.w0) : getDisplayName());
            }
            if (tvVipLevelName != null) {
                tvVipLevelName.setText(currentUser == null ? getString(R.string.g1) : getVipLevelName());
            }
            ImageView ivAvatar = ((ImageView)navHelper.getHeaderView().findViewById(R.id.oc));
            if (currentUser == null) {
                ivAvatar.setImageDrawable(getResources().getDrawable(R.mipmap.c));
            } else {
                if (ivAvatar != null) ivAvatar.setImageBitmap(getAvatarBitmap());
            }
        }
        // Runs even when navHelper is null, so the importer refresh does not depend on the drawer
        // existing.
        FileImporter.refresh();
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
        super.onCreate(savedInstanceState);
        // Only a recreated activity has a bundle; on a fresh start the field keeps its default of
        // false.
        if (savedInstanceState != null) {
            Logger.log((Object) "savedInstanceState: IS_NOT_SHOW_TIP_DIALOG");
            isUnlockPending = savedInstanceState.getBoolean("is_not_show_tip_dialog");
        }

        // The ads SDK starts only when the setting allows it. Otherwise the initialization
        // callback never runs, and neither the finish listener nor the banner is set up.
        if(SettingsUtils.isAdsEnabled()) initAds();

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
        MoPub.initializeSdk(this, new SdkConfiguration.Builder(ComponentFactory.getAdConfig()).build(), () -> {
            Logger.log((Object) "onInitializationFinished");
            isAccountChecking = true;
            registerListener(() -> {
                if (shouldFinish) {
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

}
