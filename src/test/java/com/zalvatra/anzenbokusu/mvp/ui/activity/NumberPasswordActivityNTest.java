/*
 * Robolectric tests for NumberPasswordActivityN, both as first-run PIN setup and as lock screen,
 * and for the two forgotten-PIN routes: mail and cloud-account login. open() builds and sets up
 * the activity with an explicit intent. lockScreen() first stores an unlock mode, a PIN and the
 * unlock flag, so the screen opens as a lock. type() taps keys inside mNumberKeyboardTlyt by their
 * text, so a shuffled keypad still works, then advances the main looper. nextScreen() takes the
 * next started activity. tearDown clears the whole "share_privacy_safe" preferences file and logs
 * out of Bmob, so no PIN, counter or account carries into another test.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bmob.v3.BmobUser;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.zalvatra.anzenbokusu.MainProcess;
import com.zalvatra.anzenbokusu.mvp.entity.MyUser;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusufakelite.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import jakarta.mail.internet.MimeMessage;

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
import org.robolectric.shadows.ShadowToast;

import unnamed.PrivacyDataManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NumberPasswordActivityNTest {

    @Before
    public void setUp() throws Exception {
        MainProcess.attach();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        BmobUser.logOut(); // no cloud account unless a test signs one up
    }

    @After
    public void tearDown() {
        // the data layer keeps the account in static state: leave it as a fresh start finds it
        RuntimeEnvironment.getApplication().getSharedPreferences("share_privacy_safe", 0).edit().clear().commit();
        PrivacyDataManager.setMockSpace(false);
        BmobUser.logOut();
    }

    private static NumberPasswordActivityN open() {
        return Robolectric.buildActivity(NumberPasswordActivityN.class,
                new Intent(RuntimeEnvironment.getApplication(), NumberPasswordActivityN.class)).setup().get();
    }

    /**
     * In these tests, mode 1 is the number PIN and mode 2 the time PIN. The security question is
     * also marked as passed.
     */
    private static NumberPasswordActivityN lockScreen(int unlockMode, String pin) {
        SafePrefs.putSafeInt("unlock_mode", unlockMode);
        SafePrefs.putSafeString("number_password", pin);
        SafePrefs.putSafeBoolean("unlock", true);
        SafePrefs.putSafeBoolean("pass_security_question", true);
        return open();
    }

    /** Taps the keys of the (possibly shuffled) keypad that carry these digits. */
    private static void type(NumberPasswordActivityN activity, String digits) {
        for (char digit : digits.toCharArray()) {
            key(activity.mNumberKeyboardTlyt, String.valueOf(digit)).performClick();
        }
        // 800 ms of main-looper time after the last digit lets delayed checks run before the test
        // asserts.
        ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);
    }

    /**
     * Depth-first search comparing each TextView's CharSequence with contentEquals. It returns
     * null when no key carries the digit, and type() then throws NullPointerException.
     */
    private static View key(ViewGroup group, String digit) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && digit.contentEquals(((TextView) child).getText())) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View found = key((ViewGroup) child, digit);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String nextScreen(NumberPasswordActivityN activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Each call takes the intent off the shadow's queue, so a later call sees only screens
        // started afterwards; it returns null when nothing was started.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void firstRunPinEnteredTwiceIsStoredAsTheNumberUnlock() {
        NumberPasswordActivityN activity = open();
        // 1234 followed by 5678 is a mismatch, so nothing is saved. Typing 2580 twice stores it,
        // sets unlock_mode to 1, starts SetSecurityQuestionActivity and finishes the screen.
        type(activity, "1234");
        type(activity, "5678"); // mismatch: both entries are dropped
        assertEquals("", SafePrefs.getSafeString("number_password", ""));

        type(activity, "2580");
        type(activity, "2580");
        assertEquals("2580", SafePrefs.getSafeString("number_password", ""));
        assertEquals(1, SafePrefs.getSafeInt("unlock_mode", 0));
        assertEquals(SetSecurityQuestionActivity.class.getName(), nextScreen(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rightPinUnlocksAndAWrongOneIsCounted() {
        SafePrefs.putSafeBoolean("number_random_number_keyboard", true); // the keys are shuffled
        NumberPasswordActivityN activity = lockScreen(1, "2580");
        // A wrong PIN starts no screen, raises error_count to 1 and stores R.string.l2 formatted
        // with the attempt, "9999".
        type(activity, "9999");
        assertNull(nextScreen(activity));
        assertEquals(1, SafePrefs.getSafeInt("error_count", 0));
        assertEquals(activity.getString(R.string.l2, "9999"), SafePrefs.getSafeString("error_unlock_msg", ""));

        type(activity, "2580");
        assertEquals(SafeBoxActivity.class.getName(), nextScreen(activity));
        // The default is -1, so the count must be stored back as 0 on success, not merely missing.
        assertEquals(0, SafePrefs.getSafeInt("error_count", -1));
    }

    @Test
    public void timePinIsTheCurrentTimeReversedWhenAsked() throws InterruptedException {
        // Typing a PIN advances looper time by 800 ms and the test may type twice. Starting no
        // later than second 57 keeps "now" in the same minute as the unlock check.
        while (Calendar.getInstance().get(Calendar.SECOND) >= 58) {
            Thread.sleep(200); // the time is entered within one minute
        }
        SafePrefs.putSafeBoolean("reverse_password", true);
        NumberPasswordActivityN activity = lockScreen(2, "");
        // At 14:32, for example, now is "1432" and reversed is "2341". The plain time is typed
        // first and must be refused. When the time reads the same backwards, such as "1221", that
        // step is skipped, because both inputs are equal.
        String now = new SimpleDateFormat("HHmm", Locale.getDefault()).format(new Date());
        String reversed = new StringBuilder(now).reverse().toString();
        if (!now.equals(reversed)) {
            type(activity, now);
            assertNull(nextScreen(activity));
        }
        type(activity, reversed);
        assertEquals(SafeBoxActivity.class.getName(), nextScreen(activity));
    }

    @Test
    public void forgottenPinIsMailedAtMostEveryFiveMinutesAndAFailedSendSaysWhy() throws Exception {
        // Port 0 lets GreenMail pick a free port, which is read back from getSmtp().getPort(). The
        // recovery.smtp.* system properties carry the host, port and login for sending.
        GreenMail server = new GreenMail(new ServerSetup(0, "localhost", ServerSetup.PROTOCOL_SMTP));
        server.start();
        server.setUser("safebox@localhost", "safebox@localhost", "secret");
        System.setProperty("recovery.smtp.host", "localhost");
        System.setProperty("recovery.smtp.port", String.valueOf(server.getSmtp().getPort()));
        System.setProperty("recovery.smtp.user", "safebox@localhost");
        System.setProperty("recovery.smtp.password", "secret");
        SafePrefs.putSafeString("recovery_email", "owner@example.com");
        NumberPasswordActivityN activity = lockScreen(1, "2580");

        // The first request sends exactly one mail, to the recovery address, with the PIN 2580 in
        // its body, and ends with the R.string.a3s toast.
        assertEquals(activity.getString(R.string.a3s), mailPassword(activity));
        MimeMessage[] mails = server.getReceivedMessages();
        assertEquals(1, mails.length);
        assertEquals("owner@example.com", mails[0].getAllRecipients()[0].toString());
        assertTrue(GreenMailUtil.getBody(mails[0]).contains("2580"));

        // An immediate second request is refused with R.string.ye (formatted with an empty
        // argument and trimmed to its prefix), and no new mail arrives.
        assertTrue(mailPassword(activity).startsWith(activity.getString(R.string.ye, "").trim()));
        assertEquals(1, server.getReceivedMessages().length);

        server.stop(); // the mail server can't be reached: the error is shown and no wait starts
        // Resetting the last-send time to 0 lets the wait pass, so a send is tried against the
        // stopped server and fails with R.string.l1. The time must stay 0 after the failure.
        SafePrefs.putSafeLong("latest_send_email_time", 0L);
        assertTrue(mailPassword(activity).startsWith(activity.getString(R.string.l1, "")));
        assertEquals(0L, SafePrefs.getSafeLong("latest_send_email_time", -1L));
    }

    /** Forgot password, then send: the toast that ends it (the wait's refusal, sent, or the error). */
    private static String mailPassword(NumberPasswordActivityN activity) throws InterruptedException {
        activity.mForgetPasswordTv.performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The confirmation must name the recovery address set by the test.
        assertEquals(activity.getString(R.string.a9e, "owner@example.com"),
                ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        clickPositive(confirm);
        String sending = activity.getString(R.string.a3r);
        // The loop polls up to 500 × 20 ms (10 s) while the latest toast is still R.string.a3r. If
        // it times out, the returned text is that same sending toast.
        for (int i = 0; i < 500 && sending.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(20); // the mail goes out on a worker thread
            ShadowLooper.idleMainLooper();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void forgottenPinIsShownOnceTheAccountPasswordIsVerified() {
        MyUser user = new MyUser();
        user.setUsername("owner@example.com");
        user.setEmail("owner@example.com");
        user.setPassword("secret1");
        // A cloud account is signed up with no listener. Its email is the login whose password the
        // forgotten-PIN dialog later checks.
        user.signUp(null);
        NumberPasswordActivityN activity = lockScreen(1, "2580");

        activity.mForgetPasswordTv.performClick();
        clickPositive((AlertDialog) ShadowDialog.getLatestDialog());
        AlertDialog login = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextInputEditText) login.findViewById(R.id.il)).setText("wrong");
        clickPositive(login);
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the check's progress is gone and nothing more shows

        activity.mForgetPasswordTv.performClick();
        clickPositive((AlertDialog) ShadowDialog.getLatestDialog());
        login = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextInputEditText) login.findViewById(R.id.il)).setText("secret1");
        clickPositive(login);

        AlertDialog hint = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(hint.isShowing());
        assertEquals(activity.getString(R.string.a9d, "2580"),
                ((TextView) hint.findViewById(android.R.id.message)).getText().toString());
    }

    /**
     * Draining the looper after the click lets any follow-up dialog appear before the caller reads
     * the latest one.
     */
    private static void clickPositive(AlertDialog dialog) {
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }
}
