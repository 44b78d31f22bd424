/*
 * Event carrying an enabled flag; the no-argument constructor leaves it false, the Java default
 * for boolean.
 */
package unnamed;

public class AccountChangedEvent {
    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public AccountChangedEvent() {
    }

    public AccountChangedEvent(boolean enabled) {
        this.enabled = enabled;
    }

}
