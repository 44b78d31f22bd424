/*
 * Shows the start screen, asks for the storage permission, then runs startup work on a background
 * thread and hands over to the intro, unlock or safe box screen before closing itself. onResume
 * posts the permission request 300 ms later. The callback that starts initInBackground is guarded
 * by isFastDoubleClick. The background thread posts navigateOnStart back to the main looper after
 * 200 ms. Theme colours, usage counters and unlock flags are read from and written to SafePrefs
 * along the way.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.ArrayRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.aesthetic.Aesthetic;
import com.afollestad.aesthetic.AestheticActivity;
import com.afollestad.materialdialogs.util.DialogUtils;
import com.blankj.utilcode.utils.FileUtils;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.android.gms.ads.MobileAds;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.utils.MiscUtils;
import com.zalvatra.anzenbokusu.utils.LocaleContextWrapper;
import com.zalvatra.anzenbokusu.utils.LanguageUtils;
import com.zalvatra.anzenbokusu.utils.PathUtils;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusufakelite.R;

import java.util.ArrayList;
import java.util.List;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;
import me.weyye.hipermission.PermissionItem;

import unnamed.PrivacyDataManager;
import unnamed.Logger;

/*
 * 启动画面界面
 */
public class SplashActivity extends AestheticActivity {

    /**
     * Filled by ButterKnife.bind in onCreate, and cleared again when the binding is unbound.
     */
    @BindView(R.id.nz)
    ImageView mLogoIv;

    /**
     * Elapsed-realtime milliseconds of the last accepted callback. A value of 0 means none has
     * been accepted yet.
     */
    private long lastClickTime = 0L;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Temporary decrypted files are removed before anything else, and again during background
        // startup.
        MiscUtils.clearDecryptedFiles();
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏

        try {
            // When this activity is not the root of its task and was started from the launcher as
            // MAIN, it finishes instead of running startup again over the existing task. Before
            // that check, unlock is set true if left_lock is on (default true) and unlock is off.
            if (!isTaskRoot()) {
                if (SafePrefs.getSafeBoolean("left_lock", true) && !SafePrefs.getSafeBoolean("unlock", false)) {
                    SafePrefs.putSafeBoolean("unlock", true);
                }

                final Intent intent = getIntent();
                final String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                        && action.equals(Intent.ACTION_MAIN)) {
                    finish();
                    return;
                }
            }
        } catch (Exception e) {
            // Any exception in this check is only logged, so the layout below is still set and
            // bound.
            Logger.logError();
        }
        setContentView(R.layout.bi);
        ButterKnife.bind(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, each time posting the permission request 300 ms later on a Handler
        // for the main thread.
        new Handler().postDelayed(this::showPermissionDialog, 300);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 判断快速点击（避免重复跳转）
     */
    private boolean isFastDoubleClick() {
        long time = SystemClock.elapsedRealtime(); // 获取系统从启动到现在所经历的毫秒数
        long timeD = time - lastClickTime;
        // Calls within 100 ms of the last accepted one are rejected without moving lastClickTime.
        // For example, with last=5000, now=5080 gives 80, so it returns true and last stays 5000.
        // Then now=5150 gives 150, so it returns false and last becomes 5150.
        if (timeD <= 100) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    private void showPermissionDialog() {
        List<PermissionItem> permissionItems = new ArrayList<PermissionItem>();

        // Only the write-external-storage permission is requested, together with a display string
        // and an icon.
        permissionItems.add(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, getString(R.string.a5j), R.mipmap.dk));

        // The builder and callback methods keep their names as they stand. The chain passes this
        // activity, three strings, the item list and the callback below.
        HiPermission.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(this).Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(getString(R.string.a50)).Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(getString(com.just.library.R.string.app_name)).Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(getString(R.string.uq)).Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(permissionItems).Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(new PermissionCallback() {
            @Override
            public void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww() {
                Logger.logStep();
                // This callback closes the splash without doing any startup work.
                finish();
            }

            @Override
            public void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww() {
                Logger.logTrace();

                // 快速点击
                if (isFastDoubleClick()) {
                    Logger.logInfo("isFastDoubleClick");
                    return;
                } else {
                    initInBackground();
                }
            }

            private void initInBackground() {
                // 在后台初始化
                new Thread(() -> {
                    try {
                        long startTime = System.nanoTime();

                        // Theme colours are applied before navigation is posted below.
                        applyTheme();

                        recordAppUsage();

                        PrivacyDataManager.getInstance().deleteExpiredRecycledFiles();
                        // The temp file is created after the clear, so it exists even if the clear
                        // removed it.
                        MiscUtils.clearDecryptedFiles();//清空临时文件
                        FileUtils.createOrExistsFile(PathUtils.getTempFilePath());

                        // A failure to set up ads is only logged and does not stop startup.
                        try {
                            MobileAds.initialize(SplashActivity.this, getAdMobAppId());
                        } catch (Exception e) {
                            Logger.logError(e.toString());
                        }

                        // The nanoTime difference divided by 1,000,000 gives milliseconds. For
                        // example, 45,300,000 ns becomes "45.3 ms".
                        String initTime = (System.nanoTime() - startTime) / 1000000.0 + " ms";
                        Logger.logDebug("初始化耗时：" + initTime);

                        new Handler(getMainLooper()).postDelayed(SplashActivity.this::navigateOnStart, 200);


                    } catch (Exception e) {
                        // Any other failure is sent as a custom Answers event and shown as a long
                        // toast on the main thread. The activity then finishes without navigating.
                        Answers.getInstance().logCustom(
                                new CustomEvent("splash: " + e.toString()).putCustomAttribute("e", e.toString())
                        );

                        new Handler(getMainLooper()).post(() -> Toast.makeText(SplashActivity.this, getString(R.string.l1, e.toString()), Toast.LENGTH_LONG).show());
                        finish();

                    }
                }).start();
            }

            // The per-permission callbacks only log.
            @Override
            public void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(String permission, int position) {
                Logger.logStep();
            }

            @Override
            public void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(String permission, int position) {
                Logger.logDebug();
            }
        });
    }

    /**
     * With RANDOM_SKIN on, new primary and accent colours are drawn and saved on each start, and
     * colored_navigation_bar is checked only in this branch. Otherwise the saved colours are
     * applied, falling back to R.color.cs and R.color.cf.
     */
    private void applyTheme() {
        if (SafePrefs.getSafeBoolean("RANDOM_SKIN", false)) {
            Aesthetic.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww()
                    .Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(randomPrimaryColor())
                    .Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(randomAccentColor())
                    .Wwwwwwwwwwwwwwwwwwwwwww()
                    .Wwwwwwwwww();

            if (SafePrefs.getSafeBoolean("colored_navigation_bar", false)) {
                Aesthetic.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww().Wwwwwwwwwwwwwwwwwwwww().Wwwwwwwwww();
            }
        } else {
            Aesthetic.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww()
                    .Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(SafePrefs.getSafeInt("primary_color", getResources().getColor(R.color.cs)))
                    .Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(SafePrefs.getSafeInt("accent_color", getResources().getColor(R.color.cf)))
                    .Wwwwwwwwwwwwwwwwwwwwwww()
                    .Wwwwwwwwww();


        }
    }

    /**
     * Picks a random colour from array R.array.p, saves it as primary_color and returns it. If the
     * array comes back null, the saved or default colour is returned and nothing is written.
     */
    private int randomPrimaryColor() {
        @ArrayRes int arrayRes = R.array.p;

        int[] colors = DialogUtils.getColorArray(this, arrayRes);
        if (colors == null) {
            return SafePrefs.getSafeInt("primary_color", getResources().getColor(R.color.cs));
        } else {
            // Math.random() is in [0,1), so pos falls between 0 and length-1. For example, a
            // length of 10 and a draw of 0.57 gives 5.
            final int pos = (int) (colors.length * Math.random());

            SafePrefs.putSafeInt("primary_color", colors[pos]);
            return colors[pos];
        }
    }

    /**
     * Works like randomPrimaryColor but for accent_color. Both draw from the same array
     * independently, so the two colours can be equal.
     */
    private int randomAccentColor() {
        @ArrayRes int arrayRes = R.array.p;

        int[] colors = DialogUtils.getColorArray(this, arrayRes);
        if (colors == null) {
            return SafePrefs.getSafeInt("accent_color", getResources().getColor(R.color.cf));
        } else {
            final int pos = (int) (colors.length * Math.random());

            SafePrefs.putSafeInt("accent_color", colors[pos]);
            return colors[pos];
        }
    }

    /**
     * Once gave_reputation is true nothing is recorded. Otherwise app_start_time is written only
     * while it is still 0, and app_used_times goes up by one on each start.
     */
    private void recordAppUsage() {
        if (SafePrefs.getSafeBoolean("gave_reputation", false)) {
            return;
        }
        if (0 == SafePrefs.getSafeLong("app_start_time", 0)) {
            SafePrefs.putSafeLong("app_start_time", System.currentTimeMillis());
        }

        SafePrefs.putSafeInt("app_used_times", SafePrefs.getSafeInt("app_used_times", 0) + 1);

    }

    /**
     * With open_unlock on (default), the unlock path runs unless a same-package fake-unlock
     * request applies. With it off, the safe box opens directly. Either way the splash finishes
     * with no transition.
     */
    private void navigateOnStart() {

        final boolean isFirstOpenSwitch = SafePrefs.getSafeBoolean("open_unlock", true);//是否先解锁设置，默认开启，先解锁界面
        if (isFirstOpenSwitch) {
            // Only this app's own fake unlock (started for a result) may skip the unlock screen.
            if (getIntent().getBooleanExtra("extra_fake_unlock", false) && getPackageName().equals(getCallingPackage())) {
                openSafeBox();
            } else {
                // As in onCreate, unlock is set true when left_lock is on and unlock is off. Here,
                // though, a missing unlock value is read as true.
                if (SafePrefs.getSafeBoolean("left_lock", true) && !SafePrefs.getSafeBoolean("unlock", true)) {
                    SafePrefs.putSafeBoolean("unlock", true);
                }

                openFirstScreen();
            }
        } else {
            openSafeBox();
        }

        overridePendingTransition(0, 0);//不要动画
        finish();
    }

    private void openFirstScreen() {
        final boolean isReadInstructionsSwitch = SafePrefs.getSafeBoolean("read_use_instructions", false);//是否已阅读使用说明，默认没读过
        // The instructions screen opens only when they are unread and neither a gesture nor a
        // number password is saved. Otherwise MiscUtils.isPlainUnlockMode chooses the gesture or
        // number screen.
        if (!isReadInstructionsSwitch && TextUtils.isEmpty(SafePrefs.getSafeString("gesture_password", "")) && TextUtils.isEmpty(SafePrefs.getSafeString("number_password", ""))) {//第一次启动界面
            startActivity(new Intent(this, UseInstructionsActivity.class));
        } else {
            if (MiscUtils.isPlainUnlockMode()) {//手势模式
                startActivity(new Intent(this, GesturePasswordActivityN.class));
            } else {//数字模式
                startActivity(new Intent(this, NumberPasswordActivityN.class));
            }
        }
    }

    private void openSafeBox() {
        // Clears the mock-space flag and marks the main process ready before starting
        // SafeBoxActivity.
        PrivacyDataManager.setMockSpace(false);
        App.setMainProcessReady(true);
        startActivity(new Intent(this, SafeBoxActivity.class));
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the locale from LanguageUtils before the activity uses it,
        // so resources follow the chosen language.
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase, LanguageUtils.getLocale()));
    }
    /**
     * Returns the fixed AdMob app id passed to MobileAds.initialize during startup.
     */
    public static String getAdMobAppId() {
        return "ca-app-pub-0000000000000000~0000000000";
    }

}
