/*
 * Wraps a loaded RewardedAdPresenter as the public rewarded interstitial ad. Presenter callbacks
 * are forwarded to the event listener on the ad's handler thread, and state reads and writes run
 * blocking on that same handler. Showing stores the presenter in the retained repository under a
 * freshly supplied id, then starts the fullscreen activity with that id and the close-button flag,
 * so the activity can look the presenter up. The listener is registered on the presenter in the
 * constructor.
 */
package com.smaato.sdk.rewarded;

import static com.smaato.sdk.core.util.Threads.ensureInvokedOnHandlerThread;
import static com.smaato.sdk.core.util.Threads.runOnHandlerThreadBlocking;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.AnyThread;

import com.smaato.sdk.core.ad.AdPresenter;
import com.smaato.sdk.core.ad.RewardedAdPresenter;
import com.smaato.sdk.core.log.LogDomain;
import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.fi.Supplier;
import com.smaato.sdk.rewarded.repository.RetainedAdPresenterRepository;
import com.smaato.sdk.rewarded.widget.RewardedInterstitialAdActivity;

final class RewardedPresenterAd extends RewardedInterstitialAd {

    private final Context context;
    private final Logger logger;
    private final Handler handler;
    private final RewardedAdPresenter presenter;
    private final EventListener listener;
    private final Supplier<String> idSupplier;
    private final RetainedAdPresenterRepository repository;

    /**
     * Read and written only inside handler tasks; its value at show time is passed to the
     * activity.
     */
    private boolean closeButtonEnabled = false;

    /**
     * Impressions are not forwarded, completion maps to onAdReward, and presenter errors always
     * reach the listener as INTERNAL_ERROR.
     */
    private final RewardedAdPresenter.Listener presenterListener = new RewardedAdPresenter.Listener() {
        @Override
        public final void onAdImpressed(AdPresenter adPresenter) {
        }

        @Override
        public final void onAdClicked(AdPresenter adPresenter) {
            ensureInvokedOnHandlerThread(handler, () -> listener.onAdClicked(RewardedPresenterAd.this));
        }

        @Override
        public final void onAdError(AdPresenter adPresenter) {
            ensureInvokedOnHandlerThread(handler, () -> listener.onAdError(RewardedPresenterAd.this, RewardedError.INTERNAL_ERROR));
        }

        @Override
        public void onClose(RewardedAdPresenter adPresenter) {
            ensureInvokedOnHandlerThread(handler, () -> listener.onAdClosed(RewardedPresenterAd.this));
        }

        @Override
        public void onStart(RewardedAdPresenter adPresenter) {
            ensureInvokedOnHandlerThread(handler, () ->listener.onAdStarted(RewardedPresenterAd.this));
        }

        @Override
        public void onCompleted(RewardedAdPresenter adPresenter) {
            ensureInvokedOnHandlerThread(handler, () -> listener.onAdReward(RewardedPresenterAd.this));
        }

        @Override
        public final void onTTLExpired(AdPresenter adPresenter) {
            ensureInvokedOnHandlerThread(handler, () ->
                    listener.onAdTTLExpired(RewardedPresenterAd.this));
        }

    };

    RewardedPresenterAd(
            Context context,
            Handler handler,
            Logger logger,
            RewardedAdPresenter presenter,
            EventListener eventListener,
            RetainedAdPresenterRepository repository,
            Supplier<String> idSupplier) {
        this.context = Objects.requireNonNull(context);
        this.handler = Objects.requireNonNull(handler);
        this.logger = Objects.requireNonNull(logger);
        this.presenter = Objects.requireNonNull(presenter);
        this.listener = Objects.requireNonNull(eventListener);
        this.repository = Objects.requireNonNull(repository);
        this.idSupplier = Objects.requireNonNull(idSupplier);
        // Registering here means presenter callbacks reach this ad from construction onward.
        presenter.setListener(presenterListener);
    }

    @Override
    public final String getAdSpaceId() {
        return presenter.getAdSpaceId();
    }

    @Override
    public final String getCreativeId() {
        return presenter.getCreativeId();
    }

    @Override
    public final String getSessionId() {
        return presenter.getSessionId();
    }

    @Override
    @AnyThread
    final public boolean isAvailableForPresentation() {
        // Blocks the calling thread until the handler returns the presenter's validity, which is
        // cast back from the generic result.
        return (Boolean) runOnHandlerThreadBlocking(handler, presenter::isValid);
    }

    @Override
    @AnyThread
    final public void setCloseButtonEnabled(boolean isCloseButtonEnabled) {
        // The returned value only satisfies the blocking call; what matters is that the assignment
        // happens on the handler thread.
        runOnHandlerThreadBlocking(handler, () -> {
            closeButtonEnabled = isCloseButtonEnabled;
            return isCloseButtonEnabled;
        });
    }

    @Override
    @AnyThread
    final protected void showAdInternal() {
        runOnHandlerThreadBlocking(handler, () -> {
            // An invalid presenter is treated as already shown or expired, so nothing starts and
            // only a debug message is logged; a valid one is stored under a new id before the
            // activity starts.
            if (presenter.isValid()) {
                final String id = idSupplier.get();
                repository.put(presenter, id);
                RewardedInterstitialAdActivity.start(context, id, closeButtonEnabled);
            } else {
                logger.debug(LogDomain.REWARDED, "RewardedInterstitialAd is already shown on screen or expired. Please request new one.");
            }
        });
    }
}
