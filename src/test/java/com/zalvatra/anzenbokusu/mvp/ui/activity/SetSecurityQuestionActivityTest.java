/*
 * Robolectric tests for the screen that sets a security question. setUp creates the activity
 * without running its lifecycle, inflates layout bd into it and binds the views with ButterKnife;
 * each test then clicks a button and answers the dialog that opens. The first test places a
 * question and answer, waits out the confirm dialog's countdown, and checks the stored JSON and
 * the move to SafeBoxActivity. The second test skips the question and checks that the skip flag is
 * set and that no question is stored.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.zalvatra.anzenbokusu.MainProcess;
import com.zalvatra.anzenbokusu.db.entity.SecurityQuestion;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusufakelite.R;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** SetSecurityQuestionActivity checks the package in every init hook: the screen is built behind them. */

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SetSecurityQuestionActivityTest {

    private SetSecurityQuestionActivity activity;
    private View layout;

    @Before
    public void setUp() throws Exception {
        MainProcess.attach();
        // get() without setup() creates the activity but runs no lifecycle callbacks, so the
        // layout is set and bound by hand below; onClick relies on the bound fields such as
        // mNextBtn and mPassBtn.
        activity = Robolectric.buildActivity(SetSecurityQuestionActivity.class).get();
        layout = LayoutInflater.from(activity).inflate(R.layout.bd, null);
        activity.setContentView(layout);
        ButterKnife.bind(activity, layout);
    }

    /** What initView's default question and the answer field's watcher hold once the user has typed. */
    private void typed(String question, String answer) throws Exception {
        // Writes the private fields named question and answer by reflection; if either field is
        // renamed, getDeclaredField throws NoSuchFieldException and every test that calls this
        // fails.
        for (String[] field : new String[][]{{"question", question}, {"answer", answer}}) {
            Field f = SetSecurityQuestionActivity.class.getDeclaredField(field[0]);
            f.setAccessible(true);
            f.set(activity, field[1]);
        }
    }

    private static void clickPositive(AlertDialog dialog) {
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Runs whatever the click handler posted to the main thread, so storing and starting the
        // next screen are done before the asserts read them.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void questionAndAnswerAreStoredAfterTheConfirmCountdown() throws Exception {
        typed("First pet?", "Rex");
        activity.onClick(activity.mNextBtn);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // After 3 seconds the positive button must still be disabled; the test idles 2 more
        // seconds, 5 in all, before clicking it.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertFalse(confirm.getButton(Dialog.BUTTON_POSITIVE).isEnabled());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        clickPositive(confirm);

        // The question is stored as Gson JSON under security_question; if nothing was written,
        // fromJson returns null and the next line throws NullPointerException instead of failing
        // an assert.
        SecurityQuestion stored = new Gson().fromJson(SafePrefs.getSafeString("security_question", ""), SecurityQuestion.class);
        assertEquals("First pet?", stored.getQuestion());
        assertEquals("Rex", stored.getAnswer());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SafeBoxActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void skippingStoresNoQuestionAndIsRemembered() {
        activity.onClick(activity.mPassBtn);
        clickPositive((AlertDialog) ShadowDialog.getLatestDialog());

        assertTrue(SafePrefs.getSafeBoolean("pass_security_question", false));
        // Skipping must not write a question, so the read falls back to its default.
        assertEquals("", SafePrefs.getSafeString("security_question", ""));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SafeBoxActivity.class.getName(), next.getComponent().getClassName());
    }
}
