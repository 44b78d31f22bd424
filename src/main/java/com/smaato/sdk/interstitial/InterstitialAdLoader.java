/*
 * Starts an interstitial load on the UI thread. It builds ad settings from the caller's ids, the
 * display size, the full-screen dimension and optional request parameters, then registers the
 * caller's listener in the events cache under the strategy's unique key. Finally it asks the
 * repository to load, passing a listener that routes the result back into that same cache.
 * Settings that fail to build are reported straight to the listener as INVALID_REQUEST and the
 * repository is never called. The events cache is package-visible so the load listener can reach
 * it.
 */
package com.smaato.sdk.interstitial;

import android.app.Application;

import com.smaato.sdk.core.SdkConfiguration;
import com.smaato.sdk.core.ad.AdFormat;
import com.smaato.sdk.core.ad.AdRequest;
import com.smaato.sdk.core.ad.AdSettings;
import com.smaato.sdk.core.ad.FullscreenAdDimensionMapper;
import com.smaato.sdk.core.ad.SharedKeyValuePairsHolder;
import com.smaato.sdk.core.repository.AdRepository;
import com.smaato.sdk.core.repository.AdRequestParams;
import com.smaato.sdk.core.repository.CoreAdTypeStrategy;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.Threads;
import com.smaato.sdk.core.util.UIUtils;

import java.util.HashMap;
import java.util.Map;

final class InterstitialAdLoader {

    private final AdRepository adRepository;

    private final Application application;
    private final SdkConfiguration configuration;
    final InterstitialEventsCache eventsCache;
    final SharedKeyValuePairsHolder keyValuePairsHolder;
    private final FullscreenAdDimensionMapper dimensionMapper;

    /**
     * Extra attributes handed to every repository load; the same mutable map instance is reused
     * across loads.
     */
    Map<String, Object> attributes;

    InterstitialAdLoader(
            AdRepository adRepository,
            InterstitialEventsCache eventsCache,
            Application application,
            SdkConfiguration configuration,
            SharedKeyValuePairsHolder keyValuePairsHolder,
            FullscreenAdDimensionMapper dimensionMapper) {
        this.adRepository = Objects.requireNonNull(adRepository);
        this.eventsCache = Objects.requireNonNull(eventsCache);
        this.application = Objects.requireNonNull(application);
        this.configuration = Objects.requireNonNull(configuration);
        this.keyValuePairsHolder = Objects.requireNonNull(keyValuePairsHolder);
        this.dimensionMapper = Objects.requireNonNull(dimensionMapper);
        this.attributes = new HashMap<>();
    }

    final void loadAd(String publisherId,
                      String adSpaceId,
                      EventListener listener,
                      AdFormat adFormat,
                      String mediationNetworkName,
                      String mediationNetworkSDKVersion,
                      String mediationAdapterVersion,
                      AdRequestParams requestParams) {
        // Only these four are checked; the mediation strings and requestParams may be null here.
        Objects.requireNonNull(publisherId);
        Objects.requireNonNull(adSpaceId);
        Objects.requireNonNull(listener);
        Objects.requireNonNull(adFormat);

        // The work is handed to Threads.runOnUi, so a failure in the block is reported through the
        // listener rather than thrown back to the caller.
        Threads.runOnUi(() -> {

            final AdSettings adSettings;
            final String adDimensionName = application.getString(R.string.smaato_sdk_core_fullscreen_dimension);
            // Both intervals stay null when requestParams is absent.
            Integer videoSkipInterval = null;
            Integer displayAdCloseInterval = null;
            if (null != requestParams) {
                videoSkipInterval = requestParams.getVideoSkipInterval();
                displayAdCloseInterval = requestParams.getDisplayAdCloseInterval();
            }
            // Any exception from the builder or the dimension lookup becomes INVALID_REQUEST for
            // the listener and ends this load.
            try {
                adSettings = new AdSettings.Builder()
                        .setPublisherId(publisherId)
                        .setAdSpaceId(adSpaceId)
                        .setAdFormat(adFormat)
                        .setWidth(UIUtils.getDisplayWidthInDp())
                        .setHeight(UIUtils.getDisplayHeightInDp())
                        .setMediationNetworkName(mediationNetworkName)
                        .setMediationNetworkSDKVersion(mediationNetworkSDKVersion)
                        .setMediationAdapterVersion(mediationAdapterVersion)
                        .setAdDimension(dimensionMapper.getDimension(adDimensionName))
                        .setVideoSkipInterval(videoSkipInterval)
                        .setDisplayAdCloseInterval(displayAdCloseInterval)
                        .build();
            } catch (Exception exception) {
                listener.onAdFailedToLoad(new InterstitialRequestError(InterstitialError.INVALID_REQUEST, publisherId, adSpaceId));
                return;
            }

            final CoreAdTypeStrategy adTypeStrategy = new InterstitialAdTypeStrategy(publisherId, adSpaceId);

            final String uniqueKey = adTypeStrategy.getUniqueKey();
            Objects.requireNonNull(uniqueKey);
            Objects.requireNonNull(listener);
            // The listener is saved before the repository call because results come back through
            // the events cache under this same unique key; the entry's second value is null here.
            eventsCache.saveAd(uniqueKey, InterstitialEventsCache.ListenerEntry.of(listener, null));

            final AdRequest adRequest = new AdRequest.Builder()
                    .setAdSettings(adSettings)
                    .setUserInfo(configuration.getUserInfo())
                    .setKeyValuePairs(keyValuePairsHolder.getKeyValuePairs())
                    .setUbUniqueId(null != requestParams ? requestParams.getUBUniqueId() : null)
                    .setIsSplash(false)
                    .build();

            // The new load listener holds this loader to reach eventsCache when the repository
            // reports back.
            adRepository.loadAd(adTypeStrategy, adRequest, new InterstitialAdLoadListener(this, publisherId, adSpaceId), attributes);
        });
    }
}
