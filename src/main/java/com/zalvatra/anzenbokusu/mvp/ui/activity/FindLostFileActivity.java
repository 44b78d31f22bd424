/*
 * Recovers encrypted files that the app's database no longer lists. In the automatic path, a
 * background task loads every encrypted name known to PrivacyDataManager and scans the restore
 * root. It decrypts unknown h- and e- prefixed files to the lost-file restore path and collects
 * other unknown paths, leaving the results in shared fields that a main-thread observer reads to
 * choose a dialog. In the manual path, a notice dialog and then a method dialog ask the user to
 * place files in a LostFile folder on external storage, and every file there is decrypted. Each of
 * initView, initListener, initData and getLayoutId first checks the version code, version name,
 * application class name and signing certificate MD5 against embedded values, and ends the process
 * on any mismatch.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.OnClick;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.FoundLostFileAdapter;
import com.zalvatra.anzenbokusu.utils.StoragePaths;
import com.zalvatra.anzenbokusu.utils.SpanUtils;
import com.zalvatra.anzenbokusu.utils.SnackbarUtils;
import com.zalvatra.anzenbokusu.utils.AppUtils2;
import com.zalvatra.anzenbokusu.utils.CryptoUtils;
import com.zalvatra.anzenbokusu.utils.PathUtils;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusufakelite.R;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import unnamed.PrivacyDataManager;
import unnamed.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.schedulers.Schedulers;

public class FindLostFileActivity extends BaseActivity {
    /**
     * Set during a scan when at least one unknown file without an h- or e- prefix is added to
     * lostFilePaths; it decides whether the path list dialog follows.
     */
    private boolean hasFoundFiles;
    /**
     * Number of files decrypted automatically in the current scan; reset to zero at the start of
     * each run and shown in the result dialog title.
     */
    private int restoredCount;
    /**
     * Latest batch of database records; replaced on each load, and only their encrypted names are
     * kept afterwards.
     */
    private List<FileInfo> fileInfos = new ArrayList<>();
    /**
     * Encrypted names of the records known to the database; a scanned file whose name matches one
     * of them is not lost, so this list must be filled before findLostFiles runs.
     */
    private List<String> encryptedNames = new ArrayList<>();
    /**
     * Paths of unknown unprefixed files, passed as is to the adapter of the list dialog.
     */
    private List<String> lostFilePaths = new ArrayList<>();

    /**
     * Walks the manual LostFile folder depth first and decrypts each regular file to the lost-file
     * restore path under its own name with type 0; unlike findLostFiles it checks no database
     * names, handles no suffix and counts nothing.
     */
    private void restoreDirectory(File[] files) {
        for (File file : files) {
            if (file.isDirectory()) {
                restoreDirectory(file.listFiles());
            } else {
                String filePath = file.getAbsolutePath();
                String lostFileFileName = file.getName();
                String safeFileName = StoragePaths.getLostFileRestorePath(lostFileFileName);
                CryptoUtils.decryptFile(FindLostFileActivity.this, filePath, safeFileName, true, 0, null);
            }
        }
    }

    /**
     * Recursive scan of the restore root that sorts each file into known, auto-restorable or
     * merely listed, updating restoredCount, hasFoundFiles and lostFilePaths; it runs on the io
     * thread and relies on encryptedNames being complete.
     */
    private void findLostFiles(File[] files) {
        for (File file : files) {
            try {
                if (file.isDirectory()) {
                    // Folders with these exact names are skipped whole, so nothing inside them is
                    // ever treated as lost.
                    if ("decrypt".equals(file.getName()) || "db".equals(file.getName())
                            || "intruder".equals(file.getName()) || "wallpaper".equals(file.getName())
                            || "account".equals(file.getName())) {
                        continue;
                    }
                    findLostFiles(file.listFiles());
                } else {
                    // Last segment of the parent path: for /x/y/.privacy_safe/abc the parent name
                    // is .privacy_safe and the file is skipped; files in deeper subfolders of such
                    // a folder have a different parent name and are still scanned.
                    String parentName = file.getParent().substring(file.getParent().lastIndexOf("/") + 1);
                    if (".privacy_safe".equals(parentName)) {
                        continue;
                    }
                    boolean isLostFile = true;
                    // Exact, case-sensitive name match with a linear pass over all known names for
                    // each file.
                    for (String encryptedName : encryptedNames) {
                        if (file.getName().equals(encryptedName)) {
                            isLostFile = false;
                            break;
                        }
                    }
                    if (isLostFile) {
                        Logger.logDebug("find lost file: " + file.getName());
                        String filePath;
                        // Only h- and e- prefixed names are decrypted on the spot; any other
                        // unknown file is only listed for the user.
                        if (file.getName().startsWith("h-") || file.getName().startsWith("e-")) {
                            String suffix = "";
                            // The text after the last plus sign is turned into a suffix by
                            // AppUtils2.decodeSuffix and appended to the whole file name; for
                            // h-abc+xyz the restored name is h-abc+xyz followed by the decoded
                            // suffix of xyz.
                            if (file.getName().contains("+")) {
                                suffix = AppUtils2.decodeSuffix(file.getName().substring(file.getName().lastIndexOf("+") + 1));
                            }
                            // 1 marks a hidden file ("h-"), 0 a normal one
                            int type;
                            if (file.getName().startsWith("h-")) {
                                type = 1;
                            } else {
                                type = 0;
                            }
                            filePath = file.getAbsolutePath();
                            String lostFileFileName = file.getName();
                            if (!TextUtils.isEmpty(suffix)) {
                                lostFileFileName += suffix;
                            }
                            String safeFileName = StoragePaths.getLostFileRestorePath(lostFileFileName);
                            // The type flag is passed to decryptFile, and the count is raised
                            // right after the call; that count selects the result dialog later.
                            CryptoUtils.decryptFile(FindLostFileActivity.this, filePath, safeFileName, true, type, null);
                            restoredCount++;
                        } else {
                            hasFoundFiles = true;
                            filePath = file.getPath();
                            lostFilePaths.add(filePath);
                        }
                    }
                }
            } catch (Exception e) {
                // A failure on one entry is logged and the loop moves on, so one bad file does not
                // end the whole scan.
                Logger.logError(e.toString());
            }
        }
    }

    private void showMethodDialog() {
        // Accent colour from SafePrefs, falling back to the theme accent; it highlights the folder
        // name LostFile in the message.
        int color = SafePrefs.getSafeInt("accent_color", getResources().getColor(R.color.colorAccent));
        SpannableString msgWithLink = SpanUtils.highlightMatches(getString(R.string.find_lost_file_method_msg),
                "LostFile", color, 0, 0);
        // The folder is created before the dialog shows so the user has a place to copy files
        // into; the positive button checks again in case it was removed meanwhile.
        final File lostFileDir = new File(Environment.getExternalStorageDirectory() + "/LostFile");
        if (!lostFileDir.exists()) {
            lostFileDir.mkdirs();
        }
        AlertDialog.Builder ad = new AlertDialog.Builder(FindLostFileActivity.this);
        ad.setTitle(R.string.find_lost_file);
        ad.setMessage(msgWithLink);
        ad.setPositiveButton(R.string.sure, (dialog, which) -> {
            if (!lostFileDir.exists()) {
                SnackbarUtils.showSnackbar(FindLostFileActivity.this, toolbar,
                        getString(R.string.no_found_lost_file));
                return;
            }
            // Only the top level must be non-empty; a LostFile folder holding just an empty
            // subfolder still starts a restore run.
            final File[] files = lostFileDir.listFiles();
            if (files.length > 0) {
                // Decryption runs on the io scheduler, and the observer, built with this activity
                // and the colour, receives the completion on the main thread.
                Observable.<Integer>create(emitter -> {
                    restoreDirectory(files);
                    emitter.onComplete();
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new FindLostFileRestoreObserver(FindLostFileActivity.this, color));
            } else {
                SnackbarUtils.showSnackbar(FindLostFileActivity.this, toolbar,
                        getString(R.string.encrypt_file_no_exist));
            }
        });
        // The help button opens the in-app web view with a title and a page address passed as
        // intent extras.
        ad.setNegativeButton(R.string.help, (dialog, which) -> {
            Intent intent = new Intent(FindLostFileActivity.this, WebViewActivity.class);
            intent.putExtra("extra_title", getString(R.string.find_lost_file));
            intent.putExtra("extra_url", "https://docs.example/PrivacySafeDocs/lost_file.md");
            startActivity(intent);
        });
        // Cancel sits on the neutral button and only closes the dialog.
        ad.setNeutralButton(R.string.cancel, null);
        ad.create().show();
    }

    // Package access for FindLostFileRestoreObserver, which cannot reach the protected base members.
    void addDisposable(Disposable d) {
        registerListener(d);
    }

    void showLoading(String message) {
        showLoadingMessage(message);
    }

    void dismissLoading() {
        hideLoading();
    }

    /**
     * Automatic search: if the restore root is missing it returns without any message; otherwise
     * the scan runs off the main thread and onComplete picks what to show.
     */
    private void restoreLostFiles() {
        File fileFolder = new File(PathUtils.getRestoreRoot());
        if (!fileFolder.exists()) {
            return;
        }
        Observable.<Integer>create(emitter -> {
            // Reset inside the background task, before any reading, so a second run starts with
            // zeroed counts and empty lists.
            hasFoundFiles = false;
            lostFilePaths.clear();
            restoredCount = 0;
            encryptedNames.clear();
            // Up to 1000 records are read in one call; above that the names are loaded in batches
            // through loadFileInfos.
            if (PrivacyDataManager.getInstance().countFiles() <= 1000L) {
                fileInfos.clear();
                fileInfos = PrivacyDataManager.getInstance().getAllFileInfos();
                for (FileInfo fileInfo : fileInfos) {
                    encryptedNames.add(fileInfo.getEncryptName());
                }
            } else {
                loadFileInfos(0);
            }
            // The scan starts only after every known name is loaded, because findLostFiles
            // compares each file against encryptedNames.
            findLostFiles(fileFolder.listFiles());
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registered with the base class so it tracks the subscription; the
                        // loading message stays until onError or onComplete hides it.
                        registerListener(d);
                        showLoading(getString(R.string.processing));
                    }

                    // The task emits no items; it only completes or fails.
                    @Override
                    public void onNext(Integer i) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures that escape the background task, such as from loading records,
                        // end here; the loading indicator is hidden and the error text is shown in
                        // a snackbar.
                        Logger.logError(e.toString());
                        hideLoading();
                        SnackbarUtils.showSnackbar(FindLostFileActivity.this, toolbar,
                                e.toString());
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                        // Order of outcomes: restored files first get the count dialog, which on
                        // dismiss leads to the list if unknown files were also found; with nothing
                        // restored, either the list or a not-found snackbar appears. With
                        // restoredCount 2 and hasFoundFiles true, both dialogs show one after the
                        // other.
                        if (restoredCount > 0) {
                            showResultDialog();
                        } else {
                            if (hasFoundFiles) {
                                showRecyclerDialog();
                            } else {
                                SnackbarUtils.showSnackbar(FindLostFileActivity.this,
                                        toolbar, getString(R.string.encrypt_file_no_exist));
                            }
                        }
                    }

                    private void showResultDialog() {
                        int color = SafePrefs.getSafeInt("accent_color", getResources().getColor(R.color.colorAccent));
                        SpannableString msgWithLink = SpanUtils.highlightMatches(getString(R.string.process_lost_file_auto_success_msg),
                                "PrivacySafe/LostFileRestore", color, 0, 0);
                        AlertDialog.Builder builder = new AlertDialog.Builder(FindLostFileActivity.this);
                        // The count fills the format argument of retrieved_files;
                        // setCancelable(false) stops back press and outside touches from closing
                        // the dialog, so it closes through its button.
                        builder.setTitle(getString(R.string.retrieved_files, restoredCount));
                        builder.setMessage(msgWithLink);
                        builder.setPositiveButton(R.string.sure, null);
                        builder.setCancelable(false);
                        // Chains to the path list once the count dialog closes, so the two dialogs
                        // never show at the same time.
                        builder.setOnDismissListener(dialogInterface -> {
                            if (hasFoundFiles) {
                                showRecyclerDialog();
                            }
                        });
                        builder.create().show();
                    }

                    // Shows lostFilePaths in a RecyclerView inside a dialog, one item_path row per
                    // path.
                    private void showRecyclerDialog() {
                        View view = getLayoutInflater().inflate(R.layout.found_lost_file, null);
                        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
                        // Tells the RecyclerView that changes to its items do not alter its own
                        // size.
                        recyclerView.setHasFixedSize(true);
                        recyclerView.setLayoutManager(new LinearLayoutManager(FindLostFileActivity.this));
                        FoundLostFileAdapter adapter = new FoundLostFileAdapter(R.layout.item_path,
                                lostFilePaths);
                        recyclerView.setAdapter(adapter);
                        AlertDialog.Builder ad = new AlertDialog.Builder(FindLostFileActivity.this);
                        ad.setMessage(R.string.found_old_encrypted_files_msg);
                        ad.setView(view);
                        ad.setPositiveButton(R.string.sure, null);
                        ad.create().show();
                    }
                });
    }

    /**
     * Adds the encrypted names of one batch to encryptedNames and recurses for the next batch; it
     * runs on the io thread from restoreLostFiles.
     */
    private void loadFileInfos(int offset) {
        fileInfos.clear();
        fileInfos = PrivacyDataManager.getInstance().getFileInfos(offset);
        Logger.logInfo("fileinfos size: " + fileInfos.size());
        for (FileInfo fileInfo : fileInfos) {
            encryptedNames.add(fileInfo.getEncryptName());
        }
        // Recursion goes on while a batch holds 1000 or more records, with offset raised by one
        // each time: batches of 1000, 1000 and 500 mean three calls with offsets 0, 1 and 2,
        // adding 2500 names in all.
        if (fileInfos.size() >= 1000) {
            loadFileInfos(offset + 1);
        }
    }

    /**
     * First step of the manual method; continue opens showMethodDialog and cancel just closes.
     */
    protected void showNoticeDialog() {
        AlertDialog.Builder ad = new AlertDialog.Builder(FindLostFileActivity.this);
        ad.setMessage(R.string.find_lost_file_notice_msg);
        ad.setPositiveButton(R.string.continue_to, (dialog, which) -> showMethodDialog());
        ad.setNegativeButton(R.string.cancel, null);
        ad.create().show();
    }

    @Override
    public void initView() {
        try {
            toolbar.setTitle(getString(R.string.find_lost_file));
            // Integrity check: version, application class and signing certificate MD5; exits on mismatch
            Context context = App.getContext();
            // Flag 64 is PackageManager.GET_SIGNATURES; the bytes of the first signature are
            // hashed with MD5.
            byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures[0]
                    .toByteArray();
            StringBuilder builder = new StringBuilder();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(signature);
            // Each digest byte becomes two lowercase hex digits: b & 0xff turns -1 into 255,
            // giving ff, and 10 gives a, padded to 0a, so the 16-byte digest yields a 32-character
            // string.
            for (byte b : md5.digest()) {
                String hex = Integer.toHexString(b & 0xff);
                if (hex.length() == 1) {
                    builder.append("0");
                }
                builder.append(hex);
            }
            PackageInfo packageInfo = App.getContext().getPackageManager()
                    .getPackageInfo(App.getContext().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            // A version code other than 620 opens a VIEW intent on an address taken from an
            // encoded constant and ends the process with status 47.
            if (620 != packageInfo.versionCode) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("MTg5MzIyNTUwMXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(47);
            }
            // Each constant is Base64 text of two fields joined by a pipe; only the part after the
            // pipe is compared, here with the installed version name.
            if (!new String(Base64.decode("MTYzMzc5MzMzOHwxMC4zLjU=", 0)).split("\\|")[1].equals(versionName)) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("MTg5MzIyNTUwMXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(47);
            }
            // Next, the runtime class name of the application context is compared.
            if (!new String(Base64.decode("LTE1NjIwMzM5NjB8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", 0)).split("\\|")[1]
                    .equals(App.getContext().getClass().getName())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("MTg5MzIyNTUwMXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(47);
            }
            // Last, the 32-character signature hex built above is compared.
            if (!new String(Base64.decode("LTgxODIyMDE2fGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0", 0))
                    .split("\\|")[1].equals(builder.toString())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("MTg5MzIyNTUwMXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(47);
            }
        } catch (Throwable thrown) {
            // Any failure, including checked exceptions from getPackageInfo or MessageDigest, is
            // rethrown unchanged through sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Runs the same four checks as initView, in the same order, with its own encoded strings and
     * exit status 87; it registers no listeners itself.
     */
    @Override
    public void initListener() {
        try {
            // Integrity check: version, application class and signing certificate MD5; exits on mismatch
            Context context = App.getContext();
            byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures[0]
                    .toByteArray();
            StringBuilder builder = new StringBuilder();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(signature);
            for (byte b : md5.digest()) {
                String hex = Integer.toHexString(b & 0xff);
                if (hex.length() == 1) {
                    builder.append("0");
                }
                builder.append(hex);
            }
            PackageInfo packageInfo = App.getContext().getPackageManager()
                    .getPackageInfo(App.getContext().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            // Because the checks run in a fixed order, the first mismatch decides which branch
            // ends the process.
            if (620 != packageInfo.versionCode) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("LTExMTg0ODczNDN8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(87);
            }
            if (!new String(Base64.decode("LTE3MTA2OTA0MnwxMC4zLjU=", 0)).split("\\|")[1].equals(versionName)) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("LTExMTg0ODczNDN8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(87);
            }
            if (!new String(Base64.decode("MTg1MjMyODMxM3xjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", 0)).split("\\|")[1]
                    .equals(App.getContext().getClass().getName())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("LTExMTg0ODczNDN8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(87);
            }
            if (!new String(Base64.decode("MTk1NzI4ODY1MXxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", 0))
                    .split("\\|")[1].equals(builder.toString())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("LTExMTg0ODczNDN8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(87);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Repeats the same sequence of checks with exit status 90; it loads no data of its own.
     */
    @Override
    public void initData() {
        try {
            // Integrity check: version, application class and signing certificate MD5; exits on mismatch
            Context context = App.getContext();
            byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures[0]
                    .toByteArray();
            StringBuilder builder = new StringBuilder();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(signature);
            for (byte b : md5.digest()) {
                String hex = Integer.toHexString(b & 0xff);
                if (hex.length() == 1) {
                    builder.append("0");
                }
                builder.append(hex);
            }
            PackageInfo packageInfo = App.getContext().getPackageManager()
                    .getPackageInfo(App.getContext().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            if (620 != packageInfo.versionCode) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("MTQwNjc3MjI1NXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(90);
            }
            if (!new String(Base64.decode("NzI3NjUzNTY5fDEwLjMuNQ==", 0)).split("\\|")[1].equals(versionName)) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("MTQwNjc3MjI1NXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(90);
            }
            if (!new String(Base64.decode("NjYxMzQ5NzE0fGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw", 0)).split("\\|")[1]
                    .equals(App.getContext().getClass().getName())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("MTQwNjc3MjI1NXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(90);
            }
            if (!new String(Base64.decode("LTEwNzA0MjE3MzR8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=", 0))
                    .split("\\|")[1].equals(builder.toString())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("MTQwNjc3MjI1NXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(90);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns the activity layout only after the checks pass; a mismatch exits with status 98
     * before any layout is returned.
     */
    @Override
    public int getLayoutId() {
        try {
            // Integrity check: version, application class and signing certificate MD5; exits on mismatch
            Context context = App.getContext();
            byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures[0]
                    .toByteArray();
            StringBuilder builder = new StringBuilder();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(signature);
            for (byte b : md5.digest()) {
                String hex = Integer.toHexString(b & 0xff);
                if (hex.length() == 1) {
                    builder.append("0");
                }
                builder.append(hex);
            }
            PackageInfo packageInfo = App.getContext().getPackageManager()
                    .getPackageInfo(App.getContext().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            if (620 != packageInfo.versionCode) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("LTE4MjY2ODQ2MjF8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(98);
            }
            if (!new String(Base64.decode("LTEyNjc4NTkwMzJ8MTAuMy41", 0)).split("\\|")[1].equals(versionName)) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("LTE4MjY2ODQ2MjF8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(98);
            }
            if (!new String(Base64.decode("MTkzMTcwNTUxMHxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", 0)).split("\\|")[1]
                    .equals(App.getContext().getClass().getName())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("LTE4MjY2ODQ2MjF8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(98);
            }
            if (!new String(Base64.decode("LTQyMTcxMzQyNnxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", 0))
                    .split("\\|")[1].equals(builder.toString())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("LTE4MjY2ODQ2MjF8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(98);
            }
            // Reached only when all four comparisons match.
            return R.layout.activity_find_lost_file;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Delegates to the base class with no extra setup here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * ButterKnife binds all three groups to this handler; the view id selects manual restore
     * through the notice dialog, the automatic scan, or the prevent-loss screen.
     */
    @OnClick({R.id.find_lost_file_manual_group, R.id.find_lost_file_auto_group, R.id.file_prevent_lose_group})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.find_lost_file_manual_group:
                showNoticeDialog();
                break;
            case R.id.find_lost_file_auto_group:
                restoreLostFiles();
                break;
            case R.id.file_prevent_lose_group:
                openActivity(FilePreventLoseActivity.class);
                break;
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so this rethrows the original Throwable without wrapping; the
        // RuntimeException return type lets callers write throw sneakyThrow(...) and satisfy the
        // compiler that the path ends.
        throw (T) thrown;
    }
}
