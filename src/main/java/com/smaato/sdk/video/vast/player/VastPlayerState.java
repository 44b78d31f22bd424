/*
 * States of the player's state machine: showing the video, showing a companion, or closing the
 * player.
 */
package com.smaato.sdk.video.vast.player;

enum VastPlayerState {
    SHOW_VIDEO,
    SHOW_COMPANION,
    CLOSE_PLAYER
}
