// Stand-in for FingerprintIdentify's AndroidFingerprint (renamed into unnamed): the backend over Android's FingerprintManager (API 23+), through FingerprintHelper.
package unnamed;

import android.content.Context;
import android.os.Build;
import android.support.v4.os.CancellationSignal;

public class FingerprintManagerAuthenticator extends FingerprintCallback {

    private static final int ERROR_CANCELED = 5;
    private static final int ERROR_LOCKOUT = 7;
    private static final int ERROR_LOCKOUT_PERMANENT = 9;

    private FingerprintHelper fingerprintHelper;
    private CancellationSignal cancellationSignal;

    public FingerprintManagerAuthenticator(Context context, VerifyCallback exceptionListener) {
        super(context, exceptionListener);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        try {
            fingerprintHelper = FingerprintHelper.from(context);
            setHardwareEnabled(fingerprintHelper.isHardwareDetected());
            setFingerprintRegistered(fingerprintHelper.hasEnrolledFingerprints());
        } catch (Throwable e) {
            onCatchException(e);
        }
    }

    @Override
    protected void doIdentify() {
        try {
            cancellationSignal = new CancellationSignal();
            fingerprintHelper.authenticate(null, 0, cancellationSignal, new FingerprintHelper.AuthenticationCallback() {
                @Override
                public void onAuthenticationSucceeded(FingerprintHelper.AuthenticationResult result) {
                    onSucceed();
                }

                @Override
                public void onAuthenticationFailed() {
                    onNotMatch();
                }

                @Override
                public void onAuthenticationError(int errorCode, CharSequence errorString) {
                    // A cancel we asked for is no failure.
                    if (errorCode == ERROR_CANCELED) {
                        return;
                    }
                    onFailed(errorCode == ERROR_LOCKOUT || errorCode == ERROR_LOCKOUT_PERMANENT);
                }
            }, null);
        } catch (Throwable e) {
            onCatchException(e);
            onFailed(false);
        }
    }

    @Override
    protected void doCancelIdentify() {
        try {
            if (cancellationSignal != null) {
                cancellationSignal.cancel();
                cancellationSignal = null;
            }
        } catch (Throwable e) {
            onCatchException(e);
        }
    }
}
