/*
 * Maps player states to fixed integer codes for QTPlayerImpl.getState, returning -1 for any state
 * not listed.
 */
package fm.qingting.open.player

import fm.qingting.player.controller.PlaybackState

object PlaybackStateMapper {
    // NOTE: Map state code
    @JvmStatic
    fun toStateCode(playbackState: PlaybackState): Int = when (playbackState) {
        PlaybackState.BUFFERING -> 0
        PlaybackState.PLAYING -> 1
        PlaybackState.PAUSE -> 2
        PlaybackState.ENDED -> 4
        PlaybackState.IDLE -> 6
        else -> -1
    }
}
