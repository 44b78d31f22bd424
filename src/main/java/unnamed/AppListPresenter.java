/*
 * Loads the installed-app list for the view and records lock choices. loadApps and refreshApps
 * each build the list in a source Observable, pass it through the shared scheduler transformer,
 * and hand it to a progress subscriber that forwards it to view.showAppInfos. toggleApp stores the
 * lock state in PrivacyDataManager, mirrors it into AppProcService's static map and list, and
 * keeps the "app_lock_using" preference matched to whether any app is locked.
 */
package unnamed;

import android.content.Context;

import com.zalvatra.anzenbokusu.base.BasePresenter;
import com.zalvatra.anzenbokusu.base.ProgressSubscriber;
import com.zalvatra.anzenbokusu.mvp.entity.AppInfo;
import com.zalvatra.anzenbokusu.service.AppProcService;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusu.utils.SchedulerUtils;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.reactivex.Observable;

public class AppListPresenter extends BasePresenter<AppInfoListView, AppInfo> implements AppListContract {

    Context context;

    /**
     * Static, so every presenter instance shares one queue, and toggles from all of them apply
     * strictly one after another.
     */
    private static final ExecutorService TOGGLE_EXECUTOR = Executors.newSingleThreadExecutor();

    AppListPresenter() {
    }

    public void loadApps(boolean showProgress, boolean sortAsc) {
        Observable.<List<AppInfo>>create(emitter -> {
            // Both flags pass straight through to AppUtils, and sortAsc is reused in the map
            // below.
            emitter.onNext(com.zalvatra.anzenbokusu.utils.AppUtils.getAppInfoList(showProgress, sortAsc));
            emitter.onComplete();
        }).map(list -> {
            // With sortAsc true, every item's checked flag is cleared, so a list with two checked
            // apps reaches the view with none checked.
            if (sortAsc) for (AppInfo info : list) info.setChecked(false);
            return list;
        }).compose(SchedulerUtils.applySchedulers()).subscribe(new ProgressSubscriber<List<AppInfo>>(view, true) {
            @Override
            public void onNext(List<AppInfo> list) {
                showAppInfos(list);
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
            }


            // Runs the base subscriber's onNext first, then gives the same list to the outer
            // presenter's view.
            public void showAppInfos(List<AppInfo> infoList) {
                super.onNext(infoList);
                AppListPresenter.this.view.showAppInfos(infoList);
            }
        });
    }


    public void refreshApps() {
        Observable.<List<AppInfo>>create(emitter -> {
            emitter.onNext(com.zalvatra.anzenbokusu.utils.AppUtils.getAppInfoList());
            emitter.onComplete();
        }).compose(SchedulerUtils.applySchedulers()).subscribe(new ProgressSubscriber<List<AppInfo>>(view, true) {
            @Override
            public void onNext(List<AppInfo> list) {
                showAppInfos(list);
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                // Unlike loadApps, a failed refresh also reaches the presenter's handleError after
                // the base handling.
                AppListPresenter.this.handleError(e);
            }

            public void showAppInfos(List<AppInfo> infoList) {
                super.onNext(infoList);
                AppListPresenter.this.view.showAppInfos(infoList);
            }
        });
    }

    public void toggleApp(AppInfo bean) {

        // Storage and map updates run in call order on a single background thread, off the caller's thread.
        TOGGLE_EXECUTOR.execute(() -> {

            // 修改数据
            if (bean.isChecked()) {
                PrivacyDataManager.getInstance().addLockApp(bean.getAppName(), bean.getPackageName());
                AppProcService.lockedAppMap.put(bean.getPackageName(), true);

                // 添加应用第一个应用上锁
                if (!SafePrefs.getSafeBoolean("app_lock_using", false)) {
                    SafePrefs.putSafeBoolean("app_lock_using", true);
                }

            } else {
                PrivacyDataManager.getInstance().removeLockApp(bean.getPackageName());
                // An unlocked app stays in the map with false instead of being removed.
                AppProcService.lockedAppMap.put(bean.getPackageName(), false);

                // 取消最后一个应用
                if (!PrivacyDataManager.getInstance().hasLockApps()) {
                    SafePrefs.putSafeBoolean("app_lock_using", false);
                }

            }
            // Runs after either branch, so the service's list always reflects storage after each
            // toggle.
            AppProcService.lockApps = PrivacyDataManager.getInstance().getLockApps();

        });


    }
}
