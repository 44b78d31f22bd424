package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.zalvatra.anzenbokusu.MainProcess;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusu.widgets.chatbot.ui.ChatActivity;
import com.zalvatra.anzenbokusufakelite.R;

import java.time.Duration;

import butterknife.ButterKnife;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AboutActivityTest {

    private AboutActivity about;
    private View root;

    @Before
    public void setUp() throws Exception {
        MainProcess.attach();
        about = Robolectric.buildActivity(AboutActivity.class).get();
        root = LayoutInflater.from(about).inflate(R.layout.a2, null);
        ButterKnife.bind(about, root);
    }

    private Intent click(int id) {
        about.onViewClicked(root.findViewById(id));
        return shadowOf(about).getNextStartedActivity();
    }

    @Test
    public void privacyPolicyOpensInTheAppsLanguageAndHelpOpensTheChat() {
        Intent page = click(R.id.u5);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(about.getString(R.string.df), page.getStringExtra("extra_title"));
        assertTrue(page.getStringExtra("extra_url").endsWith("Privacy%20Policy.md"));

        SafePrefs.putSafeInt("current_language", 2); // Simplified Chinese
        assertTrue(click(R.id.a1u).getStringExtra("extra_url").endsWith("%E7%94%A8%E6%88%B7%E5%8D%8F%E8%AE%AE.md"));

        assertEquals(ChatActivity.class.getName(), click(R.id.f1).getComponent().getClassName());
    }

    @Test
    public void newerVersionSendsTheUserToTheStore() throws Exception {
        SafePrefs.putSafeString("last_check_version", "{\"versionCode\":9999,\"versionName\":\"99.0\"}");
        about.onViewClicked(root.findViewById(R.id.a1w));
        Intent store = null;
        for (int i = 0; i < 100 && store == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            store = shadowOf(about).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + about.getPackageName(), store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
    }

    private AlertDialog rate(int star) {
        about.onOptionsItemSelected(new RoboMenuItem(R.id.o2));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(star).performClick();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return dialog;
    }

    @Test
    public void fiveStarsGoToTheStoreFewerAreOnlyThanked() {
        rate(R.id.yc);
        assertNull(shadowOf(about).getNextStartedActivity());
        assertTrue(SafePrefs.getSafeBoolean("gave_reputation", false));

        SafePrefs.putSafeBoolean("gave_reputation", false);
        rate(R.id.ye);
        assertEquals("com.android.vending", shadowOf(about).getNextStartedActivity().getPackage());
    }
}
