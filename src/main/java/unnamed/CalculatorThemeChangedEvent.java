/*
 * Event wrapping a single int that is passed in at construction.
 */
package unnamed;

public class CalculatorThemeChangedEvent {
    private int value;

    public CalculatorThemeChangedEvent(int value) {
        this.value = value;
    }
}
