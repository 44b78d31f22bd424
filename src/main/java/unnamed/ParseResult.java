package unnamed;

/**
 * What PayParser made of a calculator expression: status 0 with the formatted value (or
 * "divide_by_0"), else an error status with a short reason.
 */
public class ParseResult {

    public static final int OK = 0;
    public static final int ERROR = 1;
    public static final int CANCELLED = 2;

    public final String payResult;
    private final int status;

    public ParseResult(String payResult, int status) {
        this.payResult = payResult;
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
