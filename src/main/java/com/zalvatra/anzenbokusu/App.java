/*
 * Runs the application's startup and keeps app-wide state: in the main process it builds the
 * module service, records the context, sets up logging, Bmob, EventBus, Crashlytics and Answers,
 * and registers a screen receiver and, optionally, a shake listener. Screen-off, system-dialog and
 * shake events all go through onUnlockRequested, which sets the "unlock" preference and clears
 * decrypted temporary files depending on SafePrefs settings. RockCloseChangedEvent posts switch
 * the shake listener on and off at runtime. After startup, onCreate compares the version code,
 * version name, application class name and signing-certificate MD5 with fixed values, and on any
 * mismatch opens a URL and exits with status 42.
 */
package com.zalvatra.anzenbokusu;

import android.annotation.SuppressLint;
import android.app.AndroidAppHelper;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.PowerManager;
import android.support.multidex.MultiDexApplication;
import android.util.Base64;

import cn.bmob.v3.Bmob;

import com.blankj.utilcode.utils.AppUtils;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusu.utils.CryptoUtils;
import com.zalvatra.anzenbokusu.utils.MiscUtils;

import io.fabric.sdk.android.Fabric;

import java.security.MessageDigest;
import java.util.concurrent.CountDownLatch;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;

import unnamed.EmptyMarker3;
import unnamed.ContextSource;
import unnamed.ContextComponent;
import unnamed.RockCloseChangedEvent;
import unnamed.AppHolder;
import unnamed.ProcessChecker;
import unnamed.Logger;

public class App extends MultiDexApplication {

    /**
     * Assigned only in onCreate's main-process branch, so in other processes it stays null and
     * getContext falls back to AndroidAppHelper.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context appContext;
    /**
     * Only ever counted down here, in setMainProcessReady, and only when it is non-null.
     */
    private static CountDownLatch moduleLatch;
    private static boolean mainProcessReady;
    private static boolean moduleActive;
    private static ContextSource moduleService;
    /**
     * Created together with shakeListener on the first registerSensor call and reused by later
     * register and unregister calls.
     */
    private SensorManager sensorManager;
    private SensorEventListener shakeListener;

    public static Context getAppContext() {
        return appContext;
    }

    // getAppContext(), or AndroidAppHelper's current application where it is null.
    public static Context getContext() {
        return appContext == null ? AndroidAppHelper.currentApplication() : appContext;
    }

    public static Context getInstance() {
        return getContext();
    }

    public static Context getApp() {
        return getContext();
    }

    public static boolean getModuleActive() {
        return moduleActive;
    }

    public static void setModuleActive(boolean moduleActive) {
        App.moduleActive = moduleActive;
    }

    @Override
    public void onCreate() {

        super.onCreate();
        Logger.info("application onCreate");

        long startTime = System.nanoTime();
        // The setup below runs only in the main process; the package checks after this block run
        // in every process.
        if (ProcessChecker.isMainProcess(this)) {
            initHooks();
            initModuleService();
            appContext = this;
            initStats();
            Logger.init(false, AppUtils.getAppPackageName(this));
            try {
                initBmob();
            } catch (Exception e) {
                Logger.error(e.toString());
            }


            // Registration is required for onEvent to receive RockCloseChangedEvent posts that switch
            // the shake listener on and off.
            EventBus.getDefault().register(this);
            registerScreenReceiver();

            // The shake listener starts only if "rock_close_app" is set, defaulting to off;
            // otherwise it waits for a RockCloseChangedEvent.
            if (SafePrefs.getSafeBoolean("rock_close_app", false)) {
                registerSensor();
            }
            SafePrefs.putSafeBoolean("exit_app", true);

            Fabric.with(this, new Crashlytics());
            Fabric.with(this, new Answers());
            long  endTime = System.nanoTime();
            Logger.info("app 初始化耗时："+(endTime-startTime)/1000000.0+" ms");
        }

        // MD5 of the signing certificate, then package checks
        try {
            // Hex MD5 of the first signing certificate, compared further down with an expected
            // digest.
            int flags = PackageManager.GET_SIGNATURES;
            PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), flags);
            final Signature[] arrSignatures = packageInfo.signatures;
            // Only the first signature is hashed, even if the package carries several.
            byte[] cert = arrSignatures[0].toByteArray();
            StringBuilder builder = new StringBuilder();
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(cert);
            byte[] digest = md.digest();
            // 0xFF & byte maps a signed byte to 0..255, e.g. -1 becomes 255, giving "ff";
            // single-digit values get a leading zero, so 10 gives "0a" and every byte adds two
            // characters.
            for (int i = 0; i < digest.length; i++) {
                if (Integer.toHexString(0xFF & digest[i]).length() == 1) {
                    builder.append("0").append(Integer.toHexString
                            (0xFF & digest[i]));
                } else {
                    builder.append(Integer.toHexString
                            (0xFF & digest[i]));
                }
            }
            try {
                Context context = getAppContext();
                PackageInfo pi = context.getPackageManager().getPackageInfo(
                        context.getPackageName(), 0);
                String version = pi.versionName;
                int code = pi.versionCode;
                // The installed versionCode must equal 227 exactly; otherwise the URL decoded from
                // the constant is opened and the process exits with status 42.
                int realCode = 227;
                if (realCode != code) {
                    Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                            new String(Base64.decode("MTYwODI0MDEwNXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]
                    ));
                    context.startActivity(myIntent);
                    System.exit(42);
                }
                // Each decoded constant is split on "|" and only the part at index 1 is compared,
                // here with the installed versionName.
                if (!new String(Base64.decode("Mjg5ODU1NDEzfDguNS4w", Base64.DEFAULT)).split("\\|")[1].equals(version)) {
                    Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                            new String(Base64.decode("MTYwODI0MDEwNXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]
                    ));
                    context.startActivity(myIntent);
                    System.exit(42);
                }
            } catch (PackageManager.NameNotFoundException e) {
                throw e;
            }
            // The class name of the object stored as appContext must match the decoded name.
            if (!new String(Base64.decode("LTgyNjQ5NzE3fGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw", Base64.DEFAULT)).split("\\|")[1].equals(getAppContext().getClass().getName())) {
                Context context = getAppContext();
                Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                        new String(Base64.decode("MTYwODI0MDEwNXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]
                ));
                context.startActivity(myIntent);
                System.exit(42);
            }
            // The hex digest built above must match the decoded string exactly, including
            // lowercase letters.
            if (!new String(Base64.decode("LTUxNDg1MjMxfGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0", Base64.DEFAULT)).split("\\|")[1].equals(builder.toString())) {
                Context context = getAppContext();
                Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                        new String(Base64.decode("MTYwODI0MDEwNXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]
                ));
                context.startActivity(myIntent);
                System.exit(42);
            }
        } catch (Exception e) {
            // Any exception, including the NameNotFoundException rethrown above, leaves onCreate
            // unwrapped through sneakyThrow.
            throw sneakyThrow(e);
        }
    }

    private void initBmob() {
        // The application key is decrypted from a hex constant at runtime; onCreate catches and
        // logs any exception from this call so startup continues.
        Bmob.initialize(this, CryptoUtils.decryptString("92ED8F5B47FB42FB115AF404B1737281421C7AC4EB17B68D4136EF2A208097FB49C1C8D5C09470BF78FE2F233DF76EB7"));
    }

    private void initHooks() {
    }

    public static boolean isModuleActive() {
        return false;
    }


    /**
     * Listens for the four actions added in registerScreenReceiver; a null intent or action is
     * ignored.
     */
    BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            String action = intent.getAction();
            if (action == null) return;
            switch (action) {
                case Intent.ACTION_SCREEN_ON:
                    Logger.log("screen on");
                    break;
                case Intent.ACTION_SCREEN_OFF:
                    Logger.log("screen off");
                    handleScreenOff();
                    break;
                case Intent.ACTION_USER_PRESENT:
                    Logger.log("screen unlock");
                    break;
                case Intent.ACTION_CLOSE_SYSTEM_DIALOGS:
                    //表示按了 home键, 长按电源开关，任务键
                    Logger.log("receive Intent.ACTION_CLOSE_SYSTEM_DIALOGS: home键/长按电源/任务键");
                    PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                    // Only when the screen is still on does this count as an unlock request, with
                    // the "left_lock" preference (default true) deciding whether "unlock" is set;
                    // the EmptyMarker3 post below happens either way.
                    if (pm != null && pm.isScreenOn()) {
                        onUnlockRequested(SafePrefs.getSafeBoolean("left_lock", true));
                    }
                    EventBus.getDefault().post(new EmptyMarker3());
                    break;
                default:
                    Logger.log("未知广播");
                    break;
            }
        }

        private void handleScreenOff() {
            // 1 (the default) marks the app unlocked and clears files; 2 does the same and goes
            // home unless "unlock" is already true; any other value does nothing.
            int action = SafePrefs.getSafeInt("screen_off_action", 1);
            switch (action) {
                case 1:
                    onUnlockRequested(true);
                    break;
                case 2:
                    boolean isUnlocked = SafePrefs.getSafeBoolean("unlock", false);
                    if (isUnlocked)
                        return;
                    onUnlockRequested(true);
                    goHome();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * internal true writes "unlock" = true; false leaves it as it is. Decrypted files are cleared
     * only when "temp_file_delete_mechanism" is 0, which is its default.
     */
    protected void onUnlockRequested(boolean internal) {
        if (internal) SafePrefs.putSafeBoolean("unlock", true);
        int action = SafePrefs.getSafeInt("temp_file_delete_mechanism", 0);
        if (action == 0) {//监听到解锁事件自动删除临时文件
            MiscUtils.clearDecryptedFiles();
        }
    }

    private void registerScreenReceiver() {
        IntentFilter intent = new IntentFilter();
        intent.addAction(Intent.ACTION_SCREEN_OFF);
        intent.addAction(Intent.ACTION_SCREEN_ON);
        intent.addAction(Intent.ACTION_USER_PRESENT);
        intent.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(screenReceiver, intent);
    }

    public void registerSensor() {
        // The manager and listener are created once; later calls register the same listener object
        // again.
        if (sensorManager == null || shakeListener == null) {
            sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            shakeListener = new SensorEventListener() {
                @Override
                public void onSensorChanged(SensorEvent event) {
                    // Shakes are ignored while both "open_unlock" (default true) and "unlock"
                    // (default false) are true.
                    if(SafePrefs.getSafeBoolean("open_unlock",true) && SafePrefs.getSafeBoolean("unlock", false)) return;
                    // a shake: acceleration above 15 on any axis
                    float x = Math.abs(event.values[0]);
                    float y = Math.abs(event.values[1]);
                    float z = Math.abs(event.values[2]);
                    // Accelerometer values are in m/s² and include gravity, so a phone lying flat
                    // reads about 9.8 on z and stays below 15, while a jolt giving x = 17 triggers
                    // an unlock request and a jump to the home screen.
                    if (x > 15 || y > 15 || z > 15) {
                        onUnlockRequested(SafePrefs.getSafeBoolean("left_lock", true));
                        goHome();
                    }
                }

                @Override
                public void onAccuracyChanged(Sensor sensor, int accuracy) {

                }
            };

        }
        // Uses the default accelerometer at SENSOR_DELAY_NORMAL.
        sensorManager.registerListener(shakeListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Subscribe
    public void onEvent(RockCloseChangedEvent rockCloseChangedEvent) {
        // onCreate registers this object with EventBus, so the shake listener follows the posted
        // enabled flag while the app runs.
        if (rockCloseChangedEvent.isEnabled()) {
            registerSensor();
        } else {
            unregisterSensor();
        }
    }

    private void unregisterSensor() {
        // Does nothing if registerSensor has never run.
        if (sensorManager != null) {
            sensorManager.unregisterListener(shakeListener);
        }
    }

    private void goHome() {
        final Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

    private void initModuleService() {
        moduleService = ContextComponent.builder().setAppHolder(new AppHolder(this)).build();
    }

    public static ContextSource getModuleService() {
        return moduleService;
    }

    /**
     * Stores the flag and releases anything waiting on moduleLatch, if a latch has been set.
     */
    public static void setMainProcessReady(boolean mainProcessReady) {
        App.mainProcessReady = mainProcessReady;
        if (moduleLatch != null)
            moduleLatch.countDown();

    }


    private void initStats() {
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of erasure the cast is unchecked at runtime, so the original throwable, checked
        // or not, propagates unchanged; callers write "throw sneakyThrow(e)" only so the compiler
        // accepts the statement, since the method never returns normally.
        throw (T) thrown;
    }

}
