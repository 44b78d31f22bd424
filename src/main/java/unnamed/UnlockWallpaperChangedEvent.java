/*
 * Event carrying one flag. The no-argument constructor leaves it false, and getEnabled reads it
 * back.
 */
package unnamed;

public class UnlockWallpaperChangedEvent {

    private boolean enabled = false;

    public UnlockWallpaperChangedEvent() {
    }

    public UnlockWallpaperChangedEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }

}
