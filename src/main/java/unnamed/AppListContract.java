package unnamed;

import com.zalvatra.anzenbokusu.base.BaseView;
import com.zalvatra.anzenbokusu.mvp.entity.AppInfo;

/**
 * The app lock list's listener: AppLockAdapter reports each toggled app through it.
 */
public interface AppListContract extends BaseView {

    void toggleApp(AppInfo app);
}
