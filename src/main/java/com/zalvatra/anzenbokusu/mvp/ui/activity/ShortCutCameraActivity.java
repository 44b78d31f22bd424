/*
 * Full-screen activity, opened from a shortcut, that takes a photo and imports it into an
 * encrypted safe box. getLayoutId and initListener each check the installed package's version
 * code, version name, application class and signing-certificate MD5 against encoded values. On any
 * mismatch they start a view intent and exit the process. initListener then either runs the
 * interstitial-ad path or goes straight to the camera permission request; when that is granted the
 * camera opens. onActivityResult collects the captured photo paths, makes sure the default safe
 * box exists and hands the files to fileManagePresenter for encryption, and a later
 * CameraImportConfirmedEvent either finishes the activity or tries to show the interstitial.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.view.WindowManager;

import com.google.android.gms.ads.MobileAds;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusu.utils.ProcessTimeGate;
import com.zalvatra.anzenbokusu.utils.AdUnitIds;
import com.zalvatra.anzenbokusu.utils.AdUtils;
import com.zalvatra.anzenbokusu.utils.PhotoUtils;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusu.utils.MiscUtils;
import com.zalvatra.anzenbokusufakelite.R;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;
import me.weyye.hipermission.PermissionItem;

import org.greenrobot.eventbus.Subscribe;

import unnamed.PrivacyDataManager;
import unnamed.MediaFileUtils;
import unnamed.EmptyMarker3;
import unnamed.CameraImportConfirmedEvent;
import unnamed.Logger;

public class ShortCutCameraActivity extends BaseSafeBoxActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing FLAG_FULLSCREEN as both value and mask sets only that flag and leaves every
        // other window flag unchanged.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public int getLayoutId() {
        // Any exception from the checks, including checked ones like NameNotFoundException or
        // NoSuchAlgorithmException, is rethrown through sneakyThrow, so getLayoutId fails instead
        // of returning a layout.
        try {
            try {
                // Integrity check: version, application class and signing certificate must match the encoded values
                Context context = App.getAppContext();
                // Only the first signing certificate returned under GET_SIGNATURES is hashed; any
                // other certificates never reach the comparison.
                byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0]
                        .toByteArray();
                StringBuilder builder = new StringBuilder();
                // The 16-byte MD5 digest of the certificate bytes is rendered below as 32
                // lowercase hex characters, the form the encoded value is compared against.
                MessageDigest digest = MessageDigest.getInstance("MD5");
                digest.reset();
                digest.update(signature);
                byte[] hash = digest.digest();
                for (int i = 0; i < hash.length; i++) {
                    String hex;
                    // The mask turns the signed byte into 0..255 so that, say, -1 gives "ff"
                    // rather than "ffffffff". Values below 0x10 give a single digit, so a leading
                    // "0" is added first: byte 0x0a becomes "0a" and byte 0xff stays "ff".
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
                    // Any versionCode other than this literal takes the exit path. The view intent
                    // is started from the application context, and System.exit follows right away,
                    // so nothing after it in this method runs.
                    if (227 != packageInfo.versionCode) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        // Each encoded constant decodes to text of the form prefix|value;
                        // splitting on the escaped pipe and taking index 1 keeps only the part
                        // after the first pipe.
                        intent.setData(Uri.parse(new String(Base64.decode("MTk2Nzg2MDh8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", android.util.Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(85);
                    }
                    // Second check: the decoded value must equal versionName exactly, since equals
                    // is case-sensitive and exact.
                    if (!new String(Base64.decode("LTEwODM2NzYwMHw4LjUuMA==", android.util.Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(new String(Base64.decode("MTk2Nzg2MDh8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", android.util.Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(85);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // Rethrowing hands the exception to the outer catches, which pass it out
                    // through sneakyThrow.
                    throw e;
                }
                // Third check: the runtime class name of the application context object, not the
                // package name, must equal the decoded value.
                if (!new String(Base64.decode("MjkxNzQ5OTR8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", android.util.Base64.DEFAULT)).split("\\|")[1]
                        .equals(App.getAppContext().getClass().getName())) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("MTk2Nzg2MDh8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", android.util.Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(85);
                }
                // Fourth check: the decoded value is compared with the hex digest built above, so
                // a different signing certificate gives a different string and exits.
                if (!new String(Base64.decode("LTIxMDY5OTY3MTF8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=", android.util.Base64.DEFAULT)).split("\\|")[1].equals(builder.toString())) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("MTk2Nzg2MDh8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", android.util.Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(85);
                }
            } catch (Exception ex) {
                throw ex;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
        // Reached only when all four checks pass; the process has exited on any mismatch.
        return R.layout.bf;
    }

    @Override
    public void initListener() {
        try {
            // Ads on with MoPub not yet initialised means SDK setup first, and the permission
            // request waits for its completion listener. Ads on with MoPub ready means
            // showAdThenFinish runs at once. Ads off means the permission is requested directly.
            if (AdUtils.isAdEnabled()) {
                if (!MoPub.isSdkInitialized()) {
                    try {
                        // If this call or initAdsThenFinish throws, the error is only logged and
                        // the permission request still goes ahead without ads.
                        MobileAds.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(this, SplashActivity.getAdMobAppId());
                        initAdsThenFinish();
                    } catch (Exception e) {
                        Logger.error(e.toString());
                        requestCameraPermission();
                    }
                } else {
                    showAdThenFinish();
                }
            } else {
                requestCameraPermission();
            }
            // The same four checks run again after the ad and permission flow has started, so a
            // mismatch can still end the process here, with exit status 94 instead of 85.
            try {
                // Integrity check: version, application class and signing certificate must match the encoded values
                Context context = App.getAppContext();
                byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0]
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
                    // Version code check, as in getLayoutId.
                    if (227 != packageInfo.versionCode) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(new String(Base64.decode("NjM2NDM3NzY3fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", android.util.Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(94);
                    }
                    // Version name check, as in getLayoutId.
                    if (!new String(Base64.decode("LTIyODU0MTgxMnw4LjUuMA==", android.util.Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(new String(Base64.decode("NjM2NDM3NzY3fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", android.util.Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(94);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                // Application class name check, as in getLayoutId.
                if (!new String(Base64.decode("NjY3NjgxOTEyfGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw", android.util.Base64.DEFAULT)).split("\\|")[1]
                        .equals(App.getAppContext().getClass().getName())) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("NjM2NDM3NzY3fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", android.util.Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(94);
                }
                // Certificate digest check, as in getLayoutId.
                if (!new String(Base64.decode("LTEzNzYwODEwNnxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", android.util.Base64.DEFAULT)).split("\\|")[1].equals(builder.toString())) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("NjM2NDM3NzY3fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", android.util.Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(94);
                }
            } catch (Exception ex) {
                throw ex;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * SDK initialisation completes asynchronously; showAdThenFinish, and with it the permission
     * request, runs only from the completion listener.
     */
    private void initAdsThenFinish() {
        String adUnitId = AdUnitIds.getInterstitialAdUnitId();
        MoPub.initializeSdk(this, new SdkConfiguration.Builder(adUnitId).build(),
                () -> {
                    Logger.info("onInitializationFinished");
                    showAdThenFinish();
                });
    }

    /**
     * The permission request starts before the interstitial is loaded. The callback handed to
     * loadInterstitialAd finishes the activity and then calls goHome, and a failure in goHome is
     * only logged.
     */
    private void showAdThenFinish() {
        requestCameraPermission();
        loadInterstitialAd((BaseActivity.ResultCallback) () -> {
            Logger.info("onAdDisMissed");
            finish();
            try {
                goHome();
            } catch (Exception e) {
                Logger.error(e.toString());
            }
        });
    }

    /**
     * A single CAMERA item is built with its own string and icon, and the HiPermission builder
     * chain is configured with strings, this list and the callback below.
     */
    private void requestCameraPermission() {
        List<PermissionItem> permissionItems = new ArrayList<>();
        permissionItems.add(new PermissionItem(Manifest.permission.CAMERA, getString(R.string.es), R.mipmap.di));
        HiPermission.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(ShortCutCameraActivity.this)
                .Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(getString(R.string.f4))
                .Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(getString(com.just.library.R.string.app_name))
                .Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(getString(R.string.uq))
                .Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(permissionItems)
                .Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(new PermissionCallback() {

                    // This callback logs and finishes without opening the camera.
                    @Override
                    public void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww() {
                        Logger.info();
                        finish();
                    }

                    // This callback opens the camera, first showing a non-cancelable explanation
                    // dialog unless the preference is set. The positive button opens the camera
                    // without storing anything. The negative button stores the preference first,
                    // so later runs skip the dialog.
                    @Override
                    public void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww() {
                        Logger.info();
                        boolean hasTip = SafePrefs.getSafeBoolean("no_tip_how_use_private_camera", false);
                        if (hasTip) {
                            PhotoUtils.openCamera(ShortCutCameraActivity.this);
                        } else {
                            new AlertDialog.Builder(ShortCutCameraActivity.this)
                                    .setTitle(R.string.pm)
                                    .setMessage(R.string.pn)
                                    .setPositiveButton(R.string.a5p, (dialog, which) -> PhotoUtils.openCamera(ShortCutCameraActivity.this))
                                    .setNegativeButton(R.string.vt, (dialog, which) -> {
                                        SafePrefs.putSafeBoolean("no_tip_how_use_private_camera", true);
                                        PhotoUtils.openCamera(ShortCutCameraActivity.this);
                                    })
                                    .setCancelable(false)
                                    .create().show();
                        }
                    }

                    // Per-permission callback that only logs.
                    @Override
                    public void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(String permissionName, int permissionPosition) {
                        Logger.debug();
                    }

                    // Per-permission callback that only logs.
                    @Override
                    public void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(String permissionName, int permissionPosition) {
                        Logger.verbose();
                    }

                });
    }

    /**
     * requestCode and resultCode are ignored; the outcome is read from PhotoUtils.getPhotoPaths,
     * so a null or empty list, as after a cancelled capture, just finishes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.info();
        List<String> paths = PhotoUtils.getPhotoPaths((Context) this);
        if (paths == null || paths.size() < 1) {
            finish();
            return;
        }
        // The box has to exist before encryptFiles targets the folder name R.string.oc, the same
        // string createDefaultSafeBox checks and inserts.
        createDefaultSafeBox();
        ArrayList<FileInfo> fileInfos = new ArrayList<>();
        for (String fileName : paths) {
            // Each path becomes a FileInfo with its media type code and the saved credential,
            // appended to the list passed to encryptFiles.
            MediaFileUtils.addFileInfo(fileInfos, fileName, MiscUtils.getMediaTypeCode(fileName), null, MiscUtils.getSavedCredential());
        }
        fileManagePresenter.encryptFiles(fileInfos, getString(R.string.oc), null, true, 0, true, null);
    }

    /**
     * A box is inserted only when no folder with this name exists, so repeated imports reuse it;
     * its sort index comes from getNextSortIndex.
     */
    private void createDefaultSafeBox() {
        if (!PrivacyDataManager.getInstance().hasFolderName(getString(R.string.oc))) {
            int sortIndex = PrivacyDataManager.getInstance().getNextSortIndex();
            SafeBox safeBox = new SafeBox(this.getString(R.string.oc), sortIndex, MiscUtils.getSavedCredential(), false);
            // Worked case: plain unlock mode gives default 1; with no stored view_mode_safe_box,
            // viewMode is 1 and itemType becomes 1. A stored 2 gives itemType 0, and any value
            // other than 2 gives 1.
            int defaultViewMode = MiscUtils.isPlainUnlockMode() ? 1 : 2;
            int viewMode = SafePrefs.getSafeInt("view_mode_safe_box", defaultViewMode);
            safeBox.setItemType(viewMode != 2 ? 1 : 0);
            PrivacyDataManager.getInstance().insertSafeBox(safeBox);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.info();
    }

    @Subscribe
    public void onEvent(CameraImportConfirmedEvent cameraImportConfirmedEvent) {
        // When getEnabled is true the activity finishes. Otherwise the event is dropped if
        // ProcessTimeGate.isDoubleClick returns true, and showAdOrFinish runs if not.
        if (cameraImportConfirmedEvent.getEnabled()) {
            finish();
        } else {
            if (ProcessTimeGate.isDoubleClick()) return;
            showAdOrFinish();
        }
    }

    @Subscribe
    public void onEvent(EmptyMarker3 emptyMarker) {
        // Logs only.
        Logger.info();
    }


    /**
     * Left empty: loaded file lists and the two encrypt callbacks below do no work in this
     * activity.
     */
    @Override
    public void onFilesLoaded(List<FileInfo> fileInfoList) {
    }

    @Override
    void encryptToSafeBox(List<FileInfo> fileInfoList, SafeBox checkingSafeBox, boolean firstImport, List<String> paths) {
    }

    @Override
    void encryptToFolder(List<FileInfo> importedFiles, String destFolder, boolean fromRestore, List<String> refreshFolders) {
    }

    /**
     * All three must hold. interstitialReady is cleared after each show, so one loaded ad is shown
     * at most once.
     */
    protected boolean canShowInterstitial() {
        return AdUtils.isAdEnabled()
                && interstitialReady
                && MoPub.isSdkInitialized();
    }

    /**
     * After a successful show the activity stays open; it finishes only when no ad can be shown or
     * show throws.
     */
    private void showAdOrFinish() {
        if (canShowInterstitial()) {
            try {
                interstitialAd.show();
                interstitialReady = false;
            } catch (Exception e) {
                Logger.error(e.toString());
                finish();
            }
        } else {
            finish();
        }
    }

    public void processExpiredAccount() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At call sites T is inferred as RuntimeException, so the unchecked cast is erased and the
        // original throwable is thrown unchanged; the return type just lets callers write throw
        // sneakyThrow(...).
        throw (T) thrown;
    }
}
