/*
 * Receives events from the rich media content view and routes them to its `NativeAdPresenter`,
 * reading the presenter's package-private fields directly. A URL click fires the ad's click
 * tracker and then opens the URL through the presenter's link handler and intent launcher. Web
 * view load dispatches the IMPRESSION event. Every other callback only checks its arguments for
 * null and takes no further action.
 */
package com.smaato.sdk.nativead;

import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.smaato.sdk.richmedia.widget.RichMediaAdContentView;
import com.smaato.sdk.richmedia.widget.RichMediaWebView;

final class RichMediaCallback implements RichMediaAdContentView.Callback {
    /**
     * Shared with the presenter: the ad, the beacon tracker, the link handler, the launcher and
     * the disposables are all read through this reference.
     */
    final NativeAdPresenter presenter;

    RichMediaCallback(NativeAdPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onAdViolation(@NonNull String violationType, @NonNull String violatedUrl) {
        if (violationType == null) {
            throw new NullPointerException("'violationType' specified as non-null is null");
        }
        if (violatedUrl == null) {
            throw new NullPointerException("'violatedUrl' specified as non-null is null");
        }
    }

    @Override
    public final void onUrlClicked(@NonNull RichMediaAdContentView richMediaAdContentView, @NonNull String url) {
        if (richMediaAdContentView == null) {
            throw new NullPointerException("'view' specified as non-null is null");
        }
        if (url == null) {
            throw new NullPointerException("'url' specified as non-null is null");
        }
        // The click beacon is sent only when an ad and a beacon tracker are present, and its
        // subscription joins the presenter's disposables so `dispose()` ends it.
        if (presenter.nativeAd != null) {
            if (presenter.beaconTracker != null) {
                presenter.beaconTracker.track(presenter.nativeAd.response().getClickTracker().getUrl())
                        .subscribe()
                        .addTo(presenter.disposables);
            }
        }

        // The URL is opened even if no beacon was sent. A false result or an error is only logged,
        // so a failed launch does not reach the caller.
        presenter.linkHandler.handleUrl(url, presenter.intentLauncher)
                .subscribe(isLaunched -> {
                    if (!isLaunched) {
                        Log.e("NativeAdPresenter", "Could not launch url: " + url);
                    }
                }, throwable -> {
                    Log.e("NativeAdPresenter", "Could not launch url: " + url + throwable);
                });
    }

    @Override
    public final void onWebViewLoaded(@NonNull RichMediaAdContentView richMediaAdContentView) {
        if (richMediaAdContentView == null) {
            throw new NullPointerException("'view' specified as non-null is null");
        }
        // For rich media content the impression is dispatched when the web view finishes loading.
        // This is separate from the viewability-driven IMPRESSION dispatch in
        // `registerForImpression`.
        presenter.nativeAd.states().dispatch(NativeAd.Event.IMPRESSION);
    }

    @Override
    public final void onUnloadView(@NonNull RichMediaAdContentView richMediaAdContentView) {
        if (richMediaAdContentView == null) {
            throw new NullPointerException("'view' specified as non-null is null");
        }
    }

    @Override
    public final void onRenderProcessGone(@NonNull RichMediaAdContentView richMediaAdContentView) {
        if (richMediaAdContentView == null) {
            throw new NullPointerException("'richMediaAdContentView' specified as non-null is null");
        }
    }

    @Override
    public final void onAdCollapsed(@NonNull RichMediaAdContentView richMediaAdContentView) {
        if (richMediaAdContentView == null) {
            throw new NullPointerException("'view' specified as non-null is null");
        }
    }

    @Override
    public final void onAdExpanded(@NonNull RichMediaAdContentView richMediaAdContentView) {
        if (richMediaAdContentView == null) {
            throw new NullPointerException("'view' specified as non-null is null");
        }
    }

    @Override
    public final void onAdResized(@NonNull RichMediaAdContentView richMediaAdContentView) {
        if (richMediaAdContentView == null) {
            throw new NullPointerException("'view' specified as non-null is null");
        }
    }

    @Override
    public final void onHidden(@NonNull RichMediaAdContentView richMediaAdContentView) {
        if (richMediaAdContentView == null) {
            throw new NullPointerException("'view' specified as non-null is null");
        }
    }

    @Override
    public final void onPlayVideo(@NonNull RichMediaAdContentView richMediaAdContentView, @NonNull String url) {
        if (richMediaAdContentView == null) {
            throw new NullPointerException("'view' specified as non-null is null");
        }
        if (url == null) {
            throw new NullPointerException("'url' specified as non-null is null");
        }
    }

    @Override
    public final void registerFriendlyObstruction(@NonNull View v) {
        if (v == null) {
            throw new NullPointerException("'view' specified as non-null is null");
        }
    }

    @Override
    public final void removeFriendlyObstruction(@NonNull View v) {
        if (v == null) {
            throw new NullPointerException("'view' specified as non-null is null");
        }
    }

    @Override
    public final void updateAdView(@NonNull RichMediaWebView webView) {
        if (webView == null) {
            throw new NullPointerException("'view' specified as non-null is null");
        }
    }
}
