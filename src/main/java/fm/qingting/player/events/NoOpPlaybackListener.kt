/*
 * Gives PlaybackListener callbacks empty bodies, so subclasses override only the events they need,
 * as RedirectAudioPlayer does for onPlayerError.
 */
package fm.qingting.player.events

import fm.qingting.player.controller.PlaybackState
import fm.qingting.player.exception.PlaybackException

open class NoOpPlaybackListener : PlaybackListener {
    override fun onPlaybackSpeedChanged(speed: Float) {

    }

    override fun onPlaybackStateChanged(playbackState: PlaybackState) {

    }

    /**
     * Progress is ignored too, so a subclass that tracks it must override this.
     */
    override fun onPlaybackProgressChanged(position: Long, duration: Long, bufferedPosition: Long) {

    }

    /**
     * NoOpPlaybackListener does NOT throw the exception
     */
    override fun onPlayerError(error: PlaybackException) {
    }

    override fun onRepeatModeChanged(repeatMode: Int) {

    }
}
