/*
 * Turns a VAST media-file scenario into a LoadedVideoPlayer, or into an Exception, by asking a
 * VideoPlayerPreparer for a player and then checking and configuring it. All work after
 * preparation runs inside the preparer's callback, and the outcome goes to the caller's callback
 * as an Either. Every failure is first reported to the VastErrorTracker as a PlayerState error
 * code and only then passed on. On success, resize and skip-button managers are built for the
 * player and wrapped with it, together with the visibility tracker creator and the
 * repeatable-action factory.
 */
package com.smaato.sdk.video.vast.player;

import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.core.tracker.VisibilityTrackerCreator;
import com.smaato.sdk.core.util.Either;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.video.fi.NonNullConsumer;
import com.smaato.sdk.video.vast.model.MediaFile;
import com.smaato.sdk.video.vast.model.VastMediaFileScenario;
import com.smaato.sdk.video.vast.player.exception.MalformedVideoPlayerException;
import com.smaato.sdk.video.vast.player.exception.UnsupportedVideoPlayerException;
import com.smaato.sdk.video.vast.tracking.VastErrorTracker;
import com.smaato.sdk.video.vast.tracking.macro.PlayerState;

class VastPlayerLoader {

    private final VideoPlayerPreparer playerPreparer;
    private final VisibilityTrackerCreator visibilityTrackerCreator;
    private final RepeatableActionFactory repeatableActionFactory;
    /**
     * Fixed to true in the constructor, so every prepared player starts at volume 0.
     */
    private final boolean muted;

    VastPlayerLoader(VideoPlayerPreparer playerPreparer,
                     VisibilityTrackerCreator visibilityTrackerCreator,
                     RepeatableActionFactory repeatableActionFactory
    ) {
        this.playerPreparer = Objects.requireNonNull(playerPreparer);
        this.visibilityTrackerCreator = Objects.requireNonNull(visibilityTrackerCreator);
        this.repeatableActionFactory = Objects.requireNonNull(repeatableActionFactory);
        this.muted = true;
    }

    /**
     * logger and onLoadedCallback are checked up front. vastMediaFileScenario must also be
     * non-null because its mediaFile is read at once, while vastErrorTracker is used only on
     * failure paths.
     */
    final void prepare(Logger logger,
                       VastMediaFileScenario vastMediaFileScenario,
                       VastErrorTracker vastErrorTracker,
                       NonNullConsumer<Either<LoadedVideoPlayer, Exception>> onLoadedCallback,
                       VideoTimings videoTimings
    ) {
        Objects.requireNonNull(logger);
        Objects.requireNonNull(onLoadedCallback);

        playerPreparer.prepareNewVideoPlayer(logger, vastMediaFileScenario.mediaFile, errorOrVideoPlayer -> {
            final MediaFile mediaFile = vastMediaFileScenario.mediaFile;
            // right() holds the failure; a null right means left() carries the prepared player.
            final Exception error = errorOrVideoPlayer.right();

            if (error == null) {
                final VideoPlayer videoPlayer = Objects.requireNonNull(errorOrVideoPlayer.left());
                // The player's duration must be within 3000 of the scenario's expected duration;
                // for example, an expected 30000 and an actual 33500 differ by 3500, so the player
                // is rejected with code 202, while 32000 passes.
                if (Math.abs(videoPlayer.getDuration() - vastMediaFileScenario.duration) > 3000L) {
                    final PlayerState playerState = new PlayerState.Builder()
                            .setErrorCode(202)
                            .build();
                    vastErrorTracker.track(playerState);
                    onLoadedCallback.accept(Either.right(new Exception("Video player expecting different duration")));
                    // Returns early so the rejected player is never wrapped or handed to the
                    // caller.
                    return;
                }

                // Both managers are created per player, the first from the media file and the
                // second from the video timings.
                VideoViewResizeManager resizeManager = VideoViewResizeManager.create(mediaFile);
                SkipButtonVisibilityManager skipButtonVisibilityManager =
                        SkipButtonVisibilityManager.create(videoTimings);

                // Since muted is always true, the volume is always set to 0.
                videoPlayer.setVolume(muted ? 0f : 1f);
                onLoadedCallback.accept(Either.left(new LoadedVideoPlayer(
                        videoPlayer, vastMediaFileScenario, resizeManager, skipButtonVisibilityManager, visibilityTrackerCreator, repeatableActionFactory
                )));
            } else {
                try {
                    // Rethrowing lets the catch clauses choose the tracked code by exception type:
                    // 405 for unsupported or malformed players, 400 for anything else.
                    throw error;
                } catch (UnsupportedVideoPlayerException | MalformedVideoPlayerException e) {
                    final PlayerState playerState = new PlayerState.Builder()
                            .setErrorCode(405)
                            .build();
                    vastErrorTracker.track(playerState);
                } catch (Exception e) {
                    final PlayerState playerState = new PlayerState.Builder()
                            .setErrorCode(400)
                            .build();
                    vastErrorTracker.track(playerState);
                }

                // Whichever code was tracked, the original exception is passed on unchanged.
                onLoadedCallback.accept(Either.right(error));
            }
        });
    }
}
