package unnamed;

/**
 * Stores one int set at construction; there is no setter.
 */
public class IntHolder {
    private int value;

    public IntHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
