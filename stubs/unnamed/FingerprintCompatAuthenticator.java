// Stand-in for FingerprintIdentify's MeiZuFingerprint (renamed into unnamed): Meizu's fingerprint SDK is not in this build, so this backend is never supported.
package unnamed;

import android.content.Context;

public class FingerprintCompatAuthenticator extends FingerprintCallback {

    public FingerprintCompatAuthenticator(Context context, VerifyCallback exceptionListener) {
        super(context, exceptionListener);
    }

    @Override
    protected void doIdentify() {
        onFailed(false);
    }

    @Override
    protected void doCancelIdentify() {
    }
}
