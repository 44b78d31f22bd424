/*
 * Tests changing the numeric unlock PIN. setUp stores PIN 1234 and builds AlterPasswordActivity
 * with the number-password extra but no lifecycle. It then binds the a8 layout and writes the
 * private fields initData would fill. submit drives one attempt. One test checks that a valid
 * change stores the new PIN and finishes with RESULT_OK while records saved under account 1234
 * stay in place. The other checks that each bad input sets an error and keeps the old PIN.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;

import com.zalvatra.anzenbokusu.MainProcess;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.db.entity.HideApp;
import com.zalvatra.anzenbokusu.db.entity.Note;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusufakelite.R;

import java.lang.reflect.Field;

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

import unnamed.PrivacyDataManager;

/** AlterPasswordActivity checks the package in every init hook: the screen is built behind them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlterPasswordActivityTest {

    private AlterPasswordActivity activity;

    @Before
    public void setUp() throws Exception {
        MainProcess.attach();
        SafePrefs.putSafeInt("unlock_mode", 1);
        // storedPassword is read back from this key below, so 1234 is the old PIN that every
        // submit is checked against.
        SafePrefs.putSafeString("number_password", "1234");
        // Mock-space mode is static state in PrivacyDataManager, so it is forced off here and
        // again in tearDown.
        PrivacyDataManager.setMockSpace(false);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlterPasswordActivity.class);
        intent.putExtra("extra_alter_number_unlock_password", true);
        // get() only creates the instance holding this intent; onCreate and the init hooks never
        // run, so setUp does their work by hand.
        activity = Robolectric.buildActivity(AlterPasswordActivity.class, intent).get();
        View view = LayoutInflater.from(activity).inflate(R.layout.a8, null);
        activity.setContentView(view);
        ButterKnife.bind(activity, view);
        // what initData reads before its check
        set("isNumberPassword", true);
        set("storedPassword", SafePrefs.getSafeString("number_password", ""));
    }

    @After
    public void tearDown() {
        // the data layer keeps the account in static state: leave it as a fresh start finds it
        RuntimeEnvironment.getApplication().getSharedPreferences("share_privacy_safe", 0).edit().clear().commit();
        PrivacyDataManager.setMockSpace(false);
    }

    /**
     * Writes a non-public field by reflection; a renamed field fails setUp with
     * NoSuchFieldException.
     */
    private void set(String name, Object value) throws Exception {
        Field field = AlterPasswordActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(activity, value);
    }

    /**
     * Fills all three fields before tapping, then idles the main looper so anything the click
     * posted has run before the assertions.
     */
    private void submit(String origin, String newPin, String confirm) {
        activity.mOriginPasswordEt.setText(origin);
        activity.mNewPasswordEt.setText(newPin);
        activity.mConfirmNewPasswordEt.setText(confirm);
        activity.onViewClicked(activity.mSureBtn);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void changedPinWithoutAnAccountKeepsEveryRecordOfTheOldPin() {
        // The box, file, hidden app and note are all saved with account "1234", the same value as
        // the old PIN; the assertions check they are still found after the PIN becomes 5678.
        PrivacyDataManager db = PrivacyDataManager.getInstance();
        db.insertSafeBox(new SafeBox("Receipts", db.getNextSortIndex(), "1234", false));
        FileInfo file = new FileInfo();
        file.setAccount("1234");
        file.setFolderName("Receipts");
        file.setOriginName("bill.jpg");
        file.setEncryptName("bill.jpg.enc");
        db.insertFileInfo(file);
        HideApp app = new HideApp();
        app.setAccount("1234");
        app.setPackageName("org.example.diary");
        app.setIsHided(true);
        db.saveHideApp(app);
        db.insertNote(new Note(null, "1234", "", 0, 0, "", "call the bank", 1L, 1L));

        submit("1234", "5678", "5678");
        // The commit is reached through the positive button of the latest dialog, then the looper
        // is idled again for its posted work.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(Dialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("5678", SafePrefs.getSafeString("number_password", ""));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        SafeBox box = db.getSafeBoxByFolder("Receipts");
        assertNotNull(box);
        assertEquals(1, db.getFileInfosInBox(box).size());
        assertTrue(db.hasHideApp("org.example.diary"));
        assertEquals(1, db.getNotes().size());
    }

    @Test
    public void pinIsKeptUnlessTheOldOneIsRightAndTheNewOneConfirmed() {
        // Wrong old PIN: the error lands on the origin field.
        submit("4321", "5678", "5678");
        assertNotNull(activity.mOriginPasswordEt.getError());
        // New PIN equal to the old one: the error lands on the new field.
        submit("1234", "1234", "1234");
        assertNotNull(activity.mNewPasswordEt.getError());
        // Confirmation 5670 differs from 5678: the error lands on the confirm field.
        submit("1234", "5678", "5670");
        assertNotNull(activity.mConfirmNewPasswordEt.getError());

        // None of the three attempts stored a new PIN or finished the screen.
        assertEquals("1234", SafePrefs.getSafeString("number_password", ""));
        assertFalse(activity.isFinishing());
    }
}
