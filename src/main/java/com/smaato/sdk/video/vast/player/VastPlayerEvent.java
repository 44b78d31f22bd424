/*
 * Input events that drive the player's state machine between VastPlayerState values.
 */
package com.smaato.sdk.video.vast.player;

enum VastPlayerEvent {
    VIDEO_COMPLETED,
    VIDEO_SKIPPED,
    CLOSE_BUTTON_CLICKED,
    CLICKED,
    ERROR
}
