/*
 * Lets a presenter hand its view a list of HideApp entries.
 */
package unnamed;

import com.zalvatra.anzenbokusu.base.BaseView;
import com.zalvatra.anzenbokusu.db.entity.HideApp;

import java.util.List;

public interface HideAppListView extends BaseView {
    void showHideApps(List<HideApp> apps);
}
