/*
 * Lets a presenter hand its view a list of AppInfo entries to display.
 */
package unnamed;

import com.zalvatra.anzenbokusu.base.BaseView;
import com.zalvatra.anzenbokusu.mvp.entity.AppInfo;

import java.util.List;

public interface AppInfoListView extends BaseView {
    void showAppInfos(List<AppInfo> appInfos);
}
