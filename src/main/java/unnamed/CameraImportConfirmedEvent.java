/*
 * Event object carrying one enabled flag; the no-argument constructor leaves it false.
 */
package unnamed;

public class CameraImportConfirmedEvent {
    private boolean enabled;
    public CameraImportConfirmedEvent() {}
    public CameraImportConfirmedEvent(boolean enabled) {
        this.enabled = enabled;
    }
    public boolean getEnabled() {
        return enabled;
    }
}
