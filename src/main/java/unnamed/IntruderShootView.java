/*
 * Marker view interface that adds no methods beyond BaseView.
 */
package unnamed;

import com.zalvatra.anzenbokusu.base.BaseView;

public interface IntruderShootView extends BaseView {
}
