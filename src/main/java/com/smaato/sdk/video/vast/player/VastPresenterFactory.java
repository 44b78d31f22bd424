/*
 * Builds a VastVideoPlayerPresenter for a VAST scenario in two stages. It first asks
 * VastPlayerLoader to prepare a player for the scenario's media-file scenario, passing along the
 * error tracker and video timings. Only once that succeeds does it create the icon presenter, the
 * companion presenter and a state machine from VastPlayerEvent to VastPlayerState, and then
 * combine them with the model and the loaded player. The result reaches the caller's callback as
 * an Either, and a loader failure is forwarded as it is.
 */
package com.smaato.sdk.video.vast.player;

import com.smaato.sdk.core.framework.SomaApiContext;
import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.core.tracker.VisibilityTrackerCreator;
import com.smaato.sdk.core.util.Either;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.StateMachine;
import com.smaato.sdk.video.fi.NonNullConsumer;
import com.smaato.sdk.video.vast.model.VastScenario;
import com.smaato.sdk.video.vast.tracking.VastErrorTracker;
import com.smaato.sdk.video.vast.widget.companion.CompanionPresenterFactory;
import com.smaato.sdk.video.vast.widget.element.VastElementPresenter;
import com.smaato.sdk.video.vast.widget.icon.IconPresenterFactory;

class VastPresenterFactory {

    private final VastPlayerLoader playerLoader;
    private final CompanionPresenterFactory companionPresenterFactory;
    private final IconPresenterFactory iconPresenterFactory;
    private final VastVideoPlayerStateMachineFactory stateMachineFactory;

    VastPresenterFactory(VastPlayerLoader playerLoader,
                         CompanionPresenterFactory companionPresenterFactory,
                         IconPresenterFactory iconPresenterFactory,
                         VisibilityTrackerCreator visibilityTrackerCreator,
                         VastVideoPlayerStateMachineFactory stateMachineFactory
    ) {
        this.playerLoader = Objects.requireNonNull(playerLoader);
        this.companionPresenterFactory = Objects.requireNonNull(companionPresenterFactory);
        this.iconPresenterFactory = Objects.requireNonNull(iconPresenterFactory);
        Objects.requireNonNull(visibilityTrackerCreator);
        this.stateMachineFactory = Objects.requireNonNull(stateMachineFactory);
    }

    /**
     * logger, somaApiContext, vastVideoPlayerModel and onLoadedCallback are checked at once;
     * vastScenario must be non-null as well, since its media-file scenario is read before loading
     * starts.
     */
    final void present(Logger logger,
                       SomaApiContext somaApiContext,
                       VastScenario vastScenario,
                       VastVideoPlayerModel vastVideoPlayerModel,
                       VastErrorTracker vastErrorTracker,
                       NonNullConsumer<Either<VastVideoPlayerPresenter, Exception>> onLoadedCallback,
                       VideoTimings videoTimings
    ) {
        Objects.requireNonNull(logger);
        Objects.requireNonNull(somaApiContext);
        Objects.requireNonNull(vastVideoPlayerModel);
        Objects.requireNonNull(onLoadedCallback);

        // The presenter is built inside the loader's callback, so none of the code below runs
        // unless the loader reports back.
        playerLoader.prepare(logger, vastScenario.vastMediaFileScenario,
                vastErrorTracker, errorOrLoadedPlayer -> {
                    final Exception error = errorOrLoadedPlayer.right();
                    // The loader has already tracked the error, so here it is only forwarded.
                    if (error != null) {
                        onLoadedCallback.accept(Either.right(error));
                    } else {
                        LoadedVideoPlayer videoPlayer = Objects.requireNonNull(errorOrLoadedPlayer.left());
                        // Icons are built from the media-file scenario alone, while companions get
                        // the whole scenario.
                        final VastElementPresenter iconPresenter = iconPresenterFactory.create(
                                logger, vastScenario.vastMediaFileScenario, somaApiContext
                        );
                        final VastElementPresenter companionPresenter = companionPresenterFactory.create(
                                logger, vastScenario, somaApiContext);
                        // Each presentation gets its own state machine, built from the whole
                        // scenario.
                        final StateMachine<VastPlayerEvent, VastPlayerState> stateMachine = stateMachineFactory.create(vastScenario);
                        VastVideoPlayerPresenter presenter = new VastVideoPlayerPresenter(
                                logger,
                                vastVideoPlayerModel,
                                companionPresenter,
                                iconPresenter,
                                videoPlayer,
                                stateMachine
                        );
                        // The caller receives the presenter only after the player, both element
                        // presenters and the state machine all exist.
                        onLoadedCallback.accept(Either.left(presenter));
                    }
                }, videoTimings);
    }
}
