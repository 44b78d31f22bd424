/*
 * Runs an app-lock service that watches which app is in the foreground and opens a lock screen
 * over any app in the locked set. A LockWatcher thread polls every 100 ms. On each pass it asks
 * ForegroundApp for the top package, relocks apps when a timeout or the launcher calls for it, and
 * starts a gesture, number or fake lock activity. The lock state lives in static fields
 * (lockedApps, lockApps, lockMode, lockStartTime), so the static setters and the screen-off
 * receiver change what the running thread sees. onStartCommand must run after onCreate has loaded
 * the app list and settings.
 */
package com.zalvatra.anzenbokusu.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.zalvatra.anzenbokusu.db.entity.LockApp;
import com.zalvatra.anzenbokusu.mvp.ui.activity.FakeLockActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.GesturePasswordAppLockActivityN;
import com.zalvatra.anzenbokusu.mvp.ui.activity.NumberPasswordAppLockActivityN;
import com.zalvatra.anzenbokusu.utils.ProcessTimeGate;
import com.zalvatra.anzenbokusu.utils.MiscUtils;
import com.zalvatra.anzenbokusu.utils.ForegroundApp;
import com.zalvatra.anzenbokusu.utils.AppUtils2;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusufakelite.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

import unnamed.Logger;
import unnamed.PrivacyDataManager;
import unnamed.FinishEvent;

public class AppLockService extends Service {

    /**
     * Cleared in onDestroy to end the watcher loop; volatile so the watcher thread sees the
     * change.
     */
    private volatile boolean running = true;
    private LockWatcher lockWatcher;
    private WindowManager overlayWindowManager;
    private View overlayView;
    private String foregroundPackage = "";
    private static String topPackage;
    private static boolean fakeLockEnabled;
    private static int lockMode;
    private static long lockStartTime = 1;
    private static String gesturePassword;
    private static String numberPassword;
    private static boolean lockCheckDone;
    /**
     * Replaced wholesale by loadLockedApps on a background thread, not edited in place.
     */
    public static List<LockApp> lockApps = new ArrayList<>();
    /**
     * Maps package name to true while the app still needs unlocking. markAllLocked only rewrites
     * existing keys, so a package is added only by loadLockedApps.
     */
    public static Map<String, Boolean> lockedApps = new ConcurrentHashMap<>();

    BroadcastReceiver screenReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            Logger.log("action: " + action);
            if (action != null) {
                switch (action) {
                    case Intent.ACTION_SCREEN_ON:
                        break;
                    // Modes 0 and 1 relock everything when the screen turns off; timed modes 2 to
                    // 4 wait for checkRelockTimeout. foregroundPackage is overwritten so the next
                    // isHomeForeground call sees topPackage differ and records it again.
                    case Intent.ACTION_SCREEN_OFF:
                        // 锁屏操作
                        // 锁定所有
                        foregroundPackage="com.com.com";
                        if(lockMode == 0) {
                            relockAll();
                        }else if(1 == lockMode) {
                            relockAll();
                        }
                        break;
                    case Intent.ACTION_USER_PRESENT:
                        break;
                    case Intent.ACTION_CLOSE_SYSTEM_DIALOGS:
                        //重要的按键监听在这里 home显示recentapp最近显示
                        EventBus.getDefault().post(new FinishEvent());
                        break;
                }
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The screen-off receiver is registered before any watcher runs, and onDestroy unregisters
        // it without a check. This assumes onCreate always reached this point.
        registerScreenReceiver();
        // Loads on its own thread, so early watcher passes may see an empty map and return without
        // locking.
        loadLockedApps();
        loadSettings();
        Executors.newSingleThreadExecutor();
        lockCheckDone = false;

        // Below API 23, or without the overlay permission, no window is added and overlayView
        // stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(AppLockService.this)) {
                Logger.log("get WindowManager:");
                // 获取WindowManager
                WindowManager mWindowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
                View mLayout = LayoutInflater.from(this).inflate(R.layout.photo_floating_window2, null);
                //设置布局参数
                WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
                // API 26 and later reject TYPE_SYSTEM_ALERT for app overlays and require
                // TYPE_APPLICATION_OVERLAY.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                } else {
                    wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                }
                // A non-focusable 1x1 translucent window in the top-left corner leaves keyboard
                // focus with whatever app is underneath.
                wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                // 设置图片格式，效果为背景透明
                wmParams.format = PixelFormat.TRANSLUCENT;
                // 设置悬浮窗口长宽数据
                wmParams.width = 1;
                wmParams.height = 1;
                wmParams.gravity = Gravity.LEFT | Gravity.TOP;

                wmParams.x = 0;
                wmParams.y = 0;

                mWindowManager.addView(mLayout, wmParams);
                overlayWindowManager = mWindowManager;
                overlayView = mLayout;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(screenReceiver);
        running = false;
        if (lockWatcher != null) {
            lockWatcher.interrupt();
        }
        // The view is removed only when onCreate managed to add it.
        if (overlayView != null) {
            overlayWindowManager.removeView(overlayView);
            overlayView = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start request only ensures the watcher is alive, so repeated starts never create a
        // second polling thread.
        startWatcher();
        return super.onStartCommand(intent, flags, startId);
    }

    private void startWatcher() {
        // A terminated Thread cannot be restarted, so a fresh LockWatcher replaces it.
        if (lockWatcher == null || lockWatcher.getState() == Thread.State.TERMINATED) {
            lockWatcher = new LockWatcher();
        }
        // Calling start on a thread that is already running throws IllegalThreadStateException, so
        // the start is skipped when it is alive.
        if (!lockWatcher.isAlive()) {
            lockWatcher.start();
        }
    }

    public static void doNothingA() {
    }

    public static void doNothingB() {
    }


    private class LockWatcher extends Thread {
        @Override
        public void run() {
            while (running) {
                try {
                    // The interrupt from onDestroy only cuts this sleep short. The loop then runs
                    // one more pass and exits at the running check.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                try {
                    // With no gesture or number password set, settings are reread once. If both
                    // are still empty, lockCheckDone is set and this thread ends. Later watchers
                    // stop on their first pass without rereading until onCreate resets the flag.
                    if (TextUtils.isEmpty(getGesturePassword())
                            && TextUtils.isEmpty(numberPassword)) {
                        if (lockCheckDone) {
                            return;
                        }
                        loadSettings();
                        if (TextUtils.isEmpty(getGesturePassword())
                                && TextUtils.isEmpty(numberPassword)) {
                            lockCheckDone = true;
                            return;
                        }
                    }
                    showLockIfNeeded();
                    if (isHomeForeground()) {
                        relockAll();
                    }
                } catch (Exception e) {
                    Logger.error(e.toString());
                }
            }
        }
    }

    public static void setLockStartTime(long timeSec) {
        lockStartTime = timeSec;
    }

    public static void setLockMode(int mode) {
        lockMode = mode;
        // Switching to mode 0 relocks every known app at once.
        if (lockMode == 0) {
            markAllLocked();
        }
    }

    public static void setFakeLockEnabled(boolean enabled) {
        fakeLockEnabled = enabled;
    }

    private static void markAllLocked() {
        for (Map.Entry<String, Boolean> entry : lockedApps.entrySet()) {
            entry.setValue(true);
        }
    }

    private void registerScreenReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(screenReceiver, filter);
    }

    private void checkRelockTimeout() {
        // A lockStartTime of 0, or mode 0 or 1, disables the timed relock.
        if (0 == lockStartTime || lockMode == 0 || 1 == lockMode) {
            return;
        }
        long curTime = System.currentTimeMillis();
        // Elapsed time is taken against System.currentTimeMillis(). With mode 3 and lockStartTime
        // = T, a check at T + 30001 gives 30001 > 30000, so every app is locked. lockStartTime
        // then drops to 0, so the relock fires once per setLockStartTime.
        long elapsed = curTime - lockStartTime;
        switch (lockMode) {
            case 2:
                if (elapsed > 10000) {
                    lockStartTime = 0;
                    markAllLocked();
                }
                break;
            case 3:
                if (elapsed > 30000) {
                    lockStartTime = 0;
                    markAllLocked();
                }
                break;
            case 4:
                if (elapsed > 60000) {
                    lockStartTime = 0;
                    markAllLocked();
                }
                break;
        }
    }

    private boolean isHomeForeground() {
        if (topPackage == null) {
            return false;
        }
        // The service's own package is never recorded, so its lock screens don't replace the last
        // outside app.
        if (!topPackage.equals(foregroundPackage)) {
            if (!topPackage.equals(getPackageName())) {
                Logger.log("TAG", "Current App in foreground is: " + topPackage);
                foregroundPackage = topPackage;
            }
        }
        // Only mode 0 treats a package whose name contains "launcher" or "home" as the home
        // screen. With mode 0 and topPackage "com.x.launcher", this returns true and the watcher
        // relocks all apps.
        return lockMode == 0 && (foregroundPackage.contains("launcher") || foregroundPackage.contains("home"));
    }

    private void loadSettings() {
        gesturePassword = SafePrefs.getSafeString("gesture_password", "");
        numberPassword = SafePrefs.getSafeString("number_password", "");
        // If nothing is stored, the mode defaults to 1 (relock on screen off) and the fake lock is
        // off.
        lockMode = SafePrefs.getSafeInt("app_lock_mechanism", 1);
        fakeLockEnabled = SafePrefs.getSafeBoolean("app_lock_fake", false);
        SafePrefs.getSafeInt("current_language", 0);
    }

    private void loadLockedApps() {
        Thread loadLockedAppsTask = new Thread(() -> {
            try {
                // Clearing first drops packages that are no longer in the database. The map is
                // then rebuilt with every entry locked.
                lockedApps.clear();
                lockApps = PrivacyDataManager.getInstance().getLockApps();
                for (LockApp app : lockApps) {
                    lockedApps.put(app.getPackageName(), true);
                }
            } catch (Exception e) {
                Logger.error(e.toString());
            }
        });
        loadLockedAppsTask.start();
    }

    public static void applyDefaultLanguage() {
        SafePrefs.getSafeInt("current_language", 0);
    }

    private Intent createLockIntent() {
        // The fake lock screen wins when enabled; otherwise MiscUtils.isPlainUnlockMode picks gesture
        // or number entry.
        return !fakeLockEnabled
                ? MiscUtils.isPlainUnlockMode()
                ? new Intent(AppLockService.this, GesturePasswordAppLockActivityN.class)
                : new Intent(AppLockService.this, NumberPasswordAppLockActivityN.class)
                : new Intent(AppLockService.this, FakeLockActivity.class);
    }

    private void showLockIfNeeded() {
        if (lockedApps == null || lockedApps.size() == 0) {
            return;
        }
        topPackage = ForegroundApp.getForegroundPackage();
        // Returning while this service's own package is on top stops the watcher from opening lock
        // screens over its own lock screen.
        if (topPackage.equals(getPackageName())) {
            return;
        }
        // The timeout check runs before matching, so an app whose time has just run out is locked
        // on this same pass.
        checkRelockTimeout();
        for (LockApp lockApp : lockApps) {
            String packageName = lockApp.getPackageName();
            String extraAppName = lockApp.getAppName();
            if (topPackage.equals(packageName)) {
                // Apps already unlocked (false), or within ProcessTimeGate.isDoubleClick of the last check, are
                // skipped; only the first matching entry is handled.
                if (Boolean.FALSE.equals(lockedApps.get(topPackage)) || ProcessTimeGate.isDoubleClick()) {
                    break;
                }
                if (fakeLockEnabled) {
                    // With the fake lock on, the user is first sent to the home screen, then the
                    // fake lock activity is started.
                    MiscUtils.goHome(this);
                }
                Intent intent = createLockIntent();
                intent.putExtra("extra_package_name", topPackage);
                intent.putExtra("extra_app_name", extraAppName);
                intent.putExtra("extra_lock_fake", this.fakeLockEnabled);
                // Starting an activity from a Service context requires FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            }
        }
    }

    /**
     * Lets code in this package read the gesture password. The number password has no accessor and
     * is only read inside this class.
     */
    static String getGesturePassword() {
        return gesturePassword;
    }

    static void relockAll() {
        markAllLocked();
    }

}
