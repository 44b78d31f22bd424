/*
 * Robolectric tests for the work the splash does at launch: the fake-unlock extra and the
 * random-skin colour choice. setUp grants storage write permission and stores black as both theme
 * colours, which gives the random-skin test a value it expects to see replaced. launch() runs the
 * full lifecycle and polls until the splash starts another screen, then returns that intent.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.zalvatra.anzenbokusu.MainProcess;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusufakelite.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The app theme as each launch applies it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SplashActivityTest {

    /**
     * Opaque black in ARGB, stored as both colours before each launch so that any change to them
     * can be seen.
     */
    private static final int BLACK = 0xFF000000;

    @Before
    public void setUp() throws Exception {
        MainProcess.attach();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SafePrefs.putSafeInt("primary_color", BLACK);
        SafePrefs.putSafeInt("accent_color", BLACK);
    }

    private static boolean isPreset(int color) {
        // Compares against integer array resource p, which the test treats as the set of preset
        // colours.
        for (int preset : RuntimeEnvironment.getApplication().getResources().getIntArray(R.array.p)) {
            if (preset == color) {
                return true;
            }
        }
        return false;
    }

    /** Launches the splash and waits until its start-up work is done and it moves on. */
    private static void launch() throws InterruptedException {
        launch(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class), null);
    }

    /** Launches the splash as callingPackage started it and returns the screen it moves on to. */
    private static Intent launch(Intent intent, String callingPackage) throws InterruptedException {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, intent);
        // The calling package is set on the shadow before setup() runs onCreate, so it is already
        // in place when the start-up work runs.
        shadowOf(controller.get()).setCallingPackage(callingPackage);
        SplashActivity splash = controller.setup().get();
        Intent next = null;
        // Each round sleeps 50 ms of real time and runs 100 ms of looper time, up to 100 rounds,
        // so background start-up work can finish; assertNotNull fails if nothing was started by
        // then.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull(next);
        return next;
    }

    @Test
    public void onlyThisAppsOwnFakeUnlockOpensTheVaultWithoutTheUnlockScreen() throws Exception {
        // A gesture password is set so the splash has an unlock screen to skip; only the
        // fake-unlock path should bypass it.
        SafePrefs.putSafeString("gesture_password", "0125");
        Intent fakeUnlock = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class).putExtra("extra_fake_unlock", true);
        try {
            // The same extra must not reach SafeBoxActivity when it comes from another package,
            // and must reach it when it comes from this app's own package.
            assertNotEquals(SafeBoxActivity.class.getName(), launch(fakeUnlock, "com.example.other").getComponent().getClassName());
            assertEquals(SafeBoxActivity.class.getName(), launch(fakeUnlock, RuntimeEnvironment.getApplication().getPackageName()).getComponent().getClassName());
        } finally {
            SafePrefs.putSafeString("gesture_password", "");
        }
    }

    @Test
    public void randomSkinPicksNewPresetColoursAtEachLaunch() throws Exception {
        SafePrefs.putSafeBoolean("RANDOM_SKIN", true);
        launch();

        // With RANDOM_SKIN on, both colours must be replaced by members of the preset array.
        assertTrue(isPreset(SafePrefs.getSafeInt("primary_color", BLACK)));
        assertTrue(isPreset(SafePrefs.getSafeInt("accent_color", BLACK)));
    }

    @Test
    public void withoutRandomSkinTheChosenColoursStay() throws Exception {
        launch();

        // With RANDOM_SKIN unset, both stored colours must come back unchanged as black.
        assertEquals(BLACK, SafePrefs.getSafeInt("primary_color", 0));
        assertEquals(BLACK, SafePrefs.getSafeInt("accent_color", 0));
    }
}
