/*
 * Event carrying one boolean flag; the no-argument constructor leaves it false.
 */
package unnamed;

public class IntruderShootsChangedEvent {
    private boolean enabled;

    public IntruderShootsChangedEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public IntruderShootsChangedEvent() {

    }

    public boolean getEnabled() {
        return enabled;
    }
}
