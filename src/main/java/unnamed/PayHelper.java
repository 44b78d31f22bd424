/*
 * Parses pay-result content into a two-element string array of payload and error flag; the parser
 * sits in a static field so release() can close it.
 */
package unnamed;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusufakelite.R;

public class PayHelper {

    private static PayParser parser;

    public static String[] parsePayResult(String content) {
        String[] payResult;
        try {
            parser = new PayParser(content);
            ParseResult parseResult = parser.parse();
            parser = null;

            String jsonStr = parseResult.payResult.toString();
            boolean payError = parseResult.getStatus() != 0;
            // Status 0 gives the JSON text with "false"; any other status gives an empty string
            // with "true".
            payResult = new String[]{payError ? "" : jsonStr, String.valueOf(payError)};
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception yields a string resource message with "true" in place of JSON.
            payResult = new String[]{App.getAppContext().getString(R.string.a7n), "true"};
        }
        return payResult;
    }

    /**
     * Closes a parser left in the field when parsing threw before it was cleared.
     */
    public static void release() {
        if (parser != null) {
            parser.close();
            parser = null;
        }
    }
}
