package unnamed;

public class Toggle {
    private boolean enabled;

    public Toggle(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * The no-argument constructor leaves enabled at false.
     */
    public Toggle() {

    }

    public boolean getEnabled() {
        return enabled;
    }
}
