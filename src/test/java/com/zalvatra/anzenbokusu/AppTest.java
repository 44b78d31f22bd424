/*
 * Builds an App by hand with the Robolectric application as its base context, and a decrypted temp
 * directory holding one ordinary file and a .nomedia marker. Each test calls the screen receiver
 * or the sensor event handler directly. It then checks three effects: the "unlock" flag in
 * SafePrefs, whether the ordinary file is gone while .nomedia stays, and whether a home intent was
 * started.
 */
package com.zalvatra.anzenbokusu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusu.utils.StoragePaths;

import java.io.File;
import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import unnamed.RockCloseChangedEvent;

/**
 * What App does when the screen goes off, the user leaves with home, or shakes the phone: relock and remove the
 * decrypted temp copies. App is built without onCreate (its integrity check); only its receiver and sensor paths run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppTest {

    private App app;
    private File tempCopy;
    private File noMedia;

    @Before
    public void setUp() throws Exception {
        MainProcess.attach();
        app = new App();
        // attachBaseContext is protected, so reflection sets the base context that App's services,
        // files and intents go through.
        Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        attach.invoke(app, RuntimeEnvironment.getApplication());
        File decrypt = new File(StoragePaths.getDefaultTypeDirectory());
        decrypt.mkdirs();
        // The temp directory is created first, so each test starts with both files present.
        tempCopy = new File(decrypt, "9f3c");
        tempCopy.createNewFile();
        noMedia = new File(decrypt, ".nomedia");
        noMedia.createNewFile();
    }

    @Test
    public void screenOffRelocksAndDeletesTheDecryptedCopies() {
        // The receiver is called directly, with no registration, under the default settings.
        app.screenReceiver.onReceive(app, new Intent(Intent.ACTION_SCREEN_OFF));

        assertTrue(SafePrefs.getSafeBoolean("unlock", false));
        assertFalse(tempCopy.exists());
        assertTrue(noMedia.exists());
    }

    @Test
    public void settingsDecideWhetherScreenOffRelocksAndDeletes() {
        // Mechanism 1 still sets the flag on screen off but leaves the file in place.
        SafePrefs.putSafeInt("temp_file_delete_mechanism", 1); // delete on exit instead
        app.screenReceiver.onReceive(app, new Intent(Intent.ACTION_SCREEN_OFF));
        assertTrue(SafePrefs.getSafeBoolean("unlock", false));
        assertTrue(tempCopy.exists());

        // The flag is cleared so the next step shows whether screen off sets it again.
        SafePrefs.putSafeBoolean("unlock", false);
        SafePrefs.putSafeInt("temp_file_delete_mechanism", 0);
        SafePrefs.putSafeInt("screen_off_action", 0); // do nothing
        app.screenReceiver.onReceive(app, new Intent(Intent.ACTION_SCREEN_OFF));
        assertFalse(SafePrefs.getSafeBoolean("unlock", false));
        assertTrue(tempCopy.exists());

        // Action 2 sets the flag, deletes the file and also starts a home intent. The
        // application's shadow records that intent because App's base context is the application.
        SafePrefs.putSafeInt("screen_off_action", 2); // relock and go home
        app.screenReceiver.onReceive(app, new Intent(Intent.ACTION_SCREEN_OFF));
        assertTrue(SafePrefs.getSafeBoolean("unlock", false));
        assertFalse(tempCopy.exists());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void leavingWithHomeRelocksOnlyWhenLeftLockIsOn() {
        // ACTION_CLOSE_SYSTEM_DIALOGS is what the receiver handles as leaving with home; with
        // left_lock off it changes nothing.
        SafePrefs.putSafeBoolean("left_lock", false);
        app.screenReceiver.onReceive(app, new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        assertFalse(SafePrefs.getSafeBoolean("unlock", false));

        SafePrefs.putSafeBoolean("left_lock", true);
        app.screenReceiver.onReceive(app, new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        assertTrue(SafePrefs.getSafeBoolean("unlock", false));
        assertFalse(tempCopy.exists());
    }

    @Test
    public void aShakeAboveFifteenClosesTheAppButNormalMovementDoesNot() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer is added before the event switches shaking on, so the listener App
        // registers at that point is attached to it.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        app.onEvent(new RockCloseChangedEvent(true)); // "rock_close_app" switched on

        // A phone at rest reads about 9.8 on y from gravity, with small x and z; no file is
        // removed and nothing is started.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0.3f, 9.8f, 1.2f}).build());
        assertTrue(tempCopy.exists());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // The same sample with x raised to 16 deletes the file, sets the flag and goes home.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{16f, 9.8f, 1.2f}).build());
        assertFalse(tempCopy.exists());
        assertTrue(SafePrefs.getSafeBoolean("unlock", false));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));

        // Switching off unregisters App's listener, leaving none.
        app.onEvent(new RockCloseChangedEvent(false));
        assertEquals(0, shadowOf(sensors).getListeners().size());
    }
}
