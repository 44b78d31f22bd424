/*
 * Event carrying one boolean flag, fixed by the constructor and never changed afterwards.
 */
package unnamed;

public class NightModeChangedEvent {
    private boolean enabled;

    public NightModeChangedEvent(boolean enable) {
        this.enabled = enable;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
