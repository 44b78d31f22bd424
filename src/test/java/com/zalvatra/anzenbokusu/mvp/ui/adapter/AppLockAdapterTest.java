/*
 * Drives the app-list adapter through a real RecyclerView that holds one item, Chat, and taps its
 * row three times. setUp resets the process state it shares with AppProcServiceTest and gives the
 * adapter a host activity and a presenter from ContextPresenterFactory. tapSwitch lays the list
 * out, clicks the row, then waits until PrivacyDataManager's lock flag agrees with the item's
 * checked flag. The test depends on the tap order: blocked without the service, locked with it,
 * unlocked without it.
 */
package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalvatra.anzenbokusu.mvp.entity.AppInfo;
import com.zalvatra.anzenbokusu.mvp.ui.activity.AccessibilityGuideActivity;
import com.zalvatra.anzenbokusu.service.AppProcService;
import com.zalvatra.anzenbokusu.service.AppProcServiceTest;
import com.zalvatra.anzenbokusu.utils.SafePrefs;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.ContextPresenterFactory;
import unnamed.PrivacyDataManager;

/** An app's lock switch in the app list; turning a lock on needs the accessibility service. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppLockAdapterTest {

    private AppCompatActivity host;
    private RecyclerView list;
    private AppInfo chat;

    @Before
    public void setUp() throws Exception {
        AppProcServiceTest.freshProcess();
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get(); // stands for AppLockFragment's screen
        AppLockAdapter adapter = new AppLockAdapter();
        // The adapter starts its guide activity from this host, so started intents are read from
        // shadowOf(host) rather than from the application.
        AppLockAdapterInjector.injectActivity(adapter, host);
        AppLockAdapterInjector.injectListener(adapter, ContextPresenterFactory.create());
        chat = new AppInfo();
        chat.setAppName("Chat");
        chat.setPackageName(AppProcServiceTest.CHAT);
        List<AppInfo> apps = new ArrayList<>();
        apps.add(chat);
        adapter.setNewData(apps);
        list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter);
        host.setContentView(list);
        // Runs work posted to the main looper by setContentView and setAdapter before the first
        // tap.
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() {
        AppProcServiceTest.endProcess();
    }

    private void tapSwitch() throws Exception {
        // A RecyclerView creates no child views until it is measured and laid out, so without this
        // fixed 480 by 800 pass getChildAt(0) would be null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        // Polls up to 300 times at 10 ms, about 3 s, because the lock write can finish after the
        // click returns. When the two flags already agree, as after a blocked tap where both are
        // false, it returns at once.
        for (int i = 0; i < 300 && PrivacyDataManager.getInstance().isAppLocked(chat.getPackageName()) != chat.isChecked(); i++) {
            Thread.sleep(10);
        }
    }

    @Test
    public void lockNeedsTheAccessibilityServiceWhileUnlockDoesNot() throws Exception {
        // First tap, with no accessibility service enabled: the switch stays off, nothing is
        // locked and the guide screen opens instead.
        tapSwitch();
        Intent guide = shadowOf(host).getNextStartedActivity();
        assertEquals(AccessibilityGuideActivity.class.getName(), guide.getComponent().getClassName());
        assertFalse(chat.isChecked());
        assertFalse(PrivacyDataManager.getInstance().isAppLocked(chat.getPackageName()));

        // Enables the service by writing its flattened component name into the secure setting, so
        // the second tap finds it on.
        Settings.Secure.putString(host.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new ComponentName(host, AppProcService.class).flattenToString());
        tapSwitch();
        assertTrue(chat.isChecked());
        assertTrue(PrivacyDataManager.getInstance().isAppLocked(chat.getPackageName()));
        assertTrue("the running-service prompt shows", ShadowDialog.getLatestDialog().isShowing());

        // Empties the setting again; the third tap turns the lock off anyway, since unlocking
        // needs no service and opens no guide.
        Settings.Secure.putString(host.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, "");
        tapSwitch();
        assertNull(shadowOf(host).getNextStartedActivity());
        assertFalse(chat.isChecked());
        assertFalse(PrivacyDataManager.getInstance().isAppLocked(chat.getPackageName()));
        // The default is true, so this passes only if app_lock_using was actually written false
        // once Chat, the only locked app, was unlocked.
        assertFalse(SafePrefs.getSafeBoolean("app_lock_using", true));
    }
}
