/*
 * Shows directory listings in a RecyclerView, lets the user walk into directories and back out,
 * and lets them check files and directories, one at a time or all at once. Pressing the floating
 * button expands the checked entries, walking checked directories recursively, into a FileInfo
 * list, posts it with the checked directory paths as a FileListResult on the EventBus, and
 * finishes. The presenter calls showDirectoryFilesWithPaths once with the root entries, and
 * showDirectoryFiles with each directory that loadDirectory fetches. Navigation state is held in
 * pathNames, scrollPositions, currentPath and currentParent, and it must change in step with every
 * load. The base-class hooks getLayoutId, initAppComponent, initData and initView each also
 * compare this package's signing-certificate digest, version code, version name and application
 * class against stored values, and terminate the process on any mismatch.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.mvp.entity.DirectoryFile;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.DirectoryFileAdapter;
import com.zalvatra.anzenbokusu.utils.ImageLoader;
import com.zalvatra.anzenbokusu.utils.MiscUtils;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusu.utils.SchedulerUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.widgets.DividerItemDecoration;
import com.zalvatra.anzenbokusufakelite.R;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.toptas.fancyshowcase.FancyShowCaseView;

import org.greenrobot.eventbus.EventBus;

import unnamed.DirectoryFileListView;
import unnamed.ThumbnailTransform;
import com.bumptech.glide.request.RequestOptions;
import unnamed.MediaFileUtils;
import unnamed.DirectoryFilePresenter;
import unnamed.FileListResult;
import unnamed.Logger;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;

/**
 * Lets the user browse directories and pick files and folders to add.
 */
public class DirectoryFileActivity extends BaseActivity implements DirectoryFileListView {
    @BindView(R.id.v1)
    RecyclerView mRecyclerView;
    /**
     * Never assigned in this class, yet setupRecyclerView and nearly every handler dereference it,
     * so it must be non-null by the time initView runs.
     */
    DirectoryFileAdapter adapter;
    /**
     * Copied into the base-class presenter field in initData, and used directly for each
     * loadDirectory call.
     */
    DirectoryFilePresenter presenter3;
    @BindView(R.id.jd)
    FloatingActionButton mFabBtn;
    @BindString(R.string.a3h)
    String mAllSelect;
    @BindString(R.string.a3k)
    String mDeselect;

    // Root entries handed over by the presenter
    private ArrayList<DirectoryFile> allLoadedFiles = new ArrayList<>();
    /**
     * Entries whose checked flag is set: toggleFileSelection and setAllChecked keep the flags and
     * this list in step, and onClick expands exactly these entries.
     */
    private ArrayList<DirectoryFile> selectedFiles = new ArrayList<>();
    /**
     * Set from whether selectedFiles is non-empty after each toggle, and forced on by
     * toggleSelectAll; while true, back and home leave select mode instead of navigating.
     */
    private boolean selectMode;
    /**
     * Null while the root list is shown, because showFileList clears it; handleBack uses that null
     * to let the activity close.
     */
    private String currentPath;
    /**
     * Parent of currentPath as given by File.getParent, so it is null for a filesystem root;
     * hasParentPath depends on it.
     */
    private String currentParent;
    private LinearLayoutManager layoutManager;
    // Breadcrumb: each entry is the display name of an entered directory
    private ArrayList<String> pathNames = new ArrayList<>();
    // Saved scroll positions per level, restored when navigating back up
    private ArrayList<Integer> scrollPositions = new ArrayList<>();
    /**
     * True between entering a directory and the next back step, so the load that follows a descent
     * does not jump to a saved scroll position.
     */
    private boolean isEnteringDir;
    /**
     * One-shot flag so the select-mode guide is scheduled at most once per activity instance.
     */
    private boolean showAddAllTip = true;
    /**
     * Set from isFilesOnlyMode, which returns false, so directories can be checked as this code
     * stands.
     */
    private boolean dirSelectDisabled;
    /**
     * Count of rows that are neither directories nor the back row, recomputed after each
     * showDirectoryFiles; used as the all-selected target when directory selection is disabled.
     */
    private int selectableCount;
    private Drawable checkedDrawable;
    /**
     * Null until onPrepareOptionsMenu runs, which is why every use is guarded.
     */
    private MenuItem selectMenuItem;
    private boolean allSelected;
    /**
     * Holds the paths array from showDirectoryFilesWithPaths; isSuffixAllowed matches whole paths
     * against it, so it marks the root-level directories.
     */
    private String[] suffixFilters;
    /**
     * Volatile because the progress dialog's cancel callback writes it while the scan loop in
     * onClick reads it, possibly on another thread.
     */
    volatile boolean stopRequested;

    @Override
    public int getLayoutId() {
        try {
            try {
                // Exits when the signature, version or application class don't match
                Context context = App.getAppContext();
                // Flag 64 is PackageManager.GET_SIGNATURES; only the first signing certificate is
                // hashed.
                byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures[0]
                        .toByteArray();
                StringBuilder builder = new StringBuilder();
                MessageDigest digest = MessageDigest.getInstance("MD5");
                digest.reset();
                digest.update(signature);
                byte[] hash = digest.digest();
                for (int i = 0; i < hash.length; i++) {
                    String hex;
                    // Pads single-digit bytes so each one contributes exactly two hex characters,
                    // e.g. byte 0x0a becomes "0a" rather than "a", giving a 32-character MD5
                    // string.
                    if (Integer.toHexString(hash[i] & 0xff).length() == 1) {
                        builder.append("0");
                        hex = Integer.toHexString(hash[i] & 0xff);
                    } else {
                        hex = Integer.toHexString(hash[i] & 0xff);
                    }
                    builder.append(hex);
                }
                try {
                    PackageInfo packageInfo = App.getAppContext().getPackageManager()
                            .getPackageInfo(App.getAppContext().getPackageName(), 0);
                    String versionName = packageInfo.versionName;
                    // Any version code other than 227 opens a VIEW intent on a decoded URI and
                    // ends the process with status 69.
                    if (227 != packageInfo.versionCode) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(new String(Base64.decode("OTkyMzU0NDg5fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                                0)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(69);
                    }
                    // Each stored value is Base64-decoded and split on '|', and only the part
                    // after the separator is compared.
                    if (!new String(Base64.decode("MTY2MTM5ODU2MXw4LjUuMA==", 0)).split("\\|")[1].equals(versionName)) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(new String(Base64.decode("OTkyMzU0NDg5fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                                0)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(69);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                // Compares the class name of the application context object, not the package name.
                if (!new String(Base64.decode("LTIwODg3ODI4NDl8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", 0)).split("\\|")[1]
                        .equals(App.getAppContext().getClass().getName())) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("OTkyMzU0NDg5fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                            0)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(69);
                }
                // Compares the hex digest built above against the stored digest.
                if (!new String(Base64.decode("MjAzMjQxOTUxNHxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", 0))
                        .split("\\|")[1].equals(builder.toString())) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("OTkyMzU0NDg5fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                            0)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(69);
                }
                // The layout id is returned only when every check passes.
                return R.layout.aj;
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable thrown) {
            // sneakyThrow lets checked exceptions such as NameNotFoundException or
            // NoSuchAlgorithmException leave a method that declares none.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void initAppComponent() {
        try {
            // Injection runs before the package checks, so it is done even if a check later exits
            // the process.
            appComponent.inject(this);
            try {
                // Exits when the signature, version or application class don't match
                Context context = App.getAppContext();
                byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures[0]
                        .toByteArray();
                StringBuilder builder = new StringBuilder();
                MessageDigest digest = MessageDigest.getInstance("MD5");
                digest.reset();
                digest.update(signature);
                byte[] hash = digest.digest();
                for (int i = 0; i < hash.length; i++) {
                    String hex;
                    if (Integer.toHexString(hash[i] & 0xff).length() == 1) {
                        builder.append("0");
                        hex = Integer.toHexString(hash[i] & 0xff);
                    } else {
                        hex = Integer.toHexString(hash[i] & 0xff);
                    }
                    builder.append(hex);
                }
                try {
                    PackageInfo packageInfo = App.getAppContext().getPackageManager()
                            .getPackageInfo(App.getAppContext().getPackageName(), 0);
                    String versionName = packageInfo.versionName;
                    if (227 != packageInfo.versionCode) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(new String(Base64.decode("MTY0OTc2NTM1NnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                                0)).split("\\|")[1]));
                        context.startActivity(intent);
                        // Same checks as getLayoutId, but a mismatch exits with status 81.
                        System.exit(81);
                    }
                    if (!new String(Base64.decode("LTE4NzgxNDQ4NTF8OC41LjA=", 0)).split("\\|")[1].equals(versionName)) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(new String(Base64.decode("MTY0OTc2NTM1NnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                                0)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(81);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                if (!new String(Base64.decode("LTIxMjIwNjAzNjR8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", 0)).split("\\|")[1]
                        .equals(App.getAppContext().getClass().getName())) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("MTY0OTc2NTM1NnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                            0)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(81);
                }
                if (!new String(Base64.decode("MTI5MTAwOTMyMnxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", 0))
                        .split("\\|")[1].equals(builder.toString())) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("MTY0OTc2NTM1NnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                            0)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(81);
                }
                return;
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void initData() {
        try {
            // The view must be attached right after the presenter is stored so that later
            // callbacks can reach this activity.
            presenter = presenter3;
            presenter.attachView(this);
            try {
                // Exits when the signature, version or application class don't match
                Context context = App.getAppContext();
                byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures[0]
                        .toByteArray();
                StringBuilder builder = new StringBuilder();
                MessageDigest digest = MessageDigest.getInstance("MD5");
                digest.reset();
                digest.update(signature);
                byte[] hash = digest.digest();
                for (int i = 0; i < hash.length; i++) {
                    String hex;
                    if (Integer.toHexString(hash[i] & 0xff).length() == 1) {
                        builder.append("0");
                        hex = Integer.toHexString(hash[i] & 0xff);
                    } else {
                        hex = Integer.toHexString(hash[i] & 0xff);
                    }
                    builder.append(hex);
                }
                try {
                    PackageInfo packageInfo = App.getAppContext().getPackageManager()
                            .getPackageInfo(App.getAppContext().getPackageName(), 0);
                    String versionName = packageInfo.versionName;
                    if (227 != packageInfo.versionCode) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(new String(Base64.decode("LTEzNzM2ODI2ODV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                                0)).split("\\|")[1]));
                        context.startActivity(intent);
                        // Same checks again, exiting with status 38 on a mismatch.
                        System.exit(38);
                    }
                    if (!new String(Base64.decode("NjEzMTg1ODk5fDguNS4w", 0)).split("\\|")[1].equals(versionName)) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(new String(Base64.decode("LTEzNzM2ODI2ODV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                                0)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(38);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                if (!new String(Base64.decode("LTE4MTk4ODQ4NzV8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", 0)).split("\\|")[1]
                        .equals(App.getAppContext().getClass().getName())) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("LTEzNzM2ODI2ODV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                            0)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(38);
                }
                if (!new String(Base64.decode("OTAxNzA4MzczfGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0", 0))
                        .split("\\|")[1].equals(builder.toString())) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("LTEzNzM2ODI2ODV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                            0)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(38);
                }
                return;
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        try {
            showBackIcon = true;
            hideTitle = false;
            // setupRecyclerView needs the adapter to be injected already, which initAppComponent
            // arranges before this hook.
            setupRecyclerView();
            toolbar.setTitle("");
            // FAB tint comes from the saved accent color, falling back to the theme color resource
            // when none is stored.
            mFabBtn.setBackgroundTintList(ColorStateList.valueOf(SafePrefs.getSafeInt("accent_color", getResources().getColor(R.color.cf))));
            int accentColor = SafePrefs.getSafeInt("accent_color", App.getAppContext().getResources().getColor(R.color.cf));
            Drawable checkedDrawablebak = App.getAppContext().getResources().getDrawable(R.mipmap.ch);
            checkedDrawable = checkedDrawablebak;
            // The checked-state icon is tinted once here and reused by showCheckedIcon for every
            // checked row.
            checkedDrawable.setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);
            dirSelectDisabled = isFilesOnlyMode();
            try {
                // Exits when the signature, version or application class don't match
                Context context = App.getAppContext();
                byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures[0]
                        .toByteArray();
                StringBuilder builder = new StringBuilder();
                MessageDigest digest = MessageDigest.getInstance("MD5");
                digest.reset();
                digest.update(signature);
                byte[] hash = digest.digest();
                for (int i = 0; i < hash.length; i++) {
                    String hex;
                    if (Integer.toHexString(hash[i] & 0xff).length() == 1) {
                        builder.append("0");
                        hex = Integer.toHexString(hash[i] & 0xff);
                    } else {
                        hex = Integer.toHexString(hash[i] & 0xff);
                    }
                    builder.append(hex);
                }
                try {
                    PackageInfo packageInfo = App.getAppContext().getPackageManager()
                            .getPackageInfo(App.getAppContext().getPackageName(), 0);
                    String versionName = packageInfo.versionName;
                    if (227 != packageInfo.versionCode) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(new String(Base64.decode("MTk3MDQ0NTA4MXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                                0)).split("\\|")[1]));
                        context.startActivity(intent);
                        // Same checks again, exiting with status 49 on a mismatch.
                        System.exit(49);
                    }
                    if (!new String(Base64.decode("LTkwNDI2NDM3M3w4LjUuMA==", 0)).split("\\|")[1].equals(versionName)) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(new String(Base64.decode("MTk3MDQ0NTA4MXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                                0)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(49);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                if (!new String(Base64.decode("LTEyOTMyNDIyNTF8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", 0)).split("\\|")[1]
                        .equals(App.getAppContext().getClass().getName())) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("MTk3MDQ0NTA4MXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                            0)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(49);
                }
                if (!new String(Base64.decode("MTE5Nzg5NDk2NnxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", 0))
                        .split("\\|")[1].equals(builder.toString())) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("MTk3MDQ0NTA4MXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                            0)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(49);
                }
                return;
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Wires the layout manager, adapter and click listeners; the layout manager is kept in a field
     * because enterDirectory reads the last visible position from it.
     */
    private void setupRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1, 70));
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setNestedScrollingEnabled(false);
        adapter.openLoadAnimation();
        initItemListeners();
    }

    private void initItemListeners() {
        // View type 1 rows are entered as directories outside select mode, type 2 rows only
        // toggle, and type 3 is the back row that showDirectoryFiles inserts.
        adapter.setOnItemClickListener((BaseQuickAdapter adapter, View view, int position) -> {
            DirectoryFile item = (DirectoryFile) adapter.getItem(position);
            if (null == item) return;
            Logger.debug("position: " + position + " ,item：" + item.toString());
            switch (adapter.getItemViewType(position)) {
                case 1:
                    if (selectMode) {
                        // In select mode, a tap on a directory row toggles it instead of opening
                        // it, unless directory selection is blocked.
                        if (isDirSelectBlocked()) return;
                        toggleFileSelection(position, item);
                    } else {
                        enterDirectory(item);
                    }
                    break;
                case 2:
                    toggleFileSelection(position, item);
                    break;
                case 3:
                    if (selectMode) break;
                    // The 200 ms delay and the isFinishing check keep the step from running on an
                    // activity that is already closing.
                    new Handler().postDelayed(() -> {
                        if (DirectoryFileActivity.this.isFinishing()) return;
                        handleBack();
                    }, 200);
                    break;
            }
        });
        // Child-view clicks toggle the entry whether or not select mode is on, so this is how the
        // first selection can start.
        adapter.setOnItemChildClickListener((BaseQuickAdapter adapter, View view, int position) -> {
            DirectoryFile item = (DirectoryFile) adapter.getItem(position);
            if (null == item) return;
            Logger.debug("position: " + position + " ,item：" + item.toString());
            if (item.isDirectory()) {
                if (isDirSelectBlocked()) return;
            }
            toggleFileSelection(position, item);
        });
        adapter.setOnItemLongClickListener((BaseQuickAdapter adapter, View view, int position) -> {
            // Long press on the back row is consumed with no action; a null item returns false, so
            // the event is not consumed.
            if (3 == adapter.getItemViewType(position)) return true;
            DirectoryFile item = (DirectoryFile) adapter.getItem(position);
            if (null == item) return false;
            Logger.debug("position: " + position + " ,item：" + item.toString());
            if (item.isDirectory()) {
                if (isDirSelectBlocked()) return true;
            }
            toggleFileSelection(position, item);
            return true;
        });
    }

    /**
     * Shows a toast as a side effect whenever it blocks, so callers only need to return.
     */
    private boolean isDirSelectBlocked() {
        if (dirSelectDisabled) {
            ToastUtils.showShort(R.string.wy);
            return true;
        }
        return false;
    }

    private void enterDirectory(DirectoryFile item) {
        // Runs after 200 ms and skips the step if the activity is finishing.
        new Handler().postDelayed(() -> {
            if (DirectoryFileActivity.this.isFinishing()) return;
            // Save scroll position before descending
            if (scrollPositions.size() < pathNames.size()) {
                scrollPositions.add(layoutManager.findLastVisibleItemPosition());
            } else if (scrollPositions.size() >= 1) {
                scrollPositions.remove(scrollPositions.size() - 1);
                scrollPositions.add(layoutManager.findLastVisibleItemPosition());
            }
            pathNames.add(item.getName());
            currentPath = item.getPath();
            // The parent is derived from the new path, so back navigation can load it without
            // asking the presenter.
            currentParent = new File(currentPath).getParent();
            isEnteringDir = true;
            presenter3.loadDirectory(currentPath);
        }, 200);
    }

    private void toggleFileSelection(int position, DirectoryFile item) {
        // Holds the new state, the inverse of the current flag.
        boolean checkedChanged = !item.isChecked();
        item.setChecked(checkedChanged);
        if (item.isChecked()) {
            selectedFiles.add(item);
        } else {
            // Removal goes through the list's equals lookup, so it drops the first matching entry.
            selectedFiles.remove(item);
        }
        selectMode = selectedFiles.size() > 0;
        // Must run before the title and menu updates, because they read allSelected.
        updateAllSelectedState();
        showCheckedIcon(item, position);
        if (selectMode) {
            updateSelectionTitle();
            // Select mode swaps the navigation icon, and home then means leave select mode.
            toolbar.setNavigationIcon(R.mipmap.u);
        } else {
            toolbar.setNavigationIcon(R.mipmap.t);
            refreshTitle();
        }
    }

    private void updateAllSelectedState() {
        // With 7 rows including a back row, getSelectableTotal gives 6, so checking 6 entries sets
        // allSelected; with directories disabled the target is the file count instead.
        int total = dirSelectDisabled ? selectableCount : getSelectableTotal();
        allSelected = selectedFiles.size() == total;
    }

    private int countSelectable() {
        int count = 0;
        for (DirectoryFile file : adapter.getData()) {
            if (!file.isDirectory() && !file.isBack()) count++;
        }
        return count;
    }

    private void refreshTitle() {
        // At the root list the breadcrumb is empty, so the toolbar keeps whatever title it had.
        if (pathNames.size() > 0) toolbar.setTitle(pathNames.get(pathNames.size() - 1));
        updateSelectMenu(false);
    }

    private void updateSelectionTitle() {
        // Shows progress as selected/total, e.g. "2/6", and reveals the select-all item.
        toolbar.setTitle(selectedFiles.size() + "/" + getSelectableTotal());
        updateSelectMenu(true);
    }

    private void updateSelectMenu(boolean visible) {
        if (selectMenuItem != null) {
            // The label and icon show the action that a tap will perform, deselect when all are
            // selected and select all otherwise.
            selectMenuItem.setTitle(getString(allSelected ? R.string.a3k : R.string.a3h));
            selectMenuItem.setIcon(allSelected ? R.mipmap.s : R.mipmap.a7);
            selectMenuItem.setVisible(visible);
        }
    }

    private int getSelectableTotal() {
        // Subtracts one for the back row, which showDirectoryFiles inserts at index 0 when
        // hasParentPath holds.
        return hasParentPath() ? adapter.getData().size() - 1 : adapter.getData().size();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.d, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The select-all item starts hidden each time the menu is prepared; updateSelectMenu and
        // updateFabVisibility show it again.
        selectMenuItem = menu.findItem(R.id.wx);
        if (selectMenuItem != null) selectMenuItem.setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home in select mode only clears the selection and consumes the event; otherwise
                // the base class handles it.
                if (selectMode) {
                    exitSelectMode();
                    return true;
                }
                break;
            case R.id.wx:
                toggleSelectAll();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * setAllChecked(false) empties selectedFiles and clears every row's flag before the title is
     * restored.
     */
    private void exitSelectMode() {
        toolbar.setNavigationIcon(R.mipmap.t);
        selectMode = false;
        setAllChecked(false);
        refreshTitle();
    }

    private void toggleSelectAll() {
        // Turning select-all on also enters select mode; turning it off leaves selectMode as it
        // was, so the title then reads "0/total".
        allSelected = !allSelected;
        if (allSelected && !selectMode) {
            selectMode = true;
            toolbar.setNavigationIcon(R.mipmap.u);
        }
        setAllChecked(allSelected);
        updateSelectionTitle();
    }

    /**
     * Directory and file rows keep their icon in different view ids, so the id is chosen by type.
     */
    private void showCheckedIcon(DirectoryFile directoryFile, int position) {
        ImageView fileTypeImg;
        if (directoryFile.isDirectory()) {
            fileTypeImg = (ImageView) adapter.getViewByPosition(mRecyclerView, position, R.id.kq);
        } else {
            fileTypeImg = (ImageView) adapter.getViewByPosition(mRecyclerView, position, R.id.jt);
        }
        // getViewByPosition yields null for rows that are not on screen; those rows are left alone
        // here.
        if (fileTypeImg != null) {
            if (directoryFile.isChecked()) {
                fileTypeImg.setImageDrawable(checkedDrawable);
            } else {
                if (directoryFile.isDirectory()) {
                    fileTypeImg.setImageResource(R.mipmap.cl);
                } else {
                    int iconRes = MiscUtils.getFileIconForExtension(directoryFile.getSuffix());
                    // Images and videos get a thumbnail loaded from the file path, with a
                    // placeholder color chosen by night mode; other files get the extension icon.
                    if (MiscUtils.isImageOrVideo(directoryFile.getSuffix())) {
                        boolean isNightMode = MiscUtils.isNightModeEnabled();
                        ImageLoader.with(this).load("file://" + directoryFile.getPath())
                                .placeholder(isNightMode ? R.color.eq : R.color.ep)
                                .apply(RequestOptions.bitmapTransform(new ThumbnailTransform()))
                                .into(fileTypeImg);
                    } else {
                        fileTypeImg.setImageResource(iconRes);
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    /**
     * Checked in order: root list, then select mode, then a directory below a root path, then a
     * root-level directory.
     */
    private void handleBack() {
        if (currentPath == null) {
            // With currentPath null the root list is showing, so the default back behavior
            // applies.
            super.onBackPressed();
        } else if (selectMode) {
            exitSelectMode();
        } else if (!isSuffixAllowed(currentPath)) {
            // For currentPath /a/b/c with parent /a/b, /a/b is loaded, and then the two fields
            // shift to /a/b and /a.
            popNavigationState();
            presenter3.loadDirectory(currentParent);
            currentParent = new File(currentParent).getParent();
            currentPath = new File(currentPath).getParent();
        } else {
            // With a single root, showDirectoryFilesWithPaths skipped the root list, so leaving
            // that root closes the activity instead of showing a one-item list.
            if (allLoadedFiles != null && allLoadedFiles.size() == 1) {
                finish();
            } else {
                popNavigationState();
                showFileList(allLoadedFiles);
            }
        }
    }

    private void popNavigationState() {
        // Drops a stored position only when it belongs to the level being left, so the position of
        // the level returned to remains for showDirectoryFiles to restore.
        if (scrollPositions.size() > 0 && scrollPositions.size() >= pathNames.size()) {
            scrollPositions.remove(scrollPositions.size() - 1);
        }
        if (pathNames.size() > 0) pathNames.remove(pathNames.size() - 1);
        // Clearing this lets the next load restore the saved scroll position.
        isEnteringDir = false;
    }

    private boolean isSuffixAllowed(String path) {
        // Exact string match against the root paths; a null or empty array gives false.
        if (suffixFilters != null && suffixFilters.length > 0) {
            for (String suffix : suffixFilters) {
                if (suffix.equals(path)) return true;
            }
        }
        return false;
    }

    public void showFileList(List<DirectoryFile> directoryFileList) {
        // Showing the root list resets both paths to null, so the next back press at this level
        // takes the default path in handleBack.
        adapter.setNewData(directoryFileList);
        currentParent = null;
        currentPath = null;
        updateFabVisibility();
    }

    @Override
    public void showDirectoryFilesWithPaths(List<DirectoryFile> directoryFileList, String[] paths) {
        // Root entries are kept so handleBack can show them again after leaving a root directory.
        allLoadedFiles.addAll(directoryFileList);
        suffixFilters = paths;
        if (directoryFileList == null || directoryFileList.size() != 1) {
            showFileList(directoryFileList);
        } else {
            // A single root is opened directly instead of being listed.
            enterDirectory(directoryFileList.get(0));
        }
    }

    @Override
    public void showDirectoryFiles(List directoryFileList) {
        // The back row carries the current path and is added in place at index 0 of the given
        // list.
        if (hasParentPath()) {
            DirectoryFile backItem = new DirectoryFile(3);
            backItem.setBack(true);
            backItem.setPath(currentPath);
            directoryFileList.add(0, backItem);
        }
        adapter.setNewData(directoryFileList);
        View emptyParent = (View) mRecyclerView.getParent();
        // The empty view is attached to the RecyclerView's parent and reset on every load.
        adapter.setEmptyView(R.layout.e0, (ViewGroup) emptyParent);
        updateFabVisibility();
        refreshTitle();
        // The scroll position is restored only when arriving by going up, never when descending.
        if (scrollPositions.size() >= 1 && !isEnteringDir) {
            mRecyclerView.scrollToPosition(scrollPositions.get(scrollPositions.size() - 1));
        }
        // The guide needs more than three rows because it targets row 1, and stops once the add
        // action has been used, since onClick sets that preference.
        if (showAddAllTip && adapter.getData().size() > 3 &&
                !SafePrefs.getSafeBoolean("already_used_add_all_files", false)) {
            showAddAllTip = false;
            showSelectModeGuide();
        }
        // Counted after setNewData so it reflects the rows now shown.
        selectableCount = countSelectable();
    }

    private boolean hasParentPath() {
        // False at the root list and at the first directory level, so the first level below the
        // root list gets no back row and relies on the back button.
        return currentParent != null && pathNames.size() != 1;
    }

    private void showSelectModeGuide() {
        // The 500 ms delay gives the rows time to lay out; any failure, such as a missing row
        // view, is only printed.
        new Handler().postDelayed(() -> {
            try {
                ImageView fileTypeImg;
                DirectoryFile directoryFile = adapter.getData().get(1);
                if (directoryFile.isDirectory()) {
                    fileTypeImg = (ImageView) adapter.getViewByPosition(mRecyclerView, 1, R.id.kq);
                } else {
                    fileTypeImg = (ImageView) adapter.getViewByPosition(mRecyclerView, 1, R.id.jt);
                }
                // showOnce keys the showcase by id, so the library shows it only once.
                new FancyShowCaseView.Builder(this)
                        .focusOn(fileTypeImg)
                        .title(getString(R.string.ky))
                        .titleStyle(R.style.e4, Gravity.CENTER)
                        .showOnce("enter_select_file_mode")
                        .build()
                        .show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, 500);
    }

    @OnClick(R.id.jd)
    public void onClick() {
        // With nothing checked there is nothing to expand, so only a toast is shown.
        if (selectedFiles.size() == 0) {
            ToastUtils.showShort(getString(R.string.r8));
            return;
        }
        // Reset before each run, because an earlier cancel may have left it set.
        stopRequested = false;
        Observable.create((ObservableOnSubscribe<List<FileInfo>>) emitter -> {
            ArrayList<FileInfo> dbFiles = new ArrayList<>();
            for (DirectoryFile selectedFile : selectedFiles) {
                // Stop is checked before each entry and again after the loop, since scanDirectory
                // returns quietly on a stop; the message "stop" sends onError down its quiet
                // branch.
                if (stopRequested) {
                    emitter.onError(new Throwable("stop"));
                    return;
                }
                if (selectedFile.isDirectory()) {
                    scanDirectory(dbFiles, selectedFile.getPath());
                } else {
                    int mediaType = MiscUtils.getMediaTypeCode(selectedFile.getSuffix());
                    // Each file is appended to dbFiles with its media type code from the extension
                    // and the saved credential.
                    MediaFileUtils.addFileInfo(dbFiles, selectedFile.getPath(), mediaType,null, MiscUtils.getSavedCredential());
                }
            }
            if (stopRequested) {
                emitter.onError(new Throwable("stop"));
                return;
            }
            emitter.onNext(dbFiles);
            emitter.onComplete();
        }).compose(SchedulerUtils.applySchedulers()).subscribe(new Observer<List<FileInfo>>() {
            @Override
            public void onNext(List<FileInfo> fileList) {
                // An empty result only shows a toast; the activity stays open.
                if (fileList.size() == 0) {
                    ToastUtils.showShort(getString(R.string.v8));
                    return;
                }
                // Directory paths travel with the result, separate from the expanded file list.
                List<String> dirs = new ArrayList<>();
                for (DirectoryFile file : selectedFiles) {
                    if (file.isDirectory()) {
                        dirs.add(file.getPath());
                    }
                }
                // Marks the add action as used, which stops the select-mode guide from showing
                // again.
                if (!SafePrefs.getSafeBoolean("already_used_add_all_files", false)) {
                    SafePrefs.putSafeBoolean("already_used_add_all_files", true);
                }
                // The result is tagged with this activity's task id before the activity finishes.
                EventBus.getDefault().post(new FileListResult(fileList, getTaskId(), dirs));
                finish();
            }

            @Override
            public void onSubscribe(Disposable d) {
                registerListener(d);
                // Cancelling the progress dialog sets stopRequested, which ends the scan at its
                // next check.
                showProgressDialog(getString(R.string.a0i), dialog -> stopRequested = true);
            }

            @Override
            public void onError(Throwable e) {
                String msg = e.getMessage();
                // A user stop clears the flag and the selection and leaves select mode, so a new
                // run starts fresh.
                if ("stop".equals(msg)) {
                    Logger.info("stop");
                    stopRequested = false;
                    setAllChecked(false);
                    exitSelectMode();
                } else {
                    // super.hideLoading is called because this class overrides hideLoading with an
                    // empty body.
                    DirectoryFileActivity.super.hideLoading();
                    ToastUtils.showLong(getString(R.string.l1, e.toString()));
                }
            }

            @Override
            public void onComplete() {
                // Same reason: the base-class hideLoading dismisses the progress indicator, not
                // this class's empty override.
                DirectoryFileActivity.super.hideLoading();
            }
        });
    }

    /**
     * Depth-first walk that appends every regular file under filePath to dbFiles.
     */
    private void scanDirectory(List<FileInfo> dbFiles, String filePath) {
        try {
            File dir = new File(filePath);
            File[] files = dir.listFiles();
            // listFiles returns null for an unreadable path or a non-directory; the resulting
            // exception is caught below, so such a directory adds nothing.
            if (dir.listFiles().length > 0) {
                for (File file : files) {
                    // Returns without error on stop, and each enclosing level returns at its next
                    // check.
                    if (stopRequested) return;
                    if (file.isDirectory()) {
                        scanDirectory(dbFiles, file.getAbsolutePath());
                    } else {
                        String fileSuff = MiscUtils.getFileExtension(file.getAbsolutePath());
                        int mediaType = MiscUtils.getMediaTypeCode(fileSuff);
                        MediaFileUtils.addFileInfo(dbFiles, file.getAbsolutePath(), mediaType,null, MiscUtils.getSavedCredential());
                    }
                }
            }
        } catch (Exception e) {
            // Any failure ends the scan of this directory's remaining entries and is only logged.
            Logger.error(e.toString());
        }
    }

    private void updateFabVisibility() {
        // atRoot only records whether the adapter is non-null.
        boolean atRoot = adapter != null;
        // A list holding only the back row has a total of 0, so the FAB and the select-all item
        // are hidden.
        boolean hasEntries = atRoot && getSelectableTotal() > 0;
        if (hasEntries) {
            mFabBtn.show();
            if (selectMenuItem != null && selectMode) {
                selectMenuItem.setVisible(true);
            }
        } else {
            mFabBtn.hide();
            if (selectMenuItem != null) {
                selectMenuItem.setVisible(false);
            }
        }
    }

    private boolean isFilesOnlyMode() {
        return false;
    }

    /**
     * Rebuilds selectedFiles from scratch. The back row gets the flag but is never added, and
     * directories are skipped entirely when directory selection is disabled.
     */
    private void setAllChecked(boolean checked) {
        selectedFiles.clear();
        for (Iterator<DirectoryFile> it = adapter.getData().iterator(); it.hasNext(); ) {
            DirectoryFile item = it.next();
            if (dirSelectDisabled && item.isDirectory()) continue;
            item.setChecked(checked);
            if (checked && !item.isBack()) selectedFiles.add(item);
        }
        // A full rebind is needed because the flags changed on rows that may not be visible.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showMessage(String message) {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void onHideTip() {
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased, so the original throwable is thrown unchanged; the RuntimeException
        // return type lets callers write throw and end the method.
        throw (T) thrown;
    }
}
