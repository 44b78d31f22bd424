/*
 * Marker interface that adds no members to BaseView.
 */
package unnamed;

import com.zalvatra.anzenbokusu.base.BaseView;

public interface ActivityMarker extends BaseView {
}
