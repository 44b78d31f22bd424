/*
 * Each test gets a settings screen built without onCreate and a freshly signed-up account at
 * probation level, whose name is stored as account_name. The tests then call BaseActivity's shared
 * account methods directly and check the session, SafePrefs and the screen's state.
 */
package com.zalvatra.anzenbokusu.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.zalvatra.anzenbokusu.MainProcess;
import com.zalvatra.anzenbokusu.mvp.entity.MyUser;
import com.zalvatra.anzenbokusu.mvp.ui.activity.SettingsActivity;
import com.zalvatra.anzenbokusu.utils.SafePrefs;

import cn.bmob.v3.BmobUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.PrivacyDataManager;

/** The account rules every screen shares: log-out and the expired-account warning. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseActivityTest {

    private BaseActivity<?> screen;

    @Before
    public void setUp() throws Exception {
        MainProcess.attach();
        screen = Robolectric.buildActivity(SettingsActivity.class).get();
        // The nanoTime suffix keeps each sign-up's name unused.
        String name = "cy" + System.nanoTime() + "@example.com"; // the account store outlives a test
        MyUser user = new MyUser();
        user.setUsername(name);
        user.setEmail(name);
        user.setPassword("secret1");
        user.setVipLevel(MyUser.ACCOUNT_PROBATION);
        // No listener is passed; idling the main looper lets the sign-up's posted work finish
        // before a test starts.
        user.signUp(null);
        shadowOf(Looper.getMainLooper()).idle();
        SafePrefs.putSafeString("account_name", name);
    }

    @Test
    public void logOutEndsTheSessionAndLeavesTheMockSpace() {
        PrivacyDataManager.setMockSpace(true);

        // Log-out clears the current user, empties account_name, leaves the mock space and
        // finishes the screen.
        screen.logout();

        assertNull(BmobUser.getCurrentUser(MyUser.class));
        assertEquals("", SafePrefs.getSafeString("account_name", "x"));
        assertFalse(PrivacyDataManager.isMockSpace());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void expiredAccountIsWarnedSixTimesThenDowngradedAndItsPremiumSettingsCleared() {
        SafePrefs.putSafeBoolean("screenshots_forbid", true);
        SafePrefs.putSafeBoolean("intruder_shoot", true);
        // Each of the first six checks raises show_expired_times by one, from 1 to 6, and leaves
        // the premium settings as they were.
        for (int i = 1; i <= 6; i++) {
            screen.checkVipStatus();
            assertEquals(i, SafePrefs.getSafeInt("show_expired_times", 0));
        }
        assertTrue(SafePrefs.getSafeBoolean("screenshots_forbid", false));
        assertTrue(screen.expiredDialog.isShowing());

        // The seventh check downgrades the account, clears both premium settings and resets the
        // counter to 0. The defaults passed to the reads differ from the expected values, so a
        // missing key would fail the test.
        screen.checkVipStatus();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(MyUser.ACCOUNT_EXPIRED, BmobUser.getCurrentUser(MyUser.class).getVipLevel());
        assertFalse(SafePrefs.getSafeBoolean("screenshots_forbid", true));
        assertFalse(SafePrefs.getSafeBoolean("intruder_shoot", true));
        assertEquals(0, SafePrefs.getSafeInt("show_expired_times", -1));
    }
}
