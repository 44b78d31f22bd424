/*
 * Lets a presenter hand its view a list of PayOrder entries.
 */
package unnamed;

import com.zalvatra.anzenbokusu.base.BaseView;
import com.zalvatra.anzenbokusu.db.entity.PayOrder;

import java.util.List;

public interface PayOrderListView extends BaseView {
    void showPayOrders(List<PayOrder> payOrders);
}
