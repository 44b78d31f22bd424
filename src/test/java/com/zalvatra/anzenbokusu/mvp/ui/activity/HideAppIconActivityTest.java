/*
 * Checks HideAppIconActivity's hide switch and its open-number dialog. Toggling the row hides the
 * icon only after OpenFormBrowserActivity or OpenFormManageSpaceActivity has been created;
 * open_from_dial alone leaves hide_app_icon false. Once the icon is hidden, the splash activity
 * and the fake and calculator aliases are disabled, and a second toggle brings the splash back.
 * The dialog refuses #12 and #12a and stores *2580#.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The launcher icon hides only once another way in has been used, and the dial number can be changed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HideAppIconActivityTest {

    private HideAppIconActivity activity;
    private PackageManager pm;

    @Before
    public void setUp() throws Exception {
        MainProcess.attach();
        // behind the screen's integrity check: its layout, bound as onCreate would, and the switch's listener
        activity = Robolectric.buildActivity(HideAppIconActivity.class).get();
        View view = LayoutInflater.from(activity).inflate(R.layout.av, null);
        activity.setContentView(view);
        ButterKnife.bind(activity, view);
        Method listen = HideAppIconActivity.class.getDeclaredMethod("requestStoragePermission");
        listen.setAccessible(true);
        // The private method is called by reflection, so renaming it makes getDeclaredMethod throw
        // NoSuchMethodException and every test fail in setUp.
        listen.invoke(activity);
        pm = activity.getPackageManager();
    }

    private int state(String component) {
        // ComponentName(Context, String) takes the class name together with the activity's
        // package, so aliases are named in full.
        return pm.getComponentEnabledSetting(new ComponentName(activity, component));
    }

    @Test
    public void iconHidesOnlyAfterTheBrowserOrManageSpaceEntryWasUsed() {
        activity.onViewClicked(); // the row toggles the switch
        assertFalse(SafePrefs.getSafeBoolean("hide_app_icon", false));
        // With no other entry used, the switch stays enabled and unchecked and hiding stays off.
        assertTrue(activity.mHideAppIconSwitch.isEnabled() && !activity.mHideAppIconSwitch.isChecked());

        SafePrefs.putSafeBoolean("open_from_dial", true);
        activity.onViewClicked();
        assertFalse("dialling alone is not enough", SafePrefs.getSafeBoolean("hide_app_icon", false));

        // create() runs only through onCreate, which is expected to record open_from_browser.
        Robolectric.buildActivity(OpenFormBrowserActivity.class).create();
        assertTrue(SafePrefs.getSafeBoolean("open_from_browser", false));
        activity.onViewClicked();
        assertTrue(activity.mHideAppIconSwitch.isChecked());
        assertTrue(SafePrefs.getSafeBoolean("hide_app_icon", false));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state(SplashActivity.class.getName()));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state("com.zalvatra.anzenbokusu.fake"));
        // Of the nine calculator aliases, the first and the last, calculator and calculator8, are
        // checked.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state("com.zalvatra.anzenbokusu.calculator"));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state("com.zalvatra.anzenbokusu.calculator8"));

        activity.onViewClicked();
        // The default is true, so false here means the second toggle stored false.
        assertFalse(SafePrefs.getSafeBoolean("hide_app_icon", true));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state(SplashActivity.class.getName()));
    }

    @Test
    public void manageSpaceEntryAlsoAllowsHiding() {
        // No browser entry is used in this test, so this entry alone has to allow hiding.
        Robolectric.buildActivity(OpenFormManageSpaceActivity.class).create();
        activity.onViewClicked();
        assertTrue(SafePrefs.getSafeBoolean("hide_app_icon", false));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state(SplashActivity.class.getName()));
    }

    @Test
    public void openNumberMustBeFourToEightDialKeys() {
        activity.showNumberInputDialog();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextInputEditText input = dialog.findViewById(R.id.bi);

        // #12 is three characters, under the minimum of four, so an error is set on the field.
        input.setText("#12");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNotNull(input.getError());
        // #12a has four characters, but a is not a dial key, so nothing is stored and the default
        // #1111 is still read.
        input.setText("#12a");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("#1111", SafePrefs.getSafeString("open_number", "#1111"));

        // *2580# has six characters, all dial keys, within the range of four to eight.
        input.setText("*2580#");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs what the click posted before the dialog and the text are checked.
        ShadowLooper.idleMainLooper();
        assertEquals("*2580#", SafePrefs.getSafeString("open_number", "#1111"));
        assertFalse(dialog.isShowing());
        // The fu text is the hq string formatted with the new number.
        assertEquals(activity.getString(R.string.hq, "*2580#"), ((TextView) activity.findViewById(R.id.fu)).getText().toString());
    }
}
