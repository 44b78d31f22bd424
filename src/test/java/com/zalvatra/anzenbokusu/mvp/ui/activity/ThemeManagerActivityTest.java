/*
 * Robolectric tests for picking the primary colour. setUp logs out so the user is free, creates
 * the activity without its lifecycle and binds layout bk. One test marks the user as having rated,
 * then checks that the colour is stored and painted on primary swatch u3 but not on accent swatch
 * l. The other test leaves that flag unset and checks that nothing is stored and a rate dialog is
 * showing.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.zalvatra.anzenbokusu.MainProcess;
import com.zalvatra.anzenbokusu.utils.PremiumUtils;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusufakelite.R;

import butterknife.ButterKnife;

import cn.bmob.v3.BmobUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThemeManagerActivityTest {

    /**
     * Opaque ARGB colour passed as the pick in both tests.
     */
    private static final int GREEN = 0xFF4CAF50;

    private ThemeManagerActivity theme;
    private View root;

    @Before
    public void setUp() throws Exception {
        MainProcess.attach();
        BmobUser.logOut();
        theme = Robolectric.buildActivity(ThemeManagerActivity.class).get();
        root = LayoutInflater.from(theme).inflate(R.layout.bk, null);
        ButterKnife.bind(theme, root);
    }

    @Test
    public void pickedPrimaryColourIsStoredAndShownOnItsSwatch() {
        // With gave_reputation set to true, a free user's pick goes through; the second test
        // leaves it unset to show the opposite.
        SafePrefs.putSafeBoolean("gave_reputation", true);

        theme.onColorSelection(null, GREEN);

        assertEquals(GREEN, SafePrefs.getSafeInt("primary_color", 0));
        GradientDrawable swatch = (GradientDrawable) root.findViewById(R.id.u3).getBackground();
        assertEquals(GREEN, swatch.getColor().getDefaultColor());
        GradientDrawable accent = (GradientDrawable) root.findViewById(R.id.l).getBackground();
        // getColor is null when the drawable's colour was never set, so either a blank accent or a
        // different colour passes.
        assertTrue(accent.getColor() == null || accent.getColor().getDefaultColor() != GREEN);
    }

    @Test
    public void freeUserWhoNeverRatedIsAskedToRateAndTheColourIsDropped() {
        assertTrue(PremiumUtils.isFreeUser());

        theme.onColorSelection(null, GREEN);

        // Using -1 as the default shows that nothing at all was written under primary_color.
        assertEquals(-1, SafePrefs.getSafeInt("primary_color", -1));
        AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(rate);
        assertTrue(rate.isShowing());
    }
}
