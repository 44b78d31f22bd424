/*
 * Shows the user's files for picking and acts on the pick in one of two modes, chosen by boolean
 * intent extras read in initData. In normal mode, taps toggle items into selectedFiles, the
 * toolbar shows a "selected/total" count, and the floating button posts the whole list as a
 * FileListResult and closes. In a choose mode (unlock wallpaper, app-hide wallpaper, black-hole
 * wallpaper or avatar), a tap copies or crops the image to a fixed storage path, records it in
 * SafePrefs, posts EventBus events and finishes. presenter5 must be injected in initAppComponent
 * before initView attaches it and initData's setupRecyclerView asks it to load, and results come
 * back through showFiles. Each of getLayoutId, initAppComponent, initView and initData also checks
 * the installed package against embedded values and ends the process on any mismatch.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.utils.ConvertUtils;
import com.blankj.utilcode.utils.FileUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.SelectEncryptFileAdapter;
import com.zalvatra.anzenbokusu.utils.CryptoUtils;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusu.utils.StoragePaths;
import com.zalvatra.anzenbokusu.utils.MiscUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.widgets.CheckBox;
import com.zalvatra.anzenbokusu.widgets.WrapContentGridLayoutManager;
import com.zalvatra.anzenbokusu.widgets.GridSpacingItemDecoration;
import com.zalvatra.anzenbokusu.widgets.DividerItemDecoration;
import com.zalvatra.anzenbokusufakelite.R;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import unnamed.FileInfoListView;
import unnamed.FilePresenter;
import unnamed.AvatarChangedEvent;
import unnamed.UnlockWallpaperChangedEvent;
import unnamed.BlackHoleWallpaperChangedEvent;
import unnamed.AppHideWallpaperChangedEvent;
import unnamed.FileListResult;
import unnamed.ImagePickerClosedEvent;
import unnamed.Logger;

/**
 * Acts as the FileInfoListView that the presenter drives: it starts loads from setupRecyclerView
 * and receives the results in showFiles, showError and hideProgress.
 */
public class SelectEncryptFileActivity extends BaseActivity implements FileInfoListView {
    /**
     * Confirms the selection. initData hides it in choose modes, and showFiles hides it when the
     * loaded list is empty.
     */
    @BindView(R.id.jd)
    FloatingActionButton mFabBtn;
    @BindView(R.id.v1)
    RecyclerView mRecyclerView;
    /**
     * Loading indicator. Only hideProgress touches it here.
     */
    @BindView(R.id.u8)
    LinearLayout mProgressGroup;


    /**
     * Filled by appComponent.inject in initAppComponent. initView copies it into the base
     * presenter, and setupRecyclerView calls it directly to start loading.
     */
    FilePresenter presenter5;
    SelectEncryptFileAdapter adapter;

    /**
     * Assigned only in onPrepareOptionsMenu in normal mode, because choose mode returns before the
     * lookup. updateSelectionState dereferences it, so in choose modes it stays null and is never
     * used.
     */
    private MenuItem selectAllItem;

    /**
     * Holds the same FileInfo objects as the adapter data, in tap order. selectAll clears and
     * rebuilds it, and the same list instance is handed to FileListResult.
     */
    private List<FileInfo> selectedFiles = new ArrayList<>();

    /**
     * Recomputed after each single tap as a size comparison and flipped by toggleSelectAll. It
     * picks the select-all icon.
     */
    private boolean allSelected;

    /**
     * Read from the extra with a default of 1. The value 1 means the image grid (isImageType); any
     * other value means the list layout.
     */
    private int fileType;
    private boolean chooseWallpaper;

    /**
     * Set by the home button and onBackPressed, so onStop can tell a deliberate exit from the
     * screen merely being covered.
     */
    private boolean exitRequested;
    private boolean chooseAvatar;

    private boolean chooseAppHideWallpaper;
    private boolean chooseAppHideBlackHoleWallpaper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        // Runs the package check before handing the layout id to the base class. On a mismatch the
        // process exits and no layout is returned.
        try {
            try {
                final Context ctx = App.getAppContext();

                // Takes the first signing certificate of this package and reduces it to an MD5
                // digest for the last comparison below.
                PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES);

                byte[] cert = packageInfo.signatures[0].toByteArray();
                final StringBuilder sb = new StringBuilder();
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.reset();
                md.update(cert);
                byte[] digest = md.digest();
                // Hex-encodes the digest two characters per byte, padding single digits with "0".
                // For example, 0x0A gives "0a" and 0xFF gives "ff", so a 16-byte digest gives 32
                // characters.
                for (int i = 0; i < digest.length; i++) {
                    if (Integer.toHexString(digest[i] & 0xFF).length() == 1) {
                        sb.append("0").append(Integer.toHexString(digest[i] & 0xFF));
                    } else {
                        sb.append(Integer.toHexString(digest[i] & 0xFF));
                    }
                }
                // Each comparison takes the text after the "|" in a decoded embedded string and
                // compares it with the live value. On a mismatch it opens that text as a URI in a
                // view intent and exits with code 5.
                try {
                    PackageInfo packageInfo1 = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                    String versionName = packageInfo1.versionName;
                    int versionCode = packageInfo1.versionCode;
                    // System.exit ends the process right after startActivity queues the intent, so
                    // later checks and the return never run.
                    if (227 != versionCode) {
                        Intent openURL = new Intent(Intent.ACTION_VIEW);
                        openURL.setData(Uri.parse(new String(Base64.decode("ODcxODExOTg1fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
                        ctx.startActivity(openURL);
                        System.exit(5);
                    }
                    if (!new String(Base64.decode("MTYwMDY4OTI0OXw4LjUuMA==", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                        Intent openURL = new Intent(Intent.ACTION_VIEW);
                        openURL.setData(Uri.parse(new String(Base64.decode("ODcxODExOTg1fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
                        ctx.startActivity(openURL);
                        System.exit(5);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                // Compares the runtime class name of the application context with an embedded
                // name.
                if (!new String(Base64.decode("LTEzMzU3MTE1NjJ8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                    Intent openURL = new Intent(Intent.ACTION_VIEW);
                    openURL.setData(Uri.parse(new String(Base64.decode("ODcxODExOTg1fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
                    ctx.startActivity(openURL);
                    System.exit(5);
                }
                // Compares the hex certificate digest built above with an embedded value.
                if (!new String(Base64.decode("LTE5MTc2NjQ1ODl8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=", Base64.DEFAULT)).split("\\|")[1].equals(sb.toString())) {
                    Intent openURL = new Intent(Intent.ACTION_VIEW);
                    openURL.setData(Uri.parse(new String(Base64.decode("ODcxODExOTg1fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
                    ctx.startActivity(openURL);
                    System.exit(5);
                }
                return R.layout.ay;
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable th) {
            // rethrow lets checked exceptions such as NameNotFoundException or
            // NoSuchAlgorithmException escape a method that declares none. They arrive unchanged
            // rather than wrapped.
            throw rethrow(th);
        }
    }




    @Override
    public void initAppComponent() {
        try {
            // Injection comes first so that presenter5 is set before initView uses it.
            appComponent.inject(this);
            // Same package check as getLayoutId, but it exits with code 46.
            try {
                final Context ctx = App.getAppContext();

                PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES);

                byte[] cert = packageInfo.signatures[0].toByteArray();
                final StringBuilder sb = new StringBuilder();
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.reset();
                md.update(cert);
                byte[] digest = md.digest();
                for (int i = 0; i < digest.length; i++) {
                    if (Integer.toHexString(digest[i] & 0xFF).length() == 1) {
                        sb.append("0").append(Integer.toHexString(digest[i] & 0xFF));
                    } else {
                        sb.append(Integer.toHexString(digest[i] & 0xFF));
                    }
                }
                try {
                    PackageInfo packageInfo1 = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                    String versionName = packageInfo1.versionName;
                    int versionCode = packageInfo1.versionCode;
                    if (227 != versionCode) {
                        Intent openURL = new Intent(Intent.ACTION_VIEW);
                        openURL.setData(Uri.parse(new String(Base64.decode("LTE3MDg5MTczNzd8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                        ctx.startActivity(openURL);
                        System.exit(46);
                    }
                    if (!new String(Base64.decode("MjI5MjMzNDg1fDguNS4w", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                        Intent openURL = new Intent(Intent.ACTION_VIEW);
                        openURL.setData(Uri.parse(new String(Base64.decode("LTE3MDg5MTczNzd8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                        ctx.startActivity(openURL);
                        System.exit(46);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                if (!new String(Base64.decode("MTYwMTE3MTM4OXxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                    Intent openURL = new Intent(Intent.ACTION_VIEW);
                    openURL.setData(Uri.parse(new String(Base64.decode("LTE3MDg5MTczNzd8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                    ctx.startActivity(openURL);
                    System.exit(46);
                }
                if (!new String(Base64.decode("MTY5NTY4NTM5N3xjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT)).split("\\|")[1].equals(sb.toString())) {
                    Intent openURL = new Intent(Intent.ACTION_VIEW);
                    openURL.setData(Uri.parse(new String(Base64.decode("LTE3MDg5MTczNzd8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                    ctx.startActivity(openURL);
                    System.exit(46);
                }
                return;
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Override
    public void initView() {
        try {
            // Copies the injected presenter into the base field and attaches this view, so that
            // showFiles and the other callbacks can reach this activity once loading starts.
            presenter = presenter5;
            presenter.attachView(this);
            // Same package check, exiting with code 40.
            try {
                final Context ctx = App.getAppContext();

                PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES);

                byte[] cert = packageInfo.signatures[0].toByteArray();
                final StringBuilder sb = new StringBuilder();
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.reset();
                md.update(cert);
                byte[] digest = md.digest();
                for (int i = 0; i < digest.length; i++) {
                    if (Integer.toHexString(digest[i] & 0xFF).length() == 1) {
                        sb.append("0").append(Integer.toHexString(digest[i] & 0xFF));
                    } else {
                        sb.append(Integer.toHexString(digest[i] & 0xFF));
                    }
                }
                try {
                    PackageInfo packageInfo1 = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                    String versionName = packageInfo1.versionName;
                    int versionCode = packageInfo1.versionCode;
                    if (227 != versionCode) {
                        Intent openURL = new Intent(Intent.ACTION_VIEW);
                        openURL.setData(Uri.parse(new String(Base64.decode("LTkzNjM5ODU1NXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                        ctx.startActivity(openURL);
                        System.exit(40);
                    }
                    if (!new String(Base64.decode("LTE3OTA3Nzc4Njh8OC41LjA=", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                        Intent openURL = new Intent(Intent.ACTION_VIEW);
                        openURL.setData(Uri.parse(new String(Base64.decode("LTkzNjM5ODU1NXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                        ctx.startActivity(openURL);
                        System.exit(40);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                if (!new String(Base64.decode("MjAzMjg4MTM0NHxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                    Intent openURL = new Intent(Intent.ACTION_VIEW);
                    openURL.setData(Uri.parse(new String(Base64.decode("LTkzNjM5ODU1NXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    ctx.startActivity(openURL);
                    System.exit(40);
                }
                if (!new String(Base64.decode("NTY0Nzg1MzgwfGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0", Base64.DEFAULT)).split("\\|")[1].equals(sb.toString())) {
                    Intent openURL = new Intent(Intent.ACTION_VIEW);
                    openURL.setData(Uri.parse(new String(Base64.decode("LTkzNjM5ODU1NXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    ctx.startActivity(openURL);
                    System.exit(40);
                }
                return;
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Override
    public void initData() {
        try {
            // All four mode flags must be read before isChooseMode is called below and before
            // setupRecyclerView, which branches on them.
            chooseWallpaper = getIntent().getBooleanExtra("extra_choose_wallpaper", false);
            chooseAppHideWallpaper = getIntent().getBooleanExtra("extra_choose_app_hide_wallpaper", false);
            chooseAppHideBlackHoleWallpaper = getIntent().getBooleanExtra("extra_choose_app_hide_black_hole_wallpaper", false);
            chooseAvatar = getIntent().getBooleanExtra("extra_choose_avatar", false);
            if (isChooseMode()) {
                // In choose modes the album name becomes the title and the confirm button is
                // hidden, because a single tap completes the pick.
                toolbar.setTitle(getIntent().getStringExtra("extra_album_name"));
                mFabBtn.setVisibility(View.GONE);
            }
            fileType = getIntent().getIntExtra("extra_file_type", 1);
            Logger.d("file type: " + fileType);
            // Needs fileType and the mode flags already set. It also starts the asynchronous load.
            setupRecyclerView();
            // Tints the button with the stored accent color, falling back to the resource color
            // when none is stored.
            mFabBtn.setBackgroundTintList(ColorStateList.valueOf(SafePrefs.getSafeInt("accent_color", getResources().getColor(R.color.cf))));
            // Same package check, exiting with code 68.
            try {
                final Context ctx = App.getAppContext();

                PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES);

                byte[] cert = packageInfo.signatures[0].toByteArray();
                final StringBuilder sb = new StringBuilder();
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.reset();
                md.update(cert);
                byte[] digest = md.digest();
                for (int i = 0; i < digest.length; i++) {
                    if (Integer.toHexString(digest[i] & 0xFF).length() == 1) {
                        sb.append("0").append(Integer.toHexString(digest[i] & 0xFF));
                    } else {
                        sb.append(Integer.toHexString(digest[i] & 0xFF));
                    }
                }
                try {
                    PackageInfo packageInfo1 = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                    String versionName = packageInfo1.versionName;
                    int versionCode = packageInfo1.versionCode;
                    if (227 != versionCode) {
                        Intent openURL = new Intent(Intent.ACTION_VIEW);
                        openURL.setData(Uri.parse(new String(Base64.decode("LTEyNjc2MTQzNjN8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                        ctx.startActivity(openURL);
                        System.exit(68);
                    }
                    if (!new String(Base64.decode("NjMwMTE5MTIwfDguNS4w", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                        Intent openURL = new Intent(Intent.ACTION_VIEW);
                        openURL.setData(Uri.parse(new String(Base64.decode("LTEyNjc2MTQzNjN8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                        ctx.startActivity(openURL);
                        System.exit(68);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                if (!new String(Base64.decode("MTA0OTExMDE4Nnxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                    Intent openURL = new Intent(Intent.ACTION_VIEW);
                    openURL.setData(Uri.parse(new String(Base64.decode("LTEyNjc2MTQzNjN8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                    ctx.startActivity(openURL);
                    System.exit(68);
                }
                if (!new String(Base64.decode("LTU4NDY4ODU5M3xjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT)).split("\\|")[1].equals(sb.toString())) {
                    Intent openURL = new Intent(Intent.ACTION_VIEW);
                    openURL.setData(Uri.parse(new String(Base64.decode("LTEyNjc2MTQzNjN8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                    ctx.startActivity(openURL);
                    System.exit(68);
                }
                return;
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Builds the layout for fileType, creates the adapter and triggers the presenter load. Images
     * get a 3-column grid with 1dp spacing; other types get a vertical list with a divider created
     * with 70.
     */
    private void setupRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        if (fileType == 1) {
            mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(this, 3));
            mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(
                    ConvertUtils.dp2px(this, 1),
                    3));
        } else {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            mRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL,
                    70));
        }
        // 初始化 Adapter
        adapter = new SelectEncryptFileAdapter(fileType);
        // Checkboxes show only in choose modes, where isChooseMode is true.
        adapter.setSelectionMode(isImageType());
        // Selection mode follows the image type, while checkbox visibility follows choose mode, so
        // the two settings are independent.
        adapter.setCheckboxVisible(isChooseMode());
        // The bottom slide-in animation is applied only to the list layout, never to the image
        // grid.
        if (1 != fileType) {
            // 动画为下方滑入
            adapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);
        }
        mRecyclerView.setAdapter(adapter);
        // Blanks the title in normal mode until showFiles writes the "0/N" count.
        if (isNormalMode()) {
            toolbar.setTitle("");
        }
        // Images are loaded by the bucket extra passed to searchFiles. Every other type is loaded
        // by its type number.
        if (isImageType()) {
            String bucketName = getIntent().getStringExtra("extra_bucket_id");
            presenter5.searchFiles(bucketName);
        } else {
            presenter5.loadFilesForUser(fileType);
        }
        // Listeners are attached after the adapter is set, so the adapter field is non-null when
        // they run.
        initItemListeners();
    }

    /**
     * isNormalMode and isChooseMode are exact complements: normal mode means no choose flag is set.
     */
    private boolean isNormalMode() {
        return !chooseWallpaper
                && !chooseAppHideWallpaper
                && !chooseAppHideBlackHoleWallpaper
                && !chooseAvatar;
    }

    /**
     * True when any one of the four choose flags is set.
     */
    private boolean isChooseMode() {
        return chooseWallpaper
                || chooseAppHideWallpaper
                || chooseAppHideBlackHoleWallpaper
                || chooseAvatar;
    }

    /**
     * Both child clicks and item clicks run handleItemClick, but only the item-click path then
     * refreshes the row's check display.
     */
    private void initItemListeners() {
        adapter.setOnItemChildClickListener((baseQuickAdapter, view, i) -> handleItemClick(baseQuickAdapter, i));
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            FileInfo item = handleItemClick(baseQuickAdapter, position);
            // A null item means the position could not be resolved, so there is nothing to redraw.
            if (item == null) {
                return;
            }
            boolean checked = item.isChecked();
            updateItemCheckState(position, item, checked);
        });
    }

    /**
     * Updates the visible row in place when it is on screen. When getViewByPosition returns null
     * because the row is scrolled off, notifyItemChanged makes the next bind show the new state
     * instead.
     */
    private void updateItemCheckState(int position, FileInfo item, boolean isChecked) {
        // Image rows have a single CheckBox. Other rows pass two image views to the adapter's
        // bindCheckState.
        if (isImageType()) {
            CheckBox checkBox = (CheckBox) adapter.getViewByPosition(mRecyclerView,
                    position, R.id.eb);
            if (checkBox != null) {
                checkBox.setChecked(isChecked);
            } else {
                adapter.notifyItemChanged(position);
            }
        } else {
            ImageView fileSelectIv = (ImageView) adapter.getViewByPosition(mRecyclerView,
                    position, R.id.jt);
            ImageView checkIconIv = (ImageView) adapter.getViewByPosition(mRecyclerView,
                    position, R.id.k5);
            if (fileSelectIv != null) {
                adapter.bindCheckState(fileSelectIv, checkIconIv, item, true);
            } else {
                adapter.notifyItemChanged(position);
            }
        }
    }

    private boolean isImageType() {
        return 1 == fileType;
    }

    /**
     * Returns the tapped FileInfo after applying the current mode's action, or null when getItem
     * throws or yields null. Choose modes act and finish; normal mode toggles the item's checked
     * state.
     */
    private FileInfo handleItemClick(BaseQuickAdapter baseQuickAdapter, int position) {
        FileInfo item;
        try {
            item = (FileInfo) baseQuickAdapter.getItem(position);
        } catch (Exception e) {
            Logger.e(e.toString());
            return null;
        }
        if (item == null) {
            return null;
        }
        Logger.d("position: " + position + "  ,item：" + item.toString());
        if (chooseAppHideWallpaper) {
            // Deletes the old file first so the fixed path holds only the newly copied image. Then
            // it stores type 2 and the path, announces the change, closes the picker and finishes.
            FileUtils.deleteFile(StoragePaths.getHideWallpaperPath());
            FileUtils.copyFile(item.getOriginPath(), StoragePaths.getHideWallpaperPath());
            SafePrefs.putSafeInt("app_hide_wallpaper_type",
                    2);
            SafePrefs.putSafeString("app_hide_wallpaper_path",
                    StoragePaths.getHideWallpaperPath());

            EventBus.getDefault().post(new AppHideWallpaperChangedEvent());
            EventBus.getDefault().post(new ImagePickerClosedEvent());
            finish();
        } else if (chooseAppHideBlackHoleWallpaper) {
            // Same steps as the app-hide branch, using the black-hole wallpaper path, keys and
            // event.
            FileUtils.deleteFile(StoragePaths.getBlackHoleWallpaperPath());
            FileUtils.copyFile(item.getOriginPath(), StoragePaths.getBlackHoleWallpaperPath());
            SafePrefs.putSafeInt("app_hide_black_hole_wallpaper_type",
                    2);
            SafePrefs.putSafeString("app_hide_black_hole_wallpaper_path",
                    StoragePaths.getBlackHoleWallpaperPath());

            EventBus.getDefault().post(new BlackHoleWallpaperChangedEvent());
            EventBus.getDefault().post(new ImagePickerClosedEvent());
            finish();
        } else if (chooseWallpaper) {
            // Same steps again for the unlock wallpaper. onStop also posts ImagePickerClosedEvent
            // for this mode when the screen is left without back or home.
            FileUtils.deleteFile(StoragePaths.getCustomWallpaperPath());
            FileUtils.copyFile(item.getOriginPath(), StoragePaths.getCustomWallpaperPath());

            SafePrefs.putSafeInt("wallpaper_type",
                    2);
            SafePrefs.putSafeString("wallpaper_path",
                    StoragePaths.getCustomWallpaperPath());

            EventBus.getDefault().post(new UnlockWallpaperChangedEvent());
            EventBus.getDefault().post(new ImagePickerClosedEvent());
            finish();
        } else if (chooseAvatar) {
            // Does not finish here. Request code 1001 is matched in onActivityResult, which stores
            // the avatar path only if the crop succeeds.
            startImageCrop(1001,
                    StoragePaths.getUriForFile(this, new File(item.getOriginPath())),
                    StoragePaths.getAvatarPath());
        } else {
            // Normal mode: flips the item's flag and keeps selectedFiles in step with it.
            item.setChecked(!item.isChecked());
            if (item.isChecked()) {
                selectedFiles.add(item);
            } else {
                // List.remove(Object) removes the first element that equals the item.
                selectedFiles.remove(item);
            }
            // Example: with 5 items loaded, selecting the fifth gives 5 == 5, so allSelected
            // becomes true and the icon switches.
            allSelected = selectedFiles.size() == adapter.getData().size();
            updateSelectionState();
        }
        return item;
    }

    /**
     * Builds the crop intent from MiscUtils. If no activity can handle it, a toast is shown
     * instead, which avoids ActivityNotFoundException.
     */
    private void startImageCrop(int requestCode, Uri originUri, String storePath) {
        Intent cropIntent = MiscUtils.buildCropIntent(this, originUri, storePath, 1);
        if (cropIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(cropIntent, requestCode);
        } else {
            ToastUtils.showLong(this, getString(R.string.j_));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed crop leaves the picker open and unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        // The crop output was written to getAvatarPath, so that same path is what gets stored for
        // the account avatar.
        if (requestCode == 1001) {
            // 设置头像
            SafePrefs.putSafeString("account_avatar_path",
                    StoragePaths.getAvatarPath());
            EventBus.getDefault().post(new ImagePickerClosedEvent());
            EventBus.getDefault().post(new AvatarChangedEvent());
            finish();
        }
    }


    /**
     * Shows the select-all icon that matches allSelected. In normal mode it writes the count as
     * the title; for example, 2 picked of 7 gives "2/7".
     */
    private void updateSelectionState() {
        selectAllItem.setIcon(allSelected ? R.mipmap.s : R.mipmap.a7);
        if (isNormalMode()) {
            toolbar.setTitle(selectedFiles.size() + "/" + adapter.getData().size());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The select-all menu exists only in normal mode.
        if (isNormalMode()) {
            getMenuInflater().inflate(R.menu.d, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Returns before selectAllItem is looked up, which is why it stays null in choose modes.
        if (isChooseMode()) {
            return super.onPrepareOptionsMenu(menu);
        }
        selectAllItem = menu.findItem(R.id.wx);
        if (adapter != null && selectAllItem != null) {
            // Hides select-all when there is nothing to select. showFiles calls
            // supportInvalidateOptionsMenu, so this runs again after each load.
            if (adapter.getData().size() == 0) {
                selectAllItem.setVisible(false);
            } else {
                selectAllItem.setVisible(true);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Always reports the item as handled, whatever the base class returns.
        super.onOptionsItemSelected(item);
        int itemId = item.getItemId();
        switch (itemId) {
            case R.id.wx:
                //全选
                toggleSelectAll();
                break;
            case android.R.id.home:
                // Marks a deliberate exit so onStop does not also post ImagePickerClosedEvent.
                exitRequested = true;
                finish();
                break;
            default: {
            }
        }
        return true;
    }

    /**
     * Flips the flag, then applies it to every row. Example: with 2 of 5 selected, allSelected is
     * false, so it becomes true and all 5 are checked; pressing again clears all 5.
     */
    private void toggleSelectAll() {
        allSelected = !allSelected;
        selectAll(allSelected);
        updateSelectionState();
    }

    private void selectAll(boolean isToAllSelect) {
        // Clears first so that rebuilding from the data cannot add duplicates.
        selectedFiles.clear();
        List<FileInfo> data = adapter.getData();
        for (int i = 0; i < data.size(); i++) {
            FileInfo fileInfo = data.get(i);
            fileInfo.setChecked(isToAllSelect);
            if (isToAllSelect) {
                selectedFiles.add(fileInfo);
            }
            // Rows that are off screen fall back to notifyItemChanged inside updateItemCheckState.
            updateItemCheckState(i, fileInfo, isToAllSelect);
        }
    }

    /**
     * Rejects an empty selection with a toast. Otherwise it resets the CryptoUtils cancel flag
     * before posting, sends the selection with this task id and finishes.
     */
    @OnClick(R.id.jd)
    public void onClick() {
        if (selectedFiles.size() == 0) {
            ToastUtils.showShort(getString(R.string.r8));
            return;
        }
        CryptoUtils.setCancelled(false);
        EventBus.getDefault().post(new FileListResult(selectedFiles, getTaskId()));
        finish();
    }

    public void dismissLoading() {
    }

    @Override
    public void hideProgress() {
        // Progress is hidden only by this callback, never by showFiles.
        mProgressGroup.setVisibility(View.GONE);
    }

    @Override
    public void showError(String message) {
        // Calls the base hideLoading before showing the message.
        hideLoading();
        ToastUtils.showLong(message);
    }

    @Override
    public void showFiles(List<FileInfo> fileInfoList) {
        // Replaces the adapter data. A non-null empty list adds the empty view and hides the
        // confirm button; a null list skips both.
        adapter.setNewData(fileInfoList);
        if (fileInfoList != null && fileInfoList.size() == 0) {
            adapter.setEmptyView(R.layout.e0, (ViewGroup) mRecyclerView.getParent());
            mFabBtn.hide();
        }
        // Resets the normal-mode count to "0/N" for the new data.
        if (isNormalMode()) {
            toolbar.setTitle("0" + "/" + adapter.getData().size());
        }
        // Makes onPrepareOptionsMenu run again so select-all visibility follows the new size.
        supportInvalidateOptionsMenu();
    }

    @Override
    public void onBackPressed() {
        // The flag is set after super.onBackPressed, but onStop runs only later on the same
        // thread, so it sees the flag in time.
        super.onBackPressed();
        exitRequested = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // While picking a wallpaper, leaving the screen any other way than back or home posts
        // ImagePickerClosedEvent and closes the picker.
        if (chooseWallpaper && !exitRequested) {
            EventBus.getDefault().post(new ImagePickerClosedEvent());
            finish();
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked Throwable be thrown unchanged. The
        // RuntimeException return type lets callers write "throw rethrow(th)" so the compiler
        // treats the path as ending there.
        throw (T) thrown;
    }
}
