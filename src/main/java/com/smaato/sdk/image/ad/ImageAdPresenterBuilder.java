/*
 * Adapts the generic presenter builder to image banners. It hands the parser, resource loader,
 * quality-violation utilities and interactor factory to the base builder, together with a factory
 * that wraps each created interactor in a new ImageAdPresenter. The logger is shared between the
 * builder and every presenter it produces.
 */
package com.smaato.sdk.image.ad;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.ad.BannerAdPresenter;
import com.smaato.sdk.core.analytics.Analytics;
import com.smaato.sdk.core.appbgdetection.AppBackgroundDetector;
import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.core.resourceloader.ResourceLoader;
import com.smaato.sdk.core.tracker.VisibilityTrackerCreator;
import com.smaato.sdk.core.util.fi.Function;

import java.io.InputStream;

final class ImageAdPresenterBuilder extends AdPresenterBuilder<BannerAdPresenter> {

    ImageAdPresenterBuilder(@NonNull Logger logger,
                            @NonNull Function<ImageAdObject, ImageAdInteractor> adInteractorFactory,
                            @NonNull ImageAdResponseParser adResponseParser,
                            @NonNull VisibilityTrackerCreator visibilityTrackerCreator,
                            @NonNull ResourceLoader<InputStream, Bitmap> resourceLoader,
                            @NonNull AppBackgroundDetector appBackgroundDetector,
                            @NonNull ImageAdPresenterBuilderAdQualityViolationUtils imageAdQualityViolationUtils,
                            @NonNull Analytics analytics) {

        // The final lambda receives an ImageAdInteractor and pairs it with the visibility tracker
        // creator, background detector and analytics captured from this constructor, so all
        // presenters built here share those instances.
        super(
                logger,
                adResponseParser,
                resourceLoader,
                imageAdQualityViolationUtils,
                adInteractorFactory,
                createInteractor -> new ImageAdPresenter(
                        logger,
                        createInteractor,
                        visibilityTrackerCreator,
                        appBackgroundDetector, analytics
                )
        );
    }
}
