/*
 * Holds the presenter repository and id supplier that the loader hands to each presenter-based
 * rewarded ad, and builds the ad object used when a CSM presenter is loaded.
 */
package com.smaato.sdk.rewarded;

import android.os.Handler;

import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.fi.Supplier;
import com.smaato.sdk.rewarded.csm.RewardedCsmAdImpl;
import com.smaato.sdk.rewarded.csm.RewardedCsmAdPresenter;
import com.smaato.sdk.rewarded.repository.RetainedAdPresenterRepository;

final class RewardedAdFactory {

    final RetainedAdPresenterRepository presenterRepository;
    final Supplier<String> idSupplier;

    RewardedAdFactory(RetainedAdPresenterRepository presenterRepository, Supplier<String> idSupplier) {
        this.presenterRepository = Objects.requireNonNull(presenterRepository);
        this.idSupplier = Objects.requireNonNull(idSupplier);
    }

    /**
     * Static, so it needs no factory instance; the loader calls it inside a UI-thread task,
     * passing a new UI handler, once a CSM presenter has loaded.
     */
    static RewardedInterstitialAd createCsmAd(Handler handler, Logger logger, RewardedCsmAdPresenter presenter, EventListener eventListener) {
        return new RewardedCsmAdImpl(handler, logger, presenter, eventListener);
    }
}
