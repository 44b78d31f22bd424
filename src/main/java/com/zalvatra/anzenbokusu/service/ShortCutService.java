/*
 * Unhides an app named by an intent's package extra and then launches it. The stored HideApp
 * record is checked on an io thread, and if the app is not already visible it is unhidden through
 * the device-owner API or a root shell command. On success the record is saved as not hidden and a
 * HideAppHolder event is posted. Completion switches to the main thread and starts the package's
 * launch activity.
 */
package com.zalvatra.anzenbokusu.service;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;

import com.blankj.utilcode.utils.ShellUtils;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.zalvatra.anzenbokusu.db.entity.HideApp;
import com.zalvatra.anzenbokusu.utils.RootUtils;

import org.greenrobot.eventbus.EventBus;

import unnamed.HideAppHolder;
import unnamed.Logger;
import unnamed.PrivacyDataManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.schedulers.Schedulers;

/**
 * Enqueued under job id 3 by enqueueShortCut.
 */
public class ShortCutService extends JobIntentService {

    public static void enqueueShortCut(Context context, Intent intent) {
        ShortCutService.enqueueWork(context, ShortCutService.class, 3, intent);
    }

    @Override
    public void onCreate() {
        Logger.logLifecycle();
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.logLifecycle();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        Logger.logLifecycle();
        try {
            // The unhide runs asynchronously, so onHandleWork returns before the lookup, commands
            // or launch have finished.
            String packageName = intent.getStringExtra("extra_package_name");
            Logger.logDebug("packageName: " + packageName);
            unhideApp(packageName);
        } catch (Exception e) {
            Logger.logError(e.toString());
            Answers.getInstance().logCustom(new CustomEvent("ShortCutService: " + e
                    .toString()).putCustomAttribute("e", e.toString()));
        }

    }

    /**
     * Returns true when the app is already visible: in device-owner mode when the system reports
     * the package not hidden, otherwise when the stored isHided flag is false. A true result skips
     * the unhide commands.
     */
    private boolean needsUnhide(HideApp hideApp) {
        if (hideApp.isDeviceOwnerMode()) {
            if (!RootUtils.isPackageHidden(hideApp.getPackageName())) {
                return true;
            }
        } else {
            if (!hideApp.isHided()) {
                return true;
            }
        }
        return false;
    }

    public void unhideApp(String packageName) {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                HideApp hideApp = PrivacyDataManager.getInstance().getHideAppByPackage(packageName);
                // With no record the emitter neither emits nor completes, so the app is not
                // launched.
                if (hideApp == null) {
                    return;
                }

                Logger.logDebug("start unhide app: " + hideApp);
                if (needsUnhide(hideApp)) {
                    emitter.onNext(true);
                } else {
                    // The command depends on the record's mode and is used only on the root shell
                    // path.
                    String unhideCommand = RootUtils.getUnhideCommand(hideApp.getMode());
                    boolean hasDeviceAdmin = RootUtils.isDeviceOwner(ShortCutService.this);
                    boolean isSuccess = false;
                    // Device-owner records are unhidden through RootUtils.setAppHidden; others run
                    // the mode's command followed by the package name as root through ShellUtils.
                    if (hideApp.isDeviceOwnerMode()) {
                        isSuccess = RootUtils.setAppHidden(hideApp.getPackageName(), false);
                    } else {
                        ShellUtils.CommandResult commandResult = ShellUtils.execCmd(unhideCommand +
                                hideApp
                                        .getPackageName(), true);
                        Logger.logMessage("commandResult: " + commandResult.result + " ," +
                                "successMsg" +
                                ": " + commandResult.successMsg + " ," +
                                "errorMsg: " + commandResult.errorMsg);
                        isSuccess = RootUtils.isUnhideSuccess(commandResult);
                    }

                    Logger.logDebug("isSuccess: " + isSuccess);
                    // Visibility is rechecked on its own; either this check or the command result
                    // counts as success, which clears isHided, saves the record and posts
                    // HideAppHolder.
                    boolean dpm = RootUtils.isAppVisible(hasDeviceAdmin, hideApp
                            .getPackageName());
                    if (dpm || isSuccess) {
                        hideApp.setIsHided(false);
                        PrivacyDataManager.getInstance().saveHideApp(hideApp);
                        EventBus.getDefault().post(new HideAppHolder(hideApp));
                        emitter.onNext(true);
                    } else {
                        // A failure still reaches onComplete below, so the launch is attempted
                        // either way.
                        emitter.onNext(false);
                    }
                }

                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object value) {
                        // The emitted value is always a Boolean, so the cast holds; handleResult
                        // ignores it.
                        handleResult((Boolean) value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors from the lookup or commands end here without launching the app.
                        Logger.logError(e.toString());
                    }

                    @Override
                    public void onComplete() {
                        // The launch intent is null when the package has no launcher activity, and
                        // then nothing starts; FLAG_ACTIVITY_NEW_TASK is needed because the
                        // activity is started from a service.
                        try {
                            //unhided: open app
                            Intent intent = getPackageManager().getLaunchIntentForPackage
                                    (packageName);
                            if (intent != null) {
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        } catch (Exception e) {
                            Logger.logError(e.toString());
                        }
                    }

                    public void handleResult(Boolean isSuccess) {
                        // the result is not used here
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.logLifecycle();
    }
}
