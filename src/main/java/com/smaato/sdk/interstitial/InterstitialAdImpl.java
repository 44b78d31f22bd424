/*
 * Interstitial ad handle that forwards metadata and validity queries to its presenter. When shown,
 * it parks the presenter in a shared cache under this ad's UUID and then launches the full-screen
 * activity, which receives only the UUID and ids and so must look the presenter up there. At
 * construction it registers a TTL listener on the presenter's interactor, turning expiry into an
 * onAdTTLExpired event for this ad.
 */
package com.smaato.sdk.interstitial;

import android.app.Activity;
import android.content.Intent;

import com.smaato.sdk.core.ad.AdInteractor;
import com.smaato.sdk.core.ad.InterstitialAdPresenter;
import com.smaato.sdk.core.util.Intents;
import com.smaato.sdk.core.util.Objects;

import java.util.UUID;

final class InterstitialAdImpl extends InterstitialAd {

    private final UUID uuid;
    private final String adSpaceId;
    private final InterstitialAdPresenter presenter;
    private final InterstitialPresenterCache presenterCache;
    private final EventListener listener;
    private final AdInteractor.TtlListener ttlListener;

    InterstitialAdImpl(UUID uuid,
                       String adSpaceId,
                       InterstitialAdPresenter presenter,
                       InterstitialPresenterCache presenterCache,
                       EventListener eventListener) {
        this.uuid = Objects.requireNonNull(uuid);
        this.adSpaceId = Objects.requireNonNull(adSpaceId);
        this.presenter = Objects.requireNonNull(presenter);
        this.presenterCache = Objects.requireNonNull(presenterCache);
        this.listener = Objects.requireNonNull(eventListener);
        // The lambda ignores the interactor it receives and reports expiry of this ad to the
        // captured event listener.
        this.ttlListener = interactor -> eventListener.onAdTTLExpired(this);

        presenter.getAdInteractor().addTtlListener(ttlListener);
    }

    @Override
    public final String getAdSpaceId() {
        // Answers with the presenter's ad space id, not the adSpaceId field passed to the
        // constructor.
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
    public final boolean isAvailableForPresentation() {
        return presenter.isValid();
    }

    @Override
    protected final void showAdInternal(Activity activity, boolean isAutoClose) {
        // Caching and launching happen only while the presenter is valid; otherwise the listener
        // gets CREATIVE_RESOURCE_EXPIRED and no activity starts.
        if (presenter.isValid()) {
            // Must come before the intent starts so the activity can find the presenter by UUID.
            presenterCache.putPresenter(uuid, presenter);
            Intent startingIntent = InterstitialAdActivity.createIntent(
                    activity, uuid, adSpaceId, backgroundColor, isAutoClose);
            Intents.startIntent(activity, startingIntent);
        } else {
            listener.onAdError(this, InterstitialError.CREATIVE_RESOURCE_EXPIRED);
        }
    }
}
