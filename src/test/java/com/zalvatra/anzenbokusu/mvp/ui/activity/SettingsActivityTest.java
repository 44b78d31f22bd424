/*
 * Robolectric tests for the settings hub. setUp creates the activity without its lifecycle,
 * inflates layout be and binds it with ButterKnife; click() passes a row view to onViewClicked,
 * drains the main looper and returns the next started intent. The tests cover the language picker
 * and the restart it triggers, the night-mode event, clearing the cache, and the screen each row
 * opens. The default Locale and AppCompat's default night mode are static, so the tests that
 * change them restore them in finally blocks.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatDelegate;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zalvatra.anzenbokusu.MainProcess;
import com.zalvatra.anzenbokusu.utils.CacheCleaner;
import com.zalvatra.anzenbokusu.utils.MiscUtils;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusufakelite.R;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.Locale;

import butterknife.ButterKnife;
import cn.bmob.v3.BmobUser;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import unnamed.NightModeChangedEvent;

/** Settings hub rows and the language and night-mode settings it holds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingsActivityTest {

    private SettingsActivity settings;
    private View root;

    @Before
    public void setUp() throws Exception {
        MainProcess.attach();
        settings = Robolectric.buildActivity(SettingsActivity.class).get();
        // The layout is never set as the content view; the bound fields point into root, which is
        // why views are looked up there.
        root = LayoutInflater.from(settings).inflate(R.layout.be, null);
        ButterKnife.bind(settings, root);
    }

    private Intent click(int id) {
        settings.onViewClicked(root.findViewById(id));
        // Drains the main looper so dialogs or activity starts posted by the handler happen before
        // the intent is read; the result is null when nothing was started, and callers that chain
        // getComponent then throw.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(settings).getNextStartedActivity();
    }

    @Test
    public void chosenLanguageIsStoredAndTheAppReopensInIt() {
        Locale systemDefault = Locale.getDefault();
        try {
            chooseLanguage();
        } finally {
            // Locale.setDefault is JVM-wide, so the original default is put back for later tests
            // even when an assert fails.
            Locale.setDefault(systemDefault);
        }
    }

    private void chooseLanguage() {
        click(R.id.e4);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The picker opens on index 0; index 4 is chosen, and the asserts after the restart show
        // it maps to Japanese.
        assertEquals(0, dialog.getSelectedIndex());
        dialog.setSelectedIndex(4);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();

        assertEquals(4, SafePrefs.getSafeInt("current_language", 0));
        Intent reopen = shadowOf(settings).getNextStartedActivity();
        assertEquals(SafeBoxActivity.class.getName(), reopen.getComponent().getClassName());
        // The flags must equal exactly NEW_TASK | CLEAR_TASK, so the reopened vault starts on a
        // cleared task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, reopen.getFlags());

        // every screen built from now on takes the stored language
        SettingsActivity reopened = Robolectric.buildActivity(SettingsActivity.class).get();
        // Reads the first locale of a newly created activity's configuration, so the stored index
        // must be applied whenever an activity is created.
        assertEquals(Locale.JAPANESE.getLanguage(), reopened.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("設定", reopened.getString(R.string.a48));
        // Storing index 1 shows the reverse: a fresh activity then resolves a48 to English.
        SafePrefs.putSafeInt("current_language", 1);
        assertEquals("Settings", Robolectric.buildActivity(SettingsActivity.class).get().getString(R.string.a48));
    }

    @Test
    public void nightModeSwitchEventRestylesTheOpenSettings() {
        // Registered by hand because no lifecycle ran; unregistering in finally keeps the default
        // EventBus from holding this activity after the test.
        EventBus.getDefault().register(settings);
        try {
            SafePrefs.putSafeBoolean("night_mode", true);
            EventBus.getDefault().post(new NightModeChangedEvent(true));
            assertTrue(MiscUtils.isNightModeEnabled());
            // The event must switch AppCompat's process-wide default to MODE_NIGHT_YES; the
            // finally block resets it to MODE_NIGHT_NO because it is static.
            assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        } finally {
            EventBus.getDefault().unregister(settings);
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
    }

    @Test
    public void clearCacheEmptiesTheCacheAndShowsTheNewSize() throws Exception {
        File cached = new File(settings.getCacheDir(), "thumbs/big.bin");
        cached.getParentFile().mkdirs();
        try (RandomAccessFile file = new RandomAccessFile(cached, "rw")) {
            // setLength gives a file of 3 * 1024 * 1024 = 3145728 bytes without writing any data;
            // getCacheSize is expected to show that as 3MB.
            file.setLength(3 * 1024 * 1024);
        }
        TextView size = root.findViewById(R.id.fx);
        size.setText(CacheCleaner.getCacheSize(settings)); // as onResume shows it
        assertEquals("3MB", size.getText().toString());

        settings.onViewClicked(root.findViewById(R.id.ef));
        // Two seconds of looper time let the clear finish and refresh the size row, which must
        // then read 0B.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertFalse(cached.exists());
        assertEquals("0B", size.getText().toString());
    }

    @Test
    public void rowsLeadToTheirScreens() {
        // With no user logged in, the account row a0 must lead to WelcomeActivityN.
        BmobUser.logOut();
        assertEquals(WelcomeActivityN.class.getName(), click(R.id.a0).getComponent().getClassName());
        assertEquals(CommonSettingActivity.class.getName(), click(R.id.ew).getComponent().getClassName());
        assertEquals(AdvancedSettingActivity.class.getName(), click(R.id.b2).getComponent().getClassName());

        Intent uninstall = click(R.id.a1e);
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        // The uninstall request must target this app's own package URI.
        assertEquals("package:" + settings.getPackageName(), uninstall.getDataString());

        Intent share = click(R.id.kz);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT, and its text must be
        // string a4b.
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(settings.getString(R.string.a4b), send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
