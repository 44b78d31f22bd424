// Stand-in for AppLovin MAX MaxErrorCode: the error codes this stand-in reports.
package com.applovin.mediation;

public class MaxErrorCode {
    public static final int NO_FILL = 204;

    private MaxErrorCode() {
    }
}
