// Stand-in for FingerprintIdentify's BaseFingerprint (renamed into unnamed): one fingerprint backend, counting failed matches and reporting to a listener on the main thread.
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public abstract class FingerprintCallback {

    /**
     * Told of exceptions thrown by the platform (= ExceptionListener).
     */
    public interface VerifyCallback {
        void onCatchException(Throwable exception);
    }

    /**
     * The outcome of an identification (= IdentifyListener): success, a mismatch with the tries
     * left, a stop (too many mismatches, or a platform error; deviceLocked when the sensor locked
     * itself), or a start refused because the sensor is locked.
     */
    public interface AuthenticationListener {
        void onSuccess();

        void onFailed(int availableTimes);

        void onError(boolean deviceLocked);

        void onLocked();
    }

    protected final Context context;
    private final VerifyCallback exceptionListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AuthenticationListener listener;
    private int maxAvailableTimes = 3;
    private int numberOfFailures;
    private boolean hardwareEnabled;
    private boolean fingerprintRegistered;
    private boolean started;
    private boolean canceled;

    public FingerprintCallback(Context context, VerifyCallback exceptionListener) {
        this.context = context;
        this.exceptionListener = exceptionListener;
    }

    /**
     * Starts listening; after maxAvailableTimes mismatches it stops and reports onError(false).
     */
    public void authenticate(int maxAvailableTimes, AuthenticationListener listener) {
        this.maxAvailableTimes = maxAvailableTimes;
        this.listener = listener;
        this.started = true;
        this.canceled = false;
        this.numberOfFailures = 0;
        doIdentify();
    }

    /**
     * Listens again after a cancel, if started and tries are left.
     */
    public void resume() {
        if (started && listener != null && numberOfFailures < maxAvailableTimes) {
            canceled = false;
            doIdentify();
        }
    }

    public void cancel() {
        canceled = true;
        doCancelIdentify();
    }

    /**
     * Stops listening (as cancel).
     */
    public void release() {
        cancel();
    }

    /**
     * There is a sensor and a fingerprint is enrolled.
     */
    public boolean isReady() {
        return hardwareEnabled && fingerprintRegistered;
    }

    public boolean isSupported() {
        return hardwareEnabled;
    }

    public boolean isAvailable() {
        return fingerprintRegistered;
    }

    protected void setHardwareEnabled(boolean hardwareEnabled) {
        this.hardwareEnabled = hardwareEnabled;
    }

    protected void setFingerprintRegistered(boolean fingerprintRegistered) {
        this.fingerprintRegistered = fingerprintRegistered;
    }

    protected abstract void doIdentify();

    protected abstract void doCancelIdentify();

    protected void onSucceed() {
        if (canceled) {
            return;
        }
        numberOfFailures = maxAvailableTimes;
        final AuthenticationListener target = listener;
        if (target != null) {
            handler.post(target::onSuccess);
        }
        cancel();
    }

    protected void onNotMatch() {
        if (canceled) {
            return;
        }
        if (++numberOfFailures < maxAvailableTimes) {
            final AuthenticationListener target = listener;
            final int availableTimes = maxAvailableTimes - numberOfFailures;
            if (target != null) {
                handler.post(() -> target.onFailed(availableTimes));
            }
            return;
        }
        onFailed(false);
    }

    protected void onFailed(boolean deviceLocked) {
        if (canceled) {
            return;
        }
        final boolean lockedAtStart = deviceLocked && numberOfFailures == 0;
        numberOfFailures = maxAvailableTimes;
        final AuthenticationListener target = listener;
        if (target != null) {
            handler.post(() -> {
                if (lockedAtStart) {
                    target.onLocked();
                } else {
                    target.onError(deviceLocked);
                }
            });
        }
        cancel();
    }

    protected void onCatchException(Throwable exception) {
        if (exceptionListener != null && exception != null) {
            exceptionListener.onCatchException(exception);
        }
    }
}
