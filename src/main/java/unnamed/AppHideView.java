package unnamed;

import com.zalvatra.anzenbokusu.base.BaseView;
import com.zalvatra.anzenbokusu.db.entity.HideApp;

import java.util.List;

/**
 * View of the sortable hidden-app list (AppHideSortModePresenter).
 */
public interface AppHideView extends BaseView {
    void hideProgress();

    void showProgressDialog();

    void showMessage(String msg);

    void showAppInfos(List<HideApp> hideApps);

    /** Whether the device is rooted, checked when the list opens. */
    void setSelectAll(boolean rooted);

    /** Shown while an app is being hidden or unhidden in the given mode. */
    void handleErrorCode(int mode);

    void showSectionResult(boolean ok, int mode, String packageName);

    void onDataEmpty();

    /** Result of restoring the hidden apps. */
    void onLoadingFinished(boolean ok);

    /** Number of apps unhidden at once. */
    void showSectionCount(int count);
}
