/*
 * Checks that the settings screen opens the FAQ online in WebViewActivity while a network is
 * active, and in FAQActivity once the active network is cleared. It then checks that an answer in
 * FAQActivity folds out and back on clicks. Each activity comes from buildActivity(...).get(),
 * which skips the lifecycle, so the test inflates each layout and binds its fields by hand before
 * calling onViewClicked. The intent recorded from settings is reused to build FAQActivity.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.LayoutInflater;
import android.view.View;

import com.zalvatra.anzenbokusu.MainProcess;
import com.zalvatra.anzenbokusufakelite.R;

import butterknife.ButterKnife;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FAQActivityTest {

    @Before
    public void setUp() throws Exception {
        MainProcess.attach();
    }

    @Test
    public void faqOpensOnlineOrLocallyAndItsAnswersFoldOut() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).get();
        // The root is inflated without a parent and never set as content. ButterKnife.bind fills
        // the activity's annotated fields from it, and the same root supplies the views passed to
        // onViewClicked.
        View settingsRoot = LayoutInflater.from(settings).inflate(R.layout.be, null);
        ButterKnife.bind(settings, settingsRoot);

        settings.onViewClicked(settingsRoot.findViewById(R.id.jn));
        // getNextStartedActivity removes the intent it returns, so the offline click below is read
        // on its own.
        Intent online = shadowOf(settings).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), online.getComponent().getClassName());
        assertEquals("https://docs.example/faq/FAQ.md", online.getStringExtra("extra_url"));

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the same click is expected to pick the local screen
        // instead.
        shadowOf(cm).setActiveNetworkInfo(null);
        settings.onViewClicked(settingsRoot.findViewById(R.id.jn));
        Intent offline = shadowOf(settings).getNextStartedActivity();
        assertEquals(FAQActivity.class.getName(), offline.getComponent().getClassName());

        // Built from the recorded offline intent, so FAQActivity receives whatever extras settings
        // added to it.
        FAQActivity faq = Robolectric.buildActivity(FAQActivity.class, offline).get();
        View root = LayoutInflater.from(faq).inflate(R.layout.ar, null);
        ButterKnife.bind(faq, root);
        View answer = root.findViewById(R.id.bt);
        // bt starts gone; the first click on bv is expected to show it and the second to hide it
        // again.
        assertEquals(View.GONE, answer.getVisibility());
        faq.onViewClicked(root.findViewById(R.id.bv));
        assertEquals(View.VISIBLE, answer.getVisibility());
        assertEquals(faq.getString(R.string.faq_app_lock_fail_q), faq.mAppLockFailTv.getText().toString());
        assertFalse(faq.mAppLockFailExplanationTv.getText().toString().trim().isEmpty());
        assertEquals(View.GONE, root.findViewById(R.id.ca).getVisibility());
        faq.onViewClicked(root.findViewById(R.id.bv));
        assertEquals(View.GONE, answer.getVisibility());
    }
}
