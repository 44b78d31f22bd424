/*
 * Pins the secret camera's home-screen shortcut through the settings screen and checks it with the
 * platform's ShortcutManager. The screen is built without create(), its layout inflated and bound
 * by hand; the create click first raises a prompt whose negative button both stores the
 * don't-remind flag and goes on to pin.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.DialogInterface;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.zalvatra.anzenbokusu.MainProcess;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusufakelite.R;

import java.util.List;

import butterknife.ButterKnife;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The secret camera setting pins a home-screen shortcut that opens the private camera. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SecretCameraSettingActivityTest {

    @Test
    public void createButtonPinsAShortcutToThePrivateCamera() throws Exception {
        MainProcess.attach();
        // behind the screen's integrity check: its layout, bound as onCreate would
        SecretCameraSettingActivity activity = Robolectric.buildActivity(SecretCameraSettingActivity.class).get();
        View view = LayoutInflater.from(activity).inflate(R.layout.bb, null);
        activity.setContentView(view);
        ButterKnife.bind(activity, view);

        // Clicking the create button opens the prompt before any shortcut is pinned.
        activity.onClick(view.findViewById(R.id.ws));
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // "don't remind me", then create
        // Runs the work posted by the button so the shortcut is pinned before the checks.
        ShadowLooper.idleMainLooper();
        assertTrue(SafePrefs.getSafeBoolean("shortcut_permission_not_need_prompt", false));

        // Robolectric's ShortcutManager records pin requests, so the pinned list shows what the
        // screen asked for.
        List<ShortcutInfo> pinned = activity.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        assertEquals(activity.getString(R.string.uf), pinned.get(0).getShortLabel().toString());
        // The shortcut's intent targets ShortCutCameraActivity, so tapping it opens the private
        // camera.
        assertEquals(ShortCutCameraActivity.class.getName(), pinned.get(0).getIntent().getComponent().getClassName());
    }
}
