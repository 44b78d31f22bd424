/*
 * Performs background work requested by intents whose integer type extra picks one branch, with
 * all shared state kept in SafePrefs. Types 0 and 4 rebuild a temporary lock list from stored
 * JSON. Type 2 clears a string after a one-second pause. Type 3 flags an open from the dialer and
 * shows the unlock screen. Types 4 and 5 apply the screen-off action and auto-hide rules, and type
 * 6 hides all apps once the chosen delay after screen off has passed. Screen-off handling stores
 * the time that the later delayed check reads, and hiding itself is handed to
 * ProcessHideAllService.
 */
package com.zalvatra.anzenbokusu.service;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zalvatra.anzenbokusu.db.entity.LockApp;
import com.zalvatra.anzenbokusu.mvp.entity.LockAppList;
import com.zalvatra.anzenbokusu.mvp.entity.LockAppMap;
import com.zalvatra.anzenbokusu.mvp.entity.LockAppTemps;
import com.zalvatra.anzenbokusu.utils.ActivityStack;
import com.zalvatra.anzenbokusu.utils.AppUtils;
import com.zalvatra.anzenbokusu.utils.LockScreenUtils;
import com.zalvatra.anzenbokusu.utils.MiscUtils;
import com.zalvatra.anzenbokusu.utils.SafePrefs;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import unnamed.SafeBoxEvent;
import unnamed.Logger;

/**
 * As a JobIntentService, it runs each enqueued intent on a worker thread, one at a time.
 */
public class ProcessXposedWriteService extends JobIntentService {

    /**
     * Enqueues under job id 2; the intent should carry the type extra, or it is handled as type 0.
     */
    public static void startWork(Context context, Intent xposedService) {
        ProcessXposedWriteService.enqueueWork(context, ProcessXposedWriteService.class, 2, xposedService);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        try {
            // A missing extra reads as 0, so such intents take the first branch; type 1 and
            // anything above 6 match no case and do nothing.
            int type = intent.getIntExtra("extra_process_type_xposed", 0);
            switch (type) {
                case 0:
                    // Resets the stored unlock time to zero before rebuilding the temporary lock
                    // list.
                    SafePrefs.putRawLong("last_unlock_app_time_xposed", 0L);
                    saveLockAppsTemp();
                    break;
                case 2:
                    try {
                        // Blocks the worker thread for one second before clearing the string; an
                        // interrupt skips the clear and is only logged.
                        Thread.sleep(1000);
                        SafePrefs.putSafeString("none_lock_app_xposed", "");
                    } catch (InterruptedException e) {
                        Logger.logError(e.toString());
                    }
                    break;
                case 3:
                    //dial
                    handleDial(this);
                    break;
                case 4:
                    // Type 4 refreshes the temporary lock list, then does the same screen-off
                    // handling as type 5.
                    saveLockAppsTemp();
                    handleScreenOff();
                    break;
                case 5:
                    handleScreenOff();
                    break;
                case 6:
                    checkAutoHide();
                    break;
            }
        } catch (Exception e) {
            // Any exception from the branches is logged and reported as an Answers custom event
            // tagged with the app version, so the job ends without rethrowing.
            Logger.logError(e.toString());
            Answers.getInstance().logCustom(new CustomEvent("ProcessXposedWriteService:" + e.toString())
                    .putCustomAttribute("versionCode", "" + AppUtils.getVersionCode())
                    .putCustomAttribute("versionName", AppUtils.getVersionName()));
        }
    }

    private void handleScreenOff() {
        // Value 1, also the default, marks the app unlocked; 2 does the same and then calls
        // ActivityStack.exitIfVipUser; any other value skips both.
        switch (SafePrefs.getRawInt("screen_off_action_xposed", 1)) {
            case 1:
                onUnlock();
                break;
            case 2:
                onUnlock();
                ActivityStack.exitIfVipUser(this);
                break;
        }
        // Auto-hide applies only when the condition is 1: delay mode 0 hides at once, and other
        // modes store the screen-off time for checkAutoHide.
        if (1 == SafePrefs.getRawInt("auto_hide_condition_xposed", 1)) {
            if (SafePrefs.getSafeInt("lock_delay_hide_mode", 0) == 0) {
                sendHideAllIntent();
            } else {
                // remember when the screen went off so the delayed hide can be checked later
                SafePrefs.putSafeLong("latest_screen_off", System.currentTimeMillis());
            }
        }
    }

    // hides all apps once the configured delay since the last screen off has passed
    private void checkAutoHide() {
        // Reads auto_hide_condition rather than the _xposed key used in handleScreenOff; mode 0
        // returns because that mode already hides immediately in handleScreenOff.
        if (1 == SafePrefs.getSafeInt("auto_hide_condition", 1)) {
            if (SafePrefs.getSafeInt("lock_delay_hide_mode", 0) == 0) {
                return;
            }
            // Example: mode 2, screen off stored at 1,000,000 ms and now 1,200,000 ms gives diff
            // 200,000, at least 180,000, so all apps are hidden. With no stored time, the default
            // 0 makes diff the whole current time, which passes every threshold.
            long diff = System.currentTimeMillis() - SafePrefs.getSafeLong("latest_screen_off", 0);
            // A negative diff means the stored time lies after the current clock, so nothing is
            // hidden.
            if (diff < 0) {
                return;
            }
            // Modes 1, 2 and 3 wait one, three and five minutes; any other mode never hides here.
            switch (SafePrefs.getSafeInt("lock_delay_hide_mode", 0)) {
                case 1:
                    if (diff >= 60 * 1000) {
                        sendHideAllIntent();
                    }
                    break;
                case 2:
                    if (diff >= 3 * 60 * 1000) {
                        sendHideAllIntent();
                    }
                    break;
                case 3:
                    if (diff >= 5 * 60 * 1000) {
                        sendHideAllIntent();
                    }
                    break;
            }
        }
    }

    protected void onUnlock() {
        SafePrefs.putSafeBoolean("unlock", true);
        // clear decrypted files
        if (SafePrefs.getRawInt("temp_file_delete_mechanism_xposed", 0) == 0) {
            MiscUtils.clearDecryptedFiles();
        }
    }

    private void sendHideAllIntent() {
        Intent intent = new Intent();
        intent.putExtra("extra_exit", false);
        ProcessHideAllService.startWork(this, intent);
    }

    private void handleDial(Context context) {
        SafePrefs.putSafeBoolean("open_from_dial", true);
        // When dialing needs no unlock, the unlock flag is reset to false; otherwise it is left as
        // it was.
        if (false == SafePrefs.getSafeBoolean("dial_need_unlock", true)) {
            SafePrefs.putSafeBoolean("unlock", false);
        }
        // Subscribers receive SafeBoxEvent before the unlock screen opens.
        EventBus.getDefault().post(new SafeBoxEvent());
        // open the unlock screen
        LockScreenUtils.openUnlockScreen(context);
    }

    private void saveLockAppsTemp() {
        try {
            // Gson returns null for a null stored string, which ends the method without writing
            // the temp list.
            String lockAppsJob = SafePrefs.getSafeString("lock_apps_xposed", null);
            LockAppList lockAppList = new Gson().fromJson(lockAppsJob, LockAppList.class);
            if (lockAppList == null) {
                return;
            }
            List<LockApp> lockApps = lockAppList.getLockApps();
            Logger.logDebug("lockApps: " + lockApps);

            List<LockAppMap> lockAppMaps = new ArrayList<>();
            // Each locked app becomes a LockAppMap with its name, its package and the flag true,
            // keeping the list order.
            for (LockApp la : lockApps) {
                lockAppMaps.add(new LockAppMap(la.getAppName(), la.getPackageName(), true));
            }

            LockAppTemps lockAppTemps = new LockAppTemps(lockAppMaps);
            String json = new Gson().toJson(lockAppTemps);
            Logger.logDebug("save lockAppTemps json: " + json);
            SafePrefs.putSafeString("lock_apps_xposed_temp", json);
        } catch (JsonSyntaxException e) {
            // Malformed JSON is logged and leaves the previous temp value in place; other
            // exceptions reach the handler in onHandleWork.
            Logger.logError(e.toString());
        }
    }
}
