// Stand-in for FingerprintIdentify's SamsungFingerprint (renamed into unnamed): Samsung's Pass SDK is not in this build, so this backend is never supported.
package unnamed;

import android.content.Context;

public class FingerprintServiceAuthenticator extends FingerprintCallback {

    public FingerprintServiceAuthenticator(Context context, VerifyCallback exceptionListener) {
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
