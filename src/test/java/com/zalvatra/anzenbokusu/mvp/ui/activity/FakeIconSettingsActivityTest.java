/*
 * Checks that picking dj in the popup of FakeIconSettingsActivity enables one calculator alias,
 * disables the rest, stores the index and shows a note. It also checks that picking it again
 * changes nothing. The popup is read from the private iconPopup field after a click on e0, and
 * that same popup object is clicked in both rounds.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.zalvatra.anzenbokusu.MainProcess;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusufakelite.R;

import java.lang.reflect.Field;

import butterknife.ButterKnife;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Choosing a calculator icon enables exactly its launcher alias and disables the other eight. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FakeIconSettingsActivityTest {

    @Test
    public void chosenCalculatorIconIsTheOnlyEnabledAlias() throws Exception {
        MainProcess.attach();
        // behind the screen's integrity check: its layout, bound as onCreate would
        FakeIconSettingsActivity activity = Robolectric.buildActivity(FakeIconSettingsActivity.class).get();
        View view = LayoutInflater.from(activity).inflate(R.layout.ao, null);
        activity.setContentView(view);
        ButterKnife.bind(activity, view);

        activity.onViewClicked(view.findViewById(R.id.e0));
        // Reflection reaches the private field by name, so renaming it makes getDeclaredField
        // throw NoSuchFieldException.
        Field field = FakeIconSettingsActivity.class.getDeclaredField("iconPopup");
        field.setAccessible(true);
        PopupWindow popup = (PopupWindow) field.get(activity);
        popup.getContentView().findViewById(R.id.dj).performClick();

        PackageManager pm = activity.getPackageManager();
        for (int i = 0; i <= 8; i++) {
            // Index 0 is the bare alias name and 1 to 8 append the digit, so i = 3 checks
            // ...calculator3, the one expected to be enabled.
            String alias = "com.zalvatra.anzenbokusu.calculator" + (i == 0 ? "" : String.valueOf(i));
            assertEquals(alias, i == 3 ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    pm.getComponentEnabledSetting(new ComponentName(activity, alias)));
        }
        // The stored index is 3, matching the enabled alias; 0 is only the default returned when
        // nothing is stored.
        assertEquals(3, SafePrefs.getSafeInt("calculator_icon", 0));
        assertNotNull("the icon-changed note shows", ShadowDialog.getLatestDialog());

        // choosing the current icon again changes nothing
        ShadowDialog.reset();
        activity.onViewClicked(view.findViewById(R.id.e0));
        popup.getContentView().findViewById(R.id.dj).performClick();
        // After the reset, null means the repeated pick showed no dialog.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                pm.getComponentEnabledSetting(new ComponentName(activity, "com.zalvatra.anzenbokusu.calculator3")));
    }
}
