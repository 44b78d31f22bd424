/*
 * Follows the lost-file screen's file_prevent_lose_group click to FilePreventLoseActivity. It then
 * checks that FilePreventLoseActivity and ChangeDeviceActivity each bind their message view, have
 * a text resource mentioning the folder, and finish on onClick. Every screen comes from
 * buildActivity(...).get(), so none runs its lifecycle and each layout is inflated by hand.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.zalvatra.anzenbokusu.MainProcess;
import com.zalvatra.anzenbokusufakelite.R;

import butterknife.ButterKnife;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The file-loss prevention and change-device guides open, name the .privacy_safe folder, and close. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FilePreventLoseActivityTest {

    @Test
    public void guidesOpenFromTheLostFileScreenAndClose() throws Exception {
        MainProcess.attach();
        // each screen behind its integrity check: its layout, bound as onCreate would
        FindLostFileActivity lostFile = Robolectric.buildActivity(FindLostFileActivity.class).get();
        // This layout is neither set nor bound; the handler is handed the group view directly.
        View lostFileView = LayoutInflater.from(lostFile).inflate(R.layout.activity_find_lost_file, null);
        lostFile.onViewClicked(lostFileView.findViewById(R.id.file_prevent_lose_group));
        Intent next = shadowOf(lostFile).getNextStartedActivity();
        assertEquals(FilePreventLoseActivity.class.getName(), next.getComponent().getClassName());

        // Built from the captured intent, so it gets the extras FindLostFileActivity put in it.
        FilePreventLoseActivity preventLose = Robolectric.buildActivity(FilePreventLoseActivity.class, next).get();
        View view = LayoutInflater.from(preventLose).inflate(R.layout.as, null);
        ButterKnife.bind(preventLose, view);
        assertNotNull(preventLose.mEncryptFilePathTv);
        // The resource string itself is checked, not the view's text; for mEncryptFilePathTv, only
        // its binding is asserted.
        assertTrue(preventLose.getString(R.string.kg).contains(".privacy_safe"));
        preventLose.onClick();
        assertTrue(preventLose.isFinishing());

        // Built without an intent, unlike the screen above.
        ChangeDeviceActivity changeDevice = Robolectric.buildActivity(ChangeDeviceActivity.class).get();
        view = LayoutInflater.from(changeDevice).inflate(R.layout.af, null);
        ButterKnife.bind(changeDevice, view);
        assertNotNull(changeDevice.mChangeDeviceMsgTv);
        assertTrue(changeDevice.getString(R.string.f_).contains(".privacy_safe"));
        changeDevice.onClick();
        assertTrue(changeDevice.isFinishing());
    }
}
