/*
 * Drives GesturePasswordActivityN with real touch events on its PatternLockView and checks the
 * SafePrefs values, started screens and dialogs that follow. It covers first-run setup with a
 * confirming second drawing, unlocking into the safe box or back to a running screen, the lockout
 * after six wrong drawings, moving vault data to a changed pattern, and showing a forgotten
 * pattern after the security question. lockScreen writes its prefs before open() runs setup, so
 * they are in place from onCreate on. setUp logs out the cloud user; tearDown clears the
 * share_privacy_safe preferences and turns the mock-space switch off.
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
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.bmob.v3.BmobUser;

import com.andrognito.patternlockview.PatternLockView;
import com.google.gson.Gson;
import com.zalvatra.anzenbokusu.MainProcess;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusu.db.entity.SecurityQuestion;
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

import unnamed.PrivacyDataManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GesturePasswordActivityNTest {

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
    }

    private static GesturePasswordActivityN open(Intent intent) {
        // setup() runs create through resume, so the activity binds mPatternLockView and its other
        // fields itself.
        return Robolectric.buildActivity(GesturePasswordActivityN.class, intent).setup().get();
    }

    /** Draws a pattern ("0124": dots by index, row by row) with the finger, as a user would. */
    private static void draw(PatternLockView view, String pattern) {
        // A view that was never laid out has width 0, which would put every dot at the top-left
        // padding corner, so such a view is first given a fixed size of 900 by 900 px.
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 900, 900);
        }
        // Each cell is a third of the padded area; with no padding that is 900 / 3 = 300 px.
        float cellW = (view.getWidth() - view.getPaddingLeft() - view.getPaddingRight()) / 3f;
        float cellH = (view.getHeight() - view.getPaddingTop() - view.getPaddingBottom()) / 3f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < pattern.length(); i++) {
            // Each character becomes a dot index, so "0124" touches dots 0, 1, 2 and 4.
            int dot = pattern.charAt(i) - '0';
            float x = view.getPaddingLeft() + (dot % 3) * cellW + cellW / 2;
            // The column is dot % 3 and the row is dot / 3; dot 5 gives column 2 and row 1, which
            // with no padding is the center (750, 450).
            float y = view.getPaddingTop() + (dot / 3) * cellH + cellH / 2;
            // The first point sends ACTION_DOWN and the rest send ACTION_MOVE, each event one
            // millisecond after the last, all sharing the down time t.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == pattern.length() - 1) {
                // ACTION_UP at the last point ends the drawing; a one-dot pattern gets DOWN and
                // then UP at the same spot.
                view.dispatchTouchEvent(MotionEvent.obtain(t, t + i + 1, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        // Advancing the looper by 800 ms runs callbacks posted with delays of up to that long,
        // before the next drawing or assertion.
        ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);
    }

    /** The unlock screen of a locked vault whose pattern is set (extra: a flag its opener may add). */
    private static GesturePasswordActivityN lockScreen(String pattern, String... extras) {
        SafePrefs.putSafeString("gesture_password", pattern);
        SafePrefs.putSafeBoolean("unlock", true);
        SafePrefs.putSafeBoolean("pass_security_question", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GesturePasswordActivityN.class);
        // For example, extra_return_to_running_activity becomes a boolean extra set to true.
        for (String extra : extras) {
            intent.putExtra(extra, true);
        }
        return open(intent);
    }

    private static String nextScreen(GesturePasswordActivityN activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // getNextStartedActivity removes the intent it returns; null means nothing new was
        // started.
        return next == null ? null : next.getComponent().getClassName();
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void clickPositive(AlertDialog dialog) {
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Idling after the click lets the dialog's follow-up, such as the next dialog, appear.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void firstRunPatternDrawnTwiceIsStoredAndLeadsToTheSecurityQuestion() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GesturePasswordActivityN.class);
        intent.putExtra("login", true); // as the first-run instructions open it
        GesturePasswordActivityN activity = open(intent);
        draw(activity.mPatternLockView, "0124");
        draw(activity.mPatternLockView, "0124");

        assertEquals("0124", SafePrefs.getSafeString("gesture_password", ""));
        // The default given is true, so this passes only if unlock was stored as false.
        assertFalse(SafePrefs.getSafeBoolean("unlock", true));
        assertEquals(SetSecurityQuestionActivity.class.getName(), nextScreen(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstPatternNeedsFourDotsAndAMatchingSecondDrawing() {
        GesturePasswordActivityN activity = open(new Intent(RuntimeEnvironment.getApplication(), GesturePasswordActivityN.class));
        // Three dots are refused outright, so the next drawing counts as the first one.
        draw(activity.mPatternLockView, "012");
        draw(activity.mPatternLockView, "0124");
        draw(activity.mPatternLockView, "0125"); // mismatch: the first drawing is dropped
        draw(activity.mPatternLockView, "0124"); // so this is a new first drawing, not a confirmation
        assertEquals("", SafePrefs.getSafeString("gesture_password", ""));
        assertFalse(activity.isFinishing());

        // This fifth drawing confirms the fourth: 012 refused, 0124 first, 0125 mismatch, 0124
        // first again, 0124 match.
        draw(activity.mPatternLockView, "0124");
        assertEquals("0124", SafePrefs.getSafeString("gesture_password", ""));
    }

    @Test
    public void rightPatternUnlocksIntoTheSafeBox() {
        GesturePasswordActivityN activity = lockScreen("0124");
        draw(activity.mPatternLockView, "0124");

        assertEquals(SafeBoxActivity.class.getName(), nextScreen(activity));
        assertFalse(SafePrefs.getSafeBoolean("unlock", true));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unlockOverARunningScreenReturnsToIt() {
        GesturePasswordActivityN activity = lockScreen("0124", "extra_return_to_running_activity");
        draw(activity.mPatternLockView, "0124");

        // Null means no new screen was started; the activity only finishes.
        assertNull(nextScreen(activity));
        assertTrue(activity.isFinishing());
        assertFalse(SafePrefs.getSafeBoolean("unlock", true));
    }

    @Test
    public void sixWrongPatternsLockTheScreenForThreeMinutes() {
        GesturePasswordActivityN activity = lockScreen("0124");
        for (int i = 0; i < 6; i++) {
            draw(activity.mPatternLockView, "3678");
        }
        assertEquals(6, SafePrefs.getSafeInt("error_count", 0));
        assertEquals(activity.getString(R.string.l4), SafePrefs.getSafeString("error_unlock_msg", ""));

        draw(activity.mPatternLockView, "0124"); // the right pattern is refused during the lockout
        assertNull(nextScreen(activity));
        assertTrue(latestDialog().isShowing());
        // Three minutes is 180000 ms; the window from 170000 to 181000 allows for time spent
        // drawing and for clock differences.
        long left = SafePrefs.getSafeLong("unlock_time", 0L) - System.currentTimeMillis();
        assertTrue(left > 170000L && left <= 181000L);

        SafePrefs.putSafeLong("unlock_time", System.currentTimeMillis() - 1); // the lockout has run out
        draw(activity.mPatternLockView, "0124");
        assertEquals(SafeBoxActivity.class.getName(), nextScreen(activity));
        // With -1 as the default, this passes only if the reset to 0 was actually stored.
        assertEquals(0, SafePrefs.getSafeInt("error_count", -1));
    }

    @Test
    public void alteringThePatternWithoutAnAccountMovesTheDataToTheNewPattern() throws Exception {
        SafePrefs.putSafeString("gesture_password", "0124");
        PrivacyDataManager.setMockSpace(false);
        PrivacyDataManager db = PrivacyDataManager.getInstance();
        // The box and the file are filed under account "0124", the old pattern itself, since no
        // cloud account is signed in.
        db.insertSafeBox(new SafeBox("Letters", db.getNextSortIndex(), "0124", false));
        FileInfo file = new FileInfo();
        file.setAccount("0124");
        file.setFolderName("Letters");
        file.setOriginName("letter.pdf");
        file.setEncryptName("letter.pdf.enc");
        db.insertFileInfo(file);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GesturePasswordActivityN.class);
        intent.putExtra("extra_alter_gesture_unlock_password", true);
        GesturePasswordActivityN activity = open(intent);
        draw(activity.mPatternLockView, "3678"); // not the current pattern
        draw(activity.mPatternLockView, "0124"); // the current pattern
        // The new pattern is drawn twice to confirm it, and then the dialog's positive button
        // commits the change.
        draw(activity.mPatternLockView, "3678");
        draw(activity.mPatternLockView, "3678");
        clickPositive(latestDialog());
        // Polls for up to 100 × 50 ms, five seconds, until the activity finishes after the move.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        assertEquals("3678", SafePrefs.getSafeString("gesture_password", ""));
        SafeBox box = db.getSafeBoxByFolder("Letters");
        assertNotNull(box);
        // The box now belongs to account "3678", and its one file is still found through it.
        assertEquals("3678", box.getAccount());
        assertEquals(1, db.getFileInfosInBox(box).size());
    }

    @Test
    public void forgottenPatternIsShownAfterTheSecurityQuestionIsAnswered() {
        // The question and answer are stored as Gson JSON under security_question.
        SafePrefs.putSafeString("security_question", new Gson().toJson(new SecurityQuestion("First pet?", "Rex")));
        GesturePasswordActivityN activity = lockScreen("0124");

        activity.mForgetPasswordTv.performClick();
        // The first dialog after the forget tap is confirmed, which leads to the question dialog.
        clickPositive(latestDialog());
        AlertDialog question = latestDialog();
        TextInputEditText answer = question.findViewById(R.id.il);
        answer.setText("Max");
        clickPositive(question);
        assertEquals(question, latestDialog()); // a wrong answer shows nothing more

        activity.mForgetPasswordTv.performClick();
        clickPositive(latestDialog());
        question = latestDialog();
        answer = question.findViewById(R.id.il);
        // Surrounding spaces are expected to be ignored, so " Rex " matches Rex.
        answer.setText(" Rex ");
        clickPositive(question);
        ShadowLooper.idleMainLooper();

        AlertDialog hint = latestDialog();
        assertTrue(hint.isShowing());
        // The expected 1235 is 0124 with each digit raised by one, passed to a9f along with 1 and
        // 9.
        assertEquals(activity.getString(R.string.a9f, "1235", 1, 9),
                ((TextView) hint.findViewById(android.R.id.message)).getText().toString());
    }
}
