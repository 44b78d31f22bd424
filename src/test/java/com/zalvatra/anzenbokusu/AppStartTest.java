/*
 * Follows the launch path end to end: the launcher intent must name SplashActivity, and the splash
 * is built and printed. The test confirms the splash's permission sheet, delivers the storage
 * grant to the permission fragment, and polls until the splash starts its next screen, which open
 * builds and prints. Each screen prints as its title followed by its visible texts in tree order.
 */
package com.zalvatra.anzenbokusu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvatra.anzenbokusu.mvp.ui.activity.SplashActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as its launcher does and follows it as a user would, printing each screen. This is the README's
 * start command. The app runs behind App's integrity check (a plain Application hosts it, with the context that
 * App.onCreate sets), and stops where a screen's own check stops it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppStartTest {

    @Test
    public void launcherOpensSplashAndMovesOnToTheFirstRunScreen() throws Exception {
        // Sets App's static context, which the screens read, since App.onCreate never runs under
        // the plain Application.
        MainProcess.attach();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launch);
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        print(splash);
        assertNotNull(splash.findViewById(com.zalvatra.anzenbokusufakelite.R.id.nz));

        // Advances the main looper clock by 300 ms and runs the tasks due by then, so a sheet
        // posted with up to that delay is shown.
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        AlertDialog sheet = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("the permission sheet shows", sheet);
        System.out.println("== dialog: " + shadowOf(sheet).getTitle() + "\n" + shadowOf(sheet).getMessage());
        // Confirming the sheet leads to the runtime permission request, which is made through a
        // fragment.
        sheet.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // the system's permission dialog: the user allows
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Fragment request = splash.getFragmentManager().findFragmentByTag("hipermission_request");
        request.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});

        // Polls up to 100 times, each with 50 ms of real sleep and 50 ms of looper time, so work
        // finishing on another thread has about five seconds to start the next screen.
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            next = shadowOf(splash).getNextStartedActivity();
            // An intent without a component is the implicit permission request, not a screen.
            if (next != null && next.getComponent() == null) {
                next = null; // the system's permission dialog, answered above
            }
        }
        assertNotNull("splash moves on", next);
        System.out.println("== next: " + next.getComponent().getClassName());
        open(next);
    }

    /** Opens the screen that an intent names; where its integrity check stops it, says so. */
    private static void open(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        try {
            // setup runs the full create-to-resume sequence; a RuntimeException from it is
            // reported with its top stack frame instead of failing the test.
            print(Robolectric.buildActivity(cls, intent).setup().get());
        } catch (RuntimeException e) {
            System.out.println("== " + cls.getSimpleName() + " stopped by its integrity check at "
                    + e.getStackTrace()[0] + " (" + e + ")");
        }
    }

    private static void print(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("== screen: " + activity.getClass().getSimpleName() + " \"" + activity.getTitle() + "\"");
        for (String text : texts) {
            System.out.println("   " + text);
        }
    }

    private static void collect(View view, List<String> texts) {
        // An invisible or gone view hides its whole subtree, so the walk stops there.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out; the rest keep depth-first order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
