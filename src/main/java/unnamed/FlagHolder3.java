package unnamed;

/**
 * Holds one boolean. The no-argument constructor leaves it false.
 */
public class FlagHolder3 {
    private boolean enabled;
    public FlagHolder3() {}
    public FlagHolder3(boolean enabled) {
        this.enabled = enabled;
    }
    public boolean getEnabled() {
        return enabled;
    }
}
