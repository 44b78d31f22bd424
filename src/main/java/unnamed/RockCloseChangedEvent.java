/*
 * Carries one enabled flag set at construction, with no way to change it later.
 */
package unnamed;

public class RockCloseChangedEvent {
    private boolean enabled;

    public RockCloseChangedEvent(boolean enable) {
        this.enabled = enable;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
