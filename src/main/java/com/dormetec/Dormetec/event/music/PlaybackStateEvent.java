/*
 * Turns a raw playback-state integer plus a play-when-ready flag into an ePlayerState, then logs
 * all three values.
 */
package com.dormetec.Dormetec.event.music;

import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.view.fragment.music.player.ePlayerState;

public class PlaybackStateEvent {
    public int playbackState;
    public ePlayerState playerState;

    public PlaybackStateEvent(boolean playWhenReady, int playbackState) {
        this.playbackState = playbackState;

        // The value 2 maps to Preparing whatever the flag is. The value 3 maps to Playing only
        // when playWhenReady is true. Every other value, including 3 while not ready, maps to
        // Paused.
        if (playbackState == 2) {
            playerState = ePlayerState.Preparing;
        } else

        if (playbackState == 3 && playWhenReady) {
            playerState = ePlayerState.Playing;
        } else {
            playerState = ePlayerState.Paused;
        }
        LogUtils.logDebug("Player State", "playWhenReady " + playWhenReady + " playbackState " + playbackState + " playState " + playerState);
    }
}
