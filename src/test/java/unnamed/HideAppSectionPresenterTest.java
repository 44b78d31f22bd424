/*
 * Exercises HideAppSectionPresenter under Robolectric. A ShellUtils shadow records every command
 * and replies with pm-style output, a recording view captures what the presenter reports, and the
 * PrivacyDataManager singleton holds the stored HideApp rows. Each helper starts an asynchronous
 * presenter call, then polls until the matching view field turns non-null, sleeping and draining
 * the main looper on each turn. setUp resets the shared shell state, deletes stored hidden apps
 * and installs the game package, so every test starts from the same point.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.blankj.utilcode.utils.ShellUtils;
import com.zalvatra.anzenbokusu.MainProcess;
import com.zalvatra.anzenbokusu.db.entity.HideApp;
import com.zalvatra.anzenbokusu.mvp.entity.AppInfo;
import com.zalvatra.anzenbokusu.mvp.entity.HideAppSection;
import com.zalvatra.anzenbokusu.receiver.DPMReceiver;
import com.zalvatra.anzenbokusu.utils.SafePrefs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

/** Hiding apps through the root shell (pm hide / pm disable) or as device owner, and showing them again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.blankj.utilcode.utils",
        shadows = HideAppSectionPresenterTest.RootShell.class)
public class HideAppSectionPresenterTest {

    /**
     * The one package each test hides. Expected command strings are built from it because
     * RootShell takes the package from the last word of each command.
     */
    static final String GAME = "com.example.game";

    /** The su shell: records each command and answers as Android's pm does (or refuses, when root is denied). */
    @Implements(ShellUtils.class)
    public static class RootShell {
        /**
         * Synchronized so that adds from a presenter worker thread and reads on the test thread
         * don't race. Being static, it outlives each test, which is why setUp clears it.
         */
        public static final List<String> commands = Collections.synchronizedList(new ArrayList<>());
        /**
         * When false, every command fails with exit code 1 and "Permission denied" before it is
         * parsed. setUp sets it back to true.
         */
        public static boolean granted = true;

        @Implementation
        protected static ShellUtils.CommandResult execCmd(String command, boolean isRoot) {
            // The prefix records whether root was requested, so a test can assert an exact entry
            // such as "su: pm hide com.example.game".
            commands.add((isRoot ? "su: " : "sh: ") + command);
            if (!granted) {
                return new ShellUtils.CommandResult(1, "", "Permission denied");
            }
            // The command is assumed to have at least two words. For example, "pm hide
            // com.example.game" splits into [pm, hide, com.example.game], giving the verb "hide"
            // and the game as the package.
            String[] words = command.split(" ");
            String pkg = words[words.length - 1];
            switch (words[1]) {
                case "hide":
                    return new ShellUtils.CommandResult(0, "Package " + pkg + " new hidden state: true", "");
                case "unhide":
                    return new ShellUtils.CommandResult(0, "Package " + pkg + " new hidden state: false", "");
                case "disable":
                    return new ShellUtils.CommandResult(0, "Package " + pkg + " new state: disabled", "");
                case "enable":
                    return new ShellUtils.CommandResult(0, "Package " + pkg + " new state: enabled", "");
                // Any other verb gets exit code 127 with "unknown command", the shell convention
                // for a command that was not found.
                default:
                    return new ShellUtils.CommandResult(127, "", "unknown command");
            }
        }
    }

    /** What AppHideFragment / AddHideAppActivity are told. */
    static class Screen implements HideAppSectionView {
        /**
         * The boxed fields stay null until the presenter calls back, and null is what the polling
         * helpers wait on. volatile makes a write from another thread visible to the test thread.
         */
        volatile Integer hiddenCount;
        volatile Boolean result;
        volatile List<HideAppSection> sections;

        public void showHiddenCount(int count) { hiddenCount = count; }
        /**
         * Only the success flag is kept; the code and message are dropped.
         */
        public void showSectionResult(boolean success, int code, String msg) { result = success; }
        public void applyNightMode() { }
        public void showSectionCount(int count) { }
        public void setEditMode(boolean isEdit) { }
        public void showSelectedItems(int count) { }
        public void setSelectAll(boolean isSelectedAll) { }
        public void showSectionTitle(String title, int position) { }
        public void showSections(List<HideAppSection> hideAppSections) { sections = hideAppSections; }
        public void loadAppList() { }
        public void showProgress(int progress) { }
        public void showRestoredCount(int count) { }
    }

    /**
     * JUnit builds a new test instance for each test method, so these null fields start unset in
     * every test.
     */
    private final Screen screen = new Screen();
    private HideAppSectionPresenter presenter;
    private Application app;

    @Before
    public void setUp() throws Exception {
        MainProcess.attach();
        // Scopes the manager's queries to the normal space rather than the mock space.
        PrivacyDataManager.setMockSpace(false);
        app = RuntimeEnvironment.getApplication();
        RootShell.commands.clear();
        RootShell.granted = true;
        // Removes rows left by earlier tests, so getHideAppByPackage sees only what this test
        // stores.
        for (HideApp old : PrivacyDataManager.getInstance().getHideApps()) {
            PrivacyDataManager.getInstance().deleteHideApp(old);
        }
        PackageInfo game = new PackageInfo();
        game.packageName = GAME;
        // Registers the game with the shadow PackageManager so the presenter finds it installed.
        shadowOf(app.getPackageManager()).installPackage(game);
        presenter = new HideAppSectionPresenter();
        // The context is assigned to the field directly, before attachView.
        presenter.context = app;
        presenter.attachView(screen);
    }

    private static AppInfo game() {
        AppInfo info = new AppInfo();
        info.setAppName("Game");
        info.setPackageName(GAME);
        info.setRankLetter("G");
        // An 8x8 bitmap gives the app a real, non-null drawable.
        info.setAppDrawable(new BitmapDrawable(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        return info;
    }

    /** AddHideAppActivity's "hide" on the selected apps; returns how many the screen is told were hidden. */
    private int hide() throws Exception {
        List<AppInfo> selected = new ArrayList<>();
        selected.add(game());
        presenter.hideApps(selected, false);
        // Polls up to 300 times at 10 ms (about 3 s). Each turn drains the main looper so
        // callbacks posted there reach the Screen, and the loop stops as soon as hiddenCount is
        // set.
        for (int i = 0; i < 300 && screen.hiddenCount == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull("the screen hears the end", screen.hiddenCount);
        return screen.hiddenCount;
    }

    /** AppHideFragment's grid: section letters and app names. */
    private String shownInHider() throws Exception {
        presenter.loadAppList(false);
        for (int i = 0; i < 300 && screen.sections == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        List<String> shown = new ArrayList<>();
        for (HideAppSection section : screen.sections) {
            // A header contributes its letter and an item its app name, so one hidden game yields
            // "[G, Game]".
            shown.add(section.isHeader ? section.header : section.t.getAppName());
        }
        return shown.toString();
    }

    /**
     * hideModel is meant to match the mode used to hide: the tests pass 0 after pm hide or a
     * device-owner hide, and 2 after pm disable.
     */
    private boolean unhide(HideApp app, int hideModel) throws Exception {
        presenter.unhideApp(app, hideModel);
        for (int i = 0; i < 300 && screen.result == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(screen.result);
        return screen.result;
    }

    @Test
    public void rootHidesWithPmHideAndShowsWithPmUnhide() throws Exception {
        // In the default mode the hide takes exactly one root pm hide, and the stored row is not
        // marked as device-owner mode.
        assertEquals(1, hide());
        assertEquals(Collections.singletonList("su: pm hide " + GAME), RootShell.commands);
        HideApp stored = PrivacyDataManager.getInstance().getHideAppByPackage(GAME);
        assertTrue(stored.isHided());
        assertFalse(stored.isDeviceOwnerMode());
        assertEquals("the hider's grid shows it", "[G, Game]", shownInHider());

        // Cleared so the next assertion sees only the unhide command.
        RootShell.commands.clear();
        assertTrue(unhide(stored, 0)); // long-press "show"
        assertEquals(Collections.singletonList("su: pm unhide " + GAME), RootShell.commands);
    }

    @Test
    public void disableModeUsesPmDisableAndRemovingFromTheHiderEnablesAndForgetsTheApp() throws Exception {
        // Setting app_hide_mode to 2 makes the hide use pm disable, as the next assertion expects.
        SafePrefs.putSafeInt("app_hide_mode", 2);
        assertEquals(1, hide());
        assertEquals(Collections.singletonList("su: pm disable " + GAME), RootShell.commands);

        RootShell.commands.clear();
        assertTrue(unhide(PrivacyDataManager.getInstance().getHideAppByPackage(GAME), 2));
        assertEquals(Collections.singletonList("su: pm enable " + GAME), RootShell.commands);
        // In disable mode the row is expected to be gone after enabling, not just marked visible.
        assertNull(PrivacyDataManager.getInstance().getHideAppByPackage(GAME));
    }

    @Test
    public void refusedRootLeavesTheAppVisibleAndOutOfTheHider() throws Exception {
        // With root refused, the presenter reports 0 hidden and stores no row.
        RootShell.granted = false;
        assertEquals(0, hide());
        assertNull(PrivacyDataManager.getInstance().getHideAppByPackage(GAME));
    }

    @Test
    public void deviceOwnerHidesThroughThePolicyWithoutAShell() throws Exception {
        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName admin = new ComponentName(app, DPMReceiver.class);
        // The shadow policy manager is made to report DPMReceiver as device owner.
        shadowOf(dpm).setDeviceOwner(admin);

        assertEquals(1, hide());
        // No shell command is run; the hidden state is read back from the policy manager instead.
        assertTrue(RootShell.commands.isEmpty());
        assertTrue(dpm.isApplicationHidden(admin, GAME));
        assertTrue(PrivacyDataManager.getInstance().getHideAppByPackage(GAME).isDeviceOwnerMode());

        // Unhiding with model 0 clears the policy's hidden flag, again without a shell.
        assertTrue(unhide(PrivacyDataManager.getInstance().getHideAppByPackage(GAME), 0));
        assertFalse(dpm.isApplicationHidden(admin, GAME));
        assertTrue(RootShell.commands.isEmpty());
    }
}
