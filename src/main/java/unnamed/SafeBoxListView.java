/*
 * Lets a presenter hand its view a list of SafeBox entries.
 */
package unnamed;

import com.zalvatra.anzenbokusu.base.BaseView;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;

import java.util.List;

public interface SafeBoxListView extends BaseView {
    void showSafeBoxes(List<SafeBox> safeBoxes);
}
