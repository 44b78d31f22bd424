/*
 * Fetches one native ad over the network. loadNativeAd waits until the network watcher reports an
 * available state, then builds a GET request to the SDK's ad URL with the ad space and
 * privacy-icon query parameters, executes it and parses the JSON body into a NativeAdResponse. The
 * HTTP headers are attached to the parsed response, withLoadedAssets may download the icon and
 * images into drawables, and NativeAd.create wraps the result. Network and image work run on the
 * io scheduler, and a failure is logged and passed downstream as an error.
 */
package com.smaato.sdk.nativead;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.JsonReader;

import com.smaato.sdk.SdkBase;
import com.smaato.sdk.ad.SomaException;
import com.smaato.sdk.flow.Flow;
import com.smaato.sdk.log.Logger;
import com.smaato.sdk.net.Call;
import com.smaato.sdk.net.HttpClient;
import com.smaato.sdk.net.Request;
import com.smaato.sdk.net.Response;
import com.smaato.sdk.res.ImageLoader;
import com.smaato.sdk.sys.NetState;
import com.smaato.sdk.util.JsonAdapter;
import com.smaato.sdk.util.Schedulers;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

final class NativeAdFetcher {

    private final SdkBase sdkBase;
    private final Call.Factory callFactory;
    private final JsonAdapter<NativeAdResponse> responseAdapter;
    private final ImageLoader imageLoader;
    private final Schedulers schedulers;

    /**
     * The HttpClient is kept only as a Call.Factory, because newCall is the only operation this
     * class uses on it.
     */
    NativeAdFetcher(SdkBase sdkBase,
                    HttpClient callFactory,
                    JsonAdapter<NativeAdResponse> responseAdapter,
                    ImageLoader imageLoader,
                    Schedulers schedulers) {
        this.sdkBase = sdkBase;
        this.callFactory = callFactory;
        this.responseAdapter = responseAdapter;
        this.imageLoader = imageLoader;
        this.schedulers = schedulers;
    }

    private void logError(Throwable throwable) {
        Logger.e(throwable.getMessage());
    }

    /**
     * Returns the response unchanged when the request asks for image URLs. Otherwise it rebuilds
     * the assets so that the icon and each image carry a drawable decoded from their URI.
     * blockingGet blocks the current thread, so this method is called only from inside the
     * io-scheduled flow.
     */
    private NativeAdResponse withLoadedAssets(NativeAdRequest nativeAdRequest,
                                              NativeAdResponse nativeAdResponse) {
        if (nativeAdRequest.shouldReturnUrlsForImageAssets()) {
            return nativeAdResponse;
        } else {
            final NativeAdAssets nativeAdAssets = nativeAdResponse.getAssets();
            // Every field is copied first. This keeps the fields that are not reloaded, and it
            // gives a fallback icon and image list if loading fails.
            final NativeAdResponseValue.Builder builder = new NativeAdResponseValue.Builder();
            builder.setTitle(nativeAdAssets.title());
            builder.setMraidJs(nativeAdAssets.mraidJs());
            builder.setText(nativeAdAssets.text());
            builder.setSponsored(nativeAdAssets.sponsored());
            builder.setCta(nativeAdAssets.cta());
            builder.setIcon(nativeAdAssets.icon());
            builder.setImages(nativeAdAssets.images());
            builder.setRating(nativeAdAssets.rating());
            // If the icon load throws, the error is logged and the builder keeps the icon set
            // above, which has no drawable.
            if (nativeAdAssets.icon() != null) {
                try {
                    final Bitmap icon = imageLoader.load(nativeAdAssets.icon().uri()).blockingGet();
                    builder.setIcon(nativeAdAssets.icon().withDrawable(toDrawable(icon)));
                } catch (IOException e) {
                    logError(e);
                }
            }
            if (!nativeAdAssets.images().isEmpty()) {
                // An image whose load throws is left out of the list, unlike the icon. Three
                // images with one failure therefore yield a list of two. The list is presized to
                // the number of source images.
                final List<NativeAdAssets.Image> loadedImages = new ArrayList<>(nativeAdAssets.images().size());
                for (NativeAdAssets.Image image : nativeAdAssets.images()) {
                    try {
                        final Bitmap imageBitmap = imageLoader.load(image.uri()).blockingGet();
                        loadedImages.add(image.withDrawable(toDrawable(imageBitmap)));
                    } catch (IOException e) {
                        logError(e);
                    }
                }
                builder.setImages(loadedImages);
            }

            // toBuilder keeps the trackers, URL, link and headers, so only the assets are
            // replaced.
            final NativeAdResponse.Builder responseBuilder = nativeAdResponse.toBuilder();
            responseBuilder.setAssets(builder.build());
            return responseBuilder.build();
        }
    }

    /**
     * The context's resources give the drawable the device's display density.
     */
    private Drawable toDrawable(Bitmap bitmap) {
        return new BitmapDrawable(sdkBase.context().getResources(), bitmap);
    }

    /**
     * Only an AVAILABLE network state lets the chain continue. singleOrEmpty reduces this to at
     * most one request. If no available state arrives, no request is sent.
     */
    final Flow<NativeAd> loadNativeAd(NativeAdRequest nativeAdRequest) {
        return sdkBase.netWatcher().networkState()
                      .observeOn(schedulers.io())
                      .filter(netState -> NetState.AVAILABLE == netState)
                      .singleOrEmpty()
                      .map(netState -> Request.get(sdkBase.somaUrl()))
                      .map(r -> r
                              .buildUpon()
                              .uri(r.uri().buildUpon()
                                    .appendQueryParameter("adspace", nativeAdRequest.adSpaceId())
                                    .appendQueryParameter("privacyIcon", nativeAdRequest.shouldFetchPrivacy() ? "true" : "false")
                                    .build())
                              .build()
                      )
                      .map(request -> {
                          // execute is synchronous and runs on the io thread that this flow
                          // observes on.
                          final Response response = callFactory.newCall(request).execute();
                          // try-with-resources closes the response after parsing and asset
                          // loading. It also closes it when the adapter, the null check or image
                          // loading throws.
                          try (final Response toClose = response) {
                              final InputStreamReader inputStreamReader = new InputStreamReader(toClose.body().source());
                              final NativeAdResponse fetchedNativeAdResponse = responseAdapter.fromJson(new JsonReader(inputStreamReader));
                              // A null parse result becomes a NO_CONTENT error, so subscribers get
                              // an error instead of a null ad.
                              if (fetchedNativeAdResponse == null) {
                                  throw new SomaException(SomaException.Type.NO_CONTENT, "ad response is null");
                              }
                              // The headers are attached before withLoadedAssets runs, so they
                              // survive its toBuilder copy.
                              final NativeAdResponse nativeAdResponse = withLoadedAssets(nativeAdRequest,
                                      fetchedNativeAdResponse.toBuilder()
                                              .setHeaders(response.headers())
                                              .build());
                              return NativeAd.create(nativeAdRequest, nativeAdResponse);
                          }
                      })
                      .doOnError(this::logError)
                      .switchIfError(Flow::error)
                      .subscribeOn(schedulers.io());
    }
}
