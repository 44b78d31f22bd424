/*
 * Holds two strings set at construction, and only the second one has a getter.
 */
package unnamed;

public class StringPair {
    private String first;
    private String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public String getSecond() {
        return second;
    }
}
