/*
 * Checks that the recovery-email screen stores an address only when it is well formed. The screen
 * is built without create(), its layout inflated and bound by hand; each submit goes through
 * onViewClicked, which either marks the field with an error and stays open, or saves the address
 * under "recovery_email" and finishes.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;

import com.zalvatra.anzenbokusu.MainProcess;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusufakelite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** SetRecoverEmailActivity checks the package in every init hook: the screen is built behind them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SetRecoverEmailActivityTest {

    @Test
    public void onlyAWellFormedAddressIsStoredAsTheRecoveryEmail() throws Exception {
        MainProcess.attach();
        SetRecoverEmailActivity activity = Robolectric.buildActivity(SetRecoverEmailActivity.class).get();
        View layout = LayoutInflater.from(activity).inflate(R.layout.b7, null);
        activity.setContentView(layout);
        ButterKnife.bind(activity, layout);

        // An address with nothing after the @ must be refused: the field shows an error, nothing
        // is stored and the screen stays open.
        activity.mEmailEt.setText("owner@");
        activity.onViewClicked();
        assertNotNull(activity.mEmailEt.getError());
        assertEquals("", SafePrefs.getSafeString("recovery_email", ""));
        assertFalse(activity.isFinishing());

        // A complete address is saved and closes the screen.
        activity.mEmailEt.setText("owner@example.com");
        activity.onViewClicked();
        assertEquals("owner@example.com", SafePrefs.getSafeString("recovery_email", ""));
        assertTrue(activity.isFinishing());
    }
}
