/*
 * Base activity for the safe box screens. It builds a spring floating action menu whose items
 * start photo or video capture, file pickers, the album or a directory browser, then wraps the
 * picked or captured files as FileInfo entries and hands them to FileManagePresenter for
 * encryption. startEncrypt is the common entry point: for SD card files it may ask for a document
 * tree, keeping the batch in pendingFiles, pendingPath and pendingPaths until onActivityResult
 * resumes it, and it asks for a process type unless one is stored in SafePrefs. Presenter
 * callbacks drive a single progress AlertDialog whose type (0 to 3) picks its title, prompt and
 * cancel text; the dialog is built on the first progress callback and set back to null before each
 * new job. EventBus delivery runs from onCreate to onDestroy, and each init step also reruns an
 * installation check that can end the process.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.dinuscxj.progressbar.CircleProgressBar;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusu.utils.ProcessTimeGate;
import com.zalvatra.anzenbokusu.utils.SpanUtils;
import com.zalvatra.anzenbokusu.utils.SnackbarUtils;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusu.utils.ActivityStack;
import com.zalvatra.anzenbokusu.utils.AppTasks;
import com.zalvatra.anzenbokusu.utils.CryptoUtils;
import com.zalvatra.anzenbokusu.utils.StoragePaths;
import com.zalvatra.anzenbokusu.utils.PicturePathHandler;
import com.zalvatra.anzenbokusu.utils.MiscUtils;
import com.zalvatra.anzenbokusu.utils.ComponentUtils;
import com.zalvatra.anzenbokusu.utils.UriPathResolver;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusufakelite.R;
import com.tiancaicc.springfloatingactionmenu.SpringFloatingActionMenu;
import com.tiancaicc.springfloatingactionmenu.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import me.weyye.hipermission.PermissionItem;
import me.weyye.hipermission.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.FileInfoListView;
import unnamed.FileSafeView;
import unnamed.PrivacyDataManager;
import unnamed.MediaFileUtils;
import unnamed.InterstitialShownEvent;
import unnamed.FileManagePresenter;
import unnamed.FilesEncryptedEvent;
import unnamed.DismissProgressEvent;
import unnamed.FileListResult;
import unnamed.CameraImportConfirmedEvent;
import unnamed.Logger;

/**
 * Subclasses supply encryptToSafeBox and encryptToFolder and override the empty view callbacks
 * they need, such as showFiles, setupToolbar and loadFiles; instanceof checks against
 * DecryptFileActivity, VideoPlayerActivity, PhotoDetailActivity2 and ShortCutCameraActivity change
 * behavior for those subclasses.
 */
public abstract class BaseSafeBoxActivity extends BaseActivity implements FileInfoListView, FileSafeView {

    /**
     * Request codes for startActivityForResult, switched on in onActivityResult. Code 1 expects a
     * picked uri in data, 2 and 3 ignore data and rebuild the path from the stored capture name,
     * and 6 carries the document tree uri.
     */
    private static final int REQUEST_CODE_SELECT_PICTURE = 1;
    private static final int REQUEST_CODE_CAPTURE_PHOTO = 2;
    private static final int REQUEST_CODE_CAPTURE_VIDEO = 3;
    private static final int REQUEST_CODE_DOCUMENT_TREE = 6;
    /**
     * Files the subclass has selected; showSelectFolderDialog exports exactly this list and
     * buildFolderChoices derives the origin folders from it.
     */
    protected List<FileInfo> selectedFiles = new ArrayList<>();
    protected List<Boolean> selectedFlags = new ArrayList<>();
    /**
     * Box passed to the presenter in showProgressStage when a job finishes.
     */
    protected SafeBox safeBox;
    protected TextView titleView;
    protected CircleProgressBar progressBar;
    protected TextView messageView;
    protected SpringFloatingActionMenu fabMenu;
    /**
     * Set by checkSafeBoxScreen just before a menu action leaves this screen.
     */
    protected boolean safeBoxScreen;
    /**
     * Passed to every encryptFiles call, and used to filter the box list for an advanced encrypt.
     */
    protected String folderName;
    /**
     * When true, opening the menu also calls setupToolbar.
     */
    protected boolean toolbarEnabled;
    protected FloatingActionButton fab;
    /**
     * The file-progress dialog (an AlertDialog, unlike BaseActivity's loading ProgressDialog).
     */
    protected AlertDialog progressDialog;
    /**
     * Set while an exit waits for the interstitial; its dismissal then finishes the screen.
     */
    protected boolean finishOnAdClose;
    /**
     * Capture names stamped just before the camera intent starts; onActivityResult rebuilds the
     * same jpg or mp4 path from them, so they must not change in between.
     */
    private String photoFileName;
    private String videoFileName;
    /**
     * Batch of the last encryptFilesWith call; when an export finishes in a decrypt screen, these
     * files are marked into safeBox.
     */
    private List<FileInfo> fileList;
    /**
     * Batch waiting for SD card access, stored by startEncrypt and resumed from onActivityResult
     * or from the hint dialog.
     */
    protected List<FileInfo> pendingFiles;
    private List<String> pendingPaths;
    private String pendingPath;
    /**
     * Checkbox state of the process type dialog; it is reset to false each time that dialog opens,
     * so a choice is only remembered when ticked in the same dialog.
     */
    private boolean rememberChoice;
    /**
     * Result icon in the progress dialog, shown in place of the bar once a job ends.
     */
    private ImageView iconView;

    /**
     * Filled by inject() in initAppComponent and null before that.
     */
    @Inject
    FileManagePresenter fileManagePresenter;

    @Override
    public int getLayoutId() {
        // Runs the installation check with exit code 53 before returning; a checked exception from
        // it is rethrown unchanged through sneakyThrow.
        try {
            verifyInstallation(
                    "LTE5NDQxNTQzODF8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                    "LTEwODk4NDI5NTN8OC41LjA=",
                    "LTE0NzQ2ODgxNXxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==",
                    "Mjk4MTkyMTAzfGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0",
                    53);
            return 0;
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public void initAppComponent() {
        try {
            // Injection has to come first, because initData reads fileManagePresenter, which stays
            // null until inject() fills it.
            appComponent.inject(this);
            verifyInstallation(
                    "MTQ1NTgwNTAyN3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                    "LTIwODU5NDUzMjF8OC41LjA=",
                    "LTE0NDE2ODU0ODR8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=",
                    "MjA5MTA1OTYwNHxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==",
                    55);
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public void initData() {
        try {
            // fileManagePresenter is only set once inject() in initAppComponent has run. The
            // presenter must be assigned before attachView() is called on it.
            presenter = fileManagePresenter;
            presenter.attachView(this);
            verifyInstallation(
                    "OTQ2Njc1NjM0fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                    "LTE4NDEwNDEyMzl8OC41LjA=",
                    "MTI0OTA5MTAwOHxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==",
                    "MzY2ODAwNTcxfGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0",
                    54);
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public void initView() {
        try {
            // Builds fab and fabMenu. Until this runs, isFabMissing stays true and the lifecycle
            // and event handlers skip all menu work.
            setupFabs();
            verifyInstallation(
                    "LTIwODk2NTQzMTV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                    "LTE5Nzk1NTg3Mjl8OC41LjA=",
                    "Mjk1ODY0MTYyfGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw",
                    "LTExNDAzMTY5MjF8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=",
                    6);
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Opens the encoded uri and exits with the given code when the installed package's version,
     * application class or signing certificate differs from the expected values.
     */
    private void verifyInstallation(String encodedUri, String encodedVersion, String encodedAppClass,
                                    String encodedSignature, int exitCode) throws Exception {
        // All four checks read the installed package through the application context.
        Context context = App.getInstance();
        // Only the first signing certificate from GET_SIGNATURES is hashed and compared.
        byte[] signature = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0]
                .toByteArray();
        StringBuilder signatureHex = new StringBuilder();
        // Builds a lowercase hex MD5 of that certificate, with two digits per byte.
        MessageDigest digest = MessageDigest.getInstance("MD5");
        digest.reset();
        digest.update(signature);
        for (byte b : digest.digest()) {
            // The mask turns the signed byte into 0..255 before formatting: byte -5 becomes 251
            // and gives "fb", while byte 10 gives "a" and is padded below to "0a".
            String hex = Integer.toHexString(b & 0xff);
            if (hex.length() == 1) {
                signatureHex.append("0");
            }
            signatureHex.append(hex);
        }
        // A second lookup without flags, used for the version code and the version name.
        PackageInfo packageInfo = App.getInstance().getPackageManager()
                .getPackageInfo(App.getInstance().getPackageName(), 0);
        String versionName = packageInfo.versionName;
        // The version code must equal 227 exactly; after that the version name, the application
        // class name and the signature digest are compared with the decoded fields, in that order.
        if (227 != packageInfo.versionCode) {
            // openUriAndExit ends the process, so the first mismatch stops the checks that follow.
            openUriAndExit(context, encodedUri, exitCode);
        }
        if (!decodeField(encodedVersion).equals(versionName)) {
            openUriAndExit(context, encodedUri, exitCode);
        }
        if (!decodeField(encodedAppClass).equals(App.getInstance().getClass().getName())) {
            openUriAndExit(context, encodedUri, exitCode);
        }
        if (!decodeField(encodedSignature).equals(signatureHex.toString())) {
            openUriAndExit(context, encodedUri, exitCode);
        }
    }

    private void openUriAndExit(Context context, String encodedUri, int exitCode) {
        // Starts a VIEW intent for the decoded uri, then System.exit ends the whole process with
        // the caller's exit code; each init step passes its own code (53, 55, 54 or 6), so they
        // can be told apart.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(decodeField(encodedUri)));
        context.startActivity(intent);
        System.exit(exitCode);
    }

    /** Decodes the Base64 text and returns the part after the first '|'. */
    private static String decodeField(String encoded) {
        // split takes a regex, so the pipe is escaped. Element 1 is the text between the first and
        // second '|', for example "a|b|c" gives "b", and text with no '|' throws
        // ArrayIndexOutOfBoundsException. The bytes become a String in the platform charset.
        return new String(Base64.decode(encoded, Base64.DEFAULT)).split("\\|")[1];
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the inferred type parameter lets a checked exception leave methods that do
        // not declare it. The cast is unchecked and erased, so the original exception is thrown as
        // is, and the RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }

    @SuppressLint("RtlHardcoded")
    private void setupFabs() {

        // fab must exist first, because createFabMenu hands the field fab to the menu builder.
        fab = createMainFab();
        fabMenu = createFabMenu();

    }

    @NonNull
    private FloatingActionButton createMainFab() {
        FloatingActionButton mainFab = new FloatingActionButton(this);
        mainFab.setImageResource(R.mipmap.ca);
        // The tint follows the stored accent_color and falls back to color cf when none is stored.
        mainFab.setBackgroundTintList(
                ColorStateList.valueOf(
                        SafePrefs.getSafeInt("accent_color", getResources().getColor(R.color.cf))));
        return mainFab;
    }

    @SuppressLint("RtlHardcoded")
    private SpringFloatingActionMenu createFabMenu() {
        // Attaches the menu to view group cj and the main fab, then adds six items in this order:
        // photo capture, file select type 0, file select type 2, the local album, the directory
        // browser and video capture.
        return new SpringFloatingActionMenu.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(this)
                .Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww((ViewGroup) findViewById(R.id.cj))
                .Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(fab)
                .Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(R.color.ca, R.mipmap.d7, getString(R.string.f4),
                        R.color.oo, v -> {
                            // Each menu item ignores taps that ProcessTimeGate.isDoubleClick reports, so a
                            // double tap does not open two screens or two capture intents.
                            if (ProcessTimeGate.isDoubleClick()) {
                                return;
                            }
                            // true selects photo capture; the last item passes false for video.
                            openCapture(true);
                        })
                .Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(R.color.cf, R.mipmap.d8, getString(R.string.ji),
                        R.color.oo, v -> {
                            if (ProcessTimeGate.isDoubleClick()) {
                                return;
                            }
                            // The type goes out as extra_file_type; 0 and 2 are the only values
                            // sent from this menu.
                            openSelectEncryptFile(0);
                        })
                .Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(R.color.p8, R.mipmap.da,
                        getString(R.string.a8m), R.color.oo, v -> {
                            if (ProcessTimeGate.isDoubleClick()) {
                                return;
                            }
                            openSelectEncryptFile(2);
                        })
                .Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(R.color.nt, R.mipmap.d9,
                        getString(R.string.zw), R.color.oo, v -> {
                            if (ProcessTimeGate.isDoubleClick()) {
                                return;
                            }
                            // Refreshes safeBoxScreen before leaving, as the other screen-opening
                            // items do.
                            checkSafeBoxScreen();
                            openActivity(LocalAlbumActivity.class);
                        })
                .Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(R.color.ns, R.mipmap.d6,
                        getString(R.string.xz), R.color.oo, v -> {
                            if (ProcessTimeGate.isDoubleClick()) {
                                return;
                            }
                            openDirectoryBrowser();
                        })
                .Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(R.color.oa, R.mipmap.d_,
                        getString(R.string.a19), R.color.oo, v -> {
                            if (ProcessTimeGate.isDoubleClick()) {
                                return;
                            }
                            openCapture(false);
                        })
                .Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(1)
                .Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(R.color.b0)
                .Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(85)
                .Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(new Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww() {
                    @Override
                    public void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww() {
                        // Rotates the fab from 0 to 45 degrees over 300 ms; the second callback
                        // turns it back from 45 to 0, so the two must stay paired.
                        ObjectAnimator.ofFloat(fab, "rotation", 0, 45).setDuration(300).start();
                        if (toolbarEnabled) {
                            setupToolbar();
                        }
                    }

                    @Override
                    public void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww() {
                        ObjectAnimator.ofFloat(fab, "rotation", 45, 0).setDuration(300).start();
                    }
                })
                .Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww();
    }

    /**
     * Empty hook for subclasses. It is called when the menu opens with toolbarEnabled, after a
     * stage 2 result, and on an error in a decrypt screen.
     */
    protected void setupToolbar() {

    }

    public void onEmpty() {

    }

    /**
     * Screens that show a file list override this; the others show none.
     */
    @Override
    public void showFiles(List<FileInfo> fileInfos) {
    }

    @Override
    public void showStatus(String status) {

    }

    @Override
    public void showSafeBoxList(List<SafeBox> folderList) {

    }

    @Override
    public void showFileSelection(List<FileInfo> fileList, List<Boolean> flags) {

    }

    @Override
    public void showFileMessage(String message, int progress) {
        // Type 0 dialog: the message goes into the title line and the progress into the bar.
        updateFileProgress(message, progress, 0);
    }

    @Override
    public void showFileCopyState(String pathName, int percentage, boolean isInSafeBox) {
        // Copy progress uses type 1 when isInSafeBox is true and type 2 otherwise, which changes
        // the dialog title and cancel text. For example, a copy out of a box at 40% builds a type
        // 2 dialog and sets the bar to 40.
        updateFileProgress(pathName, percentage, isInSafeBox ? 1 : 2);
    }

    @Override
    public void showProgress(int percentage) {
        // Type 3 only sets the bar; the title line keeps whatever text it already had.
        ensureProgressDialog(3);
        progressBar.setProgress(percentage);
    }

    @Override
    public void showLoading() {
    }

    private void openCapture(final boolean photo) {
        // Asks for CAMERA through the hipermission builder, titled with the photo or video label.
        // Only the second callback starts a capture; the other callbacks just log.
        List<PermissionItem> permissions = new ArrayList<>();
        permissions.add(new PermissionItem(Manifest.permission.CAMERA, getString(R.string.es),
                R.mipmap.di));
        me.weyye.hipermission.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww
                .Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(this)
                .Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(
                        photo ? getString(R.string.f4) : getString(R.string.a19))
                .Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(getString(com.just.library.R.string.app_name))
                .Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(getString(R.string.uq))
                .Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(permissions)
                .Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(new Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww() {
                    @Override
                    public void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww() {
                        Logger.d();
                    }

                    @Override
                    public void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww() {
                        Logger.d();
                        if (photo) {
                            // The name carries the current milliseconds, so each capture gets its
                            // own file; onActivityResult reads the same name again.
                            photoFileName = "IMG_" + System.currentTimeMillis();
                            PicturePathHandler.buildCaptureUri(BaseSafeBoxActivity.this, MediaStore.ACTION_IMAGE_CAPTURE,
                                    StoragePaths
                                            .getCameraJpgPath(photoFileName), REQUEST_CODE_CAPTURE_PHOTO);
                        } else {
                            videoFileName = "VIDEO_" + System.currentTimeMillis();
                            PicturePathHandler.buildCaptureUri(BaseSafeBoxActivity.this, MediaStore.ACTION_VIDEO_CAPTURE,
                                    StoragePaths
                                            .getCameraMp4Path(videoFileName),
                                    REQUEST_CODE_CAPTURE_VIDEO);
                        }
                    }

                    @Override
                    public void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(String permission,
                                                            int position) {
                        Logger.w();
                    }

                    @Override
                    public void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(String permission,
                                                             int position) {
                        Logger.i();
                    }
                });

    }

    private void openSelectEncryptFile(int fileType) {

        checkSafeBoxScreen();

        Intent intent = new Intent(BaseSafeBoxActivity.this, SelectEncryptFileActivity.class);
        intent.putExtra("extra_file_type", fileType);
        // Started without a request code, so nothing comes back through onActivityResult on this
        // path.
        startActivity(intent);

    }

    private void checkSafeBoxScreen() {
        // Compares the runtime simple class name. Only a subclass named exactly SafeBoxActivity
        // sets the flag to true; any other screen sets it to false.
        safeBoxScreen = "SafeBoxActivity".equals(getClass().getSimpleName());
    }

    private void openDirectoryBrowser() {

        checkSafeBoxScreen();
        openActivity(DirectoryFileActivity.class);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For ShortCutCameraActivity the superclass call is the only handling done here.
        if (this instanceof ShortCutCameraActivity) {
            return;
        }

        Logger.d("requestCode: " + requestCode + " ,resultCode: " + resultCode);
        // A cancelled or failed result stops here. Only a cancelled document tree pick reopens the
        // SD card access dialog, so the pending batch keeps waiting.
        if (Activity.RESULT_OK != resultCode) {
            if (REQUEST_CODE_DOCUMENT_TREE == requestCode) {
                requestSdCardAccess();
            }
            return;
        }

        switch (requestCode) {
            case REQUEST_CODE_CAPTURE_PHOTO:
                // Media type 1 is used for photos and 2 for videos; the picker case derives the
                // type from the path instead.
                addFilesAndEncrypt(StoragePaths.getCameraJpgPath(photoFileName), 1);
                break;
            case REQUEST_CODE_CAPTURE_VIDEO:
                addFilesAndEncrypt(StoragePaths.getCameraMp4Path(videoFileName), 2);
                break;
            case REQUEST_CODE_SELECT_PICTURE:
                if (data == null) {
                    return;
                }
                Uri uri = data.getData();
                Logger.d("uri: " + uri);

                String path = UriPathResolver.getPath(BaseSafeBoxActivity.this, uri);

                Logger.d("file path: " + path);
                // An empty resolved path shows snackbar et and drops the pick.
                if (TextUtils.isEmpty(path)) {
                    SnackbarUtils.showSnackbar(this, toolbar,
                            getString(R.string.et));
                    return;
                }

                addFilesAndEncrypt(path, MiscUtils.getMediaTypeCode(path));

                break;
            case REQUEST_CODE_DOCUMENT_TREE:

                if (data == null) {
                    return;
                }

                // get persistable Uri
                Uri persistableUri = data.getData();
                if (persistableUri == null) {
                    SnackbarUtils.showSnackbar(this, toolbar,
                            getString(R.string.w3));
                    requestSdCardAccess();
                    return;
                }

                // The tree uri is saved as a string under action_open_document_tree_url, so it can
                // be read back later.
                SafePrefs.putSafeString("action_open_document_tree_url",
                        persistableUri.toString());

                // Only the read and write grant bits of the result flags are kept, because
                // takePersistableUriPermission accepts just those; the grant then survives
                // restarts.
                int takeFlags = data.getFlags()
                        & (Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                getContentResolver().takePersistableUriPermission(persistableUri, takeFlags);
                Logger.i("grant sd card permissions successfully!");

                // Resumes the batch stashed by startEncrypt.
                startEncrypt(pendingFiles, pendingPath, pendingPaths);

                break;
            default:
                break;
        }
    }

    private void addFilesAndEncrypt(String path, int type) {
        // Wraps a single file in a new list, with the saved credential, and sends it through
        // startEncrypt with no suffix and no names.
        ArrayList<FileInfo> fileInfos = new ArrayList<>();
        MediaFileUtils
                .addFileInfo(fileInfos, path, type, null, MiscUtils.getSavedCredential());
        startEncrypt(fileInfos, null, null);
    }

    protected void encryptWithProcessType(List<FileInfo> fileInfos, String pendingPath,
                                          List<String> pendingPaths) {
        // The default of 2 means no stored choice, so the dialog asks. A stored 0 or 1 is passed
        // straight through as the process type.
        int processType = SafePrefs
                .getSafeInt("encrypt_file_process_type", 2);
        if (2 == processType) {
            showProcessTypeDialog(fileInfos, pendingPath, pendingPaths);
        } else {
            encryptFilesWith(fileInfos, pendingPath, processType, pendingPaths);
        }
    }

    protected void showProcessTypeDialog(final List<FileInfo> fileInfos, final String suffix,
                                         final List<String> names) {
        // There are two options, so which is 0 or 1, the same values encryptWithProcessType
        // accepts.
        final String[] types = new String[]{getString(R.string.k8), getString(R.string.p1)};

        rememberChoice = false;

        // Option 0 is preselected, and picking any item starts the job at once.
        new MaterialDialog.Builder(this)
                .title(R.string.kk)
                .items(types)
                .itemsCallbackSingleChoice(0, (dialog, itemView, which, text) -> {
                    Logger.d("which: " + which + " ,text: " + text);
                    // For example, ticking the box and picking option 1 stores 1, so the next
                    // encryptWithProcessType skips this dialog and passes 1.
                    if (rememberChoice) {
                        SafePrefs.putSafeInt("encrypt_file_process_type",
                                which);
                    }

                    encryptFilesWith(fileInfos, suffix, which, names);

                    return true;
                })
                .checkBoxPrompt(getString(R.string.a1j), rememberChoice, (buttonView, isChecked) -> {
                    Logger.d("isChecked: " + isChecked);
                    rememberChoice = isChecked;
                })
                .positiveText(getString(R.string.a5p))
                .negativeText(getString(R.string.a6p))
                .onNegative((dialog, which) -> showConfirmDialog(fileInfos, suffix, names))
                .cancelable(false)
                .show();
    }

    /**
     * Shown when the type dialog is declined. Its only button reopens the type dialog, and neither
     * dialog is cancelable, so the user ends up choosing a type.
     */
    private void showConfirmDialog(final List<FileInfo> fileInfos, final String suffix,
                                   final List<String> names) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.a6p)
                .setMessage(R.string.hp)
                .setPositiveButton(R.string.a2h, (dialog, which) -> {
                    showProcessTypeDialog(fileInfos, suffix, names);
                }).setCancelable(false).show();
    }

    protected void encryptFilesWith(List<FileInfo> fileInfos, String suffix,
                                    int processType, List<String> names) {

        // Kept for markFilesInBox once the job ends.
        this.fileList = fileInfos;
        // Clearing the dialog makes the next progress callback build a new one with this job's
        // type instead of reusing the last job's dialog.
        this.progressDialog = null;
        fileManagePresenter
                .encryptFiles(fileInfos, folderName, suffix, false, processType, false, names);

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Menu calls are skipped in screens where setupFabs never ran.
        if (isFabMissing()) {
            return;
        }
        // The menu's boolean query decides whether its no-argument call runs, here and in
        // onResume.
        if (fabMenu.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww()) {
            fabMenu.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFabMissing()) {
            return;
        }
        if (fabMenu.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww()) {
            fabMenu.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww();
        }
    }

    protected boolean isFabMissing() {
        return fabMenu == null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Registered at creation rather than at start, so results and dismiss events still reach a
        // stopped screen until onDestroy unregisters it.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onDestroy() {
        // interstitialAd can be null when no ad object exists, hence the check.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }

        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FileListResult result) {
        if (isFabMissing()) {
            return;
        }
        Logger.i("event taskId:" + result.getFlag());
        Logger.i("taskId: " + this.getTaskId());
        // Every registered screen gets this event, but only the one whose task id equals the flag
        // acts on it. For example, flag 12 is ignored by a screen in task 14.
        if (result.getFlag() != this.getTaskId()) {
            return;
        }

        startEncrypt(result.getFiles(), result.getSuffix(), result.getNames());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DismissProgressEvent event) {
        // Dismissed only when a progress dialog exists and is showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

    }

    protected void startEncrypt(List<FileInfo> fileInfos, String suffix, List<String> names) {

        // An empty batch is dropped here; a null list throws.
        if (fileInfos.size() == 0) {
            return;
        }
        Logger.d(
                "received encrypt file infos , will start to encrypt files: class name:" + getClass()
                        .getSimpleName());

        // Above KitKat, SD card files go straight to encryption only when the first file's origin
        // passes isSdCardPath; otherwise the batch is stashed and access is requested. Below
        // KitKat no branch matches and nothing happens.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            if (AppTasks.isSdCardFiles(fileInfos)) {
                if (AppTasks.isSdCardPath(fileInfos.get(0).getOriginPath())) {
                    encryptWithProcessType(fileInfos, suffix, names);
                } else {
                    pendingFiles = fileInfos;
                    pendingPath = suffix;
                    pendingPaths = names;

                    requestSdCardAccess();
                }
            } else {
                encryptWithProcessType(fileInfos, suffix, names);
            }
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            // On KitKat, SD card files get a warning until the user hides it, and the suffix is
            // always replaced by null here.
            if (AppTasks.isSdCardFiles(fileInfos)) {
                if (SafePrefs
                        .getSafeBoolean("show_kitcat_can_not_operate_sd_files", true)) {
                    showSdCardWarning(fileInfos, null);
                } else {
                    encryptWithProcessType(fileInfos, null, names);
                }
            } else {
                encryptWithProcessType(fileInfos, suffix, names);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void requestSdCardAccess() {
        // The negative button leads to the hint dialog, whose own negative button returns here.
        // The two dialogs alternate until a tree is picked or the user goes on without access.
        new AlertDialog.Builder(this).setTitle(R.string.kp)
                .setMessage(R.string.kq)
                .setView(R.layout.dp)
                .setPositiveButton(R.string.a3u, (dialog, which) -> {
                    try {
                        // When no activity handles ACTION_OPEN_DOCUMENT_TREE, snackbar eu is shown
                        // instead.
                        startActivityForResult(new Intent(
                                        Intent.ACTION_OPEN_DOCUMENT_TREE),
                                REQUEST_CODE_DOCUMENT_TREE);
                    } catch (ActivityNotFoundException e) {
                        SnackbarUtils.showSnackbar(BaseSafeBoxActivity.this, toolbar,
                                getString(R.string.eu));
                    }

                }).setNegativeButton(R.string.f0, (dialog, which) -> showSdCardHint()).show();

    }

    private void showSdCardHint() {
        new AlertDialog.Builder(this).setTitle(R.string.a6p)
                .setMessage(R.string.f3)
                .setPositiveButton(R.string.a5p,
                        (dialog, which) -> encryptWithProcessType(pendingFiles, null, null))
                .setNegativeButton(R.string.du, (dialog, which) -> requestSdCardAccess()).show();
    }

    /**
     * suffix is unused. Both buttons encrypt with a null suffix and null names, and the negative
     * button also clears the KitKat flag, so startEncrypt skips this dialog from then on.
     */
    private void showSdCardWarning(final List<FileInfo> fileInfos, final String suffix) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.a6p)
                .setMessage(R.string.r4)
                .setPositiveButton(R.string.a2h, (dialog, which) -> {
                    encryptWithProcessType(fileInfos, null, null);
                })
                .setNegativeButton(R.string.vt, (dialog, which) -> {
                    SafePrefs.putSafeBoolean("show_kitcat_can_not_operate_sd_files",
                            false);

                    encryptWithProcessType(fileInfos, null, null);
                }).setCancelable(false).show();
    }

    @Override
    public void showError(String error) {
        // Dismisses the file progress dialog before the toast.
        hideLoading();
        ToastUtils.showShort(error);
    }

    /**
     * Empty hook. It is called after a finished decrypt stage and by the confirm button in
     * VideoPlayerActivity.
     */
    public void loadFiles() {
    }

    @Override
    public void showExportResult(int result) {

        // A zero result counts as an error: snackbar kd is shown, the dialog is dismissed, and
        // nothing else runs.
        if (handleErrorCode(result, R.string.kd)) {
            return;
        }

        // Result 1 shows km, and result 3 shows kh formatted with 3. This needs messageView and
        // progressDialog from an earlier progress callback.
        messageView.setText(result == 1 ? getString(R.string.km)
                : getString(R.string.kh, result));

        // Cancel is hidden once the job has ended.
        progressDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setVisibility(View.GONE);

        showProgressStage(0, result);

    }

    @Override
    public void setItemChecked(int progress, boolean completed) {

        // Progress 0 is the error case, reported with lz for a finished run and m_ otherwise.
        if (handleErrorCode(progress,
                completed ? R.string.lz : R.string.m_)) {
            if (isDecryptActivity()) {
                setupToolbar();
            }
            return;
        }

        showExportProgress(progress, completed);

        progressDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setVisibility(View.GONE);

        // Stage 1 is used for a completed run and stage 2 for one still going.
        showProgressStage(
                completed ? 1 : 2,
                progress);

    }

    private boolean isDecryptActivity() {
        return this instanceof DecryptFileActivity;
    }

    protected void showExportProgress(int progress, boolean completed) {
        int accentColor = SafePrefs.getSafeInt("accent_color", getResources().getColor(R.color.cf));

        // Builds the running message, mb for one file or ma with the count, and passes
        // PrivacySafe/Export to SpanUtils.highlightMatches with the accent color.
        CharSequence message = SpanUtils.highlightMatches(
                progress == 1 ? getString(R.string.mb)
                        : getString(R.string.ma, progress),
                "PrivacySafe/Export", accentColor, 0, 0);

        // A completed run replaces this with id or ic, and the highlighted text is not used.
        messageView.setText(
                completed ? progress == 1 ? getString(R.string.id)
                        : getString(R.string.ic, progress) : message);
    }

    /**
     * Check weather is error, if YES return true.
     */
    protected boolean handleErrorCode(int code, int message) {

        // Any non-zero code, negative ones too, counts as success and returns false.
        if (code != 0) {
            return false;
        }

        // The toast only appears when the presenter is attached.
        if (fileManagePresenter.isAttached()) {
            SnackbarUtils.showLongSnackbar(this, toolbar, getString(message));
        }
        // The null check covers an error that arrives before any progress dialog was built.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        return true;
    }

    protected void showProgressStage(int stage, int result) {
        // The result view is set up before the count check, so a result of zero or less still
        // shows the icon and the confirm button.
        progressBar.setVisibility(View.GONE);
        iconView.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.GONE);
        progressDialog.getButton(AlertDialog.BUTTON_POSITIVE).setVisibility(View.VISIBLE);

        // Non-positive results stop before any follow-up work.
        if (result <= 0) {
            return;
        }

        switch (stage) {

            // Stage 0 follows an export result. A decrypt screen first marks fileList into
            // safeBox, then the presenter returns to the box's task and FilesEncryptedEvent is
            // posted.
            case 0:

                if (isDecryptActivity()) {
                    fileManagePresenter.markFilesInBox(fileList, safeBox);
                }

                fileManagePresenter.returnToTask(safeBox);
                EventBus.getDefault().post(new FilesEncryptedEvent());
                break;
            case 1:
                // Stage 1: decrypt screens reload their list before the presenter returns to the
                // task.
                if (isDecryptActivity()) {
                    loadFiles();
                }
                fileManagePresenter.returnToTask(safeBox);
                break;

            case 2:

                // Stage 2 only refreshes the toolbar.
                setupToolbar();
                break;

            default:
                break;
        }
    }

    @Override
    public void hideLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void updateFileProgress(String newFileName, int percentage, int progressType) {
        // The dialog is created on first use. Later calls with another type reuse the existing
        // dialog, so its title and cancel text stay those of the first type.
        ensureProgressDialog(progressType);
        progressBar.setProgress(percentage);
        titleView.setText(newFileName);
    }

    private void ensureProgressDialog(int progressType) {
        if (progressDialog == null) {
            createProgressDialog(progressType);
        }
    }

    private void createProgressDialog(int progressType) {
        // Views are bound to fields before showProgressDialog, because showTitleFor and later
        // callbacks read them.
        View dialogView = getLayoutInflater().inflate(R.layout.df, null);
        progressBar = (CircleProgressBar) dialogView.findViewById(R.id.u6);
        int accentColor = SafePrefs.getSafeInt("accent_color", getResources().getColor(R.color.cf));
        progressBar.setProgressStartColor(accentColor);
        progressBar.setProgressEndColor(accentColor);
        titleView = (TextView) dialogView.findViewById(R.id.ic);
        iconView = (ImageView) dialogView.findViewById(R.id.ex);
        iconView.setColorFilter(accentColor);
        messageView = (TextView) dialogView.findViewById(R.id.a09);
        messageView.setText(getPromptRes(progressType));

        // Must come before showTitleFor, because an AlertDialog has its buttons only after show()
        // and getButton returns null before that.
        showProgressDialog(dialogView, progressType);

        showTitleFor(progressType);

        // Only types 0 and 1 preload an interstitial, and not in the photo detail, video player or
        // shortcut camera screens, or when one is already ready.
        if (0 == progressType
                || 1 == progressType) {

            if (this instanceof PhotoDetailActivity2
                    || this instanceof VideoPlayerActivity
                    || this instanceof ShortCutCameraActivity) {
                return;
            }
            if (interstitialReady) {
                return;
            }
            loadInterstitialAd(() -> {

                Logger.d("onAdDisMissed");
                // Acts only when an exit waited for this ad. A SafeBoxActivity finishes itself and
                // every activity in ActivityStack; other screens go back once. The flag is then
                // cleared.
                if (finishOnAdClose) {

                    if (this instanceof SafeBoxActivity) {
                        finish();
                        ActivityStack.finishAll();
                    } else {
                        // super inside the lambda calls BaseActivity's onBackPressed, bypassing
                        // any override in the subclass.
                        super.onBackPressed();
                    }

                    finishOnAdClose = false;
                }
            });

        }

    }

    private void showProgressDialog(View dialogView, int progressType) {
        // Both buttons get null listeners here. showTitleFor and bindConfirmButton replace them
        // after show(), so a tap does not close the dialog on its own.
        progressDialog = new AlertDialog.Builder(this)
                .setView(dialogView)
                .setTitle(getDialogTitleRes(progressType))
                .setNegativeButton(R.string.f0, null)
                .setPositiveButton(R.string.a5p, null)
                .setCancelable(false).create();

        progressDialog.show();
    }

    private void showTitleFor(int progressType) {
        // Picks the cancel confirmation text by type. An unknown type leaves the negative button
        // with its default dismiss.
        switch (progressType) {
            case 0:
                showStageButton(R.string.a5s);
                break;
            case 1:
                showStageButton(R.string.a5u);
                break;
            case 2:
                showStageButton(R.string.a5t);
                break;
            case 3:
                showStageButton(R.string.a5r);
                break;
            default:
                break;
        }

        bindConfirmButton();
    }

    private void showStageButton(final int message) {
        // Replaces the default listener, so tapping cancel opens a confirmation instead of closing
        // the dialog.
        progressDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(v -> showCancelConfirm(message));
    }

    private void showCancelConfirm(final int message) {
        new AlertDialog.Builder(this).setTitle(R.string.f0).setMessage(message).setNegativeButton(
                R.string.f0, null).setPositiveButton(R.string.a5p, (dialog, which) -> {
            // Sets the cancel flag in both the presenter and CryptoUtils. The progress dialog
            // stays open until a later callback closes it.
            fileManagePresenter.setCancelled(true);
            CryptoUtils.setCancelled(true);
        }).create().show();
    }

    private void bindConfirmButton() {

        // Order matters. VideoPlayerActivity reloads its files, and ShortCutCameraActivity posts
        // CameraImportConfirmedEvent. PhotoDetailActivity2 only dismisses the dialog. Any other
        // screen may then show the interstitial ad, and any failure there is only logged.
        progressDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {

            if (this instanceof VideoPlayerActivity) {
                loadFiles();
                progressDialog.dismiss();
                return;
            }

            if (this instanceof ShortCutCameraActivity) {
                progressDialog.dismiss();
                EventBus.getDefault().post(new CameraImportConfirmedEvent());
                return;
            }

            progressDialog.dismiss();
            if (this instanceof PhotoDetailActivity2) {
                return;
            }

            if (canShowInterstitialAd()) {
                try {
                    interstitialAd.show();
                    EventBus.getDefault().post(new InterstitialShownEvent());
                } catch (Exception e) {
                    Logger.e(e.toString());
                }
            }
        });

        // Hidden until showProgressStage shows it at the end of a job.
        progressDialog.getButton(AlertDialog.BUTTON_POSITIVE).setVisibility(View.GONE);
    }

    protected void showCreateBoxDialog(final List<FileInfo> fileInfos,
                                       final boolean isAdvanceEncrypt, final List<String> names) {
        View dialogView = getLayoutInflater().inflate(R.layout.dn, null);
        final TextInputEditText editText = (TextInputEditText) dialogView.findViewById(R.id.rd);
        // The dialog is built and shown before the confirm listener is bound, since the button
        // exists only after show().
        bindCreateBoxConfirm(editText, buildCreateBoxDialog(dialogView), fileInfos,
                isAdvanceEncrypt, names);
        ComponentUtils.hideSoftInput(editText);
    }

    @NonNull
    private AlertDialog buildCreateBoxDialog(View dialogView) {
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.hl).setView(
                dialogView).
                setPositiveButton(R.string.a5p, null).setNegativeButton(R.string.f0, null)
                .create();
        dialog.show();
        return dialog;
    }

    private void bindCreateBoxConfirm(final TextInputEditText editText, final AlertDialog dialog,
                                      final List<FileInfo> fileInfos,
                                      final boolean isAdvanceEncrypt, final List<String> names) {
        // Replaces the default listener, so the dialog stays open on a validation error.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            String boxName = editText.getText().toString();
            // An empty name shows q2, and a name already used in the current space shows no; both
            // also shake the field.
            if (boxName.isEmpty()) {
                showInputError(editText, getString(R.string.q2));
                return;
            }

            if (PrivacyDataManager.getInstance().hasFolderNameForSpace(boxName)) {
                showInputError(editText, getString(R.string.no));
                return;
            }

            // The new box takes the next sort index, the current account key and the mock space
            // flag.
            int sortIndex = PrivacyDataManager.getInstance().getNextSortIndex();
            SafeBox safeBox =
                    new SafeBox(boxName, sortIndex, PrivacyDataManager.getAccountKey(),
                            PrivacyDataManager.isMockSpace());
            // view_mode_safe_box defaults to 1 in plain unlock mode and to 2 otherwise. A stored 2
            // gives item type 0 and any other value gives 1, so the default of 2 gives 0.
            safeBox.setItemType(SafePrefs
                    .getSafeInt("view_mode_safe_box",
                            MiscUtils.isPlainUnlockMode() ? 1 : 2)
                    == 2 ? 0 : 1);
            // Inserted before encrypting, so the subclass receives a box that already exists.
            PrivacyDataManager.getInstance().insertSafeBox(safeBox);

            dialog.dismiss();

            encryptToSafeBox(fileInfos, safeBox, isAdvanceEncrypt, names);
        });
    }

    private void showInputError(TextInputEditText editText, String message) {
        editText.setError(message);
        // Shakes the field for 700 ms in addition to showing the error text.
        YoYo.with(Techniques.Shake).duration(700).playOn(editText);
    }

    protected void showChooseBoxDialog(final boolean isAdvanceEncrypt,
                                       final List<FileInfo> fileInfos,
                                       final List<String> names) {
        // Entry 0 is always the create-new label ux.
        final String[] items = buildBoxNames(isAdvanceEncrypt);

        // Preselects index 1, the first existing box, when any box exists, and index 0 when only
        // the create entry is there. For example, three boxes give four items with index 1
        // preselected.
        new MaterialDialog.Builder(this)
                .title(getString(isAdvanceEncrypt ? R.string.u_ : R.string.a3j))
                .items(items)
                .itemsCallbackSingleChoice(items.length <= 1 ? 0 : 1, (dialog, itemView, which, text) -> {
                    Logger.d("which: " + which + " ,text: " + text);

                    // Matched by label text, so a box named exactly like ux is handled as
                    // create-new.
                    if (getString(R.string.ux).equals(text.toString())) {
                        showCreateBoxDialog(fileInfos, isAdvanceEncrypt, names);
                    } else {
                        encryptToFolder(fileInfos, text.toString(), isAdvanceEncrypt, names);
                    }

                    return true;
                })
                .positiveText(getString(R.string.a5p))
                .negativeText(getString(R.string.f0))
                .cancelable(false)
                .show();
    }

    @NonNull
    private String[] buildBoxNames(boolean isAdvanceEncrypt) {
        List<SafeBox> list;

        // An advanced encrypt only lists the boxes in folderName. Otherwise every box of the
        // current space is listed, without the recycle bin.
        if (isAdvanceEncrypt) {
            list = PrivacyDataManager.getInstance()
                    .getSafeBoxesByFolder(folderName);
        } else {
            list = PrivacyDataManager.getInstance().getSafeBoxesForSpace();
        }

        // One slot more than the number of boxes, for the create entry.
        String[] items = new String[list.size() + 1];
        items[0] = getString(R.string.ux);
        for (int i = 0; i < list.size(); i++) {
            items[i + 1] = list.get(i).getFolderName();
        }
        return items;
    }

    abstract void encryptToSafeBox(final List<FileInfo> fileInfos, final SafeBox safeBox,
                                   final boolean isAdvanceEncrypt, final List<String> names);

    abstract void encryptToFolder(final List<FileInfo> fileInfos, final String folder,
                                  final boolean isAdvanceEncrypt, final List<String> names);

    protected void showSelectFolderDialog(final boolean isInSafeBox) {

        final String[] items = buildFolderChoices();

        new MaterialDialog.Builder(this)
                .title(R.string.a26)
                .items(items)
                .itemsCallbackSingleChoice(0, (dialog, itemView, which, text) -> {
                    Logger.d("which: " + which + " ,text: " + text);
                    // Reset so that the export's first progress callback builds a fresh dialog.
                    progressDialog = null;
                    // The last flag is true only when the origin folders entry exists and is the
                    // one chosen. With a single item, index 0 is the other choice dg, so the flag
                    // is false.
                    fileManagePresenter
                            .exportFiles(selectedFiles, true, isInSafeBox,
                                    which == 0 && items.length > 1);
                    return true;
                })
                .positiveText(getString(R.string.a5p))
                .negativeText(getString(R.string.f0))
                .show();
    }

    private String[] buildFolderChoices() {
        StringBuilder choices = new StringBuilder();
        String[] items;
        // The origin folders entry is offered for non-SD files, and for SD files whose origin path
        // passes isSdCardPath; otherwise only dg is offered.
        if (!AppTasks.isSdCardFiles(selectedFiles)) {
            appendOriginFolders(choices);
        } else if (AppTasks.isSdCardPath(AppTasks.getOriginPath(selectedFiles))) {
            appendOriginFolders(choices);
        } else {
            choices  = null;
        }

        if (choices != null) {
            // The whole builder text, header plus folders, forms one list item.
            items = new String[] {choices.toString(), getString(R.string.dg)};
        } else {
            items = new String[] {getString(R.string.dg)};
        }
        return items;
    }

    private void appendOriginFolders(StringBuilder choices) {
        choices.append(getString(R.string.xy));
        Set<String> origins = new HashSet<>();
        for (FileInfo fileInfo : selectedFiles) {
            // Keeps the text before the last '/', so /storage/emulated/0/DCIM/a.jpg gives
            // /storage/emulated/0/DCIM. A path with no '/' throws.
            String origin = fileInfo.getOriginPath().substring(0, fileInfo.getOriginPath().lastIndexOf("/"));
            // Each folder appears once, on its own line, in first-seen order.
            if (!origins.contains(origin)) {
                choices.append("\n");
                origins.add(origin);
                choices.append(origin);
            }
        }
    }

    private int getPromptRes(int progressType) {

        // Type 0 uses ks, types 1 to 3 share ig, and unknown types fall back to ks.
        switch (progressType) {

            case 0:
                return R.string.ks;

            case 1:
            case 2:
            case 3:
                return R.string.ig;

            default:
                return R.string.ks;
        }
    }

    private int getDialogTitleRes(int progressType) {
        // Unknown types fall back to kc, the title of type 0.
        switch (progressType) {
            case 0:
                return R.string.kc;
            case 1:
                return R.string.a20;
            case 2:
                return R.string.m8;
            case 3:
                return R.string.ib;
            default:
                return R.string.kc;
        }
    }
}
