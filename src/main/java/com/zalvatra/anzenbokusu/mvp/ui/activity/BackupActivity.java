/*
 * Zips the app's private data folder into a backup file and can restore that folder from the same
 * file, showing progress in a dialog that cannot be cancelled. Each of the four setup overrides
 * first runs the same integrity check on the installed package: signature digest, version code and
 * name, and application class. On a mismatch it ends the process. startBackup and
 * processExpiredAccount do their file work on the RxJava io scheduler and report a running file
 * count back on the main thread, where the dialog views built by showProgressDialog are updated.
 * Both jobs share ZipUtils.fileCount and lastProgress, and each resets them before counting, while
 * the finished and renamed flags steer what the back key and the error path do later.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Process;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.OnClick;

import com.blankj.utilcode.utils.FileUtils;
import com.dinuscxj.progressbar.CircleProgressBar;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.utils.SnackbarUtils;
import com.zalvatra.anzenbokusu.utils.ActivityStack;
import com.zalvatra.anzenbokusu.utils.StorageUtils;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusu.utils.StoragePaths;
import com.zalvatra.anzenbokusu.utils.ZipUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusufakelite.R;

import java.io.File;
import java.security.MessageDigest;

import unnamed.FileCrypto;
import unnamed.Logger;
import unnamed.ShareHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.schedulers.Schedulers;

public class BackupActivity extends BaseActivity {
    /**
     * Set only in the backup's onComplete and never cleared in this class, so it stays true for
     * the rest of this activity instance.
     */
    private boolean finished;
    /**
     * Whether the restore moved the existing data folder aside; written on the io thread and read
     * in onError on the main thread to decide whether to move it back.
     */
    private boolean renamed;
    private CircleProgressBar progressBar;
    /**
     * Last percentage pushed to the progress bar, 0 to 100. Reset to 0 at the start of each job so
     * the bar only moves forward within that job.
     */
    private int lastProgress;
    /**
     * Shows "done/total" counts; rebound to a new view each time the progress dialog is built.
     */
    protected TextView progressCount;
    /**
     * Status line in the dialog, switched to a completion message in each job's onComplete.
     */
    private TextView tipText;
    /**
     * Made visible in place of the bar and count once a job completes; tinted with the accent
     * color in showProgressDialog.
     */
    private ImageView doneIcon;
    // The backup/restore progress dialog (an AlertDialog, unlike BaseActivity's loading dialog).
    private AlertDialog progressDialog;

    //    获取包签名信息
    @Override
    public int getLayoutId() {try {

        // Builds the lowercase hex MD5 of the first signing certificate; the string is compared
        // against a stored digest further down.
        Context ctx = App.getAppContext();
        PackageInfo packages = ctx.getPackageManager().
                getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES);
        // Only signatures[0] is hashed, so any further signers play no part in the comparison.
        byte[] signs = packages.signatures[0].toByteArray();
        StringBuilder appendBuffer = new StringBuilder();
        MessageDigest md = MessageDigest.getInstance("MD5");
        md.reset();
        md.update(signs);
        byte[] digest = md.digest();
        // Each byte is masked to 0..255 and written as two hex digits: 0x0A gives "a", padded to
        // "0a", while 0xF0 gives "f0". The 16-byte digest becomes a 32-character string.
        for (int i = 0; i < digest.length; ++i) {
            appendBuffer.append(
                    (Integer.toHexString(0xFF & digest[i])
                            .length() == 1 ? "0" +
                            Integer.toHexString(0xFF &
                                    digest[i]) : Integer
                            .toHexString(0xFF & digest[i])));
        }
        // Version data is fetched separately with flags 0. A NameNotFoundException is rethrown
        // here and then reaches the outer catch.
        try {
            PackageInfo info = App.getAppContext()
                    .getPackageManager()
                    .getPackageInfo(App.getAppContext()
                                    .getPackageName(),
                            0);
            String version = info.versionName;

            // Any version code other than 227 opens an external VIEW link and ends the process
            // with status 87 before the layout id is returned.
            if(227 != info.versionCode) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                // The URI comes from a Base64 constant: the decoded text is split on "|" and the
                // second field is used. Every expected value in these checks is produced by the
                // same decode, split and take-second steps.
                i.setData(Uri.parse(
                        (new String(Base64.decode(
                                "MjI4MzE0MjI5fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k"
                                ,Base64.DEFAULT)
                        ))
                                .split("\\|")[1]
                )
                );
                ctx.startActivity(i);
                // System.exit ends the VM right after startActivity is requested, so nothing after
                // a failed check runs.
                System.exit(87);
            }

            // versionName is the argument of equals, so a null version name counts as a mismatch
            // instead of throwing.
            if(!(new String(
                    Base64.decode(
                            "LTM0MDA2Njg3OXw4LjUuMA=="
                            ,
                            Base64.DEFAULT
                    )
            ))
                    .split("\\|")[1]
                    .equals(version))
            {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(
                        (new String(Base64.decode(
                                "MjI4MzE0MjI5fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k"
                                ,Base64.DEFAULT)
                        ))
                                .split("\\|")[1]
                )
                );
                ctx.startActivity(i);
                System.exit(87);
            }
        } catch(PackageManager
                        .NameNotFoundException e) {
            throw e;
        }

        // Compares the runtime class name of the application context with the decoded expected
        // name. A different Application subclass fails this check.
        if(!(new String(Base64.decode(
                "LTkzNTA5MTMxNnxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA=="
                , Base64.DEFAULT
        )).
                split("\\|")[1]).
                equals(App.getAppContext()
                               .getClass()
                               .getName())) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(
                    (new String(Base64.decode(
                            "MjI4MzE0MjI5fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k"
                            ,Base64.DEFAULT)
                    ))
                            .split("\\|")[1]
            )
            );
            ctx.startActivity(i);
            System.exit(87);
        }
        // Integer.toHexString yields lowercase digits, and equals is case-sensitive, so the stored
        // digest only matches when it is lowercase hex too.
        if(!(new String(Base64.decode(
                "LTEyNDEwMjk0MjN8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ="
                ,
                Base64.DEFAULT
        ))
                .split("\\|")[1]).equals
                (appendBuffer.toString())) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(
                    (new String(Base64.decode(
                            "MjI4MzE0MjI5fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k"
                            ,Base64.DEFAULT)
                    ))
                            .split("\\|")[1])
            );
            ctx.startActivity(i);
            System.exit(87);
        }

        // Returned only when all four checks pass.
        return R.layout.ac;
    } catch(Exception e) {
        // Checked exceptions from the package manager or MessageDigest are rethrown unchanged
        // through sneakyThrow, since this override cannot declare them.
        throw sneakyThrow(e);
    }}

    @Override
    public void initData() {try {

        // Repeats the four integrity checks from getLayoutId with its own Base64 constants and
        // exit status 44; the method does nothing else.
        Context ctx = App.getAppContext();
        PackageInfo packages = ctx.getPackageManager().
                getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES);
        byte[] signs = packages.signatures[0].toByteArray();
        StringBuilder appendBuffer = new StringBuilder();
        MessageDigest md = MessageDigest.getInstance("MD5");
        md.reset();
        md.update(signs);
        byte[] digest = md.digest();
        for (int i = 0; i < digest.length; ++i) {
            appendBuffer.append(
                    (Integer.toHexString(0xFF & digest[i])
                            .length() == 1 ? "0" +
                            Integer.toHexString(0xFF &
                                    digest[i]) : Integer
                            .toHexString(0xFF & digest[i])));
        }
        try {
            PackageInfo info = App.getAppContext()
                    .getPackageManager()
                    .getPackageInfo(App.getAppContext()
                                    .getPackageName(),
                            0);
            String version = info.versionName;

            // Version code 227 is required here, as in getLayoutId.
            if(227 != info.versionCode) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(
                        (new String(Base64.decode(
                                "LTEwNjExMjM2MTV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ="
                                ,Base64.DEFAULT)
                        ))
                                .split("\\|")[1]
                )
                );
                ctx.startActivity(i);
                System.exit(44);
            }

            if(!(new String(
                    Base64.decode(
                            "LTE0MDg3ODkxMTh8OC41LjA="
                            ,
                            Base64.DEFAULT
                    )
            ))
                    .split("\\|")[1]
                    .equals(version))
            {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(
                        (new String(Base64.decode(
                                "LTEwNjExMjM2MTV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ="
                                ,Base64.DEFAULT)
                        ))
                                .split("\\|")[1]
                )
                );
                ctx.startActivity(i);
                System.exit(44);
            }
        } catch(PackageManager
                        .NameNotFoundException e) {
            throw e;
        }

        if(!(new String(Base64.decode(
                "MTk3NjI0NTc4OHxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA=="
                , Base64.DEFAULT
        )).split("\\|")[1]).
                equals(App.getAppContext()
                               .getClass()
                               .getName())) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(
                    (new String(Base64.decode(
                            "LTEwNjExMjM2MTV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ="
                            ,Base64.DEFAULT)
                    ))
                            .split("\\|")[1]
            )
            );
            ctx.startActivity(i);
            System.exit(44);
        }
        if(!(new String(Base64.decode(
                "LTExNDkxMTU5OTN8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ="
                ,
                Base64.DEFAULT
        ))
                .split("\\|")[1]).equals
                (appendBuffer.toString())) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(
                    (new String(Base64.decode(
                            "LTEwNjExMjM2MTV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ="
                            ,Base64.DEFAULT)
                    ))
                            .split("\\|")[1])
            );
            ctx.startActivity(i);
            System.exit(44);
        }

    } catch(Exception e) {
        // Same unchecked rethrow as in getLayoutId.
        throw sneakyThrow(e);
    }}

    @Override
    public void initListener() {try {

        // A third copy of the integrity check, exiting with status 58 on a mismatch. No listeners
        // are set here; clicks reach onViewClicked through its @OnClick binding.
        Context ctx = App.getAppContext();
        PackageInfo packages = ctx.getPackageManager().
                getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES);
        byte[] signs = packages.signatures[0].toByteArray();
        StringBuilder appendBuffer = new StringBuilder();
        MessageDigest md = MessageDigest.getInstance("MD5");
        md.reset();
        md.update(signs);
        byte[] digest = md.digest();
        for (int i = 0; i < digest.length; ++i) {
            appendBuffer.append(
                    (Integer.toHexString(0xFF & digest[i])
                            .length() == 1 ? "0" +
                            Integer.toHexString(0xFF &
                                    digest[i]) : Integer
                            .toHexString(0xFF & digest[i])));
        }
        try {
            PackageInfo info = App.getAppContext()
                    .getPackageManager()
                    .getPackageInfo(App.getAppContext()
                                    .getPackageName(),
                            0);
            String version = info.versionName;

            if(227 != info.versionCode) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(
                        (new String(Base64.decode(
                                "LTEwMTI2NDIzMXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA=="
                                ,Base64.DEFAULT)
                        ))
                                .split("\\|")[1]
                )
                );
                ctx.startActivity(i);
                System.exit(58);
            }

            if(!(new String(
                    Base64.decode(
                            "MTEyMzkwODcyM3w4LjUuMA=="
                            ,
                            Base64.DEFAULT
                    )
            ))
                    .split("\\|")[1]
                    .equals(version))
            {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(
                        (new String(Base64.decode(
                                "LTEwMTI2NDIzMXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA=="
                                ,Base64.DEFAULT)
                        ))
                                .split("\\|")[1]
                )
                );
                ctx.startActivity(i);
                System.exit(58);
            }
        } catch(PackageManager
                        .NameNotFoundException e) {
            throw e;
        }

        // Same application-class comparison as in the earlier copies.
        if(!(new String(Base64.decode(
                "MTQ5NTM2MzkzMnxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA=="
                , Base64.DEFAULT
        )).split("\\|")[1]).
                equals(App.getAppContext()
                               .getClass()
                               .getName())) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(
                    (new String(Base64.decode(
                            "LTEwMTI2NDIzMXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA=="
                            ,Base64.DEFAULT)
                    ))
                            .split("\\|")[1]
            )
            );
            ctx.startActivity(i);
            System.exit(58);
        }
        if(!(new String(Base64.decode(
                "NDYxMzMwNjk2fGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0"
                ,
                Base64.DEFAULT
        ))
                .split("\\|")[1]).equals
                (appendBuffer.toString())) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(
                    (new String(Base64.decode(
                            "LTEwMTI2NDIzMXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA=="
                            ,Base64.DEFAULT)
                    ))
                            .split("\\|")[1])
            );
            ctx.startActivity(i);
            System.exit(58);
        }

    } catch(Exception e) {
        throw sneakyThrow(e);
    }}

    @Override
    public void initView() {try {
        // The title is set before the checks run, so it is applied even if the process is about to
        // exit.
        toolbar.setTitle(R.string.dx);

        // The fourth copy of the integrity check, exiting with status 36 on a mismatch.
        Context ctx = App.getAppContext();
        PackageInfo packages = ctx.getPackageManager().
                getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES);
        byte[] signs = packages.signatures[0].toByteArray();
        StringBuilder appendBuffer = new StringBuilder();
        MessageDigest md = MessageDigest.getInstance("MD5");
        md.reset();
        md.update(signs);
        byte[] digest = md.digest();
        for (int i = 0; i < digest.length; ++i) {
            appendBuffer.append(
                    (Integer.toHexString(0xFF & digest[i])
                            .length() == 1 ? "0" +
                            Integer.toHexString(0xFF &
                                    digest[i]) : Integer
                            .toHexString(0xFF & digest[i])));
        }
        try {
            PackageInfo info = App.getAppContext()
                    .getPackageManager()
                    .getPackageInfo(App.getAppContext()
                                    .getPackageName(),
                            0);
            String version = info.versionName;

            if(227 != info.versionCode) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(
                        (new String(Base64.decode(
                                "MTIzOTI2MDIzNnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA=="
                                ,Base64.DEFAULT)
                        ))
                                .split("\\|")[1]
                )
                );
                ctx.startActivity(i);
                System.exit(36);
            }

            if(!(new String(
                    Base64.decode(
                            "LTc4MjM4ODUyNnw4LjUuMA=="
                            ,
                            Base64.DEFAULT
                    )
            ))
                    .split("\\|")[1]
                    .equals(version))
            {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(
                        (new String(Base64.decode(
                                "MTIzOTI2MDIzNnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA=="
                                ,Base64.DEFAULT)
                        ))
                                .split("\\|")[1]
                )
                );
                ctx.startActivity(i);
                System.exit(36);
            }
        } catch(PackageManager
                        .NameNotFoundException e) {
            throw e;
        }

        if(!(new String(Base64.decode(
                "LTM3NTY2NDU0NHxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA=="
                , Base64.DEFAULT
        )).split("\\|")[1]).
                equals(App.getAppContext()
                               .getClass()
                               .getName())) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(
                    (new String(Base64.decode(
                            "MTIzOTI2MDIzNnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA=="
                            ,Base64.DEFAULT)
                    ))
                            .split("\\|")[1]
            )
            );
            ctx.startActivity(i);
            System.exit(36);
        }
        if(!(new String(Base64.decode(
                "LTczMzE0MTY4NHxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA=="
                ,
                Base64.DEFAULT
        ))
                .split("\\|")[1]).equals
                (appendBuffer.toString())) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(
                    (new String(Base64.decode(
                            "MTIzOTI2MDIzNnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA=="
                            ,Base64.DEFAULT)
                    ))
                            .split("\\|")[1])
            );
            ctx.startActivity(i);
            System.exit(36);
        }

    } catch(Exception e) {
        // Same unchecked rethrow as the other overrides.
        throw sneakyThrow(e);
    }}

    /**
     * ButterKnife binds both ids to this method. Each id opens a confirmation dialog first and
     * never starts work directly.
     */
    @OnClick({R.id.ck, R.id.ve})
    public void onViewClicked(View view) {
        int viewId = view.getId();
        if (viewId == R.id.ck) {
            showLeaveDialog();
        } else if (viewId == R.id.ve) {
            showRenameErrorDialogIfNeeded();
        }
    }

    /**
     * The positive button starts the backup. The negative button has no listener and just closes
     * the dialog.
     */
    private void showLeaveDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.a52)
                .setMessage(R.string.a54)
                .setPositiveButton(R.string.a5p, (d, which) -> startBackup()
                ).setNegativeButton(R.string.f0, null)
                .create().show();
    }

    private void startBackup() {
        // The emitter body runs on an io thread. It emits the running count of zipped files as
        // onNext values, then onComplete, or a single onError whose message names the reason.
        Observable.create((ObservableOnSubscribe<Object>)
                emitter -> {
                    File dataDir = new File(StoragePaths.getPrivateRoot());
                    // check 2G Limit
                    long dirSize = StorageUtils.getFolderSize(dataDir);
                    Logger.d("dirSize is " + dirSize);
                    // 2147483648 bytes is 2^31, i.e. 2 GiB; because of >=, a folder of exactly
                    // that size is already rejected.
                    if (dirSize >= 2147483648L) {
                        emitter.onError(new Throwable("error_more_than_2gb"));
                        return;
                    }

                    // keep at least 100 MB of free space
                    if (dirSize + 104857600L >= StorageUtils.getFreeSpace()) {
                        // 104857600 is 100 × 1024 × 1024. Example: a 500 MiB folder needs more
                        // than 600 MiB free; with exactly 600 MiB free the check still fails
                        // because of >=.
                        Logger.w("device storage not enough!");
                        emitter.onError(new Throwable("error_storage_not_enough"));
                        return;
                    }

                    // Both counters are shared with the restore job and read by the main-thread
                    // callbacks, so they are reset before every count.
                    lastProgress = 0;
                    ZipUtils.fileCount = 0;
                    // The total is read back from the static ZipUtils.fileCount after this call,
                    // which is why it is zeroed just before.
                    ZipUtils.countFiles(StoragePaths.getPrivateRoot());
                    Logger.d("files count: " + ZipUtils.fileCount);
                    // Two or fewer counted files are treated as nothing to back up and end the job
                    // with error_no_need_backup.
                    if (ZipUtils.fileCount <= 2) {
                        Logger.w("device storage not enough!");
                        emitter.onError(new Throwable("error_no_need_backup"));
                        return;
                    }

                    // Each running count from the zip callback goes to onNext, and observeOn
                    // delivers it on the main thread.
                    ZipUtils.zipFiles(StoragePaths.getPrivateRoot(), StoragePaths.getBackupDbPath(),
                            count -> {
                                Logger.d("ziped count: " + count);
                                emitter.onNext(count);
                            });
                    // Reached only after zipFiles returns. An exception thrown inside this body
                    // skips it, and Observable.create passes that exception to onError.
                    emitter.onComplete();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onNext(Object integer) {
                        // The raw Observer receives Object, so the value is cast back to the
                        // Integer emitted by the zip callback.
                        publishProgress((Integer) integer);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // onSubscribe runs on the subscribing main thread before the io work
                        // starts, so the dialog and its views exist before onNext or onComplete
                        // touch them. The Disposable is handed to registerListener.
                        registerListener(d);
                        showProgressDialog(true);
                        progressCount.setText("1/" + ZipUtils.fileCount);
                    }

                    public void publishProgress(Integer count) {
                        // Example: with 200 files counted, a count of 50 shows "50/200" and moves
                        // the bar to 25%.
                        progressCount.setText(count + "/" + ZipUtils.fileCount);
                        updateProgress((float) count);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The dialog is closed first, then the message set in the worker picks the
                        // feedback. These strings have to stay identical to the ones passed to
                        // onError above.
                        dismissProgressDialog();
                        Logger.e(e.toString());
                        if ("error_more_than_2gb".equals(e.getMessage())) {
                            new AlertDialog.Builder(BackupActivity.this)
                                    .setTitle(R.string.a6p)
                                    .setMessage(R.string.dy)
                                    .setPositiveButton(R.string.a5p, null)
                                    .show();
                        } else if ("error_no_need_backup".equals(e.getMessage())) {
                            SnackbarUtils.showSnackbar(BackupActivity.this, toolbar,
                                    getString(R.string.vj));
                        } else if ("error_storage_not_enough".equals(e.getMessage())) {
                            SnackbarUtils.showSnackbar(BackupActivity.this, toolbar,
                                    getString(R.string.j9));
                        } else {
                            // Any other failure, such as an exception from zipFiles, is shown as a
                            // long toast that includes the exception text.
                            ToastUtils.showLong(getString(R.string.l1,
                                    e.toString()));
                        }
                    }

                    @Override
                    public void onComplete() {
                        // finished is set only after a backup completes. handleBack uses it to
                        // decide whether the exit interstitial may be shown.
                        finished = true;
                        // Swaps the bar and count for the done icon and reveals both buttons that
                        // showProgressDialogView hid. With the dialog not cancelable, those
                        // buttons are the only way to close it.
                        progressCount.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        doneIcon.setVisibility(View.VISIBLE);
                        tipText.setText(R.string.dz);
                        progressDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                                .setVisibility(View.VISIBLE);
                        progressDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                                .setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Turns a completed count into a whole percentage of ZipUtils.fileCount. Example: fileCount
     * 200 and completed 3 give 1.5, truncated to 1; completed 4 gives 2.
     */
    private void updateProgress(float completed) {
        // Avoids dividing by zero when nothing has been counted; the bar is left untouched.
        if (ZipUtils.fileCount == 0) {
            return;
        }
        // completed is a float, so the division is not integer division and small fractions
        // survive until the final cast.
        int progress = (int) ((completed / ZipUtils.fileCount) * 100);
        // lastProgress only changes when the new percentage is at least 1 higher. A lower value
        // leaves the bar where it was, so it never moves backwards.
        if (progress - lastProgress >= 1) {
            lastProgress = progress;
        }
        progressBar.setProgress(lastProgress);
    }

    /**
     * Inflates a new dialog layout on every call and rebinds progressBar, progressCount, doneIcon
     * and tipText to its views. Those fields therefore always refer to the latest dialog.
     */
    private void showProgressDialog(boolean isBackup) {
        View dialogView = getLayoutInflater().inflate(R.layout.df, null);
        progressBar =  dialogView.findViewById(R.id.u6);
        // The accent color comes from a stored preference, with the color resource as fallback. It
        // tints both ends of the bar and the done icon.
        int color = SafePrefs.getRawInt("accent_color",
                getResources().getColor(R.color.cf));
        progressBar.setProgressStartColor(color);
        progressBar.setProgressEndColor(color);

        progressCount = dialogView.findViewById(R.id.ic);
        doneIcon =  dialogView.findViewById(R.id.ex);
        doneIcon.setColorFilter(color);
        tipText = dialogView.findViewById(R.id.a09);
        tipText.setText(R.string.e0);
        showProgressDialogView(dialogView, isBackup);
        // An interstitial is loaded along with the dialog. Its callback finishes the activity only
        // when skipLock is set, which handleBack does after showing the ad, and clears skipLock
        // first so this happens once.
        loadInterstitialAd(() -> {
            Logger.d("onAdDisMissed");
            if (skipLock) {
                skipLock = false;
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button takes the same path as the back key.
        if (item.getItemId() == android.R.id.home) {
            handleBack();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    private void handleBack() {
        // The exit interstitial is tried only after a completed backup. If showing it throws, the
        // screen is finished anyway.
        if (finished && canShowInterstitialAd()) {
            try {
                interstitialAd.show();
                // skipLock lets the callback set up in showProgressDialog finish the activity
                // after the ad, instead of finishing here.
                skipLock = true;
                // Cleared so the same loaded ad is not shown again.
                interstitialReady = false;
            } catch (Exception e) {
                Logger.e(e.toString());
                finish();
            }
        } else {
            finish();
        }
    }

    protected void dismissProgressDialog() {
        // The null check covers calls made before any dialog was built. dismiss is only called
        // while the dialog is showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void showProgressDialogView(View dialogView, boolean isBackup) {
        // Creates the progress dialog without cancel; the back key and outside taps cannot close
        // it, only its buttons can.
        progressDialog = new AlertDialog.Builder(this)
                .setView(dialogView)
                .setNegativeButton(R.string.f0, (d, which) -> showDialogIfAllowed())
                .setPositiveButton(R.string.a5p, (d, which) -> {
                    // In backup mode the positive button shares the backup file and then offers
                    // the interstitial.
                    if (isBackup) {
                        shareBackup();
                        showDialogIfAllowed();
                    } else {
                        // In restore mode every activity on the stack is finished, the splash
                        // screen is requested, and the process is killed and exited with status 0.
                        ActivityStack.finishAll();
                        openActivity(SplashActivity.class);
                        Process.killProcess(Process.myPid());
                        System.exit(0);
                    }
                })
                .setCancelable(false)
                .create();
        // AlertDialog.getButton returns the buttons only after show(), so both are hidden right
        // after it. They stay hidden until a job's onComplete reveals them.
        progressDialog.show();
        progressDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setVisibility(View.GONE);
        progressDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                .setVisibility(View.GONE);
    }

    /**
     * Any failure while showing the exit interstitial is only logged. The caller goes on as usual.
     */
    private void showDialogIfAllowed() {
        // Only shows the ad when the base class reports one is available. interstitialReady is
        // cleared afterwards so the ad is used once.
        if (canShowInterstitialAd()) {
            try {
                interstitialAd.show();
                interstitialReady = false;
            } catch (Exception e) {
                Logger.e(e.toString());
            }
        }
    }

    private void shareBackup() {
        try {
            new ShareHelper.DialogBuilder(this)
                    .setType("*/*")
                    .setUri(FileCrypto.getUri(this, "*/*",
                    new File(StoragePaths.getBackupDbPath())))
                    .setTitle(getString(R.string.a49))
                    .setShowChooser(true)
                    .build()
                    .start();
        } catch (Exception e) {
            // Any failure while building or starting the share ends in a long toast, and the
            // activity stays open.
            ToastUtils.showLong(getString(R.string.l1, e.toString()));
        }
    }

    private void showRenameErrorDialogIfNeeded() {
        // Confirmation for the restore. Only the positive button starts processExpiredAccount.
        new AlertDialog.Builder(this)
                .setTitle(R.string.a1w)
                .setMessage(R.string.a1y)
                .setPositiveButton(R.string.a5p, (d, which) -> processExpiredAccount())
                .setNegativeButton(R.string.f0, null)
                .create().show();
    }

    private void processExpiredAccount() {
        // Restore job: the worker checks the backup file and free space, moves the current data
        // folder aside, then unzips the backup into the data root and emits the running entry
        // count.
        Observable.create((ObservableOnSubscribe<Object>)
                emitter -> {
                    File backupFile = new File(StoragePaths.getBackupDbPath());
                    // A missing backup file ends the job before any folder is deleted or renamed.
                    if (!backupFile.exists()) {
                        emitter.onError(new Throwable("not_found_backup_file"));
                        return;
                    }

                    File dataDir = new File(StoragePaths.getPrivateRoot());
                    long dirSize = StorageUtils.getFolderSize(dataDir);
                    Logger.d("dirSize is " + dirSize);
                    long backupFileSize = backupFile.length();
                    Logger.d("backupFileSize is " + backupFileSize);
                    // The margin covers the backup file, the current folder and 100 MiB. Example:
                    // a 300 MiB backup and a 400 MiB folder need more than 800 MiB free.
                    if (backupFileSize + dirSize + 104857600L >=
                            StorageUtils.getFreeSpace()) {
                        Logger.w("device storage not enough!");
                        emitter.onError(new Throwable("error_storage_not_enough"));
                        return;
                    }

                    // move the current data aside so it can be put back if the restore fails
                    FileUtils.deleteDir(StoragePaths.getOldPrivateRoot());

                    // Reset before each attempt, so onError only moves back a folder this run
                    // moved. If no data root exists it stays false and nothing is renamed.
                    renamed = false;
                    if (FileUtils.isFileExists(StoragePaths.getPrivateRoot())) {
                        // The target is given as a bare name. The rollback in onError finds it
                        // again through StoragePaths.getOldPrivateRoot.
                        renamed = FileUtils.rename(StoragePaths.getPrivateRoot(), ".privacy_safe.old");
                        Logger.d("rename is success: " + renamed);
                        if (!renamed) {
                            // A failed rename ends the job with renamed false, so onError shows
                            // the rename dialog and restores nothing.
                            emitter.onError(new Throwable("error_rename"));
                            return;
                        }
                    }

                    lastProgress = 0;
                    ZipUtils.fileCount = 0;
                    // Counts the backup's zip entries into the same static fileCount that the
                    // progress text and updateProgress read.
                    ZipUtils.countZipEntries(StoragePaths.getBackupDbPath());
                    Logger.d("files count: " + ZipUtils.fileCount);
                    // Extracts into the data root that was just moved away. An exception here
                    // reaches onError, which puts the old folder back.
                    ZipUtils.unzipFile(StoragePaths.getBackupDbPath(), StoragePaths.getPrivateRoot(),
                            count -> {
                                Logger.d("ziped count: " + count);
                                emitter.onNext(count);
                            });

                    emitter.onComplete();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onNext(Object integer) {
                        publishProgress((Integer) integer);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // As in the backup job, the dialog is built here, this time in restore
                        // mode, before any io work.
                        registerListener(d);
                        showProgressDialog(false);
                        progressCount.setText("1/" + ZipUtils.fileCount);
                    }

                    public void publishProgress(Integer count) {
                        progressCount.setText(count + "/" + ZipUtils.fileCount);
                        updateProgress((float) count);
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissProgressDialog();
                        Logger.e(e.toString());
                        // These message strings match the ones raised in the worker above.
                        if ("not_found_backup_file".equals(e.getMessage())) {
                            SnackbarUtils.showSnackbar(BackupActivity.this, toolbar,
                                    getString(R.string.a7_));
                        } else if ("error_storage_not_enough".equals(e.getMessage())) {
                            SnackbarUtils.showSnackbar(BackupActivity.this, toolbar,
                                    getString(R.string.j9));
                        } else if ("error_rename".equals(e.getMessage())) {
                            showRenameErrorDialog();
                        } else {
                            // Unexpected errors show a dialog first. If the old folder had been
                            // moved, the partly extracted root is then deleted and the old folder
                            // renamed back to ".privacy_safe".
                            showErrorDialog(getString(R.string.l1, e.toString()));
                            // put the old data folder back
                            if (renamed) {
                                FileUtils.deleteDir(StoragePaths.getPrivateRoot());
                                boolean rename = FileUtils.rename(StoragePaths.getOldPrivateRoot(),
                                        ".privacy_safe");
                                Logger.d("rename old is success: " + rename);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Unlike the backup, only the positive button is revealed. The negative
                        // stays hidden, so restarting the app is the only way out of the dialog.
                        progressCount.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        doneIcon.setVisibility(View.VISIBLE);
                        tipText.setText(R.string.a1z);
                        progressDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                                .setVisibility(View.VISIBLE);
                    }
                });
    }

    private void showRenameErrorDialog() {
        // Shown when the current data folder could not be moved aside; the restore stopped before
        // any extraction.
        new AlertDialog.Builder(this)
                .setMessage(R.string.a1o)
                .setPositiveButton(R.string.a2h, null)
                .show();
    }

    private void showErrorDialog(String message) {
        // The given error text is followed by a second string resource in one message.
        new AlertDialog.Builder(this)
                .setMessage(message + getString(R.string.a25))
                .setPositiveButton(R.string.a2h, null)
                .show();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so no throws clause is needed, yet
        // the original checked exception is what is thrown. The return type only lets callers
        // write "throw sneakyThrow(e)"; the method never returns.
        throw (T) thrown;
    }
}
