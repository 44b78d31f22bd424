/*
 * Event object carrying a single int value, fixed at construction and read back through getValue.
 */
package unnamed;

public class AccentColorChangedEvent {
    private int value;

    public AccentColorChangedEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
