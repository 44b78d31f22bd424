/*
 * Callbacks a presenter uses to drive the HideAppSection screen: night mode, edit and select-all
 * state, several counts, section titles and lists, operation results with a code and message,
 * progress, and reloading the app list.
 */
package unnamed;

import com.zalvatra.anzenbokusu.base.BaseView;
import com.zalvatra.anzenbokusu.mvp.entity.HideAppSection;

import java.util.List;

public interface HideAppSectionView extends BaseView {
    void applyNightMode();

    void showSectionCount(int count);

    void setEditMode(boolean isEdit);

    void showSelectedItems(int count);

    void setSelectAll(boolean isSelectedAll);

    void showHiddenCount(int count);

    void showSectionTitle(String title, int position);

    void showSections(List<HideAppSection> hideAppSections);

    void showSectionResult(boolean success, int code, String msg);

    void loadAppList();

    void showProgress(int progress);

    void showRestoredCount(int count);
}
