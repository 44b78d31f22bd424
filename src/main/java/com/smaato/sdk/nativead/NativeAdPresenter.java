/*
 * Renders a native ad's assets into a caller's views and reports clicks, impressions and
 * viewability for that ad. The `nativeAd` field is not set by the constructor, so it must be
 * assigned before rendering or registering. `renderInView` fills the text, rating, icon, media,
 * rich media and privacy views through `NativeAdViewBinder`. `registerForImpression` starts an
 * analytics viewability tracker and, while the ad is PRESENTED, moves its state machine on attach
 * and on impression. `registerForClicks` reports a click only when the ad is already IMPRESSED.
 * Each subscription made here goes into `disposables`, so `dispose()` ends them all.
 */
package com.smaato.sdk.nativead;

import android.view.View;
import android.widget.RatingBar;

import androidx.annotation.NonNull;

import com.smaato.sdk.ad.BeaconTracker;
import com.smaato.sdk.ad.LinkHandler;
import com.smaato.sdk.core.AndroidsInjector;
import com.smaato.sdk.core.analytics.Analytics;
import com.smaato.sdk.core.analytics.NativeViewabilityTracker;
import com.smaato.sdk.core.analytics.ViewabilityVerificationResource;
import com.smaato.sdk.core.util.diinjection.Inject;
import com.smaato.sdk.log.Logger;
import com.smaato.sdk.res.ImageLoader;
import com.smaato.sdk.res.IntentLauncher;
import com.smaato.sdk.util.Disposable;
import com.smaato.sdk.util.Disposables;
import com.smaato.sdk.view.Views;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

class NativeAdPresenter implements NativeAdRenderer, Disposable {
    /**
     * Static, and injected lazily by `ensureInjected()` on the first impression registration
     * rather than through the constructor.
     */
    @Inject
    private static Analytics analytics;
    private final ImageLoader imageLoader;
    final BeaconTracker beaconTracker;
    final LinkHandler linkHandler;
    final IntentLauncher intentLauncher;
    /**
     * Collects every subscription made by this presenter and by `RichMediaCallback`, so one
     * `dispose()` call releases them together.
     */
    final Disposables disposables = new Disposables();
    /**
     * Package-private, so `RichMediaCallback` can read it; it is dereferenced without checks in
     * most methods here.
     */
    NativeAd nativeAd;
    private final ClickSubject clickSubject;
    /**
     * Passed unchanged as the first argument of the single verification resource built in
     * `createVerificationResources`.
     */
    private static String omidVerificationUrl = "iabtechlab.com-omid";
    private static String omidVendor = "iabtechlab-smaato";


    NativeAdPresenter(ImageLoader imageLoader,
                      LinkHandler linkHandler,
                      IntentLauncher intentLauncher,
                      BeaconTracker beaconTracker,
                      ClickSubject onClickSubject) {
        this.imageLoader = imageLoader;
        this.linkHandler = linkHandler;
        this.intentLauncher = intentLauncher;
        this.beaconTracker = beaconTracker;
        this.clickSubject = onClickSubject;
    }

    @Override
    public void dispose() {
        disposables.dispose();
    }

    @NonNull
    @Override
    public NativeAdAssets getAssets() {
        return nativeAd.response().assets();
    }

    @Override
    public void renderInView(@NonNull NativeAdView nativeAdView) {
        if (nativeAdView == null) {
            throw new NullPointerException("'view' specified as non-null is null");
        }
        // `nativeAd` is dereferenced here, so calling before it is assigned throws a
        // NullPointerException.
        final NativeAdAssets nativeAdAssets = nativeAd.response().assets();
        NativeAdViewBinder.bindText(nativeAdView.titleView(), nativeAdAssets.title());
        NativeAdViewBinder.bindText(nativeAdView.textView(), nativeAdAssets.text());
        NativeAdViewBinder.bindText(nativeAdView.sponsoredView(), nativeAdAssets.sponsored());
        NativeAdViewBinder.bindText(nativeAdView.ctaView(), nativeAdAssets.cta());

        // A rating is only applied when both the view and the value exist; a view that is not a
        // `RatingBar` is logged and left unchanged.
        final View ratingView = nativeAdView.ratingView();
        final Double rating = nativeAdAssets.rating();
        if (ratingView != null && rating != null) {
            if (ratingView instanceof RatingBar) {
                ((RatingBar) ratingView).setRating(rating.floatValue());
            } else {
                Logger.w("Attempted to set rating to non RatingBar view.");
            }
        }

        NativeAdViewBinder.bindImage(imageLoader, nativeAdView.iconView(), nativeAdAssets.icon());

        // Only the first image is bound to the media view. For example, with three images a
        // warning is logged and `images.get(0)` is shown.
        if (nativeAdAssets.images() != null && !nativeAdAssets.images().isEmpty()) {
            final View mediaView = nativeAdView.mediaView();
            final List<NativeAdAssets.Image> images = nativeAdAssets.images();
            if (mediaView != null) {
                if (images.size() > 1) {
                    Logger.w("Multiple images rendering does not supported yet.");
                }
                if (!images.isEmpty()) {
                    NativeAdViewBinder.bindImage(imageLoader, mediaView, images.get(0));
                }
            }
        }

        // Rich media is rendered only when the asset carries non-empty MRAID script; the callback
        // holds this presenter so web view events can reach its ad and disposables.
        if(nativeAdAssets.mraidJs() != null && !nativeAdAssets.mraidJs().isEmpty() && nativeAd != null){
            NativeAdViewBinder.renderRichMedia(
                    nativeAdView.richMediaView(), nativeAdAssets.mraidJs(), new RichMediaCallback(this));
        }

        // The privacy click handler turns the URL into an intent and launches it, and the
        // subscription is tied to this presenter's lifetime.
        NativeAdViewBinder.bindPrivacyIcon(
                nativeAdView.privacyView(),
                nativeAd.response().getPrivacyUrl(),
                privacyUrl -> linkHandler.createIntentUnchecked(privacyUrl)
                        .subscribe(
                                intentLauncher::launch
                        ).addTo(disposables));
    }

    @Override
    public void registerForClicks(@NonNull View... views) {
        if (views == null) {
            throw new NullPointerException("'views' specified as non-null is null");
        }
        // Delegates to the Iterable overload so both entry points share one listener setup.
        registerForClicks(Arrays.asList(views));
    }

    @Override
    public void registerForClicks(@NonNull Iterable<? extends View> views) {
        if (views == null) {
            throw new NullPointerException("'views' specified as non-null is null");
        }
        // Clicks are wired at once, but a click is reported only if the ad is IMPRESSED at the
        // moment of the click.
        for (final View view : views) {
            // The listener reads `nativeAd` at click time, not at registration, so it always acts
            // on the ad currently held.
            view.setOnClickListener(v -> {
                if (!nativeAd.states().currentState().is(NativeAd.Stage.IMPRESSED)) {
                    return;
                }
                // The CLICK event is dispatched before the ad is emitted, so subscribers of
                // `clickSubject` see the state after the click.
                nativeAd.states().dispatch(NativeAd.Event.CLICK);
                final NativeAd clickedAd = nativeAd;
                if (clickedAd == null) {
                    throw new NullPointerException("'nativeAd' specified as non-null is null");
                }
                clickSubject.subject.onNext(clickedAd);
            });
            // Marks the view clickable so that views which are not clickable by default still
            // deliver the click.
            view.setClickable(true);
        }
    }

    /**
     * Locking on the class keeps two threads from running static injection at once; it runs only
     * while `analytics` is still null.
     */
    private static void ensureInjected() {
        synchronized (NativeAdPresenter.class) {
            if (analytics == null) {
                AndroidsInjector.injectStatic(NativeAdPresenter.class);
            }
        }
    }

    @Override
    public void registerForImpression(@NonNull View adView) {
        if (adView == null) {
            throw new NullPointerException("'view' specified as non-null is null");
        }
        ensureInjected();
        // The tracker calls below run in a fixed order: the view and its verification resources
        // are registered, tracking starts, and then load and impression are reported.
        NativeViewabilityTracker tracker = analytics.getNativeDisplayTracker();
        Map<String, List<ViewabilityVerificationResource>> verificationResourcesMap =
                createVerificationResources(nativeAd);
        tracker.registerAdView(Objects.requireNonNull(adView), verificationResourcesMap);
        tracker.startTracking();
        tracker.trackLoaded();
        tracker.trackImpression();
        // State changes and impression beacons are wired only while the ad is in the PRESENTED
        // stage; in any other stage only the analytics tracker is started.
        if (nativeAd.states().currentState().is(NativeAd.Stage.PRESENTED)) {
            // The attach callback disposes itself after the first run, so ADD_IN_VIEW is
            // dispatched once per registration.
            Views.doOnAttach(adView, (disp) -> {
                nativeAd.states().dispatch(NativeAd.Event.ADD_IN_VIEW);
                disp.dispose();
            });
            ViewabilityTracker viewabilityTracker = new ViewabilityTracker(adView);
            viewabilityTracker.observe(nativeAd.response().getImpressionTrackers())
                    .subscribe(tracker1 ->  {
                        // An IMPRESSION-type tracker moves the state machine, and every other
                        // tracker type is fired as a beacon to its URL.
                        if (NativeAdTracker.TrackerType.IMPRESSION == tracker1.getType()) {
                            nativeAd.states().dispatch(NativeAd.Event.IMPRESSION);
                        } else {
                            beaconTracker.track(tracker1.getUrl());
                        }
                    })
                    .addTo(disposables);
        }
    }

    /**
     * Builds a map with a single entry under the key "omid". If building the resource throws, the
     * exception is printed and an empty map is returned instead.
     */
    private static Map<String, List<ViewabilityVerificationResource>>
    createVerificationResources(NativeAd nativeAd) {
        Map<String, List<ViewabilityVerificationResource>> map = new HashMap<>();

        try {
            ViewabilityVerificationResource resource = new ViewabilityVerificationResource(
                    omidVerificationUrl,
                    nativeAd.getOmTrackingURL(),
                    "",
                    omidVendor,
                    true
            );
            List<ViewabilityVerificationResource> otherResources = new ArrayList<>();
            otherResources.add(resource);
            map.put("omid", otherResources);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return map;
    }
}
