/*
 * Runs AppProcService as a Robolectric service whose active window is a hand-built list of nodes,
 * and feeds it window-state events to see whether it starts the lock screen. The public static
 * helpers are shared with other test classes: freshProcess resets static clocks, the locked-app
 * map and the lock list and stores the pattern "0125"; lock toggles an app through the presenter;
 * open advances the test clock one second, sends the event and polls for a started activity. Tests
 * follow that order: lock apps, start the service, open packages, draw the pattern on the returned
 * screen.
 */
package com.zalvatra.anzenbokusu.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.andrognito.patternlockview.PatternLockView;
import com.zalvatra.anzenbokusu.MainProcess;
import com.zalvatra.anzenbokusu.db.entity.LockApp;
import com.zalvatra.anzenbokusu.mvp.entity.AppInfo;
import com.zalvatra.anzenbokusu.mvp.ui.activity.GesturePasswordAppLockActivityN;
import com.zalvatra.anzenbokusu.utils.ProcessTimeGate;
import com.zalvatra.anzenbokusu.utils.SafePrefs;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import unnamed.ContextPresenterFactory;
import unnamed.PrivacyDataManager;

/** The app lock decision and the install/uninstall defence in AppProcService. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = {"com.zalvatra.anzenbokusu.service", "com.zalvatra.anzenbokusu.mvp.ui.activity"}) // their System.currentTimeMillis follows the test clock
public class AppProcServiceTest {

    // Package used as the locked app here and in AppLockAdapterTest.
    public static final String CHAT = "com.example.chat";

    /** The service as the system binds it; the window it reads stands for the foreground screen. */
    public static class WindowService extends AppProcService {
        /**
         * Public and mutable so a test can swap in another window between events;
         * getRootInActiveWindow returns whatever this holds at the time of the call.
         */
        public Window window = new Window();

        @Override
        public AccessibilityNodeInfo getRootInActiveWindow() {
            return window;
        }
    }

    /** The foreground window's nodes, searched by text as the system does (case-insensitive containment). */
    public static class Window extends AccessibilityNodeInfo {
        private final List<AccessibilityNodeInfo> nodes = new ArrayList<>();

        public Window() {
            // The root and every node added by with() are marked visible to the user.
            setVisibleToUser(true);
        }

        public Window with(String text, boolean clickable) {
            AccessibilityNodeInfo node = new AccessibilityNodeInfo();
            node.setText(text);
            // Clickable nodes get a Button class name and the rest a TextView, so buttons differ
            // from plain text by both properties.
            node.setClassName(clickable ? "android.widget.Button" : "android.widget.TextView");
            node.setClickable(clickable);
            node.setVisibleToUser(true);
            nodes.add(node);
            return this;
        }

        @Override
        public List<AccessibilityNodeInfo> findAccessibilityNodeInfosByText(String text) {
            List<AccessibilityNodeInfo> found = new ArrayList<>();
            for (AccessibilityNodeInfo node : nodes) {
                // Example: searching "uninstall" matches "Do you want to uninstall this app?", and
                // "ok" matches "OK" whatever the case.
                if (node.getText().toString().toLowerCase(Locale.ROOT).contains(text.toLowerCase(Locale.ROOT))) {
                    found.add(node);
                }
            }
            return found;
        }
    }

    @Before
    public void setUp() throws Exception {
        freshProcess();
    }

    /** A fresh process with a pattern set and no app locked. */
    public static void freshProcess() throws Exception {
        MainProcess.attach();
        // a fresh process: no click or unlock recorded yet
        setStatic(ProcessTimeGate.class, "lastClickTime", 0L);
        setStatic(AppProcService.class, "lastRealtime", 0L);
        // The static map outlives a single test in the same JVM, so it is emptied along with every
        // stored lock entry.
        AppProcService.lockedAppMap.clear();
        for (LockApp app : PrivacyDataManager.getInstance().getLockApps()) {
            PrivacyDataManager.getInstance().removeLockApp(app.getPackageName());
        }
        SafePrefs.putSafeString("gesture_password", "0125");
        // Moves the test clock five minutes past the zeroed timestamps, so time checks against
        // them see a long gap.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(5));
    }

    @After
    public void tearDown() {
        endProcess();
    }

    /** Leaves the database's static account scope as a process without a password has it, for the next tests. */
    public static void endProcess() {
        SafePrefs.putSafeString("gesture_password", "");
        PrivacyDataManager.setMockSpace(false);
    }

    static void setStatic(Class<?> type, String name, long value) throws Exception {
        // Reflection reaches the private static field; the null target works because the field is
        // static.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.setLong(null, value);
    }

    public static WindowService startService() throws Exception {
        WindowService service = Robolectric.setupService(WindowService.class);
        // Polls up to 300 times at 10 ms until the service's map has as many entries as the stored
        // lock list; with nothing locked both are zero and it returns at once.
        for (int i = 0; i < 300 && !lockListLoaded(); i++) {
            Thread.sleep(10);
        }
        return service;
    }

    private static boolean lockListLoaded() {
        return PrivacyDataManager.getInstance().getLockApps().size() == AppProcService.lockedAppMap.size();
    }

    /** The foreground app changes to packageName; returns the screen the service opens, or null. */
    public static Intent open(WindowService service, String packageName) throws Exception {
        if (packageName != null) { // null: no new screen, the next one the service opens
            // Each event comes a second after the previous one on the clock the instrumented
            // packages read.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
            event.setPackageName(packageName);
            service.onAccessibilityEvent(event);
        }
        Application app = RuntimeEnvironment.getApplication();
        // Idles the looper for up to 50 rounds of 10 ms and returns the first activity started;
        // null means none started within about half a second.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        return null;
    }

    /** The app list's switch (AppLockAdapter hands the flipped item to AppListPresenter.toggleApp). */
    public static void lock(String appName, String packageName, boolean checked) throws Exception {
        AppInfo app = new AppInfo();
        app.setAppName(appName);
        app.setPackageName(packageName);
        app.setChecked(checked);
        // Goes through the same presenter call as the adapter's switch; the loop below waits until
        // the stored lock state matches checked.
        ContextPresenterFactory.create().toggleApp(app);
        for (int i = 0; i < 300 && PrivacyDataManager.getInstance().isAppLocked(packageName) != checked; i++) {
            Thread.sleep(10);
        }
        Thread.sleep(50); // the toggle thread then refreshes the service's list
    }

    /** The user draws the pattern on the lock screen the service opened. */
    public static void unlockWithPattern(Intent lockScreen, int... dots) {
        GesturePasswordAppLockActivityN screen =
                Robolectric.buildActivity(GesturePasswordAppLockActivityN.class, lockScreen).setup().get();
        PatternLockView grid = find(screen.getWindow().getDecorView());
        // The view is split into a 3 by 3 grid; dot n is touched at the centre of column n % 3,
        // row n / 3. Example: dot 5 is column 2, row 1, so x = paddingLeft + 2.5 * cell and y =
        // paddingTop + 1.5 * height / 3.
        float cell = grid.getWidth() / 3f;
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length; i++) {
            float x = grid.getPaddingLeft() + (dots[i] % 3 + 0.5f) * cell;
            float y = grid.getPaddingTop() + (dots[i] / 3 + 0.5f) * (grid.getHeight() / 3f);
            // The first dot is ACTION_DOWN and the rest ACTION_MOVE, all at one timestamp;
            // ACTION_UP at the last dot ends the pattern.
            grid.dispatchTouchEvent(MotionEvent.obtain(time, time, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == dots.length - 1) {
                grid.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        // Runs 300 ms of main-looper time so work the screen posts after the pattern is drawn gets
        // to run.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }

    // Depth-first search of the view tree; returns the first PatternLockView found, or null.
    private static PatternLockView find(View view) {
        if (view instanceof PatternLockView) {
            return (PatternLockView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                PatternLockView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void lockedAppOpensTheLockScreenUntilUnlockedAndAgainAfterScreenOff() throws Exception {
        // Locking the first app turns app_lock_using on.
        lock("Chat", CHAT, true);
        assertTrue(SafePrefs.getSafeBoolean("app_lock_using", false));
        WindowService service = startService();

        Intent lockScreen = open(service, CHAT);
        assertNotNull("a locked app is covered by the lock screen", lockScreen);
        assertEquals(GesturePasswordAppLockActivityN.class.getName(), lockScreen.getComponent().getClassName());
        assertEquals(CHAT, lockScreen.getStringExtra("extra_package_name"));
        assertEquals("Chat", lockScreen.getStringExtra("extra_app_name"));
        // Read with default true, so this passes only if the extra was sent as false.
        assertFalse(lockScreen.getBooleanExtra("extra_lock_fake", true));
        // The screen is started from a service context, which Android requires to carry
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((lockScreen.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertNull("other apps open freely", open(service, "com.example.maps"));

        // Dots 0, 1, 2, 5 match the "0125" password stored by freshProcess.
        unlockWithPattern(lockScreen, 0, 1, 2, 5);
        assertNull("an unlocked app stays open", open(service, CHAT));

        // Calls the service's screen receiver directly with a screen-off intent instead of
        // broadcasting one.
        service.screenReceiver.onReceive(service, new Intent(Intent.ACTION_SCREEN_OFF)); // app_lock_mechanism 1
        assertNotNull("screen off relocks", open(service, CHAT));

        lock("Chat", CHAT, false);
        // Taking the only locked app off the list turns app_lock_using off.
        assertFalse(SafePrefs.getSafeBoolean("app_lock_using", true));
        assertNull("an app taken off the list opens freely", open(service, CHAT));
    }

    @Test
    public void lockedAppMissingFromTheMapWhileItIsRebuiltStillOpensTheLockScreen() throws Exception {
        lock("Chat", CHAT, true);
        lock("Maps", "com.example.maps", true);
        // Emptied before start so the map holds only what the service's own load puts in.
        AppProcService.lockedAppMap.clear();
        WindowService service = startService();
        AppProcService.lockedAppMap.remove(CHAT); // loaded, then as while loadLockedAppMap is between clear() and CHAT's put

        // Chat must still be covered although the map lacks it right now.
        Intent lockScreen = open(service, CHAT);
        assertNotNull("a locked app is covered by the lock screen", lockScreen);
        assertEquals(CHAT, lockScreen.getStringExtra("extra_package_name"));
    }

    @Test
    public void aPasswordSetWhileTheServiceRunsLocksAppsFromThenOn() throws Exception {
        // With no pattern stored, the locked app is let through.
        SafePrefs.putSafeString("gesture_password", "");
        lock("Chat", CHAT, true);
        WindowService service = startService();
        assertNull("no password, nothing to unlock with", open(service, CHAT));

        SafePrefs.putSafeString("gesture_password", "0125"); // set on this app's own screens
        // An event for this app's own package comes between storing the password and opening Chat;
        // after it, Chat is covered.
        open(service, RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull(open(service, CHAT));
    }

    @Test
    public void timedRelockKeepsAnUnlockedAppOpenUntilItsDelayHasPassed() throws Exception {
        SafePrefs.putSafeInt("app_lock_mechanism", 2); // relock 10 s after unlocking
        lock("Chat", CHAT, true);
        WindowService service = startService();
        // Unlocks straight from the first lock screen, so the relock delay counts from here.
        unlockWithPattern(open(service, CHAT), 0, 1, 2, 5);

        assertNull(open(service, "com.example.launcher")); // leaving does not relock in this mode
        assertNull(open(service, CHAT));
        // Worked timing: the two opens above add about 2 s, this adds 10 s and the next open 1 s
        // more, about 13 s in all, past the 10 s delay.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        assertNotNull(open(service, CHAT));
    }

    @Test
    public void installDefenceCoversInstallerScreensAndUninstallDialogsButNotOtherScreens() throws Exception {
        // Only install defence is on; no app is locked in this test.
        SafePrefs.putSafeBoolean("install_defend", true);
        WindowService service = startService();

        Intent lockScreen = open(service, "com.android.packageinstaller");
        assertNotNull(lockScreen);
        // Default false, so this passes only if the flag was sent.
        assertTrue(lockScreen.getBooleanExtra("extra_install_defend", false));
        assertEquals("com.android.packageinstaller", lockScreen.getStringExtra("extra_package_name"));

        // A dialog-like window: text containing "uninstall" plus clickable OK and Cancel nodes.
        service.window = new Window().with("Do you want to uninstall this app?", false).with("OK", true).with("Cancel", true);
        assertNotNull("an uninstall dialog shown by another package", open(service, "com.google.android.packageinstaller"));
        assertNull("settings screens are never read", open(service, "com.android.settings"));
        // Contains "Install" as text, but its only clickable node is "Share".
        service.window = new Window().with("Install", false).with("Share", true);
        assertNull("the word alone, without a dialog button, is no dialog", open(service, "com.example.store"));

        AppProcService.recordLockTime(); // the user just unlocked it: three minutes of grace
        assertNull(open(service, "com.android.packageinstaller"));
        // The open above added 1 s, this adds 3 min and the next open 1 s more, 3 min 2 s after
        // the recorded time, so the grace is over.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(3));
        assertNotNull(open(service, "com.android.packageinstaller"));

        SafePrefs.putSafeBoolean("install_defend", false);
        // Reloaded after the pref change; the next open shows the defence is off.
        AppProcService.loadInstallDefend();
        assertNull(open(service, "com.android.packageinstaller"));
    }
}
