/*
 * Drives CalculatorActivity under Robolectric by typing into its input field and clicking its
 * buttons, then checks the resulting text, the activity it starts, and the flags left in
 * PrivacyDataManager and SafePrefs. setUp stores the number password 1234 and a security question
 * before building the activity. tearDown clears the passwords and the mock-space flag, because
 * these settings outlive a single test. typeAndPressEquals and settle stand in for a user: every
 * change is followed by rounds of main-looper idling, so posted work has run before the
 * assertions.
 */
package com.zalvatra.anzenbokusu.widgets.DarkCalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvatra.anzenbokusu.MainProcess;
import com.zalvatra.anzenbokusu.mvp.ui.activity.MockSpaceSafeBoxActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.SafeBoxActivity;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusufakelite.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import unnamed.PrivacyDataManager;

/** The calculator disguise computes what is typed, and its "=" opens the vault or the mock space for their codes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CalculatorActivityTest {

    /**
     * Rebuilt in setUp for every test. codeOpensNothingWhenOpenedAsThePreview replaces it with an
     * activity built from its own intent.
     */
    private CalculatorActivity calculator;

    @Before
    public void setUp() throws Exception {
        MainProcess.attach();
        // Stored before the activity is built, so it starts with these settings in place. The JSON
        // answer a is what the recovery test later types with spaces around it.
        SafePrefs.putSafeString("number_password", "1234");
        SafePrefs.putSafeString("security_question", "{\"question\":\"q\",\"answer\":\"a\"}");
        calculator = Robolectric.buildActivity(CalculatorActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        SafePrefs.putSafeString("number_password", "");
        SafePrefs.putSafeString("mock_space_number_password", "");
        PrivacyDataManager.setMockSpace(false); // leaves the vault's account as a fresh install has it
    }

    /** Types the text, waits for the preview, and presses "=". */
    private void typeAndPressEquals(String text) throws Exception {
        EditText input = calculator.findViewById(R.id.hr);
        input.setText(text);
        settle();
        calculator.findViewById(R.id.rz).performClick();
        settle();
    }

    /**
     * Twenty rounds of a 50 ms sleep followed by a main-looper idle, about one second in all. This
     * lets work posted with a delay, or from another thread, reach the main looper before the next
     * step.
     */
    private static void settle() throws Exception {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void expressionIsEvaluatedIntoTheInputField() throws Exception {
        // 12+30×2 gives 72, not 84, so × binds tighter than +: 30×2 is 60, and 60 plus 12 is 72.
        typeAndPressEquals("12+30×2");
        EditText input = calculator.findViewById(R.id.hr);
        assertEquals("72", input.getText().toString());
        // After a result the input is disabled, so the next key press starts a new expression
        // instead of editing this one.
        assertFalse(input.isEnabled());
        assertEquals("", ((TextView) calculator.findViewById(R.id.zj)).getText().toString());
    }

    @Test
    public void divisionByZeroShowsItsMessageAndABrokenExpressionStaysEditable() throws Exception {
        EditText input = calculator.findViewById(R.id.hr);
        typeAndPressEquals("5÷0");
        // Dividing by zero puts a string resource's text in the input instead of a number.
        assertEquals(calculator.getString(R.string.jf), input.getText().toString());

        calculator.findViewById(R.id.rv).performClick(); // a digit starts a new expression
        settle();
        assertEquals("7", input.getText().toString());
        // An unclosed bracket cannot be evaluated. The text stays as typed and the field stays
        // enabled so the user can finish it.
        typeAndPressEquals("5×(2+");
        assertEquals("5×(2+", input.getText().toString());
        assertTrue(input.isEnabled());
    }

    @Test
    public void unlockCodeOpensTheVault() throws Exception {
        // Mock space is switched on first, so the assertion below shows that the unlock code
        // switches it off before opening SafeBoxActivity.
        PrivacyDataManager.setMockSpace(true);
        typeAndPressEquals("1234");
        Intent next = shadowOf(calculator).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(SafeBoxActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(PrivacyDataManager.isMockSpace());
        // The calculator finishes itself after it starts the vault.
        assertTrue(calculator.isFinishing());
    }

    @Test
    public void mockSpaceCodeOpensTheDecoy() throws Exception {
        // Turns on the mock-space code switch and sets its code. tearDown clears the code but
        // leaves this switch as it is.
        SafePrefs.putSafeBoolean("open_mock_space_number_password", true);
        SafePrefs.putSafeString("mock_space_number_password", "5678");
        typeAndPressEquals("5678");
        Intent next = shadowOf(calculator).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MockSpaceSafeBoxActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(PrivacyDataManager.isMockSpace());
    }

    @Test
    public void withQuickUnlockTheCodeOpensTheVaultWithoutEquals() throws Exception {
        int[] keys = {R.id.rp, R.id.rq, R.id.rr, R.id.rs}; // 1 2 3 4
        for (int key : keys) {
            calculator.findViewById(key).performClick();
            settle();
        }
        // With default settings, typing the code digit by digit starts nothing.
        assertTrue("by default \"=\" is needed", shadowOf(calculator).getNextStartedActivity() == null);

        // With quick_unlock_need_equal set to false, the field is cleared and the same four digits
        // are typed again. The last digit starts SafeBoxActivity with no further press.
        SafePrefs.putSafeBoolean("quick_unlock_need_equal", false);
        ((EditText) calculator.findViewById(R.id.hr)).setText("");
        for (int key : keys) {
            calculator.findViewById(key).performClick();
            settle();
        }
        Intent next = shadowOf(calculator).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(SafeBoxActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void liveUnlockWithIntruderRecordingOpensTheVaultWithoutCountingTheOwnersPrefixesAsWrong() throws Exception {
        // Typing a six-digit password one digit at a time passes through 1, 12, 123, 1234 and
        // 12345, each a prefix of the code. With intruder_shoot on, error_unlock_msg must stay
        // empty, so those prefixes are not recorded as failed tries.
        SafePrefs.putSafeString("number_password", "123456");
        SafePrefs.putSafeBoolean("quick_unlock_need_equal", false);
        SafePrefs.putSafeBoolean("intruder_shoot", true);
        for (int key : new int[]{R.id.rp, R.id.rq, R.id.rr, R.id.rs, R.id.rt, R.id.ru}) { // 1 2 3 4 5 6
            calculator.findViewById(key).performClick();
            settle();
        }
        Intent next = shadowOf(calculator).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(SafeBoxActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("", SafePrefs.getSafeString("error_unlock_msg", ""));
    }

    @Test
    public void recoveryCodeAsksTheSecurityQuestionAndTellsThePassword() throws Exception {
        // This code is not shown as a number. It brings up a dialog whose positive button leads to
        // the security-question dialog.
        typeAndPressEquals("11223344");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        // q is the question stored in setUp.
        assertEquals("q", ((TextView) question.findViewById(R.id.ue)).getText().toString());

        ((EditText) question.findViewById(R.id.il)).setText("b");
        // A wrong answer, b, shows a toast. The same question dialog stays the latest one, so the
        // user can try again.
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(calculator.getString(R.string.ck), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog() == question);

        typeAndPressEquals("11223344");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        question = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) question.findViewById(R.id.il)).setText(" a ");
        // The stored answer is a, and the typed text has spaces around it, yet it passes: the
        // surrounding spaces are ignored. The final dialog then shows 1234 formatted into a string
        // resource.
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView hint = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(calculator.getString(R.string.a9d, "1234"), hint.getText().toString());
    }

    @Test
    public void codeOpensNothingWhenOpenedAsThePreview() throws Exception {
        // With extra_open_fake_icon set to true, the same code 1234 neither starts SafeBoxActivity
        // nor finishes the activity.
        calculator = Robolectric.buildActivity(CalculatorActivity.class,
                new Intent().putExtra("extra_open_fake_icon", true)).setup().get();
        typeAndPressEquals("1234");
        Intent next = shadowOf(calculator).getNextStartedActivity();
        // Some other activity may still be started; only the vault is ruled out.
        assertTrue(next == null || !SafeBoxActivity.class.getName().equals(next.getComponent().getClassName()));
        assertFalse(calculator.isFinishing());
    }
}
