package unnamed;

import com.zalvatra.anzenbokusu.base.BaseView;

/**
 * View that receives a single message string to show.
 */
public interface StringResultView extends BaseView {
    void showMessage(String message);
}
