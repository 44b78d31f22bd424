/*
 * Hosts a web page in an AgentWeb view loaded from the "extra_url" intent extra, with back,
 * forward, refresh, full-screen and close controls whose enabled state follows the page's history.
 * The title callback stores the page title and URL, which the bookmark menu item saves and keeps
 * for the result handed back when the activity finishes. Long-pressing an image offers to store it
 * in a box or to download it plainly. Storing stashes the image URL and target name in fields and
 * starts a download, and onEvent continues the flow when a StringPair event arrives, passing the
 * file to encryption. Both getLayoutId and initView compare the signing certificate's MD5, the
 * version code, the version name and the application class against expected values, and exit the
 * process on any mismatch.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.utils.ConvertUtils;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.db.entity.Bookmark;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusu.utils.SnackbarUtils;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusu.utils.HttpDownloader;
import com.zalvatra.anzenbokusu.utils.StoragePaths;
import com.zalvatra.anzenbokusu.utils.MiscUtils;
import com.zalvatra.anzenbokusu.utils.ImmersiveUtils;
import com.zalvatra.anzenbokusufakelite.R;
import com.just.library.AgentWeb;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import unnamed.MediaFileUtils;
import unnamed.PrivacyDataManager;
import unnamed.StringPair;
import unnamed.Logger;

/**
 * Overrides the base's encrypt hooks so that choosing a box or folder starts a download of the
 * pending image rather than encrypting existing files.
 */
public class WebActivity extends BaseSafeBoxActivity {

    /**
     * AgentWeb builds its web view inside this container, with match-parent params (-1, -1) on
     * both axes.
     */
    @BindView(R.id.t0)
    LinearLayout mParentGroup;
    @BindView(R.id.d2)
    ImageView mBrowserControllerBackIvb;
    @BindView(R.id.d3)
    ImageView mBrowserControllerForwardIvb;
    @BindView(R.id.d7)
    ImageView mBrowserControllerRefreshIvb;
    @BindView(R.id.d5)
    ImageView mBrowserControllerGoIvb;
    /**
     * Hidden in full-screen mode; the cancel button below is visible only then.
     */
    @BindView(R.id.d6)
    LinearLayout mBrowserControllerGroup;
    @BindView(R.id.du)
    Button mCancelFullScreenBtn;

    /**
     * The downloaded image's entry, and the box folder it goes to.
     */
    private List<FileInfo> fileImporter;
    /**
     * Destination taken from the second value of the StringPair event, used as the target of
     * encryptFiles.
     */
    private String fileProcessor;
    /**
     * Built in initView; the lifecycle overrides call it without a null check, so initView must
     * have run before onPause, onResume or onDestroy.
     */
    private AgentWeb agentWeb;
    private boolean fullScreen;

    /**
     * Set only by the title callback; addBookmark does nothing while either value is empty.
     */
    private String title, url;
    private WebView webView;
    /**
     * Last progress value seen, so the controller state is refreshed only when the value changes.
     */
    private int progress;
    /**
     * Last saved bookmark, returned under EXTRA_ADD_BOOKMARK; it stays null if nothing was saved.
     */
    private Bookmark bookmark;
    /**
     * imageUrl and imageName are set when an image dialog item is picked, and are read later by
     * the encrypt hooks and onEvent.
     */
    private String imageUrl;
    private String imageName;

    /**
     * Returns R.layout.br only when all four checks pass; on a mismatch it starts a view intent
     * and exits with status 70, so the return is never reached.
     */
    @Override
    public int getLayoutId() {
        try {
            // integrity check of signature, version and application class
            Context context = App.getInstance();
            // Flag 64 is GET_SIGNATURES; only the first signature is hashed.
            byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures[0]
                    .toByteArray();
            StringBuilder hexBuilder = new StringBuilder();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(signature);
            byte[] digest = md5.digest();
            // Each digest byte is masked to 0..255 and padded to two hex digits, so the 16 MD5
            // bytes give 32 characters; for example, byte 0x0a becomes "a" and then "0a".
            for (byte b : digest) {
                String hex = Integer.toHexString(b & 0xff);
                if (hex.length() == 1) {
                    hexBuilder.append("0");
                }
                hexBuilder.append(hex);
            }
            PackageInfo packageInfo = App.getInstance().getPackageManager()
                    .getPackageInfo(App.getInstance().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            // Each expected value is the second field of a Base64-decoded string split on "|"; the
            // first field is discarded.
            if (227 != packageInfo.versionCode) {
                // Opens the URI taken from the decoded string, then terminates the process.
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("LTU1NzYzMzU3NnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(70);
            }
            if (!new String(Base64.decode("LTI1NjUzNzg0MHw4LjUuMA==", 0)).split("\\|")[1].equals(versionName)) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("LTU1NzYzMzU3NnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(70);
            }
            if (!new String(Base64.decode("LTEzMjAzNzgyNXxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", 0)).split("\\|")[1]
                    .equals(App.getInstance().getClass().getName())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("LTU1NzYzMzU3NnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(70);
            }
            if (!new String(Base64.decode("LTE4MjUzNDA1NTJ8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=", 0))
                    .split("\\|")[1].equals(hexBuilder.toString())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("LTU1NzYzMzU3NnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(70);
            }
            return R.layout.br;
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * No-op; nothing in this activity reacts to data loading or file removal.
     */
    public void onDataLoaded() {

    }

    public void onFilesRemoved(List<FileInfo> removedData) {

    }



    @Override
    public void initView() {
        showBackIcon = false;
        // This local shadows the url field, which only the title callback sets.
        final String url = getIntent().getStringExtra("extra_url");
        // The toolbar shows the raw URL until the first title arrives.
        toolbar.setTitle(url);
        agentWeb = AgentWeb
                .with(this)
                .setAgentWebParent(mParentGroup, new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .setIndicatorColor(SafePrefs.getSafeInt("accent_color", getResources().getColor(R.color.cf)))
                .setReceivedTouchIconUrlCallback((webView, s, b) -> {
                    Logger.d("onReceivedTouchIconUrl: " + s);
                    updateControllerState();
                })
                .setProgressChangedCallback((view, newProgress) -> {
                    // Repeated reports of the same value are skipped so that the buttons are not
                    // refreshed for nothing.
                    if (newProgress != progress) {
                        progress = newProgress;
                        updateControllerState();
                    }
                })
                .setReceivedTitleCallback((view, title) -> {
                    Logger.d("title: " + view.getTitle());
                    Logger.d("url: " + view.getUrl());
                    // The callback parameter title shadows the field, hence this.title; the
                    // toolbar below shows the parameter, not view.getTitle().
                    this.title = view.getTitle();
                    WebActivity.this.url = view.getUrl();
                    toolbar.setTitle(title);
                    updateControllerState();
                })
                .setWebViewClient(new WebViewClient() {

                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                        Logger.d();
                        // let the user decide whether to continue despite the certificate error
                        AlertDialog.Builder builder = new AlertDialog.Builder(WebActivity.this);
                        builder.setMessage(R.string.wc);
                        // The load stays pending until the user picks proceed or cancel in this
                        // dialog.
                        builder.setPositiveButton(R.string.hb, (dialog, which) -> handler.proceed());
                        builder.setNegativeButton(R.string.f0, (dialog, which) -> handler.cancel());
                        builder.create().show();
                    }
                })
                .createAgentWeb()
                .ready()
                .go(url);
        // Must run after createAgentWeb, because it reads the web view from AgentWeb's creator.
        configWebSettings();
        webView = agentWeb.getWebCreator().get();
        // Only IMAGE_TYPE hits open a dialog; returning false leaves the default long-press
        // handling in place.
        webView.setOnLongClickListener(v -> {
            WebView.HitTestResult result = ((WebView) v).getHitTestResult();
            if (null == result) {
                return false;
            }
            int type = result.getType();
            Logger.d("type: " + type);
            switch (type) {
                case WebView.HitTestResult.IMAGE_TYPE:
                    showImageDialog(result);
                    break;
            }
            return false;
        });
        // When the base fires this callback, the activity finishes with the bookmark result.
        registerListener((BaseActivity.ResultCallback) () -> {
            returnBookmarkResult();
        });

        // The same four checks repeated, with exit status 39 instead of 70.
        try {
            // integrity check of signature, version and application class
            Context context = App.getInstance();
            byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures[0]
                    .toByteArray();
            StringBuilder hexBuilder = new StringBuilder();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(signature);
            byte[] digest = md5.digest();
            for (byte b : digest) {
                String hex = Integer.toHexString(b & 0xff);
                if (hex.length() == 1) {
                    hexBuilder.append("0");
                }
                hexBuilder.append(hex);
            }
            PackageInfo packageInfo = App.getInstance().getPackageManager()
                    .getPackageInfo(App.getInstance().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            if (227 != packageInfo.versionCode) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("MTA3MTc2NDk0MXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(39);
            }
            if (!new String(Base64.decode("LTEyMTI3ODc5OTd8OC41LjA=", 0)).split("\\|")[1].equals(versionName)) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("MTA3MTc2NDk0MXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(39);
            }
            if (!new String(Base64.decode("LTg3MDg5NTAzMXxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", 0)).split("\\|")[1]
                    .equals(App.getInstance().getClass().getName())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("MTA3MTc2NDk0MXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(39);
            }
            if (!new String(Base64.decode("OTMyNTc5MDg0fGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0", 0))
                    .split("\\|")[1].equals(hexBuilder.toString())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("MTA3MTc2NDk0MXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(39);
            }
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    private void configWebSettings() {
        // Pinch zoom is enabled while the on-screen zoom buttons are hidden; the wide viewport
        // honours the page's viewport settings.
        WebSettings settings = agentWeb.getWebCreator().get().getSettings();
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setDisplayZoomControls(false);
    }

    /**
     * Called from the progress, title and touch-icon callbacks; an alpha of 0.2 marks a disabled
     * button.
     */
    private void updateControllerState() {
        if (canGoBack()) {
            mBrowserControllerBackIvb.setEnabled(true);
            mBrowserControllerBackIvb.setAlpha(1.0f);
        } else {
            mBrowserControllerBackIvb.setEnabled(false);
            mBrowserControllerBackIvb.setAlpha(0.2f);
        }

        if (canGoForward()) {
            mBrowserControllerForwardIvb.setEnabled(true);
            mBrowserControllerForwardIvb.setAlpha(1.0f);
        } else {
            mBrowserControllerForwardIvb.setEnabled(false);
            mBrowserControllerForwardIvb.setAlpha(0.2f);
        }
    }

    private void showImageDialog(WebView.HitTestResult result) {
        String[] items = new String[]{getString(R.string.kr), getString(R.string.jt)};
        new MaterialDialog.Builder(this)
                .title(R.string.a2v)
                .items(items)
                .itemsCallbackSingleChoice(0, (dialog, itemView, which, text) -> {
                    Logger.d("which: " + which + " ,text: " + String.valueOf(text));
                    // The name is built as download dir + "image" + current millis + ".jpg", for
                    // example "image12345.jpg". It is set before either branch because the encrypt
                    // hooks and onEvent read it later.
                    imageName = StoragePaths.getBrowserImageDownloadDir() + "image" + System.currentTimeMillis() + ".jpg";
                    imageUrl = result.getExtra();
                    // Item 0 opens the box chooser with an empty list, and its choice reaches
                    // encryptToSafeBox or encryptToFolder. Item 1 downloads with the flag false
                    // and an empty folder name.
                    if (which == 0) {
                        showChooseBoxDialog(false, new ArrayList<>(), null);
                    } else {
                        Logger.d("imgUrl: " + imageUrl);
                        HttpDownloader.downloadFile(this, imageUrl, imageName, false, "");
                    }
                    // Returning true keeps the tapped item selected.
                    return true; // allow selection
                })
                .positiveText(getString(R.string.a5p))
                .negativeText(getString(R.string.f0))
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        // The web view is paused or resumed before the base activity's own handling runs.
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();

    }

    @Override
    protected void onResume() {
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        agentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();

    }

    /**
     * Only the box's folder name is used; the list is stashed so that onEvent can add the
     * downloaded image to it.
     */
    @Override
    void encryptToSafeBox(List<FileInfo> fileInfoList, SafeBox item, boolean isSyncDelete, List<String> removePaths) {
        this.fileImporter = fileInfoList;
        HttpDownloader.downloadFile(this, imageUrl, imageName, true, item.getFolderName());
    }

    @Override
    void encryptToFolder(List<FileInfo> fileInfoList, String folderName, boolean isSyncDelete, List<String> removePaths) {
        this.fileImporter = fileInfoList;
        HttpDownloader.downloadFile(this, imageUrl, imageName, true, folderName);
    }

    /**
     * Runs for every StringPair posted on the event bus. It appends the downloaded image, with the
     * saved credential, to the stashed list. Type 2, the default, goes through
     * encryptWithProcessType; any other value is passed straight to encryptFiles as the encrypt
     * type.
     */
    @Subscribe
    public void onEvent(StringPair pair) {
        MediaFileUtils.addFileInfo(fileImporter, imageName, 1, null, MiscUtils.getSavedCredential());
        this.fileProcessor = pair.getSecond();
        int encryptType = SafePrefs.getSafeInt("encrypt_file_process_type", 2);
        if (2 == encryptType) {
            encryptWithProcessType(fileImporter, null, null);
        } else {
            fileManagePresenter.encryptFiles(fileImporter, fileProcessor, null, true, encryptType, false, null);
        }
    }

    @Override
    protected void encryptFilesWith(List<FileInfo> data, String desDirPath, int encryptType, List<String> deletePaths) {
        // Encrypts the stashed list into the stashed destination; only encryptType and deletePaths
        // are taken from the arguments.
        fileManagePresenter.encryptFiles(fileImporter, fileProcessor, null, true, encryptType, false, deletePaths);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // AgentWeb gets the key first, for example back within the page history; only keys it does
        // not consume reach the base.
        if (agentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.a1, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Returns true for every item, so the base handler is never consulted.
        if (id == R.id.a6) {
            addBookmark();
        }
        return true;
    }

    private void addBookmark() {
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(url)) {
            return;
        }
        // The favicon is compressed to WEBP bytes for storage alongside the title and URL.
        bookmark = new Bookmark(null, title, url, null,
                ConvertUtils.bitmap2Bytes(webView.getFavicon(), Bitmap.CompressFormat.WEBP));
        PrivacyDataManager.getInstance().saveBookmark(bookmark);
        SnackbarUtils.showSnackbar(this, toolbar, getString(R.string.b8));
    }

    @Override
    public void onBackPressed() {
        // Reached only when AgentWeb did not consume the back key, so leaving always asks for
        // confirmation.
        showExitDialog();
    }

    private void returnBookmarkResult() {
        Intent intent = new Intent();
        // bookmark may be null when nothing was saved during this visit.
        intent.putExtra("EXTRA_ADD_BOOKMARK", bookmark);
        setResult(RESULT_OK, intent);
        finish();
    }

    @OnClick({R.id.d7, R.id.d2, R.id.d4, R.id.d3, R.id.d5, R.id.du})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.d7:
                agentWeb.getLoader().reload();
                break;
            case R.id.d2:
                if (canGoBack()) {
                    goBack();
                }
                break;
            // The full-screen trigger has no bound field; only its click is handled.
            case R.id.d4:
                fullScreen = true;
                applyFullScreenState();
                break;
            case R.id.d3:
                if (canGoForward()) {
                    goForward();
                }
                break;
            case R.id.d5:
                showExitDialog();
                break;
            case R.id.du:
                fullScreen = false;
                applyFullScreenState();
                break;
        }
    }

    private void applyFullScreenState() {
        // The three visibilities flip together, so either the controls or the cancel button is
        // visible, never both.
        toolbar.setVisibility(fullScreen ? View.GONE : View.VISIBLE);
        mBrowserControllerGroup.setVisibility(fullScreen ? View.GONE : View.VISIBLE);
        mCancelFullScreenBtn.setVisibility(fullScreen ? View.VISIBLE : View.GONE);

        toggleSystemBars();
    }

    private void toggleSystemBars() {
        if (fullScreen) {
            ImmersiveUtils.hideSystemBars(this);
        } else {
            ImmersiveUtils.showSystemBars(this);
        }
    }

    private void showExitDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.l7)
                .setMessage(R.string.la)
                .setPositiveButton(R.string.a5p, (dialog, which) -> {
                    // When online it tries the base's alertDialog; if showing it throws, or when
                    // offline, it finishes with the bookmark result.
                    if (checkNetworkConnected()) {
                        try {
                            alertDialog.show();
                        } catch (Exception e) {
                            Logger.e(e.toString());
                            returnBookmarkResult();
                        }
                    } else {
                        returnBookmarkResult();
                    }
                })
                .setNegativeButton(R.string.f0, null)
                .create()
                .show();
    }

    public boolean canGoBack() {
        // The guard makes calls made before initView assigns webView return false instead of
        // failing.
        return webView != null && webView.canGoBack();
    }

    public boolean canGoForward() {
        return webView != null && webView.canGoForward();
    }

    public void goBack() {
        if (webView != null) {
            webView.goBack();
        }
    }

    public void goForward() {
        if (webView != null) {
            webView.goForward();
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at call sites, so no throws clause is needed; the
        // erased cast lets the original exception propagate. Callers write "throw sneakyThrow(e)"
        // to satisfy the compiler's flow analysis.
        throw (T) thrown;
    }
}
