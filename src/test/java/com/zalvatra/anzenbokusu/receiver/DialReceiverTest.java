/*
 * Checks the two ways DialReceiver opens SafeBoxActivity: a secret-code intent handed straight to
 * onReceive, and an outgoing call matching the stored open_number sent as an ordered broadcast.
 * dial() plays the dialler as the last receiver, reading the result data left behind, where null
 * means the call was cancelled. setUp attaches MainProcess before SafePrefs is touched.
 */
package com.zalvatra.anzenbokusu.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.zalvatra.anzenbokusu.MainProcess;
import com.zalvatra.anzenbokusu.mvp.ui.activity.SafeBoxActivity;
import com.zalvatra.anzenbokusu.utils.SafePrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import unnamed.PrivacyDataManager;

/** With the launcher icon hidden, the secret code or the set number dialled opens the vault. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialReceiverTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        MainProcess.attach();
        app = RuntimeEnvironment.getApplication();
    }

    /** Dials a number; answers what the dialler is left to call, or null when the call was swallowed. */
    private String dial(String number) {
        // A one-element array lets the anonymous receiver hand its value back to this method.
        String[] result = {null};
        BroadcastReceiver dialler = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                result[0] = getResultData();
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_NEW_OUTGOING_CALL);
        // Priority -1 places the dialler after receivers of priority 0 or above, so it sees the
        // result data as DialReceiver left it.
        filter.setPriority(-1);
        app.registerReceiver(dialler, filter);
        Intent call = new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number);
        // The initial result data is the number itself; a receiver setting it to null is how an
        // ordered outgoing-call broadcast cancels the call.
        app.sendOrderedBroadcast(call, null, null, null, Activity.RESULT_OK, number, null);
        ShadowLooper.idleMainLooper();
        // Unregistering keeps a later dial from running two dialler receivers.
        app.unregisterReceiver(dialler);
        return result[0];
    }

    @Test
    public void secretCodeOpensTheVaultInTheRealSpace() {
        // Starts in the mock space so the last assertion shows the secret code switched to the
        // real one.
        PrivacyDataManager.setMockSpace(true);
        new DialReceiver().onReceive(app, new Intent("android.provider.Telephony.SECRET_CODE", Uri.parse("android_secret_code://1397")));

        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(SafeBoxActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(SafePrefs.getSafeBoolean("open_from_dial", false));
        assertFalse(PrivacyDataManager.isMockSpace());
    }

    @Test
    public void dialledOpenNumberIsSwallowedAndOpensTheVault() {
        SafePrefs.putSafeString("open_number", "#2580");
        SafePrefs.putSafeBoolean("unlock", true);

        assertEquals("#2581", dial("#2581")); // any other number is called as usual
        // A number other than open_number starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());

        assertNull(dial("#2580")); // the call is cancelled
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(SafeBoxActivity.class.getName(), next.getComponent().getClassName());
        // unlock was set true before dialling and, with dial_need_unlock at its default, is left
        // true.
        assertTrue("dial_need_unlock is on by default", SafePrefs.getSafeBoolean("unlock", false));

        // With dial_need_unlock off, the same dial clears unlock; the default true read below
        // shows it was written false.
        SafePrefs.putSafeBoolean("dial_need_unlock", false);
        dial("#2580");
        assertFalse(SafePrefs.getSafeBoolean("unlock", true));
    }
}
