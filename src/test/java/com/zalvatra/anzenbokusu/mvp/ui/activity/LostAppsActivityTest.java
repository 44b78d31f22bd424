/*
 * Robolectric tests for LostAppsActivity, the screen that finds apps left hidden or disabled and
 * brings them back. setUp installs three packages in the shadowed package manager and records only
 * TRACKED in the hider's database. listed() asks the presenter to refresh and polls the adapter
 * until data arrives. restore() ticks an entry, presses the FAB and waits for the AlertDialog that
 * reports the outcome. The first test runs as root through the RootShell shadow and checks the su
 * commands it records; the second makes the app device owner and expects no shell commands. Both
 * helpers need setUp first, because they read activity.adapter and activity.presenter4, which the
 * injection sets.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.zalvatra.anzenbokusu.MainProcess;
import com.zalvatra.anzenbokusu.db.entity.HideApp;
import com.zalvatra.anzenbokusu.mvp.entity.AppInfo;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.AddHideAppAdapter;
import com.zalvatra.anzenbokusu.receiver.DPMReceiver;
import com.zalvatra.anzenbokusufakelite.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import butterknife.ButterKnife;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.ActivityHolder;
import unnamed.ActivityRecord;
import unnamed.HideAppSectionPresenterTest.RootShell;
import unnamed.PrivacyDataManager;

/** Apps left hidden or disabled outside the hider's records are listed and brought back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.blankj.utilcode.utils", shadows = RootShell.class)
public class LostAppsActivityTest {

    /**
     * LOST is disabled and untracked, TRACKED is disabled but saved as a hidden app, and VISIBLE
     * is enabled with a launcher, so only LOST should count as lost.
     */
    private static final String LOST = "com.example.lost";
    private static final String TRACKED = "com.example.tracked";
    private static final String VISIBLE = "com.example.visible";

    private Application app;
    private LostAppsActivity activity;

    @Before
    public void setUp() throws Exception {
        MainProcess.attach();
        PrivacyDataManager.setMockSpace(false);
        app = RuntimeEnvironment.getApplication();
        // RootShell keeps static state across tests. Clearing commands lets the exact-list
        // assertion see only this test's su calls, and granted = true lets the root path run.
        RootShell.commands.clear();
        RootShell.granted = true;
        install(LOST, false);
        install(TRACKED, false);
        install(VISIBLE, true);
        // The database outlives each test, so every earlier hide record is deleted. A leftover
        // record for LOST would otherwise drop it from the list.
        for (HideApp old : PrivacyDataManager.getInstance().getHideApps()) {
            PrivacyDataManager.getInstance().deleteHideApp(old);
        }
        // TRACKED is the only record saved, which makes it the one disabled app the screen should
        // leave out.
        PrivacyDataManager.getInstance().saveHideApp(new HideApp(null, "Tracked", TRACKED, null, true,
                "", 0, false, false, 0, "T", 1));

        // the screen behind its checks: its layout bound and what its injector gives it
        activity = Robolectric.buildActivity(LostAppsActivity.class).get();
        // The activity is built but not created, so R.layout.az is inflated and bound by hand. The
        // injector graph then sets presenter4 and adapter, and attachView links the presenter to
        // the screen.
        ButterKnife.bind(activity, LayoutInflater.from(activity).inflate(R.layout.az, null));
        ActivityRecord.builder().appComponent(app).activity(new ActivityHolder(activity)).build().inject(activity);
        activity.presenter4.attachView(activity);
    }

    /** A hidden or disabled package resolves no activity; a visible one has its launcher. */
    private void install(String packageName, boolean visible) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // enabled follows visible, so LOST and TRACKED install disabled.
        info.applicationInfo.enabled = visible;
        shadowOf(app.getPackageManager()).installPackage(info);
        // Only a visible package gets a MAIN/LAUNCHER activity, so launcher queries resolve
        // VISIBLE and nothing for the other two.
        if (visible) {
            ComponentName main = new ComponentName(packageName, packageName + ".Main");
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
            IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
            launcher.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        }
    }

    private List<String> listed() throws Exception {
        activity.presenter4.refreshApps();
        AddHideAppAdapter adapter = activity.adapter;
        // Loading may finish off the main thread. This loop sleeps and drains the main looper up
        // to 3000 times (about 30 s) until the adapter has data. If the adapter never fills, an
        // empty list comes back and the caller's contains check fails, printing the list.
        for (int i = 0; i < 3000 && adapter.getData().isEmpty(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        List<String> packages = new ArrayList<>();
        for (AppInfo info : adapter.getData()) {
            packages.add(info.getPackageName());
        }
        return packages;
    }

    /** Ticks the listed app and presses the FAB; returns the message of the dialog that follows. */
    private String restore(String packageName) throws Exception {
        // Every entry with that package is checked and reported through updateSelection, so
        // onClick acts on the selection the activity holds.
        for (AppInfo info : activity.adapter.getData()) {
            if (packageName.equals(info.getPackageName())) {
                info.setChecked(true);
                activity.updateSelection(info);
            }
        }
        activity.onClick();
        AlertDialog dialog = null;
        // Up to 300 rounds of 10 ms wait for an AlertDialog to become the latest dialog; if none
        // appears, assertNotNull fails the test.
        for (int i = 0; i < 300 && dialog == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            if (ShadowDialog.getLatestDialog() instanceof AlertDialog) {
                dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            }
        }
        assertNotNull(dialog);
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void lostAppIsListedAndRootBringsItBackWithEnableAndUnhide() throws Exception {
        List<String> packages = listed();
        assertTrue(packages.toString(), packages.contains(LOST));
        assertTrue("apps the hider keeps are not lost", !packages.contains(TRACKED));
        assertTrue("visible apps are not lost", !packages.contains(VISIBLE));

        String message = restore(LOST);
        // The exact list fixes the order: enable before unhide, both through su, and nothing else
        // sent to the shell.
        assertEquals(Arrays.asList("su: pm enable " + LOST, "su: pm unhide " + LOST), RootShell.commands);
        // The message is only checked to contain the digit 1, matching the single app restored.
        assertTrue(message, message.contains("1"));
    }

    @Test
    public void deviceOwnerListsOnlyPolicyHiddenAppsAndShowsThemAgain() throws Exception {
        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName admin = new ComponentName(app, DPMReceiver.class);
        // With a device owner set, LOST is hidden by policy, while TRACKED and VISIBLE are not.
        shadowOf(dpm).setDeviceOwner(admin);
        dpm.setApplicationHidden(admin, LOST, true);

        // The whole list must equal [LOST]; the root path listed more candidates, but here the
        // list holds only policy-hidden apps.
        assertEquals(Arrays.asList(LOST), listed());
        restore(LOST);
        // No shell command is recorded, and the policy no longer reports LOST hidden.
        assertTrue(RootShell.commands.isEmpty());
        assertTrue(!dpm.isApplicationHidden(admin, LOST));
    }
}
