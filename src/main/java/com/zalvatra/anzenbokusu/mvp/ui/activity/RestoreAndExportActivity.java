/*
 * Hosts the screen for importing, exporting and recovering lost files of the safe, and runs a
 * package integrity check both when its layout is requested and when its view is set up. Clicks on
 * three views arrive in onViewClicked, which opens one of three confirmation dialogs. Import
 * queries the stored file list in the background and passes a non-empty result on through
 * selectedFiles to showSelectFolderDialog. Export clears pendingFiles and asks fileManagePresenter
 * to export everything. Lost-file recovery decrypts each file found under the LostFile folder in
 * external storage on an I/O thread. The overridden encryption and file-loading callbacks have
 * empty bodies here.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.util.Base64;
import android.view.View;

import butterknife.OnClick;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusu.utils.StoragePaths;
import com.zalvatra.anzenbokusu.utils.SnackbarUtils;
import com.zalvatra.anzenbokusu.utils.CryptoUtils;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusu.utils.SchedulerUtils;
import com.zalvatra.anzenbokusu.utils.SpanUtils;
import com.zalvatra.anzenbokusufakelite.R;

import java.io.File;
import java.security.MessageDigest;
import java.util.List;

import unnamed.Logger;
import unnamed.PrivacyDataManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.schedulers.Schedulers;

/**
 * Extends BaseSafeBoxActivity, from which toolbar, selectedFiles, pendingFiles,
 * fileManagePresenter and the loading and listener helpers are used; none of them is declared in
 * this class.
 */
public class RestoreAndExportActivity extends BaseSafeBoxActivity {
    @Override
    public int getLayoutId() {
        // The layout id is returned only after the check passes. Any failure while reading package
        // data is rethrown unchecked through sneakyThrow rather than handled, for example when
        // sigs[0] throws on an empty signature array.
        try {
            try {
                // Integrity check: on a signature, version or application class mismatch, open the encoded link and exit
                Context context = App.getAppContext();
                Signature[] sigs = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
                StringBuilder builder = new StringBuilder();
                // Only the first signing certificate is hashed. Its MD5 digest is 16 bytes, which
                // the loop below turns into a 32-character hex string.
                final byte[] array = sigs[0].toByteArray();
                MessageDigest messageDigest;
                messageDigest = MessageDigest.getInstance("MD5");
                messageDigest.reset();
                messageDigest.update(array);
                final byte[] byteArray = messageDigest.digest();
                for (int i = 0; i < byteArray.length; ++i) {
                    String a;
                    // Masking with 0xFF maps a negative byte into 0..255, so -1 becomes 255 and
                    // prints as ff. A value under 16, such as 10, prints as the single digit a and
                    // is padded to 0a, so every byte yields exactly two characters.
                    if (Integer.toHexString(byteArray[i] & 0xFF).length() == 1) {
                        a = "0" + Integer.toHexString(byteArray[i] & 0xFF);
                    } else {
                        a = Integer.toHexString(byteArray[i] & 0xFF);
                    }
                    builder.append(a);
                }
                try {
                    PackageInfo pinfo = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                    int verCode = pinfo.versionCode;
                    String verName = pinfo.versionName;
                    // versionCode is compared with a fixed constant. On a mismatch the method
                    // opens a link and ends the process with System.exit, so none of its later
                    // steps run.
                    if (verCode != 227) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // Each encoded constant has the form prefix|value. Splitting on the
                        // escaped pipe and taking index 1 keeps only the text after the first
                        // pipe, so "x|y" yields "y".
                        Uri content_url = Uri.parse(new String(Base64.decode("LTM2NDYxNTAxfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]);
                        intent.setData(content_url);
                        context.startActivity(intent);
                        System.exit(74);
                    }
                    if (!new String(Base64.decode("LTI5MDk2MzY0Nnw4LjUuMA==", Base64.DEFAULT)).split("\\|")[1].equals(verName)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(new String(Base64.decode("LTM2NDYxNTAxfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]);
                        intent.setData(content_url);
                        context.startActivity(intent);
                        System.exit(74);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // A missing package rethrows NameNotFoundException, which passes through the
                    // outer catch blocks to sneakyThrow.
                    throw e;
                }
                // Compares the runtime class name of the application context with a decoded
                // expected name, so an Application of any other class fails this test.
                if (!new String(Base64.decode("LTE2NzEwODIyMzV8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(new String(Base64.decode("LTM2NDYxNTAxfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]);
                    intent.setData(content_url);
                    context.startActivity(intent);
                    System.exit(74);
                }
                // The hex string built above is compared with the expected digest here.
                // Integer.toHexString produces lowercase digits, so the expected text must match
                // case exactly.
                if (!new String(Base64.decode("NjM5NTg4NzAzfGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0", Base64.DEFAULT)).split("\\|")[1].equals(builder.toString())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(new String(Base64.decode("LTM2NDYxNTAxfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]);
                    intent.setData(content_url);
                    context.startActivity(intent);
                    System.exit(74);
                }
            } catch (Exception e) {
                throw e;
            }
            return R.layout.b8;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The ViewBinding class forwards clicks on these three ids here. k4 opens import, js opens
     * export and kc opens lost-file recovery; any other id falls to the default branch and does
     * nothing.
     */
    @OnClick({R.id.k4, R.id.js, R.id.kc})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.k4:
                showImportDialog();
                break;
            case R.id.js:
                showExportDialog();
                break;
            case R.id.kc:
                showLostFileConfirm();
                break;
            default:
                break;
        }
    }

    /**
     * Only the positive button leads on to showLostFileDialog, which creates the folder and lists
     * its contents. The negative button just closes the dialog.
     */
    protected void showLostFileConfirm() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertDialog dialog = builder.setMessage(R.string.nb)
                .setPositiveButton(R.string.hb, (dialogInterface, i) -> showLostFileDialog())
                .setNegativeButton(R.string.f0, null)
                .create();
        dialog.show();
    }

    public void processExpiredAccount() {

    }

    @Override
    public void onFilesLoaded(List<FileInfo> fileInfos) {

    }

    @Override
    public void initView() {
        try {
            // Sets the toolbar title, then repeats the same integrity check as getLayoutId, with
            // its own encoded constants and exit code.
            toolbar.setTitle(getString(R.string.a1v));
            try {
                // Integrity check: on a signature, version or application class mismatch, open the encoded link and exit
                Context context = App.getAppContext();
                Signature[] sigs = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
                StringBuilder builder = new StringBuilder();
                final byte[] array = sigs[0].toByteArray();
                MessageDigest messageDigest;
                messageDigest = MessageDigest.getInstance("MD5");
                messageDigest.reset();
                messageDigest.update(array);
                final byte[] byteArray = messageDigest.digest();
                for (int i = 0; i < byteArray.length; ++i) {
                    String a;
                    if (Integer.toHexString(byteArray[i] & 0xFF).length() == 1) {
                        a = "0" + Integer.toHexString(byteArray[i] & 0xFF);
                    } else {
                        a = Integer.toHexString(byteArray[i] & 0xFF);
                    }
                    builder.append(a);
                }
                try {
                    PackageInfo pinfo = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                    int verCode = pinfo.versionCode;
                    String verName = pinfo.versionName;
                    if (verCode != 227) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(new String(Base64.decode("MTQzMDM0NjE5NnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]);
                        intent.setData(content_url);
                        context.startActivity(intent);
                        System.exit(94);
                    }
                    if (!new String(Base64.decode("OTcwMDY5Nzk1fDguNS4w", Base64.DEFAULT)).split("\\|")[1].equals(verName)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(new String(Base64.decode("MTQzMDM0NjE5NnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]);
                        intent.setData(content_url);
                        context.startActivity(intent);
                        System.exit(94);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                if (!new String(Base64.decode("LTY5ODc3NDM3MXxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(new String(Base64.decode("MTQzMDM0NjE5NnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]);
                    intent.setData(content_url);
                    context.startActivity(intent);
                    System.exit(94);
                }
                if (!new String(Base64.decode("LTc4MTc0MDc4MnxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT)).split("\\|")[1].equals(builder.toString())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(new String(Base64.decode("MTQzMDM0NjE5NnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]);
                    intent.setData(content_url);
                    context.startActivity(intent);
                    System.exit(94);
                }
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    void encryptToSafeBox(List<FileInfo> fileInfos, SafeBox safeBox, boolean isAlbumEncrypt, List<String> encryptedFileNames) {
    }

    /**
     * Import runs in two stages: the confirm button starts a background query, and the size of its
     * result decides which message or dialog comes next.
     */
    private void showImportDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertDialog dialog = builder.setTitle(R.string.n0)
                .setMessage(R.string.bv)
                .setPositiveButton(R.string.a5p, (dialogInterface, i) -> {
                    // The loading indicator is shown when the button is clicked and is hidden only
                    // inside the success consumer below.
                    showLoading();
                    // 查询加密文件
                    Observable.create((ObservableOnSubscribe<List>) emitter -> {
                                emitter.onNext(PrivacyDataManager.getInstance().getFileInfos());
                                emitter.onComplete();
                            }
                    ).compose(SchedulerUtils.applySchedulers())
                            .subscribe((Consumer<List>) fileInfos -> {
                                hideLoading();
                                // Stores the list in the inherited selectedFiles field, which the
                                // size check on the next step reads back.
                                this.selectedFiles = fileInfos;
                                // An empty result shows a toast and never reaches
                                // showSelectFolderDialog.
                                if (selectedFiles.size() > 0) {
                                    showSelectFolderDialog(true);
                                } else {
                                    SnackbarUtils.showSnackbar(this, toolbar, getString(R.string.ke));
                                }
                            });
                })
                .setNegativeButton(R.string.f0, null)
                .create();
        dialog.show();
    }

    @Override
    void encryptToFolder(List<FileInfo> fileInfos, String path, boolean notifyUpdate, List<String> deletedOrMovedList) {

    }

    private void showExportDialog() {
        // The accent colour comes from SafePrefs under accent_color, falling back to the cf colour
        // resource when nothing is stored.
        int accentColor = SafePrefs.getSafeInt("accent_color", getResources().getColor(R.color.cf));
        // 备份目录高亮路径
        final SpannableString highlightPath = SpanUtils.highlightMatches(getString(R.string.bu), "PrivacySafe/Export", accentColor, 0, 0);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertDialog dialog = builder.setTitle(R.string.mq)
                .setMessage(highlightPath)
                .setPositiveButton(R.string.a5p, (d, i) -> {
                    // Resets the inherited pendingFiles before the export starts; the export
                    // itself is carried out by fileManagePresenter.
                    pendingFiles = null;
                    fileManagePresenter.exportAllFiles();
                })
                .setNegativeButton(R.string.f0, null)
                .create();
        dialog.show();
    }

    private void showLostFileDialog() {
        int accentColor = SafePrefs.getSafeInt("accent_color", getResources().getColor(R.color.cf));
        // 丢失文件目录高亮路径
        final SpannableString highlightPath = SpanUtils.highlightMatches(getString(R.string.na), "LostFile", accentColor, 0, 0);
        // The folder is created as soon as the dialog opens, so the recheck on confirm normally
        // finds it. mkdirs can still fail, and then the confirm path shows the vc message instead.
        File folder = new File(Environment.getExternalStorageDirectory() + "/LostFile");
        if (!folder.exists()) {
            //目录不存在则创建
            folder.mkdirs();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertDialog dialog = builder.setTitle(R.string.n_)
                .setMessage(highlightPath)
                .setPositiveButton(R.string.a5p, (d, i) -> {
                    // 如果文件目录不存在
                    if (!folder.exists()) {
                        SnackbarUtils.showSnackbar(this, toolbar, getString(R.string.vc));
                    } else {
                        // 如果没有文件
                        File[] files = folder.listFiles();
                        // listFiles returns null on an I/O error or when the path is not a
                        // directory. Both that case and an empty folder end with the ke message,
                        // the same one that import shows when it finds no files.
                        if (files == null || files.length <= 0) {
                            SnackbarUtils.showSnackbar(this, toolbar, getString(R.string.ke));
                        } else {
                            // 开始重新添加
                            Observable.create((ObservableOnSubscribe<Object>) emitter -> {
                                addFilesRecursively(files);
                                emitter.onComplete();
                            }).subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Observer() {

                                        @Override
                                        public void onNext(Object item) {
                                            handleItem((Integer) item);
                                        }

                                        @Override
                                        public void onSubscribe(Disposable d) {
                                            // onSubscribe runs before the work starts: the
                                            // disposable is handed to registerListener and the a0i
                                            // loading message is shown.
                                            RestoreAndExportActivity.this.registerListener(d);
                                            RestoreAndExportActivity.this.showLoadingMessage(RestoreAndExportActivity.this.getString(R.string.a0i));
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            // The raw exception text is logged and also shown to
                                            // the user in a snackbar.
                                            Logger.log(e.toString());
                                            hideLoading();
                                            SnackbarUtils.showSnackbar(RestoreAndExportActivity.this, toolbar, e.toString());
                                        }

                                        @Override
                                        public void onComplete() {
                                            hideLoading();
                                            // onComplete is emitted only after the whole recursive
                                            // walk returns, so the result dialog appears once
                                            // every file has been processed.
                                            showResultDialog();
                                        }

                                        private void showResultDialog() {
                                            // 丢失文件恢复高亮路径
                                            final SpannableString highlightPath = SpanUtils.highlightMatches(getString(R.string.a0h), "PrivacySafe/LostFileRestore", accentColor, 0, 0);
                                            AlertDialog.Builder builder = new AlertDialog.Builder(RestoreAndExportActivity.this);
                                            // The result dialog cannot be cancelled, so it closes
                                            // only through its positive button.
                                            AlertDialog dialog = builder.setTitle(R.string.a6p)
                                                    .setMessage(highlightPath)
                                                    .setPositiveButton(R.string.a5p, null)
                                                    .setCancelable(false)
                                                    .create();
                                            dialog.show();
                                        }

                                        public void handleItem(Integer item) {
                                        }
                                    });
                        }
                    }
                })
                .setNegativeButton(R.string.f0, null)
                .create();
        dialog.show();
    }

    /**
     * Walks directories depth-first. Each regular file is decrypted into the lost-file restore folder,
     * as FindLostFileActivity does.
     */
    private void addFilesRecursively(final File[] files) {
        // listFiles on an unreadable directory returns null, so a recursive call that receives
        // null ends here instead of throwing.
        if (files == null) return;
        for (File file : files) {
            if (file.isDirectory()) {
                // Recursion depth follows directory depth. getLostFileRestorePath receives only
                // the file name, not its subfolder, so files with the same name in different
                // subfolders produce the same argument.
                addFilesRecursively(file.listFiles());
            } else {
                CryptoUtils.decryptFile(this, file.getAbsolutePath(), StoragePaths.getLostFileRestorePath(file.getName()), true, 0, null);
            }
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so Java accepts a checked Throwable
        // without a throws clause; the cast is erased and the original exception propagates
        // unchanged. The RuntimeException return type lets callers write throw sneakyThrow(...) so
        // that each code path visibly ends.
        throw (T) thrown;
    }
}
