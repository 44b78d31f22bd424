/*
 * Robolectric tests for the account screen's sign-up and log-in. setUp logs out of Bmob, grants
 * phone-state and storage reads, fixes ANDROID_ID and builds the activity with its full lifecycle.
 * click() sends a view to onClick and runs 1 s of looper time; enter() fills the email field ht
 * and the password field t3. account() creates a user through signUp and logs out, so each log-in
 * test starts from an existing account. The tests cover sign-up with data migration, input checks,
 * a paid account bound to another device, a free account moving device, and a wrong password.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.zalvatra.anzenbokusu.MainProcess;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusu.mvp.entity.MyUser;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusufakelite.R;

import java.time.Duration;

import cn.bmob.v3.BmobUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import unnamed.PrivacyDataManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WelcomeActivityNTest {

    private WelcomeActivityN welcome;

    @Before
    public void setUp() throws Exception {
        MainProcess.attach();
        BmobUser.logOut();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // ANDROID_ID is fixed so the device id written into a user's imei is known; sign-up and
        // the free-account log-in both expect this exact value.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        welcome = Robolectric.buildActivity(WelcomeActivityN.class).setup().get();
    }

    private void click(int id) {
        welcome.onClick(welcome.findViewById(id));
        // One second of looper time lets any delayed work the click started finish before the test
        // goes on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void enter(String email, String password) {
        ((EditText) welcome.findViewById(R.id.ht)).setText(email);
        ((EditText) welcome.findViewById(R.id.t3)).setText(password);
    }

    @Test
    public void signUpStoresTheAccountAndMovesLocalDataOntoIt() throws Exception {
        SafePrefs.putSafeString("gesture_password", "0125");
        PrivacyDataManager.setMockSpace(false); // unlocked in the normal space with that password
        // A local box named Trip exists before sign-up; after migration its account must be the
        // new email.
        PrivacyDataManager.getInstance().insertSafeBox(new SafeBox("Trip", 1, "0125", false));

        click(R.id.ns); // register mode
        enter("ana@example.com", "secret1");
        // A second click on the same view submits the filled form while in register mode.
        click(R.id.ns);

        MyUser user = BmobUser.getCurrentUser(MyUser.class);
        assertNotNull(user);
        assertEquals("ana@example.com", user.getUsername());
        assertEquals("9774d56d682e549c", user.getImei());
        assertEquals("ana@example.com", SafePrefs.getSafeString("account_name", ""));

        AlertDialog migrate = (AlertDialog) ShadowDialog.getLatestDialog();
        // The migrate dialog's positive button starts disabled and must be enabled after 10 s of
        // looper time.
        assertFalse(migrate.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(migrate.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        migrate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Migration finishes asynchronously, so this polls up to 100 times with a 20 ms sleep
        // until the screen is finishing.
        for (int i = 0; i < 100 && !welcome.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(welcome.isFinishing());
        assertEquals("ana@example.com", PrivacyDataManager.getInstance().getSafeBoxByFolder("Trip").getAccount());
    }

    @Test
    public void badRegisterInputIsRefusedBeforeAnyAccountIsMade() {
        click(R.id.ns);
        enter("not-an-email", "secret1");
        click(R.id.ns);
        // A malformed email must be refused, with an error shown on the email field.
        assertNotNull(((EditText) welcome.findViewById(R.id.ht)).getError());

        // The five-character password 12345 must be refused on the password field, while secret1
        // with seven characters passed the check above.
        enter("ana@example.com", "12345");
        click(R.id.ns);
        assertNotNull(((EditText) welcome.findViewById(R.id.t3)).getError());
        // Neither refused attempt may leave a current user behind.
        assertNull(BmobUser.getCurrentUser(MyUser.class));
    }

    private static void account(String email, String password, int vipLevel, String imei) {
        MyUser user = new MyUser();
        user.setUsername(email);
        user.setEmail(email);
        user.setPassword(password);
        user.setVipLevel(vipLevel);
        user.setImei(imei);
        // signUp is given no listener, and the logOut after it leaves no current user, so each
        // test logs in by itself.
        user.signUp(null);
        BmobUser.logOut();
    }

    @Test
    public void paidAccountBoundToAnotherDeviceIsOfferedAnUnbindAndLoggedOutWhenIgnored() {
        // A paid level bound to a device id other than the one set in setUp.
        account("cy@example.com", "secret1", MyUser.ACCOUNT_ADVANCED_TIME, "other-device");

        click(R.id.nw);
        enter("cy@example.com", "secret1");
        click(R.id.ns);
        assertNotNull(BmobUser.getCurrentUser(MyUser.class));

        // Once 4 s pass with the offer unanswered, the user must be logged out and account_name
        // left empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(BmobUser.getCurrentUser(MyUser.class));
        assertEquals("", SafePrefs.getSafeString("account_name", ""));
    }

    @Test
    public void freeAccountFollowsTheUserToThisDevice() {
        account("di@example.com", "secret1", MyUser.ACCOUNT_FREE, "other-device");

        click(R.id.nw);
        enter("di@example.com", "secret1");
        click(R.id.ns);

        // Logging in to a free account must rebind it to this device's id and store its name.
        assertEquals("9774d56d682e549c", BmobUser.getCurrentUser(MyUser.class).getImei());
        assertEquals("di@example.com", SafePrefs.getSafeString("account_name", ""));
    }

    @Test
    public void wrongPasswordAtLogInCountsAsAFailedUnlock() {
        account("bo@example.com", "right-one", MyUser.ACCOUNT_FREE, "");

        click(R.id.nw); // log-in mode
        enter("bo@example.com", "wrong-one");
        click(R.id.ns);

        assertNull(BmobUser.getCurrentUser(MyUser.class));
        // A failed log-in must raise error_count by one, from 0 to 1, and store no account name.
        assertEquals(1, SafePrefs.getSafeInt("error_count", 0));
        assertEquals("", SafePrefs.getSafeString("account_name", ""));
    }
}
