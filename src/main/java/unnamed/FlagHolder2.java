package unnamed;

public class FlagHolder2 {

    /**
     * Stays false when built with the no-argument constructor.
     */
    private boolean enabled = false;

    public FlagHolder2() {
    }

    public FlagHolder2(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }

}
