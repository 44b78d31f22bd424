/*
 * Tests AdvancedSettingActivity's click handling against the a7 layout, bound by ButterKnife
 * rather than through onCreate. setUp runs the two switch initializers by reflection so the
 * switches are wired before onClick is called. Each test then taps row views and checks one of
 * three things: switch state, values in SafePrefs, or the activity started next.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Switch;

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

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdvancedSettingActivityTest {

    /**
     * Built with get() only, so no lifecycle callback has run on it.
     */
    private AdvancedSettingActivity settings;
    private View root;

    @Before
    public void setUp() throws Exception {
        MainProcess.attach();
        settings = Robolectric.buildActivity(AdvancedSettingActivity.class).get();
        // Inflated with a null parent and never set as content view, so every lookup goes through
        // root, not the activity.
        root = LayoutInflater.from(settings).inflate(R.layout.a7, null);
        ButterKnife.bind(settings, root);
        // the switch set-up that initView does before its integrity check
        for (String name : new String[]{"initInstallDefendSwitch", "initScreenshotsForbidSwitch"}) {
            // Reaches initializers the test cannot call directly; a renamed method makes setUp
            // throw NoSuchMethodException.
            Method init = AdvancedSettingActivity.class.getDeclaredMethod(name);
            init.setAccessible(true);
            init.invoke(settings);
        }
    }

    @Test
    public void screenshotBlockIsStoredForEveryScreen() {
        settings.onClick(root.findViewById(R.id.w5));
        assertTrue(((Switch) root.findViewById(R.id.w7)).isChecked());
        assertTrue(SafePrefs.getSafeBoolean("screenshots_forbid", false));

        // The second tap turns it back off. Reading with default true shows that false was
        // written, not just left absent.
        settings.onClick(root.findViewById(R.id.w5));
        assertFalse(SafePrefs.getSafeBoolean("screenshots_forbid", true));
    }

    @Test
    public void installDefenceStaysOffWithoutAccessibility() {
        // The tap on mh leaves switch mj unchecked and install_defend not stored as true.
        settings.onClick(root.findViewById(R.id.mh));

        assertFalse(((Switch) root.findViewById(R.id.mj)).isChecked());
        assertFalse(SafePrefs.getSafeBoolean("install_defend", false));
    }

    @Test
    public void intruderAndMockSpaceRowsOpenTheirScreens() {
        settings.onClick(root.findViewById(R.id.mk));
        // getNextStartedActivity removes the intent it returns, so the second lookup sees only the
        // activity started by the qm tap.
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(IntruderShootActivity.class.getName(), next.getComponent().getClassName());
        settings.onClick(root.findViewById(R.id.qm));
        assertEquals(MockSpaceActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
