/*
 * Turns a publisher and ad space id into a fullscreen video ad request, passes it to the ad
 * repository, and reports the outcome to the caller's event listener on the UI thread. load first
 * checks the listener, then builds the request through createAdRequest; a null request ends in an
 * INVALID_REQUEST failure without contacting the repository. The repository callback picks the ad
 * wrapper by presenter type. The listener is held only weakly, so results are dropped once it has
 * been collected. The same adObjects map is handed to the repository on every load call.
 */
package com.smaato.sdk.rewarded;

import android.app.Application;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.smaato.sdk.core.SdkConfiguration;
import com.smaato.sdk.core.ad.AdFormat;
import com.smaato.sdk.core.ad.AdLoader;
import com.smaato.sdk.core.ad.AdLoaderException;
import com.smaato.sdk.core.ad.AdPresenter;
import com.smaato.sdk.core.ad.AdRequest;
import com.smaato.sdk.core.ad.AdSettings;
import com.smaato.sdk.core.ad.FullscreenAdDimensionMapper;
import com.smaato.sdk.core.ad.RewardedAdPresenter;
import com.smaato.sdk.core.ad.SharedKeyValuePairsHolder;
import com.smaato.sdk.core.log.LogDomain;
import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.core.repository.AdRepository;
import com.smaato.sdk.core.repository.AdRequestParams;
import com.smaato.sdk.core.repository.AdTypeStrategy;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.Threads;
import com.smaato.sdk.core.util.UIUtils;
import com.smaato.sdk.rewarded.csm.RewardedCsmAdPresenter;
import com.smaato.sdk.rewarded.repository.RewardedAdTypeStrategy;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

final class RewardedAdLoader {

    private final RewardedAdFactory factory;
    private final AdRepository adRepository;
    private final RewardedErrorMapper errorMapper;
    private final SdkConfiguration sdkConfiguration;
    /**
     * Exposed for tests; supplies the key-value pairs copied into every request built here.
     */
    @VisibleForTesting
    final SharedKeyValuePairsHolder keyValuePairsHolder;
    private final FullscreenAdDimensionMapper dimensionMapper;
    private final Application application;
    private final Logger logger;
    /**
     * Starts empty and is passed to the repository's loadAd on each load; this class itself never
     * reads or changes its contents.
     */
    Map<String, Object> adObjects;

    RewardedAdLoader(RewardedAdFactory factory,
                     AdRepository adRepository,
                     RewardedErrorMapper errorMapper,
                     SdkConfiguration configuration,
                     SharedKeyValuePairsHolder keyValuePairsHolder,
                     FullscreenAdDimensionMapper dimensionMapper,
                     Application application,
                     Logger logger) {
        this.adObjects = new HashMap<>();
        this.factory = Objects.requireNonNull(factory);
        this.adRepository = Objects.requireNonNull(adRepository);
        this.errorMapper = Objects.requireNonNull(errorMapper);
        this.sdkConfiguration = Objects.requireNonNull(configuration);
        this.keyValuePairsHolder = Objects.requireNonNull(keyValuePairsHolder);
        this.dimensionMapper = Objects.requireNonNull(dimensionMapper);
        this.application = Objects.requireNonNull(application);
        this.logger = Objects.requireNonNull(logger);
    }

    /**
     * Returns null instead of throwing when any step fails, such as the resource lookup, the
     * dimension mapping or either builder, and logs the exception message; load turns that null
     * into an INVALID_REQUEST failure.
     */
    @Nullable
    private AdRequest createAdRequest(String publisherId, String adSpaceId, @Nullable String mediationNetworkName, @Nullable String mediationNetworkSDKVersion, @Nullable String mediationAdapterVersion, @Nullable AdRequestParams adRequestParams) {
        try {
            // The fullscreen dimension string comes from app resources and is mapped to an ad
            // dimension, while width and height are the current display size in dp.
            final String fullscreenDimension = this.application.getString(R.string.smaato_sdk_core_fullscreen_dimension);
            final AdSettings adSettings = new AdSettings.Builder()
                    .setPublisherId(publisherId)
                    .setAdSpaceId(adSpaceId)
                    .setAdFormat(AdFormat.VIDEO)
                    .setAdDimension(dimensionMapper.getDimension(fullscreenDimension))
                    .setWidth(UIUtils.getDisplayWidthInDp())
                    .setHeight(UIUtils.getDisplayHeightInDp())
                    .setMediationNetworkName(mediationNetworkName)
                    .setMediationNetworkSDKVersion(mediationNetworkSDKVersion)
                    .setMediationAdapterVersion(mediationAdapterVersion)
                    .build();
            return new AdRequest.Builder()
                    .setAdSettings(adSettings)
                    .setUserInfo(sdkConfiguration.getUserInfo())
                    .setKeyValuePairs(keyValuePairsHolder.getKeyValuePairs())
                    .setUbUniqueId(adRequestParams == null ? null : adRequestParams.getUBUniqueId())
                    .build();
        } catch (Exception e) {
            logger.error(LogDomain.REWARDED, "Failed to proceed with RewardedInterstitial::loadAd. %s", e.getMessage());
            return null;
        }
    }

    final void load(String publisherId, String adSpaceId, @Nullable EventListener listener, @Nullable String mediationNetworkName, @Nullable String mediationNetworkSDKVersion, @Nullable String mediationAdapterVersion, @Nullable AdRequestParams adRequestParams) {
            // Without a listener there is nowhere to report a result, so the call only logs and
            // returns before any request is built.
            if (listener == null) {
                logger.error(LogDomain.REWARDED,
                        "Failed to proceed with RewardedInterstitial::loadAd. Missing required parameter: %s",
                        "eventListener");
                return;
            }
            final AdRequest adRequest = createAdRequest(publisherId, adSpaceId, mediationNetworkName, mediationNetworkSDKVersion, mediationAdapterVersion, adRequestParams);
            if (adRequest == null) {
                // The failure is delivered on the UI thread, the same thread used for the
                // repository results below.
                Threads.runOnUi(() -> listener.onAdFailedToLoad(new RewardedRequestError(
                        RewardedError.INVALID_REQUEST,
                        publisherId, adSpaceId)
                ));
                return;
            }

            final RewardedAdTypeStrategy adTypeStrategy = new RewardedAdTypeStrategy(publisherId, adSpaceId);
            // A weak reference keeps a pending load from holding the listener alive; if it has
            // been collected by callback time, Objects.onNotNull skips the notification.
            final WeakReference<EventListener> weakListener = new WeakReference<>(listener);
            adRepository.loadAd(adTypeStrategy, adRequest, new AdRepository.Listener() {

                @Override
                public final void onAdLoadSuccess(AdTypeStrategy adTypeStrategy, AdPresenter adPresenter) {
                    // The presenter type decides the wrapper: a RewardedAdPresenter becomes a
                    // RewardedPresenterAd sharing the factory's repository and id supplier, a
                    // RewardedCsmAdPresenter goes through createCsmAd, and any other type is
                    // reported as an INVALID_RESPONSE load error.
                    if (adPresenter instanceof RewardedAdPresenter) {
                        // The ad object is built inside the UI-thread task, and each ad gets its
                        // own new UI handler for its callbacks.
                        Objects.onNotNull(weakListener.get(), target -> Threads.runOnUi( () -> {
                            target.onAdLoaded(
                                    new RewardedPresenterAd(
                                            application,
                                            Threads.newUiHandler(),
                                            logger,
                                            (RewardedAdPresenter) adPresenter,
                                            target,
                                            factory.presenterRepository,
                                            factory.idSupplier)
                            );
                        }));
                    } else if (adPresenter instanceof RewardedCsmAdPresenter) {
                        Objects.onNotNull(weakListener.get(), target -> Threads.runOnUi( () -> {
                            target.onAdLoaded(
                                    RewardedAdFactory.createCsmAd(
                                            Threads.newUiHandler(),
                                            logger,
                                            (RewardedCsmAdPresenter) adPresenter,
                                            target)
                            );
                        }));
                    } else {
                        // Routed through this listener's own error path, so the caller receives it
                        // as INTERNAL_ERROR through RewardedErrorMapper.
                        onAdLoadError(adTypeStrategy, new AdLoaderException(
                                AdLoader.Error.INVALID_RESPONSE,
                                new Exception("Bad response type for Rewarded Interstitial")
                        ));
                    }
                }

                @Override
                public final void onAdLoadError(AdTypeStrategy adTypeStrategy, AdLoaderException exception) {
                    // The repository's error type is converted to a public RewardedError, for
                    // example NO_CONNECTION becomes NETWORK_ERROR, and the publisher and ad space
                    // ids are attached.
                    Objects.onNotNull(weakListener.get(), target -> Threads.runOnUi( () -> target.onAdFailedToLoad(
                            new RewardedRequestError(RewardedErrorMapper.mapError(exception.getErrorType()), publisherId, adSpaceId)))
                    );
                }
            }, adObjects);
    }
}
