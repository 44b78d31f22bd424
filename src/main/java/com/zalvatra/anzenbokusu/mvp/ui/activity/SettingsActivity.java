package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bmob.v3.BmobUser;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.mvp.entity.MyUser;
import com.zalvatra.anzenbokusu.service.AppProcService;
import com.zalvatra.anzenbokusu.utils.SnackbarUtils;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusu.utils.StoragePaths;
import com.zalvatra.anzenbokusu.utils.CacheCleaner;
import com.zalvatra.anzenbokusu.utils.ConnectionUtils;
import com.zalvatra.anzenbokusu.utils.AppUtils;
import com.zalvatra.anzenbokusu.utils.MiscUtils;
import com.zalvatra.anzenbokusufakelite.R;

import java.security.MessageDigest;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;

import unnamed.NightModeChangedEvent;
import unnamed.Logger;

public class SettingsActivity extends BaseActivity {

    @BindView(R.id.fx)
    TextView mUsedCashTv;
    @BindView(R.id.z)
    View mAccountInfoDv;
    @BindView(R.id.a0)
    TextView mAccountInfoTv;
    @BindView(R.id.vn)
    TextView mRewardsTv;
    @BindView(R.id.vm)
    View mRewardsDivider;
    @BindView(R.id.c6)
    TextView mAppLockSettingTv;
    @BindView(R.id.c5)
    View mAppLockSettingDivider;
    @BindView(R.id.br)
    TextView mAppHideSettingTv;
    @BindView(R.id.bq)
    View mAppHideSettingDivider;
    @BindView(R.id.e3)
    View mChangeLanguageDv;
    @BindView(R.id.lj)
    TextView mHelpTranslateTv;
    @BindView(R.id.a1s)
    TextView mUsedMemoryTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is paired with the unregister in onDestroy. The activity therefore receives
        // NightModeChangedEvent posts for its whole lifetime, including while paused.
        EventBus.getDefault().register(SettingsActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(SettingsActivity.this);
    }

    /**
     * With the default thread mode this runs on the thread that posted the event.
     */
    @Subscribe
    public void onEvent(NightModeChangedEvent event) {
        setNightMode(event.isEnabled());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This refreshes on every resume. setupToolbar later parses this text as its starting
        // value.
        String usedCache = CacheCleaner.getCacheSize(this);
        mUsedCashTv.setText(usedCache);
    }

    @Override
    public int getLayoutId() {
        // The check runs before the layout id is returned, so a failure exits before this id is
        // handed back.
        verifyPackage("LTEwMDk0NzY3NjJ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                "LTE1MDI5OTUyMzF8OC41LjA=",
                "OTIyMjM1OTg3fGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw",
                "LTE2MTM2NTAxNDd8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=",
                69);
        return R.layout.be;
    }

    @Override
    public void initData() {
        verifyPackage("NjAzNzM2Nzc3fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                "LTIyNzk5ODc5Nnw4LjUuMA==",
                "LTExMjI4MTYzMzh8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=",
                "ODQ5MzMzMTM0fGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0",
                23);
    }

    @Override
    public void initListener() {
        verifyPackage("LTk0OTI0NjkyMnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                "LTE5ODg2MzA1MzZ8OC41LjA=",
                "LTEwMzAwOTI0OTB8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=",
                "NDY4OTEwODkwfGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0",
                25);
    }

    @Override
    public void initView() {
        toolbar.setTitle(R.string.a48);
        // These rows are always hidden here, so their click cases are reached only if the views
        // are shown again elsewhere.
        mRewardsTv.setVisibility(View.GONE);
        mRewardsDivider.setVisibility(View.GONE);
        mAppLockSettingTv.setVisibility(View.GONE);
        mAppLockSettingDivider.setVisibility(View.GONE);
        mAppHideSettingTv.setVisibility(View.GONE);
        mAppHideSettingDivider.setVisibility(View.GONE);

        // Locale.toString gives language_COUNTRY, so other Chinese locales such as "zh_TW" still
        // show both rows.
        String countryCode = Locale.getDefault().toString();
        if ((("zh_CN").equals(countryCode) || ("zh").equals(countryCode))) {
            // 中文环境下隐藏切换语言和帮助翻译
            mChangeLanguageDv.setVisibility(View.GONE);
            mHelpTranslateTv.setVisibility(View.GONE);
        }
        verifyPackage("LTIwNzAwNzI4ODF8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                "LTMxOTI3Mzg1M3w4LjUuMA==",
                "LTEzNjE1NjcwMjB8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=",
                "LTU2Mzg3MzI4N3xjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==",
                81);
    }

    /**
     * Opens the statement page and exits when the version, application class or
     * signing certificate MD5 differs from the expected encoded values.
     */
    private void verifyPackage(String encodedUrl, String encodedVersion, String encodedAppClass,
                               String encodedSignature, int exitCode) {
        // Each mismatch calls openStatementAndExit, which ends the process, so at most one check
        // takes effect. They run in this order: version code, version name, application class,
        // signature. Any exception, such as a missing package or digest, is rethrown unchanged
        // rather than swallowed.
        try {
            Context context = App.getContext();
            // Only the first signing certificate is hashed. An empty array would throw here and go
            // to the catch below.
            byte[] signature = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0]
                    .toByteArray();
            StringBuilder signatureHex = new StringBuilder();
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(signature);
            byte[] hash = digest.digest();
            // Each byte is masked to 0..255 and padded to two lowercase hex digits, so the 16-byte
            // MD5 always gives 32 characters. For example, byte 0x0A becomes "0a", not "a".
            for (int i = 0; i < hash.length; i++) {
                String hex = Integer.toHexString(hash[i] & 0xff);
                if (hex.length() == 1) {
                    signatureHex.append("0");
                }
                signatureHex.append(hex);
            }
            PackageInfo packageInfo = App.getContext().getPackageManager()
                    .getPackageInfo(App.getContext().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            // The version code is checked against this literal, not an encoded argument, so a new
            // version code needs this number changed too.
            if (227 != packageInfo.versionCode) {
                openStatementAndExit(context, encodedUrl, exitCode);
            }
            if (!decodeValue(encodedVersion).equals(versionName)) {
                openStatementAndExit(context, encodedUrl, exitCode);
            }
            // This compares the runtime class of the object App.getContext() returns, so a
            // subclass of that class does not match.
            if (!decodeValue(encodedAppClass).equals(App.getContext().getClass().getName())) {
                openStatementAndExit(context, encodedUrl, exitCode);
            }
            if (!decodeValue(encodedSignature).equals(signatureHex.toString())) {
                openStatementAndExit(context, encodedUrl, exitCode);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Callers pass different exit codes (69, 23, 25, 81), so the exit status shows which lifecycle
     * step ran the failing check.
     */
    private void openStatementAndExit(Context context, String encodedUrl, int exitCode) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(decodeValue(encodedUrl)));
        context.startActivity(intent);
        System.exit(exitCode);
    }

    // Values are Base64 of "<number>|<value>"
    private static String decodeValue(String encoded) {
        // split takes a regex, so the bar must be escaped, because a bare "|" would match the
        // empty string. Only the second field is returned. An input without a bar throws, which in
        // verifyPackage reaches its catch.
        return new String(Base64.decode(encoded, Base64.DEFAULT)).split("\\|")[1];
    }

    @OnClick({R.id.a0, R.id.lj, R.id.e4, R.id.eg, R.id.ef, R.id.cm, R.id.vd, R.id.jy,
            R.id.vx, R.id.b2, R.id.c6, R.id.br, R.id.e2, R.id.jm, R.id.wr, R.id.a1e,
            R.id.jn, R.id.vn, R.id.kz, R.id.ew})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.a0:
                // 已登录用户进入账户信息，否则进入欢迎页
                MyUser user = BmobUser.getCurrentUser(MyUser.class);
                if (user != null) {
                    openActivity(AccountInfoActivity.class);
                } else {
                    openActivity(WelcomeActivityN.class);
                }
                break;

            case R.id.wr:
                // 偷拍设置
                openActivity(SecretCameraSettingActivity.class);
                break;

            case R.id.kz:
                // 分享
                processExpiredAccount();
                break;

            case R.id.ew:
                // 一般设置
                openActivity(CommonSettingActivity.class);
                break;
            // This asks the system to uninstall this package. Failures are only printed.
            case R.id.a1e://卸载
                uninstallApp();
                break;
            case R.id.jn:// 常见问题
                // With a network the online pages are opened, otherwise the local FAQActivity is
                // used.
                if (ConnectionUtils.isNetworkAvailable()) {

                    MiscUtils.openWebPage(this, getString(R.string.mm),
                            "https://docs.example/faq/%E5%B8%B8%E8%A7%81%E9%97%AE%E9%A2%98.md",
                            "https://docs.example/faq/FAQ.md");
                } else {
                    openActivity(FAQActivity.class);
                }
                break;

            case R.id.lj:
                // 帮助翻译
                MiscUtils.sendTranslationEmail(this, toolbar);
                break;

            case R.id.vn:
                // 奖励
                requestStoragePermission();
                break;

            case R.id.jm:
                // 图标设置
                openActivity(FakeIconSettingsActivity.class);
                break;

            case R.id.e4:
                // 语言设置
                showLanguageDialog();
                break;

            case R.id.eg:
                // 退出程序
                Process.killProcess(Process.myPid());
                System.exit(0);
                break;

            case R.id.ef:
                // 清理缓存
                new Handler().postDelayed(() -> {
                    setupToolbar();
                }, 600);
                break;
            case R.id.cm://备份
                openActivity(BackupActivity.class);
                break;
            case R.id.vd://恢复与导出
                openActivity(RestoreAndExportActivity.class);
                break;

            case R.id.jy:
                // 文件防丢
                openActivity(FilePreventLoseActivity.class);
                break;

            case R.id.b2:
                // 高级设置
                openActivity(AdvancedSettingActivity.class);
                break;

            case R.id.vx:
                // 安全设置
                openActivity(SafeSettingActivity.class);
                break;

            case R.id.c6:
                // 应用锁设置
                openActivity(AppLockSettingActivity.class);
                break;

            case R.id.br:
                // 应用隐藏设置
                openActivity(AppHideSettingActivity.class);
                break;

            case R.id.e2:
                // 更换机型
                openActivity(ChangeDeviceActivity.class);
                break;

            default:
                break;
        }
    }

    private void requestStoragePermission() {
        android.support.v7.app.AlertDialog.Builder alert = new android.support.v7.app.AlertDialog.Builder(this);
        alert.setTitle(R.string.a2c);
        alert.setMessage(R.string.jk);
        alert.setPositiveButton(R.string.bs, (di, i) -> {
            MiscUtils.donate(this);
        });
        alert.setNegativeButton(R.string.a92, (di, i) -> {
            // A specific package must be installed. Otherwise a toast is shown and needsUnlock's
            // dialog never opens.
            if (!AppUtils.isInstalled("com.tencent.mm")) {
                SnackbarUtils.showSnackbar(this, toolbar, getString(R.string.vv));
                return;
            }
            needsUnlock();
        });
        alert.setNeutralButton(R.string.f0, null);
        alert.create().show();
    }

    private void needsUnlock() {
        android.support.v7.app.AlertDialog.Builder alert = new android.support.v7.app.AlertDialog.Builder(this);
        alert.setTitle(R.string.a5f);
        alert.setMessage(R.string.a5g);
        alert.setPositiveButton(android.R.string.ok, (di, i) -> {
            // A failed call is only logged, and the dialog closes as usual.
            try {
                MiscUtils.openWeChatScanner(SettingsActivity.this, StoragePaths.getQrFishPath());
            } catch (Exception e) {
                Logger.log(e.toString());
            }
        });
        alert.setNegativeButton(R.string.f0, null);
        alert.show();
    }

    private void uninstallApp() {
        try {
            Uri packageUri = Uri.parse("package:" + getPackageName());
            Intent uninstallIntent =
                    new Intent(Intent.ACTION_DELETE, packageUri);
            startActivity(uninstallIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showLanguageDialog() {

        String language1 = getString(R.string.dp);
        String language2 = getString(R.string.ft);
        String language3 = getString(R.string.fu);
        String language4 = getString(R.string.kt);
        String language5 = getString(R.string.qz);
        String language6 = getString(R.string.a4x);


        new MaterialDialog.Builder(this)
                .title(R.string.fd)
                .items(language1, language2, language3, language4, language5, language6)
                .itemsCallbackSingleChoice(getCurrentLanguage(), (dialog, view, which, text) -> {
                    Logger.debug("which: " + which + " ,text: " + String.valueOf(text));
                    setLanguage(which);
                    return true;
                })
                .positiveText(getString(R.string.a5p))
                .negativeText(getString(R.string.f0))
                .neutralText(R.string.a8u)
                .onNeutral((dialog, which) -> new MaterialDialog.Builder(this)
                        .title(R.string.a8u)
                        .customView(R.layout.de, true)
                        .positiveText(R.string.a5p)
                        .build().show())
                .show();
    }

    private int getCurrentLanguage() {
        // Stored values outside 0..5 map to 0, so the preselected index is always valid for the
        // six items.
        int currentLanguage = SafePrefs.getSafeInt("current_language", 0);
        switch (currentLanguage) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            default:
                return 0;
        }
    }

    /**
     * Indices outside 0..5 store nothing, but the service still reloads the setting and
     * SafeBoxActivity still reopens.
     */
    private void setLanguage(int which) {
        switch (which) {
            case 0:
                SafePrefs.putSafeInt("current_language", 0);
                break;
            case 1:
                SafePrefs.putSafeInt("current_language", 1);
                break;
            case 2:
                SafePrefs.putSafeInt("current_language", 2);
                break;
            case 3:
                SafePrefs.putSafeInt("current_language", 3);
                break;
            case 4:
                SafePrefs.putSafeInt("current_language", 4);
                break;
            case 5:
                SafePrefs.putSafeInt("current_language", 5);
                break;
            default:
                break;
        }
        // The new value is written before the service reloads it.
        AppProcService.loadChineseLocale();
        openSafeBox();
    }

    private void openSafeBox() {
        Intent openSafeBoxIntent = new Intent(this, SafeBoxActivity.class);
        // CLEAR_TASK with NEW_TASK finishes every activity in the task, this one included, and
        // leaves SafeBoxActivity as the root.
        openSafeBoxIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(openSafeBoxIntent);
    }

    private void setupToolbar() {
        // The start value is read back from the text onResume wrote, and parseInt accepts only a
        // whole number before the unit. "MB" is tested before "G", and "2G" becomes 2048. Any
        // other unit, such as KB, skips the animation and just shows the new size.
        String startCacheSize = mUsedCashTv.getText().toString();
        CacheCleaner.clearCache(SettingsActivity.this);
        String endCacheSize = CacheCleaner.getCacheSize(SettingsActivity.this);
        int startCacheUnit, endCacheSizeUnit;
        if (startCacheSize.contains("MB")) {
            startCacheUnit = Integer.parseInt(startCacheSize.split("MB")[0]);
        } else if (startCacheSize.contains("G")) {//可能出现G的缓存记录
            startCacheUnit = Integer.parseInt(startCacheSize.split("G")[0]);
            startCacheUnit = startCacheUnit * 1024;
        } else {
            mUsedCashTv.setText(endCacheSize);
            return;
        }
        // Any KB result animates down to 0. For example, a start of "35MB" and an end of "120KB"
        // counts 35 to 0 over 1000 ms.
        if (endCacheSize.contains("KB")) {
            endCacheSizeUnit = 0;
        } else if (endCacheSize.contains("MB")) {
            endCacheSizeUnit = Integer.parseInt(endCacheSize.split("MB")[0]);
        } else {
            mUsedCashTv.setText(endCacheSize);
            return;
        }

        ValueAnimator animator = ValueAnimator
                .ofObject(new IntEvaluator(), startCacheUnit, endCacheSizeUnit);
        animator.setDuration(1000);
        // endCacheSizeUnit is assigned in branches, so it is not effectively final. The lambda
        // needs this copy.
        int finalEndCacheSizeUnit = endCacheSizeUnit;
        animator.addUpdateListener(animator1 -> {
            int currentUnit = (int) animator1.getAnimatedValue();
            // Intermediate frames show "<n>MB". The frame that reaches the end value shows the
            // exact string from getCacheSize, so a KB result keeps its own unit.
            if (currentUnit != finalEndCacheSizeUnit) {
                mUsedCashTv.setText(String.valueOf(currentUnit + "MB"));
            } else {
                mUsedCashTv.setText(endCacheSize);
                mUsedCashTv.clearAnimation();
            }
        });
        animator.start();
    }

    private void processExpiredAccount() {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, getShareText());
            // Any failure to start the chooser is logged and shown in an error toast instead of
            // propagating.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(Intent.createChooser(intent, getString(R.string.ob)));
        } catch (Exception e) {
            Logger.log(e.toString());
            SnackbarUtils.showSnackbar(this, toolbar,
                    getString(R.string.x3,  e.toString()));
        }
    }

    private String getShareText() {
        return getString(R.string.a4b);
    }

    // Rethrows any throwable, checked or not, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
