package unnamed;

public class IntHolder2 {
    private int value;

    /**
     * Stores the given value as is; any int is accepted.
     */
    public IntHolder2(int value) {
        this.value = value;
    }
}
