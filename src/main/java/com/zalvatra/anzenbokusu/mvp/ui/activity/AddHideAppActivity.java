/*
 * Lets the user tick apps on a two-tab pager and passes the ticked list to the presenter, which
 * hides them and reports progress back into one dialog that this activity builds as needed. The
 * setup hooks inherited from BaseActivity each do one part of the setup: getLayoutId picks the
 * layout, initAppComponent injects mPurchaseHelper, initData makes it the presenter, and initView
 * builds the pager, fab colour and ad listener. Each hook also repeats an integrity check of the
 * installed package and ends the process on a mismatch. Checkbox changes feed mSelectedApps
 * through onAppCheckedChanged, and the fab's onClick checks them, the load state and the premium
 * state before it calls hideApps. The presenter answers through setEditMode, showSectionTitle and
 * showHiddenCount.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.mvp.entity.AppInfo;
import com.zalvatra.anzenbokusu.mvp.entity.HideAppSection;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.AppIntegrityFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.AppIntegrityFragmentAlt;
import com.zalvatra.anzenbokusu.utils.RootUtils;
import com.zalvatra.anzenbokusu.utils.ActivityStack;
import com.zalvatra.anzenbokusu.utils.SnackbarUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.utils.AppInfoUtils;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusu.utils.PremiumUtils;
import com.zalvatra.anzenbokusu.utils.MiscUtils;
import com.zalvatra.anzenbokusufakelite.R;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import unnamed.HideAppView;
import unnamed.HideAppPagerAdapter;
import unnamed.PrivacyDataManager;
import unnamed.EmptyMarker3;
import unnamed.HideAppSectionPresenter;
import unnamed.Logger;

public class AddHideAppActivity extends BaseActivity implements HideAppView {

    /**
     * Holds the two pages from addFragments; setupViewPager gives it its adapter and the listener
     * that reacts to tab 1.
     */
    @BindView(R.id.a28)
    ViewPager mViewPager;
    /**
     * Follows the pager's pages through setupWithViewPager; onResume resets its indicator to the
     * accent colour.
     */
    @BindView(R.id.z1)
    TabLayout mTab;
    @BindView(R.id.jd)
    FloatingActionButton mFabBtn;

    /**
     * Becomes the presenter in initData, so it must be set before that method runs.
     */
    HideAppSectionPresenter mPurchaseHelper;
    /**
     * Filled once by setupViewPager; the list index is the tab position, so its order must match
     * mTabTitles.
     */
    private List<Fragment> mFragments;
    /**
     * Runs parallel to mFragments: entry 0 titles page 0 and entry 1 titles page 1.
     */
    private List<String> mTabTitles;
    /**
     * Apps ticked right now, in tick order. A tick adds the object and an untick removes the first
     * element equal to it, so its size is the count shown in the toolbar.
     */
    private List<AppInfo> mSelectedApps;
    /**
     * Set from PremiumUtils in onResume and overwritten by setEditMode; shouldShowPremiumPrompt2
     * reads it.
     */
    private boolean mIsPremium;
    // Hides into the mock-space premium ("black hole") set; from "extra_mock_space_premium".
    private boolean mMockSpacePremium;
    /**
     * Starts false and becomes true when onResume skips the check or setEditMode is called;
     * onClick refuses to hide anything until then.
     */
    private boolean mHasLoaded;
    /**
     * Set only by showHiddenCount after a nonzero result, and required by processExpiredAccount
     * before it shows an interstitial.
     */
    private boolean mCanShowDialog;
    /**
     * Null means no progress dialog exists for the current run; onClick clears it so the next
     * showSectionTitle builds a fresh one.
     */
    private AlertDialog mProgressDialog;

    /**
     * The four views below live inside the progress dialog, are assigned in setupToolbar and stay
     * null until the first showSectionTitle.
     */
    protected TextView mTitleText;
    private ImageView mProgressIcon;
    protected TextView mMessageText;
    protected CircleProgressBar mProgressBar;

    /**
     * The lists are created here so they are non-null before any setup hook or callback touches
     * them.
     */
    public AddHideAppActivity() {
        mFragments = new ArrayList<>();
        mTabTitles = new ArrayList<>();
        mSelectedApps = new ArrayList<>();
    }

    /**
     * Returns R.layout.a6 only when every check passes; on a mismatch System.exit ends the
     * process, so the return is never reached.
     */
    @Override
    public int getLayoutId() {
        try {
            try {
                // Checks the signing certificate, version and application class; opens a page and exits on mismatch.
                Context context = App.getContext();
                // Flag 64 is PackageManager.GET_SIGNATURES, and signatures[0] is the first signing
                // certificate, whose bytes feed the MD5 digest below.
                byte[] signatureBytes = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures[0]
                        .toByteArray();
                StringBuilder builder = new StringBuilder();
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                md5.reset();
                md5.update(signatureBytes);
                byte[] digest = md5.digest();
                // Turns the 16-byte digest into 32 lowercase hex characters: each byte is masked
                // to 0..255 and padded to two digits, so byte 10 becomes "0a" and byte -1 becomes
                // "ff".
                for (int i = 0; i < digest.length; i++) {
                    String hex;
                    if (Integer.toHexString(digest[i] & 0xff).length() == 1) {
                        builder.append("0");
                        hex = Integer.toHexString(digest[i] & 0xff);
                    } else {
                        hex = Integer.toHexString(digest[i] & 0xff);
                    }
                    builder.append(hex);
                }
                try {
                    PackageInfo packageInfo = App.getContext().getPackageManager()
                            .getPackageInfo(App.getContext().getPackageName(), 0);
                    String versionName = packageInfo.versionName;
                    // Any installed versionCode other than 227 takes this branch.
                    if (227 != packageInfo.versionCode) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(new String(Base64.decode("MjAxMjMzMTMxMHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                                0)).split("\\|")[1]));
                        context.startActivity(intent);
                        // The exit status is fixed per method: 77 here, 47 in initAppComponent, 28
                        // in initData and 99 in initView.
                        System.exit(77);
                    }
                    // Each decoded Base64 string is split on a literal bar (escaped because split
                    // takes a regex), and only the field after the first bar is compared.
                    if (!new String(Base64.decode("MTg5MjAzOTEzOHw4LjUuMA==", 0)).split("\\|")[1].equals(versionName)) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(new String(Base64.decode("MjAxMjMzMTMxMHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                                0)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(77);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                // Compares the runtime class name of the application context with the expected
                // name.
                if (!new String(Base64.decode("MTIzMjI1MjU4MXxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", 0)).split("\\|")[1]
                        .equals(App.getContext().getClass().getName())) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("MjAxMjMzMTMxMHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                            0)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(77);
                }
                // The comparison is case-sensitive, and builder holds lowercase hex because
                // Integer.toHexString emits lowercase.
                if (!new String(Base64.decode("LTEyMTE4NzUwMzB8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=", 0))
                        .split("\\|")[1].equals(builder.toString())) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("MjAxMjMzMTMxMHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                            0)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(77);
                }
                return R.layout.a6;
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Must run before initData, because the injection below is what makes mPurchaseHelper
     * non-null.
     */
    @Override
    public void initAppComponent() {
        try {
            // Injection comes first because initData reads mPurchaseHelper. The checks below
            // run only after it.
            appComponent.inject(this);
            try {
                // Checks the signing certificate, version and application class; opens a page and exits on mismatch.
                Context context = App.getContext();
                byte[] signatureBytes = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures[0]
                        .toByteArray();
                StringBuilder builder = new StringBuilder();
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                md5.reset();
                md5.update(signatureBytes);
                byte[] digest = md5.digest();
                for (int i = 0; i < digest.length; i++) {
                    String hex;
                    if (Integer.toHexString(digest[i] & 0xff).length() == 1) {
                        builder.append("0");
                        hex = Integer.toHexString(digest[i] & 0xff);
                    } else {
                        hex = Integer.toHexString(digest[i] & 0xff);
                    }
                    builder.append(hex);
                }
                try {
                    PackageInfo packageInfo = App.getContext().getPackageManager()
                            .getPackageInfo(App.getContext().getPackageName(), 0);
                    String versionName = packageInfo.versionName;
                    // Same test as in getLayoutId, with this method's own encoded strings and exit
                    // status.
                    if (227 != packageInfo.versionCode) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(new String(Base64.decode("MTExNDU4MTk5NXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                                0)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(47);
                    }
                    if (!new String(Base64.decode("MjA0NDc2NTYwM3w4LjUuMA==", 0)).split("\\|")[1].equals(versionName)) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(new String(Base64.decode("MTExNDU4MTk5NXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                                0)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(47);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                if (!new String(Base64.decode("LTc2MjU4OTExOXxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", 0)).split("\\|")[1]
                        .equals(App.getContext().getClass().getName())) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("MTExNDU4MTk5NXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                            0)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(47);
                }
                if (!new String(Base64.decode("MTE3MTAwNTI3MXxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", 0))
                        .split("\\|")[1].equals(builder.toString())) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("MTExNDU4MTk5NXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                            0)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(47);
                }
                return;
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Makes the injected helper the presenter and attaches this activity as its view, so the
     * presenter's results arrive through the HideAppView callbacks below.
     */
    @Override
    public void initData() {
        try {
            // If mPurchaseHelper is still null here, presenter.attachView throws a
            // NullPointerException.
            presenter = mPurchaseHelper;
            presenter.attachView(this);
            try {
                // Checks the signing certificate, version and application class; opens a page and exits on mismatch.
                Context context = App.getContext();
                byte[] signatureBytes = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures[0]
                        .toByteArray();
                StringBuilder builder = new StringBuilder();
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                md5.reset();
                md5.update(signatureBytes);
                byte[] digest = md5.digest();
                for (int i = 0; i < digest.length; i++) {
                    String hex;
                    if (Integer.toHexString(digest[i] & 0xff).length() == 1) {
                        builder.append("0");
                        hex = Integer.toHexString(digest[i] & 0xff);
                    } else {
                        hex = Integer.toHexString(digest[i] & 0xff);
                    }
                    builder.append(hex);
                }
                try {
                    PackageInfo packageInfo = App.getContext().getPackageManager()
                            .getPackageInfo(App.getContext().getPackageName(), 0);
                    String versionName = packageInfo.versionName;
                    if (227 != packageInfo.versionCode) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(new String(Base64.decode("LTEwODg1NDY0ODJ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                                0)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(28);
                    }
                    if (!new String(Base64.decode("LTExMzgyMTg1MjN8OC41LjA=", 0)).split("\\|")[1].equals(versionName)) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(new String(Base64.decode("LTEwODg1NDY0ODJ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                                0)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(28);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                if (!new String(Base64.decode("LTEzNjM0MTExOTN8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", 0)).split("\\|")[1]
                        .equals(App.getContext().getClass().getName())) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("LTEwODg1NDY0ODJ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                            0)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(28);
                }
                if (!new String(Base64.decode("LTEzNTUyODg0MTh8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=", 0))
                        .split("\\|")[1].equals(builder.toString())) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("LTEwODg1NDY0ODJ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                            0)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(28);
                }
                return;
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Reads the intent flag, builds the pager and styles the fab before the check runs, so a
     * failing check exits only after the screen is set up.
     */
    @Override
    public void initView() {
        try {
            // Missing extra means false; the value is passed unchanged to hideApps in onClick.
            mMockSpacePremium = getIntent().getBooleanExtra("extra_mock_space_premium", false);

            // The title shows the number of ticked apps, and it starts at zero because
            // mSelectedApps is empty here.
            toolbar.setTitle("0");
            setupViewPager();

            // Reads the accent colour from SafePrefs, falling back to R.color.cf when none is
            // stored.
            mFabBtn.setBackgroundTintList(ColorStateList.valueOf(SafePrefs.getSafeInt("accent_color",
                    getResources().getColor(R.color.cf))));

            // Closes the screen when BaseActivity fires this callback. processExpiredAccount does
            // not call finish after a successful interstitial show, so in that case closing is
            // left to this callback.
            registerListener((BaseActivity.ResultCallback) () -> {
                Logger.log("onAdDisMissed");
                finish();
            });
            try {
                // Checks the signing certificate, version and application class; opens a page and exits on mismatch.
                Context context = App.getContext();
                byte[] signatureBytes = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures[0]
                        .toByteArray();
                StringBuilder builder = new StringBuilder();
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                md5.reset();
                md5.update(signatureBytes);
                byte[] digest = md5.digest();
                for (int i = 0; i < digest.length; i++) {
                    String hex;
                    if (Integer.toHexString(digest[i] & 0xff).length() == 1) {
                        builder.append("0");
                        hex = Integer.toHexString(digest[i] & 0xff);
                    } else {
                        hex = Integer.toHexString(digest[i] & 0xff);
                    }
                    builder.append(hex);
                }
                try {
                    PackageInfo packageInfo = App.getContext().getPackageManager()
                            .getPackageInfo(App.getContext().getPackageName(), 0);
                    String versionName = packageInfo.versionName;
                    if (227 != packageInfo.versionCode) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(new String(Base64.decode("LTY3OTQwNjM4OXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                                0)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(99);
                    }
                    if (!new String(Base64.decode("MjAzMTU0NDM5NXw4LjUuMA==", 0)).split("\\|")[1].equals(versionName)) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(new String(Base64.decode("LTY3OTQwNjM4OXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                                0)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(99);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                if (!new String(Base64.decode("Njc1MDE5NTk1fGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw", 0)).split("\\|")[1]
                        .equals(App.getContext().getClass().getName())) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("LTY3OTQwNjM4OXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                            0)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(99);
                }
                if (!new String(Base64.decode("MjA2ODM2NzI2MXxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", 0))
                        .split("\\|")[1].equals(builder.toString())) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("LTY3OTQwNjM4OXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                            0)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(99);
                }
                return;
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Refreshes the accent colour and premium state on each resume, so changes made on other
     * screens take effect.
     */
    @Override
    public void onResume() {
        super.onResume();

        mTab.setSelectedTabIndicatorColor(SafePrefs.getSafeInt("accent_color",
                getResources().getColor(R.color.cf)));
        // A fresh value here can later be overwritten by setEditMode when the presenter answers
        // checkRoot.
        mIsPremium = PremiumUtils.isPremium();
        // When the check runs, mHasLoaded is left as it was; setEditMode (its result) then sets it.
        if (shouldShowPremiumPrompt2()) {
            mPurchaseHelper.checkRoot();
        } else {
            // With no check needed, the screen counts as loaded at once and onClick may go ahead.
            mHasLoaded = true;
        }
    }

    /**
     * Shows a simple error dialog whose single button has no listener and only closes it.
     */
    private void showFailureDialog(int msgRes) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.vo)
                .setMessage(msgRes)
                .setPositiveButton(R.string.a5p, null)
                .create()
                .show();
    }

    /**
     * Titles and fragments must be added before the adapter is built, because the adapter receives
     * both lists.
     */
    private void setupViewPager() {
        addTabTitles();
        addFragments();
        mViewPager.setAdapter(new HideAppPagerAdapter(getSupportFragmentManager(), mFragments, mTabTitles));
        mTab.setupWithViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                Logger.log("position: " + position);
                // Position 1 is the second tab, the one holding the user apps.
                if (1 == position) {
                    // Shown every time the second tab becomes selected, including when the user
                    // comes back to it.
                    showSelectionLimitDialog();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Not cancelable, so the user must choose: the positive button stays on tab 1, and the
     * negative one jumps back to tab 0 without smooth scrolling.
     */
    private void showSelectionLimitDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.a6p)
                .setMessage(R.string.pi)
                .setPositiveButton(R.string.a2h, null)
                .setNegativeButton(R.string.f0, (dialog, which) -> mViewPager.setCurrentItem(0, false))
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * Order sets the tab order: index 0 lists all apps and index 1 the user apps, matching
     * the titles in addTabTitles.
     */
    private void addFragments() {
        AppIntegrityFragment appsFragment = new AppIntegrityFragment();
        AppIntegrityFragmentAlt userAppFragment = new AppIntegrityFragmentAlt();
        mFragments.add(appsFragment);
        mFragments.add(userAppFragment);
    }

    /**
     * Index 0 titles the all-apps page and index 1 the user-apps page, matching addFragments.
     */
    private void addTabTitles() {
        mTabTitles.add(getString(R.string.ub));
        mTabTitles.add(getString(R.string.a67));
    }

    /**
     * Reads the state the app already has after the toggle. Example: tick A and B and the title
     * shows "2"; untick A and it shows "1".
     */
    public void onAppCheckedChanged(AppInfo appInfo) {
        if (appInfo.isChecked()) {
            mSelectedApps.add(appInfo);
        } else {
            mSelectedApps.remove(appInfo);
        }
        toolbar.setTitle("" + mSelectedApps.size());
    }

    /**
     * Gates run in this order: an empty selection shows a toast, an unfinished load shows a
     * snackbar, and a pending premium prompt shows the error dialog; each stops before any hiding.
     */
    @OnClick(R.id.jd)
    public void onClick() {
        if (mSelectedApps.size() == 0) {
            ToastUtils.showShort(getString(R.string.r7));
            return;
        }
        if (!mHasLoaded) {
            SnackbarUtils.showSnackbar(this, toolbar, getString(R.string.h8));
            return;
        }
        if (shouldShowPremiumPrompt2()) {
            showFailureDialog(R.string.vp);
            return;
        }

        // Expired recycled files are deleted only on devices that RootUtils does not report as
        // rooted.
        if (!RootUtils.isDeviceRooted()) {
            PrivacyDataManager.getInstance().deleteExpiredRecycledFiles();
        }

        // Called again here even though shouldShowPremiumPrompt2 may already have called it; true
        // stops the click.
        if (ActivityStack.exitIfVipUser(this)) {
            return;
        }

        // Clears the old dialog so the first progress report of this run builds a new one.
        mProgressDialog = null;
        // Hands over the live selection list and the mock-space flag; results come back through
        // showSectionTitle and showHiddenCount.
        mPurchaseHelper.hideApps(mSelectedApps, mMockSpacePremium);
    }

    /**
     * Presenter callback: marks loading as done and stores the premium flag that onClick and
     * shouldShowPremiumPrompt2 read.
     */
    @Override
    public void setEditMode(boolean isPremium) {
        mHasLoaded = true;
        mIsPremium = isPremium;
    }

    /**
     * The first report after onClick builds the dialog; later reports only move the bar and
     * replace the text.
     */
    @Override
    public void showSectionTitle(String text, int progress) {
        if (mProgressDialog == null) {
            setupToolbar();
        }

        mProgressBar.setProgress(progress);
        mTitleText.setText(text);
    }

    /**
     * Builds the progress view before showProgressDialog, which needs it. The positive button is
     * looked up only after show, because AlertDialog creates its buttons when shown.
     */
    private void setupToolbar() {
        // Inflated with no parent, since the dialog becomes its container.
        View view = getLayoutInflater().inflate(R.layout.df, null);
        mProgressBar = (CircleProgressBar) view.findViewById(R.id.u6);

        int accent = SafePrefs.getSafeInt("accent_color", getResources().getColor(R.color.cf));
        mProgressBar.setProgressStartColor(accent);
        mProgressBar.setProgressEndColor(accent);

        mTitleText = (TextView) view.findViewById(R.id.ic);
        mProgressIcon = (ImageView) view.findViewById(R.id.ex);
        mProgressIcon.setColorFilter(accent);

        mMessageText = (TextView) view.findViewById(R.id.a09);
        mMessageText.setText(R.string.pj);

        showProgressDialog(view);
        // Hidden while work runs; requestStoragePermission shows it again once a result arrives.
        mProgressDialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.GONE);
    }

    /**
     * Not cancelable, so the positive button is the only way out, and it leads to
     * processExpiredAccount.
     */
    private void showProgressDialog(View view) {

        mProgressDialog = new AlertDialog.Builder(this)
                .setView(view)
                .setTitle(R.string.p3)
                .setPositiveButton(R.string.a5p, (dialog, which) -> processExpiredAccount())
                .setCancelable(false)
                .create();
        mProgressDialog.show();
    }

    /**
     * Shows the interstitial only after a successful run and when BaseActivity reports one ready.
     * If show throws, the error is logged and the screen closes; with no ad, it closes directly.
     */
    private void processExpiredAccount() {
        if (mCanShowDialog && canShowInterstitialAd()) {
            try {
                interstitialAd.show();
                // Marked as used, so the same ad is not offered twice.
                interstitialReady = false;
            } catch (Exception e) {
                Logger.logError(e.toString());
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Zero is treated as failure by handleErrorCode. Otherwise 1 uses the singular string and any
     * other value, such as 3, fills R.string.p9. mMessageText must already exist, which needs an
     * earlier showSectionTitle.
     */
    @Override
    public void showHiddenCount(int count) {

        if (handleErrorCode(count)) {
            return;
        }

        mCanShowDialog = true;

        mMessageText.setText(count == 1 ? getString(R.string.ph) : getString(R.string.p9, count));
        // Switches the dialog to its finished look and reveals the close button.
        requestStoragePermission();

        // Tells EventBus subscribers that a hide run finished with a nonzero count.
        EventBus.getDefault().post(new EmptyMarker3());
    }

    /**
     * Only a count of exactly zero counts as an error. The dialog may still be null if no progress
     * was ever reported, hence the check before dismiss; true tells the caller to stop.
     */
    protected boolean handleErrorCode(int count) {
        if (count == 0) {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }

            showFailureDialog(R.string.p4);
            return true;
        }
        return false;
    }

    /**
     * Hides the bar and title, shows the icon and makes the positive button visible; it relies on
     * setupToolbar having built all of these.
     */
    protected void requestStoragePermission() {
        mProgressBar.setVisibility(View.GONE);
        mProgressIcon.setVisibility(View.VISIBLE);
        mTitleText.setVisibility(View.GONE);
        mProgressDialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.VISIBLE);
    }

    /**
     * True only when the user is not premium and ActivityStack.exitIfVipUser returns false.
     */
    private boolean shouldShowPremiumPrompt2() {
        // Short-circuit: when mIsPremium is true, exitIfVipUser is not called at all.
        return !mIsPremium && !ActivityStack.exitIfVipUser(this);
    }

    /**
     * The HideAppView callbacks from here down have empty bodies in this activity.
     */
    @Override
    public void setSelectAll(boolean enabled) {

    }

    @Override
    public void showSectionCount(int count) {

    }

    @Override
    public void showSectionResult(boolean success, int count, String action) {

    }

    @Override
    public void showSelectedItems(int count) {

    }

    @Override
    public void showSections(List<HideAppSection> sections) {

    }

    @Override
    public void onDataEmpty() {

    }

    @Override
    public void onLoadingFinished() {

    }

    @Override
    public void applyNightMode() {

    }

    @Override
    public void onMessage(String message) {

    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so no check runs and the original throwable propagates
        // unchanged; the RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
