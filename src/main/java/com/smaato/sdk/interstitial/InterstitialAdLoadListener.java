/*
 * Receives repository load results for one publisher and ad space and hands them to the loader's
 * events cache, keyed by the strategy's unique key. Failures are first mapped from the core loader
 * error type to the smaller interstitial error set and wrapped with the publisher and ad space
 * ids.
 */
package com.smaato.sdk.interstitial;

import com.smaato.sdk.core.ad.AdLoader;
import com.smaato.sdk.core.ad.AdLoaderException;
import com.smaato.sdk.core.ad.AdPresenter;
import com.smaato.sdk.core.repository.AdRepository;
import com.smaato.sdk.core.repository.AdTypeStrategy;
import com.smaato.sdk.core.util.Objects;

final class InterstitialAdLoadListener implements AdRepository.Listener {

    final InterstitialAdLoader loader;
    final String publisherId;
    final String adSpaceId;

    InterstitialAdLoadListener(InterstitialAdLoader loader, String publisherId, String adSpaceId) {
        this.loader = loader;
        this.publisherId = publisherId;
        this.adSpaceId = adSpaceId;
    }

    @Override
    public final void onAdLoadError(AdTypeStrategy adTypeStrategy, AdLoaderException exception) {
        final InterstitialError error;
        final AdLoader.Error errorType = exception.getErrorType();
        Objects.requireNonNull(errorType);
        // Several core errors collapse into one interstitial error, e.g. NO_CONNECTION and NETWORK
        // both become NETWORK_ERROR, and seven others all become INTERNAL_ERROR.
        switch (errorType) {
            case NO_CONNECTION:
            case NETWORK:
                error = InterstitialError.NETWORK_ERROR;
                break;
            case CACHE_LIMIT_REACHED:
                error = InterstitialError.CACHE_LIMIT_REACHED;
                break;
            case NO_AD:
            case NO_MANDATORY_CACHE:
                error = InterstitialError.NO_AD_AVAILABLE;
                break;
            case CREATIVE_RESOURCE_EXPIRED:
                error = InterstitialError.CREATIVE_RESOURCE_EXPIRED;
                break;
            case BAD_REQUEST:
                error = InterstitialError.INVALID_REQUEST;
                break;
            case PRESENTER_BUILDER_GENERIC:
            case INVALID_RESPONSE:
            case API:
            case CONFIGURATION_ERROR:
            case INTERNAL:
            case CANCELLED:
            case TTL_EXPIRED:
                error = InterstitialError.INTERNAL_ERROR;
                break;
            // Reached only by an error constant not listed above, so adding one to AdLoader.Error
            // without a case here makes that failure throw instead of reaching the events cache.
            default:
                String message = String.format("Unexpected %s: %s", AdLoader.Error.class.getSimpleName(), errorType);
                throw new IllegalArgumentException(message);
        }
        InterstitialRequestError requestError = new InterstitialRequestError(error, this.publisherId, this.adSpaceId);
        // The unique key selects which saved listener entry in the events cache receives this
        // failure.
        loader.eventsCache.handleAdFailedToLoad(requestError, adTypeStrategy.getUniqueKey());
    }

    @Override
    public final void onAdLoadSuccess(AdTypeStrategy adTypeStrategy, AdPresenter adPresenter) {
        loader.eventsCache.handleAdLoaded(adPresenter, adTypeStrategy.getUniqueKey());
    }
}
