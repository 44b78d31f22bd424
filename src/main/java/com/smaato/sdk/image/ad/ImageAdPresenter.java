/*
 * Presents a static image banner ad: it builds a clickable content view from the interactor's ad
 * object and turns view attachment, clicks and visibility into interactor events. It reacts to the
 * resulting state changes by forwarding clicks, impressions and TTL expiry to a weakly held
 * listener. Callers need to call getAdContentView before the view is attached, because the
 * ON_SCREEN branch only registers viewability when adView is set. onDestroy releases the
 * visibility tracker and clears both weak references, so late callbacks find nothing to act on.
 */
package com.smaato.sdk.image.ad;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.ad.AdInteractor;
import com.smaato.sdk.core.ad.AdStateMachine;
import com.smaato.sdk.core.ad.BannerAdPresenter;
import com.smaato.sdk.core.ad.BaseAdPresenter;
import com.smaato.sdk.core.analytics.Analytics;
import com.smaato.sdk.core.analytics.NativeViewabilityTracker;
import com.smaato.sdk.core.analytics.ViewabilityVerificationResource;
import com.smaato.sdk.core.appbgdetection.AppBackgroundDetector;
import com.smaato.sdk.core.deeplink.UrlLauncher;
import com.smaato.sdk.core.deeplink.UrlResolveListener;
import com.smaato.sdk.core.log.LogDomain;
import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.core.tracker.VisibilityTracker;
import com.smaato.sdk.core.tracker.VisibilityTrackerCreator;
import com.smaato.sdk.core.ui.AdContentView;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.StateMachine;
import com.smaato.sdk.core.util.Threads;
import com.smaato.sdk.image.ui.StaticImageAdContentView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

final class ImageAdPresenter extends BaseAdPresenter implements BannerAdPresenter {

    private final Logger logger;
    private final ImageAdInteractor interactor;
    private final VisibilityTrackerCreator visibilityTrackerCreator;
    private final AppBackgroundDetector appBackgroundDetector;
    /**
     * Holds the tracker created in getAdContentView so that onDestroy can destroy it and reset the
     * reference to null.
     */
    private final AtomicReference<VisibilityTracker> visibilityTracker = new AtomicReference<>();
    /**
     * Held weakly so the presenter does not keep the view alive; every read goes through
     * Objects.onNotNull because get() may return null.
     */
    private WeakReference<StaticImageAdContentView> contentView = new WeakReference<>(null);
    /**
     * Strong reference to the last created content view, used by the ON_SCREEN branch to register
     * the view for viewability tracking.
     */
    private View adView;
    /**
     * Held weakly, so the publisher must keep its own reference to the listener or callbacks
     * silently stop.
     */
    private WeakReference<BannerAdPresenter.Listener> listenerRef = new WeakReference<>(null);
    private final Analytics analytics;
    private AdInteractor.TtlListener ttlListener = adInteractor -> {
        Objects.onNotNull(listenerRef.get(), listener -> listener.onTTLExpired(this));
    };

    private StateMachine.Listener<AdStateMachine.State> stateListener;
    private NativeViewabilityTracker nativeDisplayTracker;
    /**
     * Guards trackImpression so it fires at most once, even if the IMPRESSED state is entered
     * again.
     */
    private boolean viewabilityImpressionTracked;

    ImageAdPresenter(@NonNull Logger logger,
                     @NonNull ImageAdInteractor interactor,
                     @NonNull VisibilityTrackerCreator visibilityTrackerCreator,
                     @NonNull AppBackgroundDetector appBackgroundDetector,
                     Analytics analytics) {
        super(interactor);
        this.analytics = analytics;
        this.logger = Objects.requireNonNull(logger);
        this.interactor = Objects.requireNonNull(interactor);
        this.visibilityTrackerCreator = Objects.requireNonNull(visibilityTrackerCreator);
        this.appBackgroundDetector = Objects.requireNonNull(appBackgroundDetector);

        // Viewability tracking starts once on screen and reports its impression once on
        // impression, when the ad object has extensions and a view has already been created.
        stateListener = (oldState, newState, metadata) -> {
            switch (newState) {
                case INIT:
                case CREATED:
                case COMPLETE:
                    break;
                case ON_SCREEN:
                    if (interactor.getAdObject().getExtensions() != null) {
                        // The null check on nativeDisplayTracker ensures a repeated ON_SCREEN
                        // state does not register or start a second tracker.
                        if (adView != null && nativeDisplayTracker == null) {
                            nativeDisplayTracker = analytics.getNativeDisplayTracker();
                            nativeDisplayTracker.registerAdView(adView, createViewabilityResources());
                            nativeDisplayTracker.startTracking();
                            nativeDisplayTracker.trackLoaded();
                        }
                    }
                    break;
                case IMPRESSED:
                    if (nativeDisplayTracker != null && !viewabilityImpressionTracked) {
                        viewabilityImpressionTracked = true;
                        nativeDisplayTracker.trackImpression();
                    }
                    break;

                case CLICKED:
                    Objects.onNotNull(listenerRef.get(), listener -> listener.onAdClicked(this));
                    break;

                case TO_BE_DELETED:
                    // Unregisters this listener so the interactor stops calling back into a
                    // presenter that is being deleted.
                    interactor.removeStateListener(stateListener);
                    break;
                default:
                    logger.error(LogDomain.AD, "Unexpected type of new state: %s", newState);
            }
        };
        // Registered in the constructor so that state changes from initialize onward reach this
        // presenter.
        interactor.addStateListener(stateListener);
        interactor.addTtlListener(ttlListener);

        // Impressions reach the listener through this callback rather than through the IMPRESSED
        // branch above.
        interactor.setOnImpressionTriggered(() ->
                Objects.onNotNull(listenerRef.get(), listener -> listener.onAdImpressed(this)));
        }

    /**
     * Builds the resource map passed to registerAdView. Each extension named OM (case-insensitive)
     * becomes a one-element list under the key "omid", so a later OM extension replaces an earlier
     * one. The result is an empty map when there are no extensions, none match, or any exception
     * is thrown while reading them.
     */
    private Map<String, List<ViewabilityVerificationResource>> createViewabilityResources() {
        Map<String, List<ViewabilityVerificationResource>> map = new HashMap<>();
        try {
            // Only the list is cast here; each element's type is checked when the loop reads it,
            // and a mismatch ends up in the catch below.
            List<Extension> extensionList = (List<Extension>) interactor.getAdObject().getExtensions();
            if (extensionList != null) {
                if(!extensionList.isEmpty()) {
                    for (Extension extension : extensionList) {
                        if (extension != null) {
                            if (extension.getName().equalsIgnoreCase("OM")) {
                                ViewabilityVerificationResource viewabilityVerificationResource = new ViewabilityVerificationResource(
                                        extension.getExtConfig().getVendorKey(),
                                        extension.getScript(),
                                        "",
                                        extension.getExtConfig().getVerificationParam(),
                                        true);
                                List<ViewabilityVerificationResource> vrList = new ArrayList<>();
                                vrList.add(viewabilityVerificationResource);
                                map.put("omid", vrList);
                            }
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return map;
    }

    @NonNull
    @Override
    public AdContentView getAdContentView(@NonNull Context context) {
        final StaticImageAdContentView contentView = StaticImageAdContentView.create(context, interactor.getAdObject(), new View.OnClickListener() {

            // Shared by every click on this view; it hides the progress indicator that onClick
            // shows, whichever way resolving ends.
            private final UrlResolveListener urlResolveListener = new UrlResolveListener() {
                @Override
                public void onSuccess(@NonNull UrlLauncher urlLauncher) {
                    // Re-reads the weak reference, so the URL is not launched if onDestroy has
                    // already cleared the view.
                    Objects.onNotNull(ImageAdPresenter.this.contentView.get(),
                        contentView -> urlLauncher.launchUrl(
                                new WeakReference<>(contentView.getContext()),
                                () -> Threads.runOnUi(() -> contentView.showProgressIndicator(false)),
                                () -> Threads.runOnUi(() -> contentView.showProgressIndicator(false))
                            )
                    );
                }

                @Override
                public void onError() {
                    // Switches to the UI thread because it touches the view and notifies the
                    // listener.
                    Threads.runOnUi(() -> {
                        logger.error(LogDomain.AD, "The url seems to be invalid");
                        Objects.onNotNull(listenerRef.get(), listener -> listener.onAdError(ImageAdPresenter.this));
                        Objects.onNotNull(ImageAdPresenter.this.contentView.get(), contentView -> contentView.showProgressIndicator(false));

                    });
                }
            };

            @Override
            public void onClick(View v) {

                // A click while the app is in the background sends no event, shows no indicator
                // and resolves no URL.
                if (appBackgroundDetector.isAppInBackground()) {
                    logger.info(LogDomain.AD, "skipping click event, because app is in background");
                    return;
                }

                StaticImageAdContentView adContentView = (StaticImageAdContentView) v;
                adContentView.showProgressIndicator(true);
                // Resolving starts before the CLICK event, and the state listener turns the
                // resulting CLICKED state into onAdClicked.
                interactor.resolveClickUrl(urlResolveListener);
                interactor.onEvent(AdStateMachine.Event.CLICK);

            }
        });

        // Replaces any earlier view reference, so URL callbacks act on the most recently created
        // view.
        this.contentView = new WeakReference<>(contentView);

        contentView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Each attach sends ADDED_ON_SCREEN, which drives the ON_SCREEN branch of the
                // state listener.
                interactor.onEvent(AdStateMachine.Event.ADDED_ON_SCREEN);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Removes itself on the first detach, so a later re-attach sends no further
                // ADDED_ON_SCREEN.
                v.removeOnAttachStateChangeListener(this);
            }
        });

        // The tracker sends IMPRESSION once its visibility condition is met, and that event leads
        // to the IMPRESSED branch above.
        final VisibilityTracker visibilityTracker = visibilityTrackerCreator.createTracker(
                contentView,
                () -> interactor.onEvent(AdStateMachine.Event.IMPRESSION));
        this.visibilityTracker.set(visibilityTracker);

        adView = contentView;
        return contentView;
    }

    @Override
    public void initialize() {
        interactor.onEvent(AdStateMachine.Event.INITIALISE);
    }

    @Override
    public void onDestroy() {
        interactor.onEvent(AdStateMachine.Event.DESTROY);
        // Stops any click URL resolving still in flight, so its callbacks do not run against a
        // destroyed ad.
        interactor.stopUrlResolving();
        // Nulling the reference after destroy makes a second onDestroy skip the tracker.
        Objects.onNotNull(visibilityTracker.get(), tracker -> {
            tracker.destroy();
            visibilityTracker.set(null);
        });
        contentView.clear();
        // Clearing the listener here means TTL, click and impression callbacks arriving after
        // destroy do nothing.
        listenerRef.clear();
    }

    @Override
    public void setListener(BannerAdPresenter.Listener listener) {
        // Replaces any previous listener; only the latest one receives callbacks.
        listenerRef = new WeakReference<>(listener);
    }
}
