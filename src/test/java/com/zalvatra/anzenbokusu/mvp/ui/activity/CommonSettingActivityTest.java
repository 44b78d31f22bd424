/*
 * Tests CommonSettingActivity's rows through onViewClicked against the ag layout, bound by
 * ButterKnife without running onCreate. Each test taps a row, then checks the dialog it opens, the
 * value stored in SafePrefs, and the text or switch shown on the row. Switch rows first need their
 * initializers run through initSwitch.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zalvatra.anzenbokusu.MainProcess;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusufakelite.R;

import java.lang.reflect.Method;

import butterknife.ButterKnife;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonSettingActivityTest {

    private CommonSettingActivity settings;
    private View root;

    @Before
    public void setUp() throws Exception {
        MainProcess.attach();
        // Built with get() only; no lifecycle callback runs, so the bound root is the only view
        // tree.
        settings = Robolectric.buildActivity(CommonSettingActivity.class).get();
        root = LayoutInflater.from(settings).inflate(R.layout.ag, null);
        ButterKnife.bind(settings, root);
    }

    /** Runs the switch set-up that initView does before its integrity check. */
    private void initSwitch(String name) throws Exception {
        // The name must match a declared method of the activity, or NoSuchMethodException is
        // thrown.
        Method init = CommonSettingActivity.class.getDeclaredMethod(name);
        init.setAccessible(true);
        init.invoke(settings);
    }

    private void click(int id) {
        settings.onViewClicked(root.findViewById(id));
    }

    @Test
    public void defaultEncryptModeChoiceIsStoredAndShown() {
        click(R.id.ib);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The dialog opens on index 2, the same default used when reading
        // encrypt_file_process_type below.
        assertEquals(2, dialog.getSelectedIndex());
        // Choosing index 0 and confirming stores 0 and shows string k8 on row text fj.
        dialog.setSelectedIndex(0);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();

        assertEquals(0, SafePrefs.getSafeInt("encrypt_file_process_type", 2));
        assertEquals(settings.getString(R.string.k8), ((TextView) root.findViewById(R.id.fj)).getText().toString());
    }

    @Test
    public void slideshowIntervalNeverGoesBelowOneSecond() {
        click(R.id.xl);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        SeekBar seekBar = dialog.findViewById(R.id.xh);
        // Starts at 3, the same default slideshow_interval is read with below.
        assertEquals(3, seekBar.getProgress());

        // Progress 0 is stored and shown as 1 second, formatted through a4m, so the interval is
        // clamped to at least one.
        seekBar.setProgress(0);
        assertEquals(1, SafePrefs.getSafeInt("slideshow_interval", 3));
        assertEquals(settings.getString(R.string.a4m, 1), ((TextView) root.findViewById(R.id.fy)).getText().toString());
    }

    @Test
    public void switchRowsStoreTheirSettings() throws Exception {
        initSwitch("initRecycleBinSwitch");
        initSwitch("initRockCloseSwitch");
        Switch recycleBin = root.findViewById(R.id.v0);
        assertTrue(recycleBin.isChecked());
        // Tapping row uz flips the checked switch; reading with default true shows false was
        // actually stored.
        click(R.id.uz);
        assertFalse(SafePrefs.getSafeBoolean("recycler_bin", true));

        // shake-to-close can only be turned on while online
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the device is made offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        click(R.id.vr);
        assertFalse(((Switch) root.findViewById(R.id.vt)).isChecked());
        assertFalse(SafePrefs.getSafeBoolean("rock_close_app", false));
        // The refused switch stays off, rock_close_app is not stored as true, and a dialog is left
        // showing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
