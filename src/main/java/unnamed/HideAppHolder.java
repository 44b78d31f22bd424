package unnamed;

import com.zalvatra.anzenbokusu.db.entity.HideApp;

/**
 * Holds one HideApp; nothing here reassigns it after construction.
 */
public class HideAppHolder {
    private HideApp hideApp;

    /**
     * No app: the hidden-app list is only to be reloaded.
     */
    public HideAppHolder() {
    }

    public HideAppHolder(HideApp hideApp) {
        this.hideApp = hideApp;
    }

    public HideApp getHideApp() {
        return hideApp;
    }
}
