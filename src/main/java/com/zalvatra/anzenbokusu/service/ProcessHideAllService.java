package com.zalvatra.anzenbokusu.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;

import com.blankj.utilcode.utils.ShellUtils;
import com.zalvatra.anzenbokusu.db.entity.HideApp;
import com.zalvatra.anzenbokusu.utils.ActivityStack;
import com.zalvatra.anzenbokusu.utils.RootUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusufakelite.R;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import unnamed.HideAppHolder;
import unnamed.Logger;
import unnamed.PrivacyDataManager;

/**
 * Hides every app of the hidden-app list that is visible again, off the main thread. Extras:
 * "extra_fake" picks the mock-space list instead of the normal one, "extra_show_msg" toasts the
 * result, and "extra_exit" (true unless given) closes the app's screens afterwards. Started by
 * the hide-all shortcuts and by the screen-off auto-hide.
 */
public class ProcessHideAllService extends JobIntentService {

    public static void start(Context context, Intent intent) {
        // Job id 4; ids 2 and 3 belong to ProcessXposedWriteService and ShortCutService.
        ProcessHideAllService.enqueueWork(context, ProcessHideAllService.class, 4, intent);
    }

    public static void startWork(Context context, Intent intent) {
        start(context, intent);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        boolean fake = intent.getBooleanExtra("extra_fake", false);
        boolean showMsg = intent.getBooleanExtra("extra_show_msg", false);
        boolean exit = intent.getBooleanExtra("extra_exit", true);
        try {
            int hideCount = hideAll(fake);
            if (hideCount > 0) {
                EventBus.getDefault().post(new HideAppHolder(null));
            }
            if (showMsg) {
                String message = hideCount > 0 ? getString(R.string.pc, hideCount) : getString(R.string.va);
                new Handler(Looper.getMainLooper()).post(() -> ToastUtils.showShort(this, message));
            }
        } catch (Exception e) {
            Logger.e(e.toString());
        }
        if (exit) {
            new Handler(Looper.getMainLooper()).post(ActivityStack::finishAll);
        }
    }

    /**
     * Same steps as hiding all apps from the hidden-app screen: already hidden apps are skipped,
     * and each app hidden now is saved with the mode used, so it is unhidden the same way.
     */
    private int hideAll(boolean mockSpaceApps) {
        List<HideApp> hideApps = PrivacyDataManager.getInstance().getHideAppsFiltered(mockSpaceApps);
        int hideCount = 0;
        if (hideApps.isEmpty()) {
            return hideCount;
        }
        boolean deviceOwner = RootUtils.isDeviceOwner(this);
        for (HideApp hideApp : hideApps) {
            boolean hidden = deviceOwner ? RootUtils.isPackageHidden(hideApp.getPackageName()) : hideApp.isHided();
            if (hidden) {
                continue;
            }
            Logger.i("start hide app : " + hideApp.toString());
            boolean isSuccess;
            if (deviceOwner) {
                isSuccess = RootUtils.setAppHidden(hideApp.getPackageName(), true);
            } else {
                ShellUtils.CommandResult commandResult = ShellUtils.execCmd(RootUtils.getHideCommand() + hideApp.getPackageName(), true);
                isSuccess = RootUtils.isHideSuccess(commandResult);
            }
            if (RootUtils.isAppHidden(deviceOwner, hideApp.getPackageName()) || isSuccess) {
                hideCount++;
                hideApp.setIsHided(true);
                hideApp.setIsDeviceOwnerMode(deviceOwner);
                PrivacyDataManager.getInstance().saveHideApp(hideApp);
            }
        }
        return hideCount;
    }
}
