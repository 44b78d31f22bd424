/*
 * Presenter that loads stored hidden-app records into lettered sections and hides, unhides and
 * restores apps, either through device-owner calls or root shell commands, reporting progress to
 * the view. Each operation wraps its package work and PrivacyDataManager writes in an RxJava
 * Observable, mostly on Schedulers.io. The Observer then registers its Disposable with
 * addDisposable and updates the view. The fields processedCount and totalCount are written inside
 * those Observable bodies and read in the callbacks, so they hold the progress of the batch
 * operation that ran last. checkAppIntegrity compares the installed package's signing digest,
 * version and application class against embedded values and exits the process on any mismatch.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;

import com.blankj.utilcode.utils.AppUtils;
import com.blankj.utilcode.utils.ShellUtils;
import com.blankj.utilcode.utils.StringUtils;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BasePresenter;
import com.zalvatra.anzenbokusu.base.ProgressSubscriber;
import com.zalvatra.anzenbokusu.db.entity.HideApp;
import com.zalvatra.anzenbokusu.mvp.entity.AppInfo;
import com.zalvatra.anzenbokusu.mvp.entity.HideAppSection;
import com.zalvatra.anzenbokusu.utils.IconUtils;
import com.zalvatra.anzenbokusu.utils.MiscUtils;
import com.zalvatra.anzenbokusu.utils.RankComparator;
import com.zalvatra.anzenbokusu.utils.RootUtils;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusu.utils.SchedulerUtils;
import com.zalvatra.anzenbokusu.utils.StarComparator;
import com.zalvatra.anzenbokusufakelite.R;

import org.greenrobot.eventbus.EventBus;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.schedulers.Schedulers;

public class HideAppSectionPresenter extends BasePresenter<HideAppSectionView, HideApp> implements ContextContract {

    /**
     * Count of apps handled so far. hideApps starts it at 1 and restoreHiddenApps at 0; it is
     * written on the background thread and read by the view callbacks.
     */
    private int processedCount;
    /**
     * Size of the current hide batch, lowered by one for each app whose save or hide fails, so it
     * ends as the number of apps actually hidden.
     */
    private int totalCount;
    /**
     * Used for device-owner checks and for loading the error string shown by the view.
     */
    Context context;

    @SuppressWarnings("unchecked")
    public void loadAppList(final boolean isAll) {
        Observable.create((ObservableOnSubscribe<List<HideAppSection>>) e -> {

            // Records are read through the isAll filter, so only the set matching that flag is
            // sectioned.
            List<HideApp> hideApps = PrivacyDataManager.getInstance().getHideAppsFiltered(isAll);

            // Records without a rank letter get one computed from the app name and a star level of
            // 0, and are saved back so later loads skip this step.
            for (HideApp app : hideApps) {
                if (StringUtils.isEmpty(app.getRankLetter())) {
                    app.setRankLetter(com.zalvatra.anzenbokusu.utils.AppUtils.getRankLetter(app.getAppName()));
                    app.setStarLevel(0);
                    PrivacyDataManager.getInstance().saveHideApp(app);
                }
            }

            //排序
            Collections.sort(hideApps, new RankComparator());
            // Collections.sort is stable, so sorting by star after sorting by rank keeps the rank
            // order among apps with equal star level.
            Collections.sort(hideApps, new StarComparator());

            //分组，按首字母
            String previousLetter = "";
            List<HideAppSection> hideAppSections = new ArrayList<>();
            for (HideApp appInfo : hideApps) {
                // A header row is added each time an app's rank letter differs from the previous
                // app's, followed by that app's row. For example, letters A, A, B give header A,
                // app, app, header B, app.
                if (!previousLetter.equals(appInfo.getRankLetter())) {
                    previousLetter = appInfo.getRankLetter();
                    hideAppSections.add(new HideAppSection(true, appInfo.getRankLetter()));
                    hideAppSections.add(new HideAppSection(appInfo));
                } else {
                    hideAppSections.add(new HideAppSection(appInfo));
                }
            }

            e.onNext(hideAppSections);
            e.onComplete();

        }).compose(SchedulerUtils.applySchedulers())
                .subscribe(new ProgressSubscriber<List<HideAppSection>>(view, true) {
                    @Override
                    public void onNext(List<HideAppSection> hideAppSections) {
                        showSections(hideAppSections);
                    }


                    @Override
                    public void onSubscribe(Disposable disposable) {
                        super.onSubscribe(disposable);
                    }

                    // Passes the list to ProgressSubscriber's own onNext before handing the
                    // sections to the view.
                    public void showSections(List<HideAppSection> hideAppSections) {
                        super.onNext(hideAppSections);
                        view.showSections(hideAppSections);
                    }
                });
    }

    /**
     * check whether the device is rooted
     */
    public void checkRoot() {
        Observable.create((ObservableOnSubscribe<Boolean>) e -> {
            // Root access is requested before the checks. The device counts as rooted if either
            // RootUtils or AppUtils reports root, and edit mode follows that result.
            RootUtils.requestRootAccess();
            boolean isRoot = RootUtils.isDeviceRooted() || AppUtils.isAppRoot();
            e.onNext(isRoot);
            e.onComplete();
        }).subscribeOn(SchedulerUtils.io())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onNext(Boolean isRoot) {
                        Logger.info("is root: " + isRoot);
                        view.setEditMode(isRoot);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addDisposable(disposable);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * hide apps
     */
    public void hideApps(final List<AppInfo> appInfoList, final boolean isAll) {
        // A null list does nothing and leaves both counters unchanged.
        if (null == appInfoList) {
            return;
        }
        totalCount = appInfoList.size();
        // The counter starts at 1 so that the first successful app is reported as "1/total",
        // matching the title shown in onSubscribe.
        processedCount = 1;
        Observable.create((ObservableOnSubscribe<Integer>) e -> {
            Logger.debug("start hide apps~~~~~~");

            // Device-owner status is read once per batch and decides both the hide method and the
            // mode stored with each record.
            boolean isDeviceOwner = RootUtils.isDeviceOwner(context);

            //count to order hide index
            int hidedCount = PrivacyDataManager.getInstance().getHideAppNextSortIndex(isAll);
            for (AppInfo appInfo : appInfoList) {
                Logger.debug("start hide app : " + appInfo.toString());
                String hideCommand = RootUtils.getHideCommand();
                // The icon is stored as WEBP bytes in the record, so the list can draw it without
                // loading the app's own drawable.
                byte[] appIcon = IconUtils.drawableToBytes(appInfo.getAppDrawable(), Bitmap.CompressFormat.WEBP);
                String appName = appInfo.getAppName();
                String packageName = appInfo.getPackageName();
                boolean isHided = true;
                if (isDeviceOwner) {
                    //是设备所有者的时候, 只有应用已被隐藏才保存为ishided=true
                    isHided = RootUtils.isPackageHidden(appInfo.getPackageName());
                }
                String hideTag = MiscUtils.getHideTag();
                int hideIndex = hidedCount;
                hidedCount++;

                // The hide mode comes from the saved preference "app_hide_mode", defaulting to 1,
                // and the star level starts at 0.
                HideApp appInfoEntity = new HideApp(null, appName, packageName, appIcon, isHided, hideTag, hideIndex, isDeviceOwner, isAll, 0, appInfo.getRankLetter(), SafePrefs.getSafeInt("app_hide_mode", 1));
                // The record is saved before the package is hidden. A failed save skips the app
                // and shrinks both the index counter and the batch total.
                boolean saveResult = PrivacyDataManager.getInstance().saveHideApp(appInfoEntity);
                Logger.debug("save hide app info is success: " + saveResult);
                if (!saveResult) {
                    hidedCount--;
                    totalCount--;
                    continue;
                } else {
                    if (isDeviceOwner) {
                        RootUtils.setAppHidden(appInfo.getPackageName(), true);
                        isHided = false;
                    } else {
                        // The hide command prefix is joined with the package name and run through
                        // the root shell.
                        ShellUtils.CommandResult result = ShellUtils.execCmd(hideCommand + appInfo.getPackageName(), true);
                        Logger.info("commandResult: " + result.result + " ,successMsg: " + result.successMsg + " ,errorMsg: " + result.errorMsg);
                        isHided = RootUtils.isHideSuccess(result);
                    }
                }
                //如果操作出错, 则删除原来保存的记录并统计出错个数
                if (!(RootUtils.isAppHidden(isDeviceOwner, appInfo.getPackageName()) || isHided)) {
                    PrivacyDataManager.getInstance().deleteHideApp(appInfoEntity);
                    hidedCount--;
                    Logger.warn("hide app is failed!");

                    totalCount--;
                    continue;
                }

                // Only successful apps emit. The counter goes up only while below totalCount. For
                // example, with 3 apps where the second fails, the emits are 1 and then 2, and
                // both counters end at 2.
                e.onNext(processedCount);

                if (processedCount < totalCount) {
                    processedCount++;
                }

            }

            // If later failures left the counter above the number of apps hidden (for example
            // every app failed and it still holds its starting 1), it is lowered to that number.
            if (processedCount > totalCount) {
                processedCount = totalCount;
            }
            e.onComplete();

        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onNext(Integer result) {
                        // The percentage is computed in float and truncated. For example, 1 of 3
                        // gives 33.
                        int percent = (int) ((float) result.intValue() / totalCount * 100.0F);
                        view.showSectionTitle(result + "/" + totalCount, percent);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addDisposable(disposable);
                        // The title is set before any work runs, so the view shows "1/total" with
                        // 0 percent at once.
                        view.showSectionTitle("1/" + totalCount, 0);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error(e.toString());
                        // Each failure is logged as a custom analytics event carrying the
                        // exception text.
                        CustomEvent customEvent = new CustomEvent("hideApps: " + e.toString())
                                .putCustomAttribute("e: ", e.toString());

                        Answers.getInstance().logCustom(customEvent);
                        // Even on error, the view gets the count reached so far.
                        view.showHiddenCount(processedCount);
                        view.showError(context.getString(R.string.l1, e.toString()));
                    }

                    @Override
                    public void onComplete() {
                        view.showHiddenCount(processedCount);
                    }
                });

    }

    /**
     * Applies only when hideModel is 1. Under device owner, the live hidden state decides;
     * otherwise the stored isHided flag does. A package not currently hidden can be hidden.
     */
    private boolean canHide(HideApp appInfoEntity, int hideModel) {
        boolean isCanHide = false;
        if (hideModel == 1) {
            isCanHide = RootUtils.isDeviceOwner(context) ? !RootUtils.isPackageHidden(appInfoEntity.getPackageName()) : !appInfoEntity.isHided();
        }
        return isCanHide;
    }

    /**
     * Applies only when hideModel is 0. The record's stored device-owner mode, not the current
     * one, decides whether the live state or the stored flag is checked.
     */
    private boolean canUnhide(HideApp appInfoEntity, int hideModel) {
        boolean isCanUnhide = false;
        if (hideModel == 0) {
            isCanUnhide = appInfoEntity.isDeviceOwnerMode() ? !RootUtils.isPackageHidden(appInfoEntity.getPackageName()) : !appInfoEntity.isHided();
        }
        return isCanUnhide;
    }


    /**
     * hideModel 0 asks to unhide, 1 to hide and 2 to unhide and forget the record. The emitted
     * Boolean tells the view whether the request ended in the wanted state.
     */
    public void unhideApp(HideApp appItemEntity, int hideModel) {

        Observable.create((ObservableOnSubscribe<Boolean>) e -> {
            Logger.debug("start unhide app: " + appItemEntity.toString());

            // An app that is already visible when unhiding is asked for is reported as a success
            // without running anything.
            if (canUnhide(appItemEntity, hideModel)) {
                e.onNext(true);
            } else {

                // The unhide command is chosen from the mode stored with the record. It is swapped
                // for the hide command when canHide allows hiding.
                String unhideCommand = RootUtils.getUnhideCommand(appItemEntity.getMode());

                boolean shouldHide = canHide(appItemEntity, hideModel);
                // Within this method, 0 means the package is being hidden and 1 means it is being
                // unhidden.
                int unHideModel = 1;
                if (shouldHide) {
                    //hide
                    unHideModel = 0;
                    unhideCommand = RootUtils.getHideCommand();
                }
                boolean isSuccessHided = false;
                boolean isDeviceOwner = RootUtils.isDeviceOwner(context);

                // Hiding uses the current device-owner status, while unhiding uses the mode the
                // app was hidden with, so an app hidden by device owner is restored the same way.
                if (unHideModel == 0 ? isDeviceOwner : appItemEntity.isDeviceOwnerMode()) {
                    RootUtils.setAppHidden(appItemEntity.getPackageName(), unHideModel == 0 ? true : false);
                } else {
                    ShellUtils.CommandResult result = ShellUtils.execCmd(unhideCommand + appItemEntity.getPackageName(), true);
                    Logger.info("commandResult: " + result.result + " ,successMsg: " + result.successMsg + " ,errorMsg: " + result.errorMsg);
                    isSuccessHided = unHideModel == 0 ? RootUtils.isHideSuccess(result) : RootUtils.isUnhideSuccess(result);
                }

                // With hideModel 2, the record is deleted and success is reported whatever the
                // command returned.
                if (2 == hideModel) {
                    //删除已恢复的应用信息
                    PrivacyDataManager.getInstance().deleteHideApp(appItemEntity);
                    e.onNext(true);
                } else {

                    // Failure is reported only when the platform state disagrees with the target
                    // and the shell result also failed. The device-owner path leaves
                    // isSuccessHided false, so there the platform state alone decides.
                    if (!isHiddenState(unHideModel == 0, appItemEntity, isDeviceOwner) && !isSuccessHided) {
                        e.onNext(false);
                    } else {
                        appItemEntity.setIsHided(canHide(appItemEntity, hideModel));
                        appItemEntity.setIsDeviceOwnerMode(unHideModel == 0 ? isDeviceOwner : appItemEntity.isDeviceOwnerMode());
                        PrivacyDataManager.getInstance().saveHideApp(appItemEntity);
                        // Posts the updated record on the default EventBus so other subscribers
                        // can refresh it.
                        EventBus.getDefault().post(new HideAppEvent(appItemEntity));
                        e.onNext(true);
                    }
                }
            }

            e.onComplete();

        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onNext(Boolean result) {
                        view.showSectionResult(result, hideModel, appItemEntity.getPackageName());
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addDisposable(disposable);
                        // The progress indicator is shown only on the root-shell path.
                        if (!RootUtils.isDeviceOwner(context)) {
                            view.showProgress(hideModel);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error(e.toString());
                        view.showSectionResult(false, hideModel, appItemEntity.getPackageName());
                        view.showError(context.getString(R.string.l1, e.toString()));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * When hiding, this checks whether the package reads as hidden; when unhiding, whether it
     * reads as visible. Both use the given device-owner flag.
     */
    private boolean isHiddenState(boolean shouldHide, HideApp appItemEntity, boolean isDeviceOwner) {
        return shouldHide ? RootUtils.isAppHidden(isDeviceOwner, appItemEntity.getPackageName()) : RootUtils.isAppVisible(isDeviceOwner, appItemEntity.getPackageName());
    }


    /**
     * Makes one package visible again. The view's select-all state is set from whether that
     * worked.
     */
    public void runAppCommand(String packageName) {
        Observable.create((ObservableOnSubscribe<Boolean>) e -> {

            String command0 = RootUtils.getUnhideCommand(0);
            String command1 = RootUtils.getUnhideCommand(1);
            ShellUtils.CommandResult result;
            boolean isSuccessHided = false;
            boolean isDeviceOwner = RootUtils.isDeviceOwner(context);

            if (isDeviceOwner) {
                isSuccessHided = RootUtils.setAppHidden(packageName, false);
            } else {

                // The mode 0 unhide command runs first. On Lollipop and later, the mode 1 command
                // also runs, and its result replaces the first one.
                result = ShellUtils.execCmd(command0 + packageName, true);
                Logger.info("commandResult: " + result.result + " ,successMsg: " + result.successMsg + " ,errorMsg: " + result.errorMsg);
                isSuccessHided = RootUtils.isUnhideSuccess(result);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    result = ShellUtils.execCmd(command1 + packageName, true);
                    Logger.info("commandResult: " + result.result + " ,successMsg: " + result.successMsg + " ,errorMsg: " + result.errorMsg);
                    isSuccessHided = RootUtils.isUnhideSuccess(result);
                }

            }

            // Success if the package now reads as visible or the last command reported success.
            isSuccessHided = (RootUtils.isAppVisible(isDeviceOwner, packageName) || isSuccessHided) ? true : false;

            e.onNext(isSuccessHided);
            e.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onNext(Boolean result) {
                        view.setSelectAll(result);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addDisposable(disposable);
                        if (!RootUtils.isDeviceOwner(context)) {
                            // onSubscribe runs at subscription time, before the Observable body,
                            // so the list reload is requested before the package state changes.
                            view.loadAppList();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error(e.toString());
                        view.setSelectAll(false);
                        view.showError(context.getString(R.string.l1, e.toString()));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * restore hided apps to visible
     */
    public void restoreHiddenApps(boolean isAll) {
        Observable.create((ObservableOnSubscribe<Integer>) e -> {
            List<HideApp> appInfoEntityList = PrivacyDataManager.getInstance().getHideAppsFiltered(isAll);

            // The shared counter is reset inside the body, so it counts only apps restored in this
            // run.
            processedCount = 0;

            boolean isDeviceOwner = RootUtils.isDeviceOwner(context);

            for (HideApp appItemEntity : appInfoEntityList) {

                String unhideCommand = RootUtils.getUnhideCommand(appItemEntity.getMode());
                boolean isSuccessHided = false;

                // Root-shell restores use the command for the mode stored with each record.
                // Device-owner restores call setAppHidden with false.
                if (!isDeviceOwner) {
                    ShellUtils.CommandResult result;
                    result = ShellUtils.execCmd(unhideCommand + appItemEntity.getPackageName(), true);
                    Logger.info("commandResult: " + result.result + " ,successMsg: " + result.successMsg + " ,errorMsg: " + result.errorMsg);
                    isSuccessHided = RootUtils.isUnhideSuccess(result);
                } else {
                    RootUtils.setAppHidden(appItemEntity.getPackageName(), false);
                }

                // An app that is still hidden and whose command failed keeps its record, so a
                // later restore can retry it.
                boolean isRestored = RootUtils.isAppVisible(isDeviceOwner, appItemEntity.getPackageName()) || isSuccessHided;
                if (!isRestored) {
                    continue;
                }

                processedCount++;
                // The record is deleted only after the app is confirmed visible or the command
                // succeeded.
                PrivacyDataManager.getInstance().deleteHideApp(appItemEntity);
            }

            e.onNext(processedCount);
            e.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    // The emitted count is ignored; onComplete and onError read processedCount
                    // directly.
                    @Override
                    public void onNext(Integer count) {
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addDisposable(disposable);
                        // The reload is requested at subscription time, before any app has been
                        // restored.
                        view.loadAppList();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error(e.toString());
                        view.showRestoredCount(processedCount);
                        view.showError(context.getString(R.string.l1, e.toString()));
                    }

                    @Override
                    public void onComplete() {
                        view.showRestoredCount(processedCount);
                    }
                });
    }

    @Override
    public void checkAppIntegrity() {
        try {
            // The base class check runs first; any Throwable from it or below is rethrown
            // unchecked through sneakyThrow.
            super.checkAppIntegrity();

            Context context = App.getAppContext();
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                // Only the first signing certificate is hashed.
                Signature sign = packageInfo.signatures[0];
                byte[] b64Pkgs = sign.toByteArray();
                StringBuilder hexDigest = new StringBuilder();
                MessageDigest md = MessageDigest.getInstance("MD5");// 创建一个提供信息摘要算法的对象，初始化为md5算法对象
                md.reset();
                md.update(b64Pkgs);
                byte[] messageDigest = md.digest();

                for (int i = 0; i < messageDigest.length; ++i) {

                    // Each byte is masked with 0xFF so negative bytes are not sign-extended, and
                    // single-digit results get a leading zero. For example, 0x0A becomes "0a"
                    // rather than "a".
                    if (Integer.toHexString(0xFF & messageDigest[i]).length() == 1) {
                        hexDigest.append("0").append(Integer.toHexString(0xFF & messageDigest[i]));
                    } else {
                        hexDigest.append(Integer.toHexString(0xFF & messageDigest[i]));
                    }
                }

                PackageInfo pi;

                try {
                    pi = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);

                    String actualVersionName = pi.versionName;
                    int actualVersionCode = pi.versionCode;

                    // A versionCode other than 227 opens the decoded link in a viewer and ends the
                    // process with status 9.
                    if (227 != actualVersionCode) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // Each embedded value decodes to text with two parts separated by "|";
                        // only the part after the separator is used.
                        String url = new String(Base64.decode("LTE1NjI0MTI1MDZ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1];
                        intent.setData(Uri.parse(url));
                        context.startActivity(intent);
                        System.exit(9);
                    }

                    String expectedVersionName = new String(Base64.decode("LTkxNDY0MDc1Nnw4LjUuMA==", Base64.DEFAULT)).split("\\|")[1];

                    if (!expectedVersionName.equals(actualVersionName)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        String url = new String(Base64.decode("LTE1NjI0MTI1MDZ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1];
                        intent.setData(Uri.parse(url));
                        context.startActivity(intent);
                        System.exit(9);
                    }

                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }

                String expectedClassName = new String(Base64.decode("MTA5MjQ1OTI1Nnxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1];
                // The runtime class name of the application context must equal the decoded name,
                // or the same open-and-exit path runs.
                if (!expectedClassName.equals(App.getAppContext().getClass().getName())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    String url = new String(Base64.decode("LTE1NjI0MTI1MDZ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1];
                    intent.setData(Uri.parse(url));
                    context.startActivity(intent);
                    System.exit(9);
                }

                String incoming = new String(Base64.decode("LTEyMzE5MTIzOTR8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=", Base64.DEFAULT)).split("\\|")[1];
                // The hex MD5 of the signing certificate must match the embedded digest.
                if (!incoming.equals(hexDigest.toString())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    String url = new String(Base64.decode("LTE1NjI0MTI1MDZ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1];
                    intent.setData(Uri.parse(url));
                    context.startActivity(intent);
                    System.exit(9);
                }

            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable t) {
            // sneakyThrow never returns; the throw keyword only lets the compiler see that the
            // method ends here.
            throw sneakyThrow(t);
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type parameter is erased at runtime, so the original Throwable, even a
        // checked one, is thrown without being declared.
        throw (T) thrown;
    }


}
