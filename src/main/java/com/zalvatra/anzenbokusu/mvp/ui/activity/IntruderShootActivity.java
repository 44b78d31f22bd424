/*
 * Shows the photos captured of intruders and lets the user switch that capture feature on or off
 * through the "intruder_shoot" preference. The injected presenter loads the records and hands them
 * back through showIntruderShoots, the adapter feeds them to the RecyclerView, and an EventBus
 * subscription reloads the list whenever the shoots change. Turning the feature on runs a chain of
 * steps: an API level check, a network check, a storage and camera permission request, a camera
 * check, an overlay permission check, and then a three-choice dialog whose choice is saved and
 * which sets the flag. getLayoutId, initAppComponent, initData and initView each also run
 * verifyPackage, which can end the process.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bmob.v3.BmobUser;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.db.entity.IntruderShoot;
import com.zalvatra.anzenbokusu.mvp.entity.MyUser;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.IntruderShootAdapter;
import com.zalvatra.anzenbokusu.utils.SnackbarUtils;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusu.utils.ProcessTimeGate;
import com.zalvatra.anzenbokusu.utils.ConnectionUtils;
import com.zalvatra.anzenbokusu.utils.PicturePathHandler;
import com.zalvatra.anzenbokusu.utils.MiscUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusufakelite.R;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;
import me.weyye.hipermission.PermissionItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import unnamed.IntruderShootListView;
import unnamed.PrivacyDataManager;
import unnamed.IntruderShootsChangedEvent;
import unnamed.IntruderShootPresenter;
import unnamed.Logger;

public class IntruderShootActivity extends BaseActivity implements IntruderShootListView {
    @Inject
    IntruderShootAdapter adapter;
    @Inject
    IntruderShootPresenter presenter;
    @BindView(R.id.v1)
    RecyclerView mRecyclerView;
    @BindView(R.id.v2)
    FrameLayout mRecyclerViewGroup;
    @BindView(R.id.mm)
    LinearLayout mIntruderShootNoOpenGroup;
    @BindView(R.id.u8)
    LinearLayout mProgressGroup;
    /**
     * True while the rating footer is attached to the adapter, so onResume does not add it a
     * second time; only addReputationFooter and removeReputationFooter change it.
     */
    private boolean footerShown;
    private View footerView;
    /**
     * needOverlayPermission is set when checkOverlayPermission found the overlay permission
     * missing and showed its dialog. settingPassword is true while the choice dialog was opened
     * from the menu rather than by the enable button.
     */
    private boolean needOverlayPermission, settingPassword;

    /**
     * verifyPackage runs before the layout id is returned, so a mismatch exits the process before
     * this method can give its result.
     */
    @Override
    public int getLayoutId() {
        verifyPackage(
                "LTEyNzkyMjcxNDV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                "MzQ4NjI5NjM3fDguNS4w",
                "MTU1NzYyNTI3OHxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==",
                "MTQ0MzYzNzU0MnxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==",
                82);
        return R.layout.aw;
    }

    @Override
    public void initAppComponent() {
        // Fills the injected adapter and presenter fields. initData and initView dereference both,
        // so they would be null if this injection had not run.
        appComponent.inject(this);
        verifyPackage(
                "MTgyNTc4MTUwMHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                "ODI1NTcyMzczfDguNS4w",
                "MTgyMjU1MjYwNXxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==",
                "Njg5MTk0MjM5fGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0",
                27);
    }

    @Override
    public void initData() {
        // Stores the injected presenter in the inherited field and attaches this activity as its
        // view. The presenter's results come back through the IntruderShootListView methods below.
        super.presenter = presenter;
        super.presenter.attachView(this);
        verifyPackage(
                "MjA3MzgzOTQ4MnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                "LTU5MjY3NTA3fDguNS4w",
                "LTE1MzM5MzA1NzJ8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=",
                "MTQxMDEzNzk0MnxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==",
                61);
    }

    @Override
    public void initView() {
        toolbar.setTitle(R.string.qs);
        // Chooses between the photo list and the disabled panel from the current preference value.
        refreshContent();
        verifyPackage(
                "LTQ0MDEyMzk1MHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                "MTgzMTgyODcyM3w4LjUuMA==",
                "LTEyMDcwNjIzMDh8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=",
                "LTE3MTE1MDc0MHxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==",
                66);
    }

    /**
     * Compares the installed package's version code, version name, application class and
     * MD5 signature digest with the expected values; on a mismatch the given page is opened
     * and the process exits with the given code.
     */
    private void verifyPackage(String encodedUrl, String encodedVersionName, String encodedAppClassName,
                               String encodedSignatureDigest, int exitCode) {
        try {
            Context context = App.getInstance();
            // Reads the first signing certificate of the installed package as raw bytes to
            // fingerprint it.
            byte[] signature = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0]
                    .toByteArray();
            StringBuilder builder = new StringBuilder();
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(signature);
            for (byte b : digest.digest()) {
                // The mask turns a signed byte into 0..255, so -1 becomes "ff" and not "ffffffff".
                // A value like 0x0A gives "a", which the next step pads to "0a", so every byte
                // adds exactly two hex digits.
                String hex = Integer.toHexString(b & 0xff);
                if (hex.length() == 1) {
                    builder.append("0");
                }
                builder.append(hex);
            }
            PackageInfo packageInfo = App.getInstance().getPackageManager()
                    .getPackageInfo(App.getInstance().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            // Each mismatch calls openPageAndExit, and System.exit stops the process there, so the
            // checks after a failed one never run.
            if (227 != packageInfo.versionCode) {
                openPageAndExit(context, encodedUrl, exitCode);
            }
            if (!decodeValue(encodedVersionName).equals(versionName)) {
                openPageAndExit(context, encodedUrl, exitCode);
            }
            if (!decodeValue(encodedAppClassName).equals(App.getInstance().getClass().getName())) {
                openPageAndExit(context, encodedUrl, exitCode);
            }
            if (!decodeValue(encodedSignatureDigest).equals(builder.toString())) {
                openPageAndExit(context, encodedUrl, exitCode);
            }
        } catch (Exception e) {
            // Any failure, such as a missing package, a missing digest algorithm or a decoded
            // value without a '|', is rethrown unchanged. The outer throw is never reached; it
            // only lets this branch end in a throw under the language's flow rules.
            throw sneakyThrow(e);
        }
    }

    private static String decodeValue(String encoded) {
        // Decodes the Base64 text with the platform default charset, splits it on '|' and returns
        // the second field; the first field is ignored. For example, decoded text "a|b" yields
        // "b", and text with no '|' throws ArrayIndexOutOfBoundsException.
        return new String(Base64.decode(encoded, Base64.DEFAULT)).split("\\|")[1];
    }

    private static void openPageAndExit(Context context, String encodedUrl, int exitCode) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The decoded value is used as the URI for a view intent, and the process then ends with
        // exitCode as its status.
        intent.setData(Uri.parse(decodeValue(encodedUrl)));
        context.startActivity(intent);
        System.exit(exitCode);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of erasure the cast to T is not checked at run time, so a checked Throwable
        // passes up without being declared. The return type only lets callers write "throw
        // sneakyThrow(e)".
        throw (T) thrown;
    }

    @Override
    protected void onResume() {
        super.onResume();

        showReputationIfNeeded();

        // When the last check found the permission missing, the re-check is posted 500 ms later on
        // the main thread's Handler and skipped if the activity is finishing by then. Otherwise it
        // runs at once.
        if (needOverlayPermission) {
            new android.os.Handler().postDelayed(
                    () -> {
                        if (isFinishing()) {
                            return;
                        }
                        checkOverlayPermission();
                    },
                    500);
        } else {
            checkOverlayPermission();
        }

        // While capture is enabled, the camera permission is requested again on every resume.
        if (SafePrefs.getSafeBoolean("intruder_shoot", false)) {
            requestCameraPermission();
        }
    }

    /**
     * Requests only the camera permission. Every callback just logs, so nothing here depends on
     * the outcome.
     */
    private void requestCameraPermission() {
        List<PermissionItem> permissionItems = new ArrayList<>();
        permissionItems.add(new PermissionItem(Manifest.permission.CAMERA, getString(R.string.es), R.mipmap.di));
        PermissionCallback callback =
                new PermissionCallback() {
                    @Override
                    public void onClose() {
                        Logger.logPermissionClosed();
                    }

                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.M)
                    public void onFinish() {
                        Logger.logPermissionClosed();
                    }

                    @Override
                    public void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(String permission, int position) {
                        Logger.logPermissionDenied();
                    }

                    @Override
                    public void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(String permission, int position) {
                        Logger.logPermissionGuaranteed();
                    }
                };
        HiPermission.create(this)
                .Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(getString(R.string.xf))
                .Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(getString(com.just.library.R.string.app_name))
                .Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(getString(R.string.uq)).permissions(permissionItems)
                .checkMutiPermission(callback);
    }

    private void checkOverlayPermission() {
        // Below Android M this does nothing and needOverlayPermission keeps its value. The overlay
        // permission only matters while capture is enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (SafePrefs.getSafeBoolean("intruder_shoot", false)
                    && !Settings.canDrawOverlays(this)) {
                Logger.warn("no floating window permission");
                needOverlayPermission = true;
                showOverlayPermissionDialog(this);
            } else {
                needOverlayPermission = false;
            }
        }
    }

    /**
     * Shows the rating footer only when all of these hold: no footer is attached yet, a user is
     * logged in, no rating has been given, it has appeared at most twice, the network is up, and
     * the list holds exactly one record. ProcessTimeGate must also report the key due, with an
     * interval of appearTimes × 15. With 0 "remind me later" taps the interval is 0. With 2 taps
     * it is 30, and a third tap makes the count 3, which ends the footer for good.
     */
    private void showReputationIfNeeded() {
        if (footerShown) {
            return;
        }
        MyUser user = BmobUser.getCurrentUser(MyUser.class);
        if (user == null) {
            return;
        }
        int giveReputationAppearTimes =
                SafePrefs.getSafeInt("give_reputation_dialog_appear_times", 0);
        boolean gavePraise =
                SafePrefs.getSafeBoolean("gave_reputation", false);
        if (!gavePraise
                && giveReputationAppearTimes <= 2
                && ConnectionUtils.isNetworkAvailable()
                && adapter != null
                && adapter.getData().size() == 1
                && ProcessTimeGate.isProcessDue(
                "last_check_give_reputation", giveReputationAppearTimes * 15)) {
            showReputationFooter();
        }
    }

    protected void showReputationFooter() {
        MyUser user = BmobUser.getCurrentUser(MyUser.class);
        // Free users get layout f1 and others get f0. The layout is inflated against the
        // RecyclerView's parent with attachToRoot false, so it takes that parent's layout params
        // but is attached only through the adapter footer.
        footerView =
                getLayoutInflater()
                        .inflate(
                                isFreeUser(user) ? R.layout.f1 : R.layout.f0,
                                (ViewGroup) mRecyclerView.getParent(),
                                false);
        TextView rateOnGooglePlayBtn = footerView.findViewById(R.id.l8);
        TextView rateOnCoolApkBtn = footerView.findViewById(R.id.b3);
        TextView remindMeLaterBtn = footerView.findViewById(R.id.rk);
        int accentColor =
                SafePrefs.getSafeInt("accent_color", getResources().getColor(R.color.cf));
        rateOnGooglePlayBtn.setTextColor(accentColor);
        rateOnCoolApkBtn.setTextColor(accentColor);
        remindMeLaterBtn.setTextColor(accentColor);
        rateOnGooglePlayBtn.setOnClickListener(
                v -> {
                    removeReputationFooter();
                    // This listener removes the footer and opens the rating flow. In this code
                    // only the CoolApk listener stores gave_reputation.
                    MiscUtils.rateApp(this, toolbar, isFreeUser(user), false);
                });
        rateOnCoolApkBtn.setOnClickListener(
                v -> {
                    removeReputationFooter();
                    MiscUtils.openCoolapk(this, toolbar);
                    SafePrefs.putSafeBoolean("gave_reputation", true);
                });
        remindMeLaterBtn.setOnClickListener(
                v -> {
                    removeReputationFooter();
                    // Increments the appearance counter. This lengthens the ProcessTimeGate
                    // interval for the next showing and, once it passes 2, stops the footer
                    // altogether.
                    SafePrefs.putSafeInt(
                            "give_reputation_dialog_appear_times",
                            SafePrefs.getSafeInt(
                                    "give_reputation_dialog_appear_times", 0)
                                    + 1);
                });
        addReputationFooter();
    }

    private boolean isFreeUser(MyUser user) {
        // True when there is no user or the VIP level is below 1; for example, level 0 counts as
        // free.
        return (user != null && user.getVipLevel() < 1)
                || user == null;
    }

    private void removeReputationFooter() {
        adapter.removeAllFooterView();
        footerShown = false;
    }

    private void addReputationFooter() {
        adapter.setFooterView(footerView);
        footerShown = true;
        // Scrolls to the top so the footer, sitting below a single record, comes into view.
        mRecyclerView.scrollToPosition(0);
    }

    protected void refreshContent() {
        if (SafePrefs.getSafeBoolean("intruder_shoot", false)) {
            // Runs on every refresh while enabled, so the layout manager, adapter and click
            // listener are set up again each time.
            setupRecyclerView();
            presenter.loadIntruderShoots();
            mIntruderShootNoOpenGroup.setVisibility(View.GONE);
            mRecyclerViewGroup.setVisibility(View.VISIBLE);
        } else {
            mIntruderShootNoOpenGroup.setVisibility(View.VISIBLE);
            mRecyclerViewGroup.setVisibility(View.GONE);
        }
    }

    private void setupRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setVerticalScrollBarEnabled(false);
        adapter.openLoadAnimation();
        mRecyclerView.setAdapter(adapter);

        setItemClickListener();
    }

    private void setItemClickListener() {
        adapter.setOnItemClickListener(
                (adapter, view, position) -> {
                    IntruderShoot item;
                    try {
                        item = (IntruderShoot) adapter.getItem(position);
                    } catch (Exception e) {
                        Logger.error(e.toString());
                        return;
                    }
                    if (item == null) {
                        return;
                    }
                    Logger.debug("position: " + position + " ,item：" + item.toString());
                    Intent intent = new Intent(this, IntruderShootDetailActivity.class);
                    intent.putExtra("extra_current_picture_position", position);
                    intent.putExtra("extra_intruder_photo", item);
                    // Opens the detail screen with a scale-up animation that starts from the
                    // tapped view's centre at size 0×0. The position and the record are passed as
                    // extras.
                    ActivityCompat.startActivity(
                            this,
                            intent,
                            ActivityOptionsCompat.makeScaleUpAnimation(
                                    view, view.getWidth() / 2, view.getHeight() / 2, 0, 0)
                                    .toBundle());
                });
    }

    @OnClick({R.id.et})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.et) // 开启
        {
            // Below Android M a warning dialog is shown instead, and the enabling chain stops.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
                showWarningDialog();
                return;
            }
            // Enabling stops here when checkNetworkConnected returns false.
            if (!checkNetworkConnected()) {
                return;
            }
            requestStoragePermissions();
        }
    }

    private void showWarningDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.a6p)
                .setMessage(R.string.ey)
                .setPositiveButton(R.string.a5p, null)
                .create()
                .show();
    }

    private void requestStoragePermissions() {
        List<PermissionItem> permissionItems = new ArrayList<>();
        // Storage and camera permissions are requested together. onFinish then continues the
        // enabling chain.
        permissionItems.add(
                new PermissionItem(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        getString(R.string.a5j),
                        R.mipmap.dk));
        permissionItems.add(
                new PermissionItem(Manifest.permission.CAMERA, getString(R.string.es), R.mipmap.di));
        PermissionCallback callback =
                new PermissionCallback() {
                    @Override
                    public void onClose() {
                        Logger.logPermissionClosed();
                    }

                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.M)
                    public void onFinish() {
                        Logger.logPermissionClosed();
                        // The steps run in this order: camera availability, then overlay
                        // permission, then the choice dialog. Each failure stops with a snackbar
                        // or dialog, so the feature stays off.
                        if (!PicturePathHandler.isCameraAvailable()) {
                            SnackbarUtils.showSnackbar(
                                    IntruderShootActivity.this,
                                    toolbar,
                                    getString(R.string.ox));
                            return;
                        }
                        if (!Settings.canDrawOverlays(IntruderShootActivity.this)) {
                            showOverlayPermissionDialog(IntruderShootActivity.this);
                            return;
                        }
                        showPasswordChoiceDialog();
                    }

                    @Override
                    public void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(String permission, int position) {
                        Logger.logPermissionDenied();
                    }

                    @Override
                    public void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(String permission, int position) {
                        Logger.logPermissionGuaranteed();
                    }
                };
        HiPermission.create(this)
                .Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(getString(R.string.xf))
                .Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(getString(com.just.library.R.string.app_name))
                .Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(getString(R.string.uq)).permissions(permissionItems)
                .checkMutiPermission(callback);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void showOverlayPermissionDialog(Context context) {
        // The positive button opens the system overlay settings for this package. If no activity
        // can handle that intent, a snackbar is shown instead; the negative button only closes the
        // dialog.
        new AlertDialog.Builder(context)
                .setTitle(R.string.a1p)
                .setMessage(R.string.xm)
                .setPositiveButton(R.string.or, (dialog, which) -> {
                    try {
                        Intent intent =
                                new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivity(intent);
                    } catch (Exception e) {
                        SnackbarUtils.showSnackbar(
                                this, toolbar, getString(R.string.ev));
                    }
                })
                .setNegativeButton(R.string.f0, null)
                .create()
                .show();
    }

    private void showPasswordChoiceDialog() {
        String[] items =
                new String[]{
                        getString(R.string.wu),
                        getString(R.string.a6k),
                        getString(R.string.nn)
                };
        // Holds the index (0–2) of the last chosen option, which becomes the preselected item; it
        // defaults to 0.
        int password = SafePrefs.getSafeInt("intruder_shoot_password_failed_time", 0);
        new MaterialDialog.Builder(this)
                .title(R.string.l3)
                .items(items)
                .itemsCallbackSingleChoice(
                        password,
                        (dialog, view, which, text) -> {
                            Logger.debug("which: " + which + " ,text: " + text);
                            SafePrefs.putSafeInt(
                                    "intruder_shoot_password_failed_time", which);
                            // During enabling, the choice also turns the feature on, switches the
                            // screen to the list and rebuilds the menu. When opened from the menu,
                            // it only saves the choice and clears settingPassword.
                            if (!settingPassword) {
                                SafePrefs.putSafeBoolean("intruder_shoot", true);
                                refreshContent();
                                supportInvalidateOptionsMenu();
                            } else {
                                settingPassword = false;
                            }
                            return true;
                        })
                .cancelable(settingPassword)
                .positiveText(getString(R.string.a5p))
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Pairs with the unregister in onDestroy, so onEvent only runs between creation and
        // destruction.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        // The intruder photos count as seen once this screen is left.
        PrivacyDataManager.getInstance().markIntruderShootsSeen();
    }

    @Subscribe
    public void onEvent(IntruderShootsChangedEvent intruderShootsChangedEvent) {
        // Every IntruderShootsChangedEvent reloads the list, but it scrolls to the top only when its
        // flag is enabled.
        presenter.loadIntruderShoots();

        if (intruderShootsChangedEvent.getEnabled()) {
            mRecyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void hideProgress() {
        mProgressGroup.setVisibility(View.GONE);
    }

    @Override
    public void showMessage(String message) {
        // hideLoading comes from the base activity. It is called before the toast so any loading
        // indicator is gone when the message shows.
        hideLoading();
        ToastUtils.showShort(message);
    }

    @Override
    public void showIntruderShoots(List<IntruderShoot> photos) {
        // Replaces the adapter data with the loaded list, and sets layout e5 as the view shown
        // when that list is empty.
        adapter.setNewData(photos);
        adapter.setEmptyView(R.layout.e5, (ViewGroup) mRecyclerView.getParent());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu exists only while capture is enabled. The supportInvalidateOptionsMenu calls
        // after toggling make this run again.
        if (SafePrefs.getSafeBoolean("intruder_shoot", false)) {
            getMenuInflater().inflate(R.menu.m, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The base result is ignored, and this method always returns true.
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case R.id.ii:
                // Marks the dialog as opened from the menu, so it is cancelable and does not
                // re-enable the feature.
                settingPassword = true;
                showPasswordChoiceDialog();
                break;
            case R.id.eh:
                // With no records, a snackbar is shown instead of the confirmation dialog.
                if (adapter.getData().size() <= 0) {
                    SnackbarUtils.showSnackbar(
                            IntruderShootActivity.this,
                            toolbar,
                            getString(R.string.qr));
                } else {
                    showClearRecordsDialog();
                }
                break;
            case R.id.gy:
                // Turns the feature off, shows the disabled panel and drops the menu.
                SafePrefs.putSafeBoolean("intruder_shoot", false);
                refreshContent();
                supportInvalidateOptionsMenu();
                break;
            default:
                break;
        }
        return true;
    }

    private void showClearRecordsDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.fz)
                .setMessage(R.string.g0)
                .setPositiveButton(R.string.a5p, (dialog, which) -> presenter.deleteAllShoots())
                .setNegativeButton(R.string.f0, null)
                .create()
                .show();
    }

    @Override
    public void showProgress() {

    }
}
