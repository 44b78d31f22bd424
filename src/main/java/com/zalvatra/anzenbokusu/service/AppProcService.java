/*
 * Watches accessibility events to spot when a locked app, or an install or uninstall dialog,
 * reaches the foreground, and starts a password or fake lock screen over it. Each event is handed
 * to a single-thread executor, which checks that a password exists, then runs either the
 * install-defend path or the locked-app lookup, then relocks everything if a launcher is showing
 * in mode 0. State is kept in static fields shared by the main and executor threads. lockedAppMap
 * holds a flag for each package, and resetLockApps sets every flag back to true; lockMode chooses
 * when that reset happens. init must run before events arrive, since it creates the executor and
 * starts loading the map and prefs.
 */
package com.zalvatra.anzenbokusu.service;

import android.accessibilityservice.AccessibilityService;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.zalvatra.anzenbokusu.db.entity.LockApp;
import com.zalvatra.anzenbokusu.mvp.ui.activity.FakeLockActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.GesturePasswordAppLockActivityN;
import com.zalvatra.anzenbokusu.mvp.ui.activity.NumberPasswordAppLockActivityN;
import com.zalvatra.anzenbokusu.utils.ProcessTimeGate;
import com.zalvatra.anzenbokusu.utils.MiscUtils;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusufakelite.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

import unnamed.FinishEvent;
import unnamed.PrivacyDataManager;
import unnamed.Logger;

/**
 * 安全模块,用于检测应用的启动
 *
 */

public class AppProcService extends AccessibilityService {
    private static long lastRealtime;
    /**
     * Wall-clock start of the delayed relock used by modes 2 to 4, where 0 means none is pending.
     * The initial 1 makes the delta roughly the current epoch time, so the first check in those
     * modes resets at once.
     */
    private static long lockStartTime = 1;
    /**
     * Set once prefs have been reloaded and still hold no password; cleared by init and by any
     * event from this app.
     */
    private static boolean skipLockCheck;
    private static boolean chineseLocale;
    private static boolean installDefend;
    private static boolean appLockFake;
    private static int lockMode;
    private static String numberPassword;
    private static String gesturePassword;
    private static String currentPackage;
    private String activityName = "";
    /**
     * A package whose flag is false is let through, and all other flags lock it. The map is
     * concurrent because the loader thread fills it while the executor thread reads it.
     */
    public static Map<String, Boolean> lockedAppMap = new ConcurrentHashMap<>();
    public static List<LockApp> lockApps=new ArrayList<>();
    private boolean initialized;
    /**
     * A single thread processes events one at a time and in order, so currentPackage is not
     * overwritten in the middle of a check.
     */
    private ExecutorService executor;
    private AccessibilityNodeInfo rootNode;

    public static void relockAllApps() {
        resetLockApps();
    }

    public static void setLockStartTime(long lockStartTime) {
        AppProcService.lockStartTime = lockStartTime;
    }

    public static void loadInstallDefend() {
        installDefend = SafePrefs.getSafeBoolean("install_defend", false);
    }

    public static void loadChineseLocale() {
        chineseLocale = SafePrefs.getSafeInt("current_language", 0) == 0;
    }

    public static void setLockMode(int lockMode) {
        AppProcService.lockMode = lockMode;
        // mode 0 relocks all apps at once
        if (AppProcService.lockMode == 0) {
            resetLockApps();
        }
    }

    public static void setAppLockFake(boolean appLockFake) {
        AppProcService.appLockFake = appLockFake;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.trace();
        // init is re-run only when the flag is unset, so a repeated start does not register the
        // screen receiver a second time.
        if (!initialized) {
            Logger.info("cash is cleared, start init again!");
            init();
            initialized = true;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.trace();
        init();
    }

    private void init() {
        registerScreenReceiver();
        // Loading is asynchronous, so for a short time the map may be empty, and checkLockedApps
        // then returns without locking anything.
        loadLockedAppMap();
        loadPrefs();
        executor = Executors.newSingleThreadExecutor();
        initialized = true;
        skipLockCheck = false;
    }

    private void loadPrefs() {
        gesturePassword = SafePrefs.getSafeString("gesture_password", "");
        numberPassword = SafePrefs.getSafeString("number_password", "");
        // The default lock mode 1 relocks only when the screen goes off.
        lockMode = SafePrefs.getSafeInt("app_lock_mechanism", 1);
        appLockFake = SafePrefs.getSafeBoolean("app_lock_fake", false);
        installDefend = SafePrefs.getSafeBoolean("install_defend", false);
        chineseLocale = SafePrefs.getSafeInt("current_language", 0) == 0;
    }

    private void registerScreenReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(screenReceiver, intentFilter);
    }

    private void loadLockedAppMap() {
        new Thread(() -> {
            try {
                // Between the clear and the refill, checks see an empty map and skip. An exception
                // part way through leaves the map partly filled.
                lockedAppMap.clear();
                lockApps = PrivacyDataManager.getInstance().getLockApps();
                for (LockApp activeApp : lockApps) {
                    lockedAppMap.put(activeApp.getPackageName(), true);
                }
            } catch (Exception e) {
                Logger.log(e.toString());
            }
        }).start();
    }

    BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            Logger.trace("action: " + action);
            if (action == null) {
                return;
            }
            switch (action) {
                case Intent.ACTION_SCREEN_OFF:
                    // Replaces the remembered foreground name with a value that contains neither
                    // "launcher" nor "home", so isLauncherForeground stays false until a later
                    // event updates it.
                    activityName = "com.com.com";
                    // modes 0 and 1 relock everything when the screen goes off
                    if (lockMode == 0 || 1 == lockMode) {
                        relockAllApps();
                    }
                    break;
                case Intent.ACTION_SCREEN_ON:
                    break;
                case Intent.ACTION_USER_PRESENT:
                    break;
                case Intent.ACTION_CLOSE_SYSTEM_DIALOGS:
                    // Posts FinishEvent to the EventBus subscribers.
                    EventBus.getDefault().post(new FinishEvent());
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(screenReceiver);
        if (executor != null) {
            executor.shutdown();
        }
    }

    public static void recordLockTime() {
        lastRealtime = SystemClock.elapsedRealtime();
    }

    /**
     * 180000 ms is three minutes. Example: recorded at 100000 and now 250000 gives 150000, which
     * is not above the limit, so the install lock is not started again. Before any record
     * lastRealtime is 0, so the result is true once the device has been up longer than three
     * minutes.
     */
    public static boolean isTimeoutExpired() {
        return (SystemClock.elapsedRealtime() - lastRealtime) > 180000L;
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (event == null || event.getPackageName() == null) return;
            final String eventPackage = event.getPackageName().toString();
        // Events from this app, such as its own lock screens, never trigger a check. A password
        // can only be set in this app, so they also end skipLockCheck.
        if (eventPackage.equals(getPackageName())) {
            skipLockCheck = false;
            return;
        }
        // Only the package name is read on the calling thread. The rest of the work runs on the
        // executor.
        executor.execute(() -> {
            currentPackage = eventPackage;
            try {
                // With no password set there is nothing to unlock with, so prefs are reloaded
                // once. Further checks are then skipped until init, or an event from this app,
                // clears skipLockCheck.
                if (TextUtils.isEmpty(gesturePassword) && TextUtils.isEmpty(numberPassword)) {
                    if (skipLockCheck)
                        return;
                    loadPrefs();
                    if (TextUtils.isEmpty(gesturePassword) && TextUtils.isEmpty(numberPassword)) {
                        skipLockCheck = true;
                        return;
                    }
                }
                // When the install-defend lock fires, the locked-app check is skipped for this
                // event.
                if (isInstallerScreen() && isTimeoutExpired()) {
                    launchInstallDefendLock();
                } else {
                    checkLockedApps();
                }
                // Runs after either path, so a launcher event in mode 0 relocks every app.
                if (isLauncherForeground()) {
                    resetLockApps();
                }
            } catch (Exception e) {
                Logger.log(e.toString());
            }
        });
    }

    private void launchInstallDefendLock() {
        // The extra_install_defend extra marks this launch as coming from the install path rather
        // than from a locked app.
        Intent intent = new Intent(this, MiscUtils.isPlainUnlockMode() ? GesturePasswordAppLockActivityN.class : NumberPasswordAppLockActivityN.class);
        intent.putExtra("extra_package_name", currentPackage);
        intent.putExtra("extra_install_defend", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
        try {
            // A cancelled PendingIntent is only logged, and no lock screen appears.
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            Logger.log(e.toString());
        }
    }

    private boolean isLauncherForeground() {
        // Events from this app's own screens do not replace the remembered foreground, so a lock
        // screen cannot hide the launcher.
        if (!(currentPackage.equals(activityName) || currentPackage.equals(getPackageName()))) {
            Logger.debug("TAG", "Current App in foreground is: " + currentPackage);
            activityName = currentPackage;
        }

        // Example: "com.android.launcher3" in mode 0 returns true, while the same package in mode
        // 1 returns false.
        return lockMode == 0 &&
                (activityName.contains("launcher") || activityName.contains("home"));
    }

    private void checkLockedApps() {
        if (lockedAppMap == null || lockedAppMap.size() == 0) {
            return;
        }
        // Runs before the lookup, so an expired delay relocks the app before its flag is read.
        checkUnlockDelay();
            rootNode = this.getRootInActiveWindow();
        for (LockApp activeApp : lockApps) {
            // The first entry with a matching package decides the outcome. The method then returns
            // whether a lock screen was started or not, and a node that is null or not visible
            // leads to no lock.
            if (currentPackage.equals(activeApp.getPackageName()) && rootNode != null && rootNode.isVisibleToUser()) {
                // Only an explicit false lets the app through. A package missing from the map
                // gives null and counts as locked.
                if (!Boolean.FALSE.equals(lockedAppMap.get(currentPackage))) {
                    // No lock screen is started for this event when ProcessTimeGate.isDoubleClick
                    // returns true.
                    if (!ProcessTimeGate.isDoubleClick()) {
                        if (appLockFake) {
                            // In fake mode the current app is first sent to the home screen, and
                            // then FakeLockActivity is started.
                            MiscUtils.goHome(this);
                        }
                            Intent intent = createLockIntent();
                            intent.putExtra("extra_package_name", currentPackage);
                            intent.putExtra("extra_app_name", activeApp.getAppName());
                            intent.putExtra("extra_lock_fake", appLockFake);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                    }
                }
                return;
            }
        }
    }

    private void checkUnlockDelay() {
        // Modes 0 and 1 relock through the screen-off and launcher paths instead, and a start time
        // of 0 means the delay has already fired.
        if (0 == lockStartTime || lockMode == 0 || 1 == lockMode)
            return;
        long delta = System.currentTimeMillis() - lockStartTime;
        // modes 2, 3 and 4 relock after 10, 30 and 60 seconds
        switch (lockMode) {
            case 2:
                // Example: mode 3, a start of 1000000 and now 1031000 give a delta of 31000, which
                // is above 30000, so the apps relock and lockStartTime becomes 0. Later calls then
                // return early until setLockStartTime is called again. Modes above 4 match no case
                // and never relock here.
                if (delta > 1000 * 10) {
                    lockStartTime = 0;
                    resetLockApps();
                }
                break;
            case 3:
                if (delta > 1000 * 30) {
                    lockStartTime = 0;
                    resetLockApps();
                }
                break;
            case 4:
                if (delta > 1000 * 60) {
                    lockStartTime = 0;
                    resetLockApps();
                }
                break;
        }
    }

    @NonNull
    private Intent createLockIntent() {
        Intent intent;
        if (!appLockFake) {
            // In the real lock path, MiscUtils.isPlainUnlockMode chooses the gesture screen or the
            // number screen, which is the same choice launchInstallDefendLock makes.
            intent = MiscUtils.isPlainUnlockMode() ? new Intent(this, GesturePasswordAppLockActivityN.class) : new Intent(this, NumberPasswordAppLockActivityN.class);
        } else {
            intent = new Intent(this, FakeLockActivity.class);
        }
        return intent;
    }

    private static void resetLockApps() {
        Logger.debug("resetLockApps()");
        // Every existing entry is set back to true, but no entries are added. setValue on an entry
        // writes through to the concurrent map.
        for (Map.Entry<String, Boolean> entry : lockedAppMap.entrySet()) {
            entry.setValue(true);
        }
    }

    private boolean isInstallerScreen() {
        // Needs installDefend to be on. The package installer matches by name alone, while
        // Settings is left out of the text scan and any other package is scanned for dialog text.
        return installDefend && ("com.android.packageinstaller".equals(currentPackage) || (!"com.android.settings".equals(currentPackage) && isUninstallOrInstallDialog()));
    }

    /**
     * When the language setting is 0 only the resource strings are tried. Otherwise the simplified
     * Chinese, traditional Chinese, English and Japanese literals are tried in that order. Because
     * && binds tighter than ||, a match is either a clickable install or uninstall word, or that
     * word as non-clickable text together with one of the confirm or cancel buttons.
     */
    private boolean isUninstallOrInstallDialog() {
        if (chineseLocale) {
            return (hasVisibleButton(getString(R.string.i)) || hasVisibleButton(getString(R.string.f))
                    || (findNodeByText(getString(R.string.i), false) != null || findNodeByText(getString(R.string.f), false) != null)
                    && (hasVisibleButton(getString(R.string.h)) || hasVisibleButton(getString(R.string.e)) || hasVisibleButton(getString(R.string.g)) || hasVisibleButton(getString(R.string.j))));
        }
        if (hasVisibleButton("卸载") || hasVisibleButton("安装")
                || (findNodeByText("卸载", false) != null || findNodeByText("安装", false) != null)
                && (hasVisibleButton("确定") || hasVisibleButton("取消") || hasVisibleButton("否") || hasVisibleButton("是"))) {
            return true;
        }
        if (hasVisibleButton("卸載") || hasVisibleButton("安裝")
                || (findNodeByText("卸載", false) != null || findNodeByText("安裝", false) != null)
                && (hasVisibleButton("確定") || hasVisibleButton("取消") || hasVisibleButton("否") || hasVisibleButton("是"))) {
            return true;
        }
        if (hasVisibleButton("Uninstall") || hasVisibleButton("Install")
                || (findNodeByText("Uninstall", false) != null || findNodeByText("Install", false) != null)
                && (hasVisibleButton("OK") || hasVisibleButton("Cancel") || hasVisibleButton("No") || hasVisibleButton("Yes"))) {
            return true;
        }
        if (hasVisibleButton("アンインストール") || hasVisibleButton("インストール")
                || (findNodeByText("アンインストール", false) != null || findNodeByText("インストール", false) != null)
                && (hasVisibleButton("OK") || hasVisibleButton("キャンセル") || hasVisibleButton("いいえ") || hasVisibleButton("Yes"))) {
            return true;
        }
        return false;
    }

    private boolean hasVisibleButton(String buttonText) {
        AccessibilityNodeInfo node = findNodeByText(buttonText, true);
        // Counts as a button only when a clickable node is found that is visible, not
        // long-clickable and not an EditText, which keeps typed text from matching.
        return node != null && isNotEditText(node.getClassName()) && !node.isLongClickable() && node.isVisibleToUser();
    }

    private boolean isNotEditText(CharSequence className) {
        return !"android.widget.EditText".equals(className);
    }

    /**
     * Takes a fresh window root on each call. findAccessibilityNodeInfosByText matches a
     * case-insensitive substring, so a search for "Install" also finds an "Uninstall" label. The
     * first node whose clickable state equals the argument is returned.
     */
    public AccessibilityNodeInfo findNodeByText(String tag, boolean clickable) {
        AccessibilityNodeInfo accessibilityNodeInfo = this.getRootInActiveWindow();
        if (accessibilityNodeInfo == null) {
            return null;
        }
        List<AccessibilityNodeInfo> nodes = accessibilityNodeInfo.findAccessibilityNodeInfosByText(tag);
        if (nodes != null && !nodes.isEmpty()) {
            for (AccessibilityNodeInfo node : nodes) {
                if (node != null && node.isClickable() == clickable) {
                    return node;
                }
            }
        }
        return null;
    }

    @Override
    public void onInterrupt() {
        // The three callbacks that follow only log and defer to the base class. The receiver and
        // executor are released in onDestroy.
        Logger.log("AppProcService","服务已中断");
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        Logger.log("AppProcService","服务已开启");
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.log("AppProcService","服务已断开");
        return super.onUnbind(intent);
    }
}
