// Stand-in for the PayElves SDK's string helper: URL-encodes request parameters and tests for empty strings.
package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class ParamEncoder {

    /** The value URL-encoded as UTF-8; null stays null. */
    public static String encode(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    public static boolean isNotEmpty(String value) {
        return !isEmpty(value);
    }
}
