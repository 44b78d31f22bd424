package unnamed;

public class OptionalFlag {
    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Leaves enabled at the Java default, so isEnabled returns false.
     */
    public OptionalFlag() {
    }

    public OptionalFlag(boolean enabled) {
        this.enabled = enabled;
    }

}
