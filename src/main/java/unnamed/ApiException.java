package unnamed;

/**
 * The app's error type: ProgressSubscriber wraps any failure of a request in it before handing it
 * to onError(ApiException).
 */
public class ApiException extends RuntimeException {

    public ApiException(String message) {
        super(message);
    }

    public ApiException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
