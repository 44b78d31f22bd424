package unnamed;

import com.zalvatra.anzenbokusu.base.BaseView;

/**
 * Marker view contract (like ContextContract): adds nothing to BaseView.
 */
public interface ListPresenter extends BaseView {
}
