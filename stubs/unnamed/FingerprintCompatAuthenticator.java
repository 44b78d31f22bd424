// Stand-in for FingerprintIdentify's MeiZuFingerprint (renamed into unnamed): Meizu's fingerprint SDK is not in this build either, so, like the Samsung backend, it is never supported.
package unnamed;

import android.content.Context;

public class FingerprintCompatAuthenticator extends FingerprintServiceAuthenticator {

    public FingerprintCompatAuthenticator(Context context, VerifyCallback exceptionListener) {
        super(context, exceptionListener);
    }
}
