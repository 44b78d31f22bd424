// Stand-in for the PayElves SDK's payment type enum.
package unnamed;

public enum PayType {
    WX(1);

    private final int code;

    PayType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
