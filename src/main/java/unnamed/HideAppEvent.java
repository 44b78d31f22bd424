package unnamed;

import com.zalvatra.anzenbokusu.db.entity.HideApp;

/**
 * EventBus event: an app's hidden state changed; carries the app with its new state.
 */
public class HideAppEvent {
    private final HideApp hideApp;

    public HideAppEvent(HideApp hideApp) {
        this.hideApp = hideApp;
    }

    public HideApp getHideApp() {
        return hideApp;
    }
}
