package unnamed;

/**
 * Stores one boolean set at construction; there is no setter.
 */
public class FlagHolder {
    private boolean enabled;

    public FlagHolder(boolean enable) {
        this.enabled = enable;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
