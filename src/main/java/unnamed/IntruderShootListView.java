/*
 * Lets a presenter hand its view a list of IntruderShoot entries to display.
 */
package unnamed;

import com.zalvatra.anzenbokusu.base.BaseView;
import com.zalvatra.anzenbokusu.db.entity.IntruderShoot;

import java.util.List;

public interface IntruderShootListView extends BaseView {
    void showIntruderShoots(List<IntruderShoot> intruderShoots);
}
