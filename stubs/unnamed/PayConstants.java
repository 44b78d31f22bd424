// Stand-in for the PayElves SDK's constants: the install's uuid and the order-query polling schedule.
package unnamed;

import java.util.UUID;

public final class PayConstants {

    /** Identifies this install in requests that carry no uuid of their own. */
    public static String uuid = UUID.randomUUID().toString();

    /** How many times PayQueryTask asks for an order's state. */
    public static int getQueryCount() {
        return 5;
    }

    /** Milliseconds between two of those queries. */
    public static long getQueryInterval() {
        return 2000L;
    }
}
