/*
 * Robolectric tests for the unlock-mode settings. setUp stores gesture password 0124, grants
 * storage reads, creates the activity without its lifecycle and binds layout bl. pickMode opens
 * the picker from row a1f, selects an index, confirms and drains the looper. The tests cover mode
 * 1, where a PIN is set on NumberPasswordActivityN and its result is handed back; modes 3 and 0;
 * and the delayed confirm before changing the PIN.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zalvatra.anzenbokusu.MainProcess;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusufakelite.R;

import java.util.concurrent.TimeUnit;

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

/** UnlockModeSettingActivity checks the package in every init hook: the screen is built behind them. */

import unnamed.PrivacyDataManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UnlockModeSettingActivityTest {

    private UnlockModeSettingActivity activity;
    private View layout;

    @Before
    public void setUp() throws Exception {
        MainProcess.attach();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // A gesture password already exists, which is why picking mode 0 later starts no screen.
        SafePrefs.putSafeString("gesture_password", "0124");
        activity = Robolectric.buildActivity(UnlockModeSettingActivity.class).get();
        layout = LayoutInflater.from(activity).inflate(R.layout.bl, null);
        activity.setContentView(layout);
        ButterKnife.bind(activity, layout);
    }

    @After
    public void tearDown() {
        // the data layer keeps the account in static state: leave it as a fresh start finds it
        RuntimeEnvironment.getApplication().getSharedPreferences("share_privacy_safe", 0).edit().clear().commit();
        PrivacyDataManager.setMockSpace(false);
    }

    private void pickMode(int index) {
        activity.onClick(layout.findViewById(R.id.a1f));
        MaterialDialog picker = (MaterialDialog) ShadowDialog.getLatestDialog();
        picker.setSelectedIndex(index);
        picker.getActionButton(DialogAction.POSITIVE).performClick();
        // Runs what the positive click posted, so prefs and started intents can be read right
        // after.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void pinModeAsksForANewPinFirstAndIsSavedOnceItIsSet() {
        pickMode(1);
        // Picking mode 1 must first start the PIN screen for a result, with
        // extra_set_number_password set to true.
        Intent setPin = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(NumberPasswordActivityN.class.getName(), setPin.getComponent().getClassName());
        assertTrue(setPin.getBooleanExtra("extra_set_number_password", false));

        // The PIN screen is built from the exact intent the settings sent and run through its full
        // lifecycle, so its keyboard field is bound.
        NumberPasswordActivityN pinScreen = Robolectric.buildActivity(NumberPasswordActivityN.class, setPin).setup().get();
        // 2580 is entered twice, as the entry and its confirmation; each digit is pressed by
        // finding the key whose text matches.
        for (String entry : new String[]{"2580", "2580"}) {
            for (char digit : entry.toCharArray()) {
                pinScreen.onClick(keyWith(pinScreen.mNumberKeyboardTlyt, String.valueOf(digit)));
            }
        }
        // 800 ms of looper time lets the PIN screen's delayed finish run; it must then finish with
        // RESULT_OK and have stored 2580.
        ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);
        assertTrue(pinScreen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pinScreen).getResultCode());
        assertEquals("2580", SafePrefs.getSafeString("number_password", ""));

        // The OK result is handed back by hand; only then must mode 1 be saved and the unlock
        // screen turned on.
        shadowOf(activity).receiveResult(setPin, Activity.RESULT_OK, null);
        assertEquals(1, SafePrefs.getSafeInt("unlock_mode", 0));
        assertTrue(SafePrefs.getSafeBoolean("open_unlock", false));
        assertEquals(activity.getString(R.string.a7q), activity.mCurrentLockModeTv.getText().toString());
        assertEquals(View.VISIBLE, activity.mNumberUnlockGroup.getVisibility());
    }

    @Test
    public void noLockTurnsTheUnlockScreenOffAndASetPatternIsTakenAtOnce() {
        pickMode(3);
        // Mode 3 must write open_unlock as false; the default of true makes the check fail if
        // nothing was written.
        assertFalse(SafePrefs.getSafeBoolean("open_unlock", true));
        assertEquals(3, SafePrefs.getSafeInt("unlock_mode", 0));

        pickMode(0);
        // Because the pattern set in setUp exists, mode 0 is saved at once and no screen is
        // started for a result.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertTrue(SafePrefs.getSafeBoolean("open_unlock", false));
        assertEquals(0, SafePrefs.getSafeInt("unlock_mode", -1));
    }

    @Test
    public void changingThePinWithoutAnAccountWaitsForTheCountdown() {
        activity.onClick(layout.findViewById(R.id.bh));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // After 5 s the positive button is still disabled; after 10 s in total it must be enabled.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertFalse(confirm.getButton(Dialog.BUTTON_POSITIVE).isEnabled());

        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(confirm.getButton(Dialog.BUTTON_POSITIVE).isEnabled());
        confirm.getButton(Dialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent alter = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(AlterPasswordActivity.class.getName(), alter.getComponent().getClassName());
        assertTrue(alter.getBooleanExtra("extra_alter_number_unlock_password", false));
    }

    /**
     * Depth-first search for the first TextView, at any nesting depth, whose text equals digit; it
     * returns null when none matches, and the caller then passes null to onClick.
     */
    private static View keyWith(android.view.ViewGroup group, String digit) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // contentEquals compares the CharSequence text directly, so a styled label still
            // matches its plain digit.
            if (child instanceof TextView && digit.contentEquals(((TextView) child).getText())) {
                return child;
            }
            if (child instanceof android.view.ViewGroup) {
                View found = keyWith((android.view.ViewGroup) child, digit);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
