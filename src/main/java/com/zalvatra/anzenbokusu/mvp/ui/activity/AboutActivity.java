/*
 * Shows an About screen with the app version, links to policy and terms pages, an update check, a
 * rating dialog and a list of recommended apps that AppRecommendPresenter delivers through the
 * AppRecommendListView callbacks showAppRecommends and showError. The hooks getLayoutId,
 * initAppComponent, initData and initView each run the same package self-check around their normal
 * work, and any mismatch there ends the process. All taps go through one ButterKnife @OnClick
 * method. The update check runs fetchLatestVersion inside an RxJava Observable and reports the
 * result by toast or snackbar. The rating dialog and its star views share the selectedStars and
 * rateDialog fields.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.mvp.entity.AppRecommend;
import com.zalvatra.anzenbokusu.mvp.entity.Version;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.AppRecommendAdapter;
import com.zalvatra.anzenbokusu.utils.AppUtils;
import com.zalvatra.anzenbokusu.utils.SnackbarUtils;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusu.utils.ConnectionUtils;
import com.zalvatra.anzenbokusu.utils.MiscUtils;
import com.zalvatra.anzenbokusu.utils.SchedulerUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.widgets.chatbot.ui.ChatActivity;
import com.zalvatra.anzenbokusufakelite.R;

import java.security.MessageDigest;
import java.util.List;
import java.util.Locale;

import unnamed.AppRecommendListView;
import unnamed.AppRecommendPresenter;
import unnamed.Logger;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;

public class AboutActivity extends BaseActivity implements AppRecommendListView {

    /**
     * Bound by ButterKnife. initView hides several of these views, and only showAppRecommends
     * makes the two link views visible again.
     */
    @BindView(R.id.nz)
    ImageView mLogoIv;
    @BindView(R.id.a1v)
    TextView mVersionTv;
    @BindView(R.id.gz)
    View mDividerView;
    @BindView(R.id.a1w)
    TextView mVersionUpdateTv;

    @BindView(R.id.yp)
    TextView mSubscriberTv;
    @BindView(R.id.ym)
    View mSubscribeNumberDividerView;
    @BindView(R.id.yn)
    RelativeLayout mSubscribeNumberGroup;

    @BindView(R.id.bl)
    TextView mAndroidLinksTv;

    @BindView(R.id.bk)
    View mAndroidLinksDv;

    @BindView(R.id.qu)
    TextView mMyAppsTv;
    @BindView(R.id.qs)
    View mMyAppsDvTv;
    @BindView(R.id.eq)
    CollapsingToolbarLayout mCollapsingToolbar;

    /**
     * Neither aboutPresenter nor recommendAdapter is assigned in this class. Both must be set
     * before initData and showError use them, or those calls throw NullPointerException.
     */
    AppRecommendPresenter aboutPresenter;
    AppRecommendAdapter recommendAdapter;
    @BindView(R.id.v1)
    RecyclerView recyclerView;

    /**
     * Kept as a field because the star listeners built in createRatingView read it when a star is
     * tapped, which happens after showRatingDialog has assigned it.
     */
    private AlertDialog rateDialog;
    /**
     * Star count for the open rating dialog. 0 means no star is chosen yet, and 1 to 5 is the last
     * star tapped. showRatingDialog resets it to 0 each time.
     */
    private int selectedStars;

    @Override
    public int getLayoutId() {
        // Returns the layout resource only after the self-check passes. A failing comparison calls
        // System.exit(50) before the return is reached, and an exception goes out through
        // rethrowUnchecked instead.
        try {
            // Integrity check: signature, version and application class; on mismatch open the statement page and exit
            try {
                Context context = App.getAppContext();
                PackageManager pkgManager = context.getPackageManager();
                // GET_SIGNATURES makes the package manager fill PackageInfo.signatures, and only
                // the first entry is hashed.
                PackageInfo packInfo = pkgManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                byte[] digest = packInfo.signatures[0].toByteArray();
                StringBuilder digestHex = new StringBuilder();
                // MD5 always yields 16 bytes, so the hex string built below is 32 characters long.
                MessageDigest digestMD5 = MessageDigest.getInstance("MD5");
                digestMD5.reset();
                digestMD5.update(digest);
                digest = digestMD5.digest();
                for (int i = 0; i < digest.length; i++) {
                    // Masking with 0xFF maps a signed byte to 0..255. For example, byte -1 becomes
                    // 255 and prints as "ff". Byte 10 prints as the single character "a", so a
                    // leading zero is added to make "0a", which keeps every byte two characters
                    // wide.
                    String hex = Integer.toHexString(digest[i] & 0xFF);
                    if (hex.length() == 1) {
                        digestHex.append("0");
                    }
                    digestHex.append(hex);
                }
                try {
                    // A second lookup with flags 0 reads versionCode and versionName, and each
                    // must match exactly.
                    PackageInfo versionInfo = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                    int encodeVc = versionInfo.versionCode;
                    String encodeVn = versionInfo.versionName;
                    // The installed versionCode must equal 227; any other value, higher or lower,
                    // fails the check.
                    if (227 != encodeVc) {
                        // Each encoded constant decodes to two fields joined by '|'.
                        // split("\\|")[1] keeps only the second field, which here is the address
                        // opened with ACTION_VIEW.
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(new String(Base64.decode("LTIxMDE2MjM4ODR8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", android.util.Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(intent);
                        // System.exit ends the whole process, so nothing after it runs, including
                        // the remaining checks and the return.
                        System.exit(50);
                    }
                    // equals is called on the decoded text with versionName as its argument, so a
                    // null versionName fails the check instead of throwing.
                    if (!new String(Base64.decode("LTI3MzY0NTMxMHw4LjUuMA==", android.util.Base64.DEFAULT)).split("\\|")[1].equals(encodeVn)) {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(new String(Base64.decode("LTIxMDE2MjM4ODR8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", android.util.Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(50);
                    }
                } catch (PackageManager.NameNotFoundException ignore) {
                    // NameNotFoundException is rethrown unchanged, and the outer catch blocks hand
                    // it on to rethrowUnchecked.
                    throw ignore;
                }
                // The runtime class name of the application context must equal the decoded name.
                // Any other application class, a subclass included, fails the check.
                if (!new String(Base64.decode("MTA5NjczNTY5MXxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", android.util.Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(new String(Base64.decode("LTIxMDE2MjM4ODR8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", android.util.Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(50);
                }
                // Compares the 32-character lowercase hex built above with the decoded expected
                // value. toHexString emits lowercase, so the match is case-sensitive.
                if (!new String(Base64.decode("MTkwMDczMjc0NnxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", android.util.Base64.DEFAULT)).split("\\|")[1].equals(digestHex.toString())) {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(new String(Base64.decode("LTIxMDE2MjM4ODR8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", android.util.Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(50);
                }
            } catch (Exception ex) {
                throw ex;
            }
            return R.layout.a2;
        } catch (Throwable throwable) {
            // rethrowUnchecked never returns. The throw keyword only lets the method end without a
            // return value.
            throw rethrowUnchecked(throwable);
        }
    }

    @Override
    public void initAppComponent() {
        try {
            appComponent.inject(this);
            // Integrity check: signature, version and application class; on mismatch open the statement page and exit
            try {
                // Repeats the getLayoutId check with its own encoded constants. Every mismatch
                // here exits with status 45, and the check runs after inject(this).
                Context context = App.getAppContext();
                PackageManager pkgManager = context.getPackageManager();
                PackageInfo packInfo = pkgManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                byte[] digest = packInfo.signatures[0].toByteArray();
                StringBuilder digestHex = new StringBuilder();
                MessageDigest digestMD5 = MessageDigest.getInstance("MD5");
                digestMD5.reset();
                digestMD5.update(digest);
                digest = digestMD5.digest();
                for (int i = 0; i < digest.length; i++) {
                    String hex = Integer.toHexString(digest[i] & 0xFF);
                    if (hex.length() == 1) {
                        digestHex.append("0");
                    }
                    digestHex.append(hex);
                }
                try {
                    PackageInfo versionInfo = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                    int encodeVc = versionInfo.versionCode;
                    String encodeVn = versionInfo.versionName;
                    if (227 != encodeVc) {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(new String(Base64.decode("LTU5Mzg1NjcxM3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", android.util.Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(45);
                    }
                    if (!new String(Base64.decode("LTMzOTI5MDkwOXw4LjUuMA==", android.util.Base64.DEFAULT)).split("\\|")[1].equals(encodeVn)) {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(new String(Base64.decode("LTU5Mzg1NjcxM3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", android.util.Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(45);
                    }
                } catch (PackageManager.NameNotFoundException ignore) {
                    throw ignore;
                }
                if (!new String(Base64.decode("LTE5NjUwMDk1Nzd8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", android.util.Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(new String(Base64.decode("LTU5Mzg1NjcxM3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", android.util.Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(45);
                }
                if (!new String(Base64.decode("MTU4NzY2ODkxMHxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", android.util.Base64.DEFAULT)).split("\\|")[1].equals(digestHex.toString())) {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(new String(Base64.decode("LTU5Mzg1NjcxM3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", android.util.Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(45);
                }
            } catch (Exception ex) {
                throw ex;
            }
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    @Override
    protected void onCreate(Bundle saveBundle) {
        super.onCreate(saveBundle);
    }

    @Override
    public void initData() {
        try {
            // presenter, which is declared outside this class, is pointed at aboutPresenter before
            // attachView registers this activity as its view.
            presenter = aboutPresenter;
            presenter.attachView(this);
            // Integrity check: signature, version and application class; on mismatch open the statement page and exit
            try {
                // Same check again, placed after the presenter is attached. Failures exit with
                // status 54.
                Context context = App.getAppContext();
                PackageManager pkgManager = context.getPackageManager();
                PackageInfo packInfo = pkgManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                byte[] digest = packInfo.signatures[0].toByteArray();
                StringBuilder digestHex = new StringBuilder();
                MessageDigest digestMD5 = MessageDigest.getInstance("MD5");
                digestMD5.reset();
                digestMD5.update(digest);
                digest = digestMD5.digest();
                for (int i = 0; i < digest.length; i++) {
                    String hex = Integer.toHexString(digest[i] & 0xFF);
                    if (hex.length() == 1) {
                        digestHex.append("0");
                    }
                    digestHex.append(hex);
                }
                try {
                    PackageInfo versionInfo = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                    int encodeVc = versionInfo.versionCode;
                    String encodeVn = versionInfo.versionName;
                    if (227 != encodeVc) {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(new String(Base64.decode("LTE0NTYzMjg5NzR8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", android.util.Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(54);
                    }
                    if (!new String(Base64.decode("MTM3NTMyOTExMnw4LjUuMA==", android.util.Base64.DEFAULT)).split("\\|")[1].equals(encodeVn)) {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(new String(Base64.decode("LTE0NTYzMjg5NzR8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", android.util.Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(54);
                    }
                } catch (PackageManager.NameNotFoundException ignore) {
                    throw ignore;
                }
                if (!new String(Base64.decode("LTUzMTc0NzUxOHxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", android.util.Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(new String(Base64.decode("LTE0NTYzMjg5NzR8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", android.util.Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(54);
                }
                if (!new String(Base64.decode("LTE3NjMyNDgwNjZ8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=", android.util.Base64.DEFAULT)).split("\\|")[1].equals(digestHex.toString())) {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(new String(Base64.decode("LTE0NTYzMjg5NzR8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", android.util.Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(54);
                }
            } catch (Exception ex) {
                throw ex;
            }
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    @Override
    public void initView() {
        try {
            toolbar.setTitle(R.string.ac);
            // The version label is formatted from R.string.dk, with the installed version name as
            // its argument.
            mVersionTv.setText(getString(R.string.dk, AppUtils.getVersionName()));
            // The update row, the subscriber group and the link section start hidden. Only
            // showAppRecommends turns the link label and divider back on.
            mDividerView.setVisibility(View.GONE);
            mVersionUpdateTv.setVisibility(View.GONE);
            mSubscribeNumberGroup.setVisibility(View.GONE);
            mSubscribeNumberDividerView.setVisibility(View.GONE);
            mAndroidLinksTv.setVisibility(View.GONE);
            mAndroidLinksDv.setVisibility(View.GONE);
            // The stored primary_color preference is used when present, and the cs color resource
            // is the fallback. The same color fills the content scrim, the status bar scrim and
            // the background, so the collapsed and expanded toolbar match.
            int primaryColor = SafePrefs.getSafeInt("primary_color", getResources().getColor(R.color.cs));
            mCollapsingToolbar.setContentScrimColor(primaryColor);
            mCollapsingToolbar.setStatusBarScrimColor(primaryColor);
            mCollapsingToolbar.setBackgroundColor(primaryColor);
            // Integrity check: signature, version and application class; on mismatch open the statement page and exit
            try {
                // Fourth copy of the self-check. It runs after the views are styled and exits with
                // status 4.
                Context context = App.getAppContext();
                PackageManager pkgManager = context.getPackageManager();
                PackageInfo packInfo = pkgManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                byte[] digest = packInfo.signatures[0].toByteArray();
                StringBuilder digestHex = new StringBuilder();
                MessageDigest digestMD5 = MessageDigest.getInstance("MD5");
                digestMD5.reset();
                digestMD5.update(digest);
                digest = digestMD5.digest();
                for (int i = 0; i < digest.length; i++) {
                    String hex = Integer.toHexString(digest[i] & 0xFF);
                    if (hex.length() == 1) {
                        digestHex.append("0");
                    }
                    digestHex.append(hex);
                }
                try {
                    PackageInfo versionInfo = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                    int encodeVc = versionInfo.versionCode;
                    String encodeVn = versionInfo.versionName;
                    if (227 != encodeVc) {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(new String(Base64.decode("LTE4ODE1NTk2OHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", android.util.Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(4);
                    }
                    if (!new String(Base64.decode("LTc5MTE3MDA3N3w4LjUuMA==", android.util.Base64.DEFAULT)).split("\\|")[1].equals(encodeVn)) {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(new String(Base64.decode("LTE4ODE1NTk2OHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", android.util.Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(4);
                    }
                } catch (PackageManager.NameNotFoundException ignore) {
                    throw ignore;
                }
                if (!new String(Base64.decode("OTY3NzQyNjE4fGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw", android.util.Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(new String(Base64.decode("LTE4ODE1NTk2OHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", android.util.Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(4);
                }
                if (!new String(Base64.decode("LTM4MTM5MDU1MHxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", android.util.Base64.DEFAULT)).split("\\|")[1].equals(digestHex.toString())) {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(new String(Base64.decode("LTE4ODE1NTk2OHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", android.util.Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(4);
                }
            } catch (Exception ex) {
                throw ex;
            }
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * One handler serves seven view ids. Ids not listed in the annotation never reach it, and the
     * default branch does nothing.
     */
    @OnClick({R.id.yn, R.id.yq, R.id.u5, R.id.a1u, R.id.qu, R.id.a1w, R.id.f1})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.u5:
                // openWebPage receives a title and two addresses; which one it opens is decided
                // inside MiscUtils.
                MiscUtils.openWebPage(this, getString(R.string.df),
                        "https://github.com/example-dev/PrivacySafeDocs/blob/master/%E9%9A%90%E7%A7%81%E6%94%BF%E7%AD%96.md",
                        "https://github.com/example-dev/PrivacySafeDocs/blob/master/Privacy%20Policy.md");
                break;

            case R.id.yn:
                launchWeChat();
                break;

            case R.id.yq:
                MiscUtils.openCoolapk(this, toolbar);
                break;

            case R.id.a1u:
                MiscUtils.openWebPage(this, getString(R.string.dj),
                        "https://github.com/example-dev/PrivacySafeDocs/blob/master/%E7%94%A8%E6%88%B7%E5%8D%8F%E8%AE%AE.md",
                        "https://github.com/example-dev/PrivacySafeDocs/blob/master/Terms%20of%20Service.md");
                break;

            case R.id.qu:
                openActivity(AppRecommendActivity.class);
                break;

            case R.id.f1:
                openActivity(ChatActivity.class);
                break;

            case R.id.a1w:
                // isOfflineWithToast returns true when there is no connection, and in that case
                // the update check is skipped.
                if (ConnectionUtils.isOfflineWithToast(this)) {
                    return;
                }
                checkUpdate();
                break;
            default:
                break;
        }
    }

    private void launchWeChat() {
        try {
            // The clipboard copy and toast happen before the launch attempt, so the copied text
            // stays even when the launch fails.
            MiscUtils.copyToClipboard(getString(R.string.a5l));
            ToastUtils.showShort(getString(R.string.a5k));
            Intent intent = new Intent(Intent.ACTION_MAIN);
            // An explicit component is targeted. If that package or activity is missing,
            // startActivity throws and the catch below shows a snackbar instead of crashing.
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // NEW_TASK starts the other app in its own task instead of on this activity's back
            // stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            SnackbarUtils.showSnackbar(this, toolbar, getString(R.string.vz));
        }
    }

    /**
     * Runs fetchLatestVersion on SchedulerUtils.applySchedulers rather than the calling thread, and
     * reports back through the anonymous callback.
     */
    private void checkUpdate() {
        // fetchLatestVersion runs when the Observable is subscribed. Observable.create passes
        // anything it throws to onError, and in RxJava 2 a null value given to onNext is also
        // turned into an onError.
        Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            emitter.onNext(MiscUtils.fetchLatestVersion());
            emitter.onComplete();
        })
                .compose(SchedulerUtils.applySchedulers())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable result) {
                        // Shows the loading message when this callback receives the Disposable handle.
                        registerListener(result);
                        showLoadingMessage(getString(R.string.fs));
                    }

                    @Override
                    public void onNext(Object o) {
                        // The raw Observer receives Object, so the value is cast back to Version;
                        // any other type would throw ClassCastException.
                        handleVersion((Version) o);
                    }

                    public void handleVersion(Version version) {
                        // Only a strictly higher remote code counts as an update. For example,
                        // remote 230 against installed 227 shows the toast and opens the download
                        // page, while 227 against 227 shows the up-to-date snackbar.
                        if (version.getVersionCode() > AppUtils.getVersionCode()) {
                            ToastUtils.showLong(getString(R.string.nx, version.getVersionName()));
                            MiscUtils.openDownloadPage(AboutActivity.this, toolbar);
                        } else {
                            SnackbarUtils.showSnackbar(AboutActivity.this, toolbar, getString(R.string.c3));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Loading is hidden here and in onComplete(), but not in onNext(Object). The message
                        // therefore stays visible until one of these two runs.
                        hideLoading();
                        Logger.log(e.toString());
                        // Any failure, including one from fetchLatestVersion itself, ends here
                        // with a generic snackbar after the exception text is logged.
                        SnackbarUtils.showSnackbar(AboutActivity.this, toolbar, getString(R.string.a29));
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                    }
                });
    }

    /**
     * Left empty because this screen shows progress through showLoadingMessage and hideLoading,
     * not through these view callbacks.
     */
    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.a, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // super is called but its result is ignored. Returning true marks every menu item as
        // handled, not just R.id.o2.
        super.onOptionsItemSelected(item);
        if (item.getItemId() == R.id.o2) {
            showRatingDialog();
        }
        return true;
    }

    private void showRatingDialog() {
        // Reset so that a choice from an earlier dialog does not carry into the new one.
        selectedStars = 0;
        View rateView = createRatingView();
        // Built and shown in one chain so that getButton below finds the buttons. An AlertDialog
        // creates its buttons only when it is shown.
        rateDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.a10)
                .setMessage(R.string.a15)
                .setView(rateView)
                .setPositiveButton(R.string.a6v, (dialog, which) -> {
                    // Below five stars only a short loading is shown; five stars opens the rating page
                    if (selectedStars != 5) {
                        showLoadingMessage(getString(R.string.a02));
                        // new Handler() binds to the current thread's Looper. The button callback
                        // runs on the main thread, so the delayed block also runs there after 500
                        // ms.
                        new Handler().postDelayed(() -> {
                            hideLoading();
                            // Only the gave_reputation flag is stored; the star count itself is
                            // not saved.
                            SafePrefs.putSafeBoolean("gave_reputation", true);
                            ToastUtils.showShort(getString(R.string.a6b));
                        }, 500L);
                    } else {
                        // Reached only when the fifth star was the last one tapped.
                        MiscUtils.rateApp(this, toolbar, false, false);
                        ToastUtils.showShort(getString(R.string.a6c));
                    }
                })
                .setNegativeButton(R.string.f0, null)
                .show();

        //by default disable the button
        rateDialog.getButton(AlertDialog.BUTTON_POSITIVE).setClickable(false);
        // Half alpha marks the button as unavailable alongside setClickable(false). The star
        // listeners undo both.
        rateDialog.getButton(AlertDialog.BUTTON_POSITIVE).setAlpha(0.5F);
    }

    @NonNull
    private View createRatingView() {
        // Inflated without a parent because setView in showRatingDialog attaches it to the dialog.
        View v = getLayoutInflater().inflate(R.layout.dq, null);
        ImageView star1 = (ImageView) v.findViewById(R.id.ya);
        ImageView star2 = (ImageView) v.findViewById(R.id.yb);
        ImageView star3 = (ImageView) v.findViewById(R.id.yc);
        ImageView star4 = (ImageView) v.findViewById(R.id.yd);
        ImageView star5 = (ImageView) v.findViewById(R.id.ye);

        // Tapping star n sets selectedStars to n, shows ec on stars 1 to n and eb on the rest,
        // then enables the positive button. For example, tapping star 3 sets stars 1 to 3 to ec
        // and stars 4 and 5 to eb. Tapping a lower star after a higher one therefore lowers the
        // count.
        star1.setOnClickListener(view -> {
            selectedStars = 1;

            star1.setImageResource(R.mipmap.ec);
            star2.setImageResource(R.mipmap.eb);
            star3.setImageResource(R.mipmap.eb);
            star4.setImageResource(R.mipmap.eb);
            star5.setImageResource(R.mipmap.eb);

            //enable the button
            rateDialog.getButton(AlertDialog.BUTTON_POSITIVE).setClickable(true);
            rateDialog.getButton(AlertDialog.BUTTON_POSITIVE).setAlpha(1.0F);
        });
        star2.setOnClickListener(view -> {
            selectedStars = 2;

            star1.setImageResource(R.mipmap.ec);
            star2.setImageResource(R.mipmap.ec);
            star3.setImageResource(R.mipmap.eb);
            star4.setImageResource(R.mipmap.eb);
            star5.setImageResource(R.mipmap.eb);

            rateDialog.getButton(AlertDialog.BUTTON_POSITIVE).setClickable(true);
            rateDialog.getButton(AlertDialog.BUTTON_POSITIVE).setAlpha(1.0F);
        });
        star3.setOnClickListener(view -> {
            selectedStars = 3;

            star1.setImageResource(R.mipmap.ec);
            star2.setImageResource(R.mipmap.ec);
            star3.setImageResource(R.mipmap.ec);
            star4.setImageResource(R.mipmap.eb);
            star5.setImageResource(R.mipmap.eb);

            rateDialog.getButton(AlertDialog.BUTTON_POSITIVE).setClickable(true);
            rateDialog.getButton(AlertDialog.BUTTON_POSITIVE).setAlpha(1.0F);
        });
        star4.setOnClickListener(view -> {
            selectedStars = 4;

            star1.setImageResource(R.mipmap.ec);
            star2.setImageResource(R.mipmap.ec);
            star3.setImageResource(R.mipmap.ec);
            star4.setImageResource(R.mipmap.ec);
            star5.setImageResource(R.mipmap.eb);

            rateDialog.getButton(AlertDialog.BUTTON_POSITIVE).setClickable(true);
            rateDialog.getButton(AlertDialog.BUTTON_POSITIVE).setAlpha(1.0F);
        });
        // Only this listener sets the value 5, which makes the positive button call
        // MiscUtils.rateApp instead of the short loading path.
        star5.setOnClickListener(view -> {
            selectedStars = 5;

            star1.setImageResource(R.mipmap.ec);
            star2.setImageResource(R.mipmap.ec);
            star3.setImageResource(R.mipmap.ec);
            star4.setImageResource(R.mipmap.ec);
            star5.setImageResource(R.mipmap.ec);

            rateDialog.getButton(AlertDialog.BUTTON_POSITIVE).setClickable(true);
            rateDialog.getButton(AlertDialog.BUTTON_POSITIVE).setAlpha(1.0F);
        });
        return v;
    }

    @Override
    public void showError(String s) {
        // Hides any loading message first, then reports the failure text before offering a retry.
        hideLoading();
        ToastUtils.showShort(s);

        // setEmptyView runs on every error call, installing the ea layout as a fresh empty view
        // under the RecyclerView's parent.
        recommendAdapter.setEmptyView(R.layout.ea, (ViewGroup) recyclerView.getParent());
        recommendAdapter.getEmptyView().setVisibility(View.VISIBLE);
        // The retry view re-attaches the adapter, hides the empty view and asks the presenter to
        // load again. A new failure comes back through this method.
        recommendAdapter.getEmptyView().findViewById(R.id.ik).setOnClickListener(view -> {
            recyclerView.setAdapter(recommendAdapter);
            recommendAdapter.getEmptyView().setVisibility(View.GONE);
            aboutPresenter.loadAppRecommends();
        });
    }

    @Override
    public void showAppRecommends(List<AppRecommend> listAppRecommend) {
        // Locale.toString must equal exactly "zh_CN". For example, "en_US" or "zh_TW" returns here
        // and leaves the link section hidden.
        if (!"zh_CN".equals(Locale.getDefault().toString())) {
            return;
        }
        // A null or empty list also leaves the section hidden. Only a non-empty list fills the
        // adapter and shows the link label and divider.
        if (listAppRecommend != null && listAppRecommend.size() > 0) {
            recyclerView.setAdapter(recommendAdapter);
            recommendAdapter.setNewData(listAppRecommend);
            mAndroidLinksTv.setVisibility(View.VISIBLE);
            mAndroidLinksDv.setVisibility(View.VISIBLE);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so a checked exception passes through
        // without a throws clause. Callers infer T as RuntimeException, and the method always
        // throws, never returning normally.
        throw (T) thrown;
    }
}
