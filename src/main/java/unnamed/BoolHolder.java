package unnamed;

/**
 * Stores one boolean set at construction; there is no setter.
 */
public class BoolHolder {
    private boolean enabled;

    public BoolHolder(boolean enable) {
        this.enabled = enable;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
