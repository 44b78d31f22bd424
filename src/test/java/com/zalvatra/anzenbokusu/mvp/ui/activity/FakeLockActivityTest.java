/*
 * Tests the disguise that FakeLockActivity puts over a locked app. setUp gives the CHAT package a
 * launchable activity, turns app_lock_fake on and locks the package under the label Chat.
 * disguise() then has the service open it and returns the intent the service started for
 * FakeLockActivity. Each test builds the activity from that intent and works the dialog's OK
 * button: a click goes home and keeps the lock, while a long press unlocks either through the
 * pattern screen or, with app_lock_fake_unlock off, directly. freshProcess in setUp is paired with
 * endProcess in tearDown around every test.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static com.zalvatra.anzenbokusu.service.AppProcServiceTest.CHAT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.zalvatra.anzenbokusu.service.AppProcService;
import com.zalvatra.anzenbokusu.service.AppProcServiceTest;
import com.zalvatra.anzenbokusu.utils.SafePrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The app-lock disguise, a fake "has stopped" dialog over a locked app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FakeLockActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        AppProcServiceTest.freshProcess();
        app = RuntimeEnvironment.getApplication();
        ComponentName chat = new ComponentName(CHAT, CHAT + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(chat);
        // A MAIN/LAUNCHER filter on that activity lets a launcher intent for the package resolve,
        // and the later checks on the opened app's package depend on that.
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(chat, launcher);
        // Set before the service starts in disguise(), whose assertions need the disguise intent.
        SafePrefs.putSafeBoolean("app_lock_fake", true);
        AppProcServiceTest.lock("Chat", CHAT, true);
    }

    @After
    public void tearDown() {
        AppProcServiceTest.endProcess();
    }

    /** The service, with the disguise on, sends the user home and opens the fake dialog; returns that intent. */
    private Intent disguise() throws Exception {
        AppProcServiceTest.WindowService service = AppProcServiceTest.startService();
        // The two calls are expected to yield the home intent and the FakeLockActivity intent, in
        // either order; the swap below gives each its right name.
        Intent home = AppProcServiceTest.open(service, CHAT);
        Intent fake = AppProcServiceTest.open(service, null);
        if (fake.hasCategory(Intent.CATEGORY_HOME)) { // both are started from the service's thread
            Intent first = home;
            home = fake;
            fake = first;
        }
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertEquals(FakeLockActivity.class.getName(), fake.getComponent().getClassName());
        assertTrue(fake.getBooleanExtra("extra_lock_fake", false));
        return fake;
    }

    private static AlertDialog shownDialog(FakeLockActivity activity) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // A dialog that was created but already dismissed fails here, so it is never checked by
        // mistake.
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void lockedAppShowsTheStoppedDialogWhoseOkGoesHome() throws Exception {
        // setup() runs create through resume, so the activity shows its dialog by itself.
        FakeLockActivity activity = Robolectric.buildActivity(FakeLockActivity.class, disguise()).setup().get();
        AlertDialog dialog = shownDialog(activity);
        // The Chat label passed to lock in setUp is expected to lead the message.
        assertEquals("Chat has stopped unexpectedly", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs what the click posted to the main looper before the started activity is
        // read.
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(activity.isFinishing());
        assertTrue("the app stays locked", AppProcService.lockedAppMap.get(CHAT));
    }

    @Test
    public void longPressOnOkOpensThePatternScreenAndTheUnlockedAppOpens() throws Exception {
        FakeLockActivity activity = Robolectric.buildActivity(FakeLockActivity.class, disguise()).setup().get();
        shownDialog(activity).getButton(DialogInterface.BUTTON_POSITIVE).performLongClick();

        Intent password = shadowOf(activity).getNextStartedActivity();
        assertEquals(GesturePasswordAppLockActivityN.class.getName(), password.getComponent().getClassName());
        assertEquals(CHAT, password.getStringExtra("extra_package_name"));
        assertTrue(password.getBooleanExtra("extra_lock_fake", false));
        assertTrue(activity.isFinishing());

        // The helper gets the captured intent, so the pattern screen sees the package name and
        // disguise flag checked above.
        AppProcServiceTest.unlockWithPattern(password, 0, 1, 2, 5);
        assertFalse(AppProcService.lockedAppMap.get(CHAT));
        // The opened app is read from the application's shadow, not from the finished
        // FakeLockActivity.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull("the disguised app is opened after the pattern", opened);
        assertEquals(CHAT, opened.getComponent().getPackageName());
    }

    @Test
    public void withoutThePatternStepLongPressOpensTheAppDirectly() throws Exception {
        // Written before the activity is built, so the long press below takes the direct path.
        SafePrefs.putSafeBoolean("app_lock_fake_unlock", false);
        FakeLockActivity activity = Robolectric.buildActivity(FakeLockActivity.class, disguise()).setup().get();
        shownDialog(activity).getButton(DialogInterface.BUTTON_POSITIVE).performLongClick();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(CHAT, opened.getComponent().getPackageName());
        assertFalse(AppProcService.lockedAppMap.get(CHAT));
        assertTrue(activity.isFinishing());
    }
}
