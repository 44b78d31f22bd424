/*
 * Lets a presenter hand its view a list of AppRecommend entries to display.
 */
package unnamed;

import com.zalvatra.anzenbokusu.base.BaseView;
import com.zalvatra.anzenbokusu.mvp.entity.AppRecommend;

import java.util.List;

public interface AppRecommendListView extends BaseView {
    void showAppRecommends(List<AppRecommend> appRecommends);
}
