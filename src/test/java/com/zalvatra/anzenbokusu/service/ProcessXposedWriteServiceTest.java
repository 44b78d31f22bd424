/*
 * Calls ProcessXposedWriteService.onHandleWork directly with an int request type in the extra
 * extra_process_type_xposed, then checks the SafePrefs values and JobScheduler jobs that type
 * leaves behind. One test also builds ProcessXposedWriteActivity to show it finishes at once and
 * queues the write job. setUp clears JobIntentService's static map of enqueuers, so jobs from each
 * test land in the scheduler that pending() reads.
 */
package com.zalvatra.anzenbokusu.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.JobIntentService;

import com.google.gson.Gson;
import com.zalvatra.anzenbokusu.MainProcess;
import com.zalvatra.anzenbokusu.db.entity.LockApp;
import com.zalvatra.anzenbokusu.mvp.entity.LockAppList;
import com.zalvatra.anzenbokusu.mvp.ui.activity.ProcessXposedWriteActivity;
import com.zalvatra.anzenbokusu.utils.SafePrefs;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProcessXposedWriteServiceTest {

    private ProcessXposedWriteService service;

    @Before
    public void setUp() throws Exception {
        MainProcess.attach();
        // JobIntentService keeps each service's enqueuer, with the JobScheduler of its first use, across tests
        Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        enqueuers.setAccessible(true);
        ((Map<?, ?>) enqueuers.get(null)).clear();
        // Only created, never started, so work reaches it solely through the direct onHandleWork
        // calls.
        service = Robolectric.buildService(ProcessXposedWriteService.class).create().get();
    }

    private static Intent request(int type) {
        return new Intent().putExtra("extra_process_type_xposed", type);
    }

    /**
     * True if any pending job in the application's scheduler has this id.
     */
    private static boolean pending(int jobId) {
        JobScheduler scheduler = (JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        for (JobInfo job : scheduler.getAllPendingJobs()) {
            if (job.getId() == jobId) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void hookedProcessRequestIsForwardedAndRebuildsTheTempLockList() {
        LockAppList list = new LockAppList();
        list.setLockApps(Arrays.asList(new LockApp(1L, "Mail", "com.example.mail"), new LockApp(2L, "Chat", "com.example.chat")));
        // Two apps are stored as Gson JSON under lock_apps_xposed for the request to rebuild from.
        SafePrefs.putSafeString("lock_apps_xposed", new Gson().toJson(list));
        // A nonzero value, so the reset to 0 asserted below is visible.
        SafePrefs.putRawLong("last_unlock_app_time_xposed", 12345L);

        ProcessXposedWriteActivity bridge = Robolectric.buildActivity(ProcessXposedWriteActivity.class, request(0)).create().get();
        // The activity only forwards the request: it is already finishing after create and has
        // queued job 2.
        assertTrue(bridge.isFinishing());
        assertTrue("the write job (id 2) is queued", pending(2));

        // The queued job is not run by the scheduler here, so its work is handed to the service
        // directly.
        service.onHandleWork(request(0));

        // The -1 default tells a written 0 apart from a missing key.
        assertEquals(0L, SafePrefs.getRawLong("last_unlock_app_time_xposed", -1L));
        String temp = SafePrefs.getSafeString("lock_apps_xposed_temp", "");
        assertTrue(temp, temp.contains("com.example.mail") && temp.contains("com.example.chat"));
        // The message is the temp string itself, so a failure prints what was written; it must
        // contain no "false" anywhere.
        assertFalse(temp, temp.contains("false"));
    }

    @Test
    public void delayedAutoHideWaitsForItsMinutes() {
        SafePrefs.putSafeInt("auto_hide_condition", 1);
        SafePrefs.putSafeInt("lock_delay_hide_mode", 2); // 3 minutes
        // Screen off 2 minutes ago is under the 3-minute delay, so no hide job yet.
        SafePrefs.putSafeLong("latest_screen_off", System.currentTimeMillis() - 2 * 60 * 1000);
        service.onHandleWork(request(6));
        assertFalse(pending(4));

        // Four minutes ago passes the 3-minute delay, so the same request now queues job 4.
        SafePrefs.putSafeLong("latest_screen_off", System.currentTimeMillis() - 4 * 60 * 1000);
        service.onHandleWork(request(6));
        assertTrue("hide-all job (id 4) is queued", pending(4));
    }

    @Test
    public void screenOffMarksUnlockedAndRemembersTheTimeForADelayedHide() {
        SafePrefs.putSafeBoolean("unlock", false);
        SafePrefs.putSafeInt("lock_delay_hide_mode", 1);
        // Taken before the call, so the stored screen-off time must be at or after it.
        long before = System.currentTimeMillis();

        service.onHandleWork(request(5));

        assertTrue(SafePrefs.getSafeBoolean("unlock", false));
        assertTrue(SafePrefs.getSafeLong("latest_screen_off", 0) >= before);
        // With mode 1 the hide waits for its delay, so no job 4 is queued.
        assertFalse(pending(4));

        SafePrefs.putSafeInt("lock_delay_hide_mode", 0); // hide at once
        service.onHandleWork(request(5));
        assertTrue(pending(4));
    }

    @Test
    public void oneTimeLockBypassIsCleared() {
        SafePrefs.putSafeString("none_lock_app_xposed", "com.example.mail");
        service.onHandleWork(request(2));
        // The null default means an empty string here was actually written.
        assertEquals("", SafePrefs.getSafeString("none_lock_app_xposed", null));
    }

    @Test
    public void dialCodeOpensTheAppAndRelocksWhenTheDialNeedsNoUnlock() {
        SafePrefs.putSafeBoolean("unlock", true);
        SafePrefs.putSafeBoolean("dial_need_unlock", false);

        // With unlock true and dial_need_unlock off, the request opens the app and writes unlock
        // false.
        service.onHandleWork(request(3));

        assertTrue(SafePrefs.getSafeBoolean("open_from_dial", false));
        assertFalse(SafePrefs.getSafeBoolean("unlock", true));
        // Only that some activity started is checked, not which one.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null);
    }
}
