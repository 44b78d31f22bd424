/*
 * Robolectric tests for the mock space: a separate PIN kept under "mock_space_number_password",
 * switched on by "open_mock_space_number_password". setUp stores the real PIN 1234 with
 * unlock_mode 1 and a security question, and turns mock space off; tearDown blanks both PINs. The
 * first test goes from MockSpaceActivity through a confirmation dialog to NumberPasswordActivityN,
 * started for a result, types PINs on its keypad, then hands the result back to the settings
 * screen. The second test unlocks the lock screen with the mock PIN and checks which safe boxes
 * the current space lists. press() and find() locate keypad buttons by their text.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.aesthetic.AestheticNumberButton;
import com.zalvatra.anzenbokusu.MainProcess;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusufakelite.R;

import butterknife.ButterKnife;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import unnamed.PrivacyDataManager;

/** The mock space gets its own PIN (never the real one), and that PIN at the lock screen opens only the decoy boxes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MockSpaceActivityTest {

    @Before
    public void setUp() throws Exception {
        MainProcess.attach();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // 1234 is the PIN the setup screen must refuse in the first test, and the password of the
        // "Everyday" box in the second.
        SafePrefs.putSafeString("number_password", "1234");
        SafePrefs.putSafeInt("unlock_mode", 1);
        // The security question is stored as a JSON object with question and answer fields.
        SafePrefs.putSafeString("security_question", "{\"question\":\"q\",\"answer\":\"a\"}");
        PrivacyDataManager.setMockSpace(false);
    }

    @After
    public void tearDown() {
        // Preferences outlive each test, so both PINs are blanked to keep them from reaching other
        // tests.
        SafePrefs.putSafeString("number_password", "");
        SafePrefs.putSafeString("mock_space_number_password", "");
        PrivacyDataManager.setMockSpace(false); // leaves the vault's account as a fresh install has it
    }

    private static void press(Activity activity, String digits) {
        // Each digit's button is looked up fresh from the decor view; if no button carries that
        // digit, find returns null and performClick throws NullPointerException.
        for (char digit : digits.toCharArray()) {
            find(activity.getWindow().getDecorView(), String.valueOf(digit)).performClick();
        }
    }

    /**
     * The search is depth-first and only matches an AestheticNumberButton whose text equals the
     * digit, so other TextViews that show the same digit are skipped.
     */
    private static View find(View view, String text) {
        if (view instanceof AestheticNumberButton && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void mockSpacePinIsSetApartFromTheRealOneAndSwitchedOn() {
        SafePrefs.putSafeBoolean("gave_reputation", true); // the free user's rating prompt is behind them
        // behind the screen's integrity check: its layout, bound as onCreate would
        MockSpaceActivity settings = Robolectric.buildActivity(MockSpaceActivity.class).get();
        View view = LayoutInflater.from(settings).inflate(R.layout.b0, null);
        settings.setContentView(view);
        ButterKnife.bind(settings, view);

        // Clicking R.id.sc opens a dialog. Its positive button starts the PIN screen, and idling
        // the looper lets the start be recorded before it is read.
        settings.onViewClicked(view.findViewById(R.id.sc));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(NumberPasswordActivityN.class.getName(), request.intent.getComponent().getClassName());

        // The PIN screen is launched with the intent the settings screen sent, so it runs in the
        // mode that screen asked for.
        NumberPasswordActivityN setup = Robolectric.buildActivity(NumberPasswordActivityN.class, request.intent).setup().get();
        TextView title = setup.findViewById(R.id.a09);
        // 1234 matches the real PIN, so the title switches to R.string.to. Then 5678 is typed
        // twice, as entry and confirmation, and one second of looper time lets delayed work
        // finish.
        press(setup, "1234");
        assertEquals("the real PIN is refused", setup.getString(R.string.to), title.getText().toString());
        press(setup, "5678");
        press(setup, "5678");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("5678", SafePrefs.getSafeString("mock_space_number_password", ""));
        assertEquals(Activity.RESULT_OK, shadowOf(setup).getResultCode());
        // Saving the mock PIN leaves the real one unchanged.
        assertEquals("1234", SafePrefs.getSafeString("number_password", ""));

        assertFalse(SafePrefs.getSafeBoolean("open_mock_space_number_password", false));
        // The switch turns on only when the result reaches the settings screen. onActivityResult
        // is called directly because the two built activities are not linked.
        settings.onActivityResult(request.requestCode, Activity.RESULT_OK, null);
        assertTrue(SafePrefs.getSafeBoolean("open_mock_space_number_password", false));
        // After the switch is on, R.id.eo is shown and R.id.sc is hidden.
        assertEquals(View.VISIBLE, view.findViewById(R.id.eo).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.sc).getVisibility());

        settings.onViewClicked(view.findViewById(R.id.eo)); // switched off again
        // The read defaults to true, so a missing key fails here as well as a key left on.
        assertFalse(SafePrefs.getSafeBoolean("open_mock_space_number_password", true));
    }

    @Test
    public void mockSpacePinAtTheLockScreenOpensOnlyTheDecoyBoxes() {
        PrivacyDataManager db = PrivacyDataManager.getInstance();
        // "Everyday" is a real box locked with 1234. The mock PIN 5678 is stored and enabled, and
        // unlock = true opens the screen as a lock screen rather than as setup.
        db.insertSafeBox(new SafeBox("Everyday", db.getNextSortIndex(), "1234", false));
        SafePrefs.putSafeString("mock_space_number_password", "5678");
        SafePrefs.putSafeBoolean("open_mock_space_number_password", true);
        SafePrefs.putSafeBoolean("unlock", true);

        NumberPasswordActivityN lock = Robolectric.buildActivity(NumberPasswordActivityN.class).setup().get();
        press(lock, "5678");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // Only the mock PIN is typed, so the next screen must be MockSpaceSafeBoxActivity with the
        // mock flag set.
        Intent next = shadowOf(lock).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MockSpaceSafeBoxActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(PrivacyDataManager.isMockSpace());
        // In mock space the list leaves out the real box. A decoy "Cover" box, added with the mock
        // PIN and flag true, shows up, while "Everyday" still does not.
        for (SafeBox box : db.getSafeBoxesForSpace()) {
            assertFalse("Everyday".equals(box.getFolderName()));
        }
        db.insertSafeBox(new SafeBox("Cover", db.getNextSortIndex(), "5678", true));
        assertNull(lookup(db, "Everyday"));
        assertNotNull(lookup(db, "Cover"));
    }

    /**
     * Returns the first box in the current space with that folder name, or null if there is none.
     */
    private static SafeBox lookup(PrivacyDataManager db, String folder) {
        for (SafeBox box : db.getSafeBoxesForSpace()) {
            if (folder.equals(box.getFolderName())) {
                return box;
            }
        }
        return null;
    }
}
