/*
 * Fans each QTPlaybackListener callback out to two lazily created observer sets. State-change
 * listeners get separate progress and duration values and integer state codes, while playback
 * listeners get the original callback unchanged. In every callback, state-change listeners are
 * notified before playback listeners. The overrides are marked @CallSuper, so a subclass that
 * overrides one must call super, or its registered listeners stop getting that event.
 */
package fm.qingting.open.player

import androidx.annotation.CallSuper

import fm.qingting.player.controller.PlaybackState
import fm.qingting.player.exception.PlaybackException
import fm.qingting.qtsdk.QTException
import fm.qingting.qtsdk.player.QTPlayer
import fm.qingting.qtsdk.player.listener.QTPlaybackListener

open class QTPlaybackMonitor : QTPlaybackListener() {
    /**
     * These sets are lazy, so clearListeners() or the first event may create them before anything
     * is registered.
     */
    private val stateChangeListenersHolder by lazy { ObserverSet<QTPlayer.StateChangeListener>() }
    private val playbackListenersHolder by lazy { ObserverSet<QTPlaybackListener>() }

    fun addStateChangeListener(listener: QTPlayer.StateChangeListener?) {
        stateChangeListenersHolder.add(listener)
    }

    fun addPlaybackListener(listener: QTPlaybackListener?) {
        playbackListenersHolder.add(listener)
    }

    fun removeStateChangeListener(listener: QTPlayer.StateChangeListener?) {
        stateChangeListenersHolder.remove(listener)
    }

    fun removePlaybackListener(listener: QTPlaybackListener?) {
        playbackListenersHolder.remove(listener)
    }

    fun clearListeners() {
        stateChangeListenersHolder.clear()
        playbackListenersHolder.clear()
    }

    @CallSuper
    override fun onPlaybackProgressChanged(progress: Long, buffered: Long, duration: Long) {
        // Each listener gets progress and duration as two separate calls, and only playback
        // listeners get buffered.
        stateChangeListenersHolder.forEach {
            it.onPlayProgressChange(progress)
            it.onPlayDurationChange(duration)
        }
        playbackListenersHolder.forEach {
            it.onPlaybackProgressChanged(progress, buffered, duration)
        }
    }

    @CallSuper
    override fun onPlaybackStateChanged(playbackState: PlaybackState) {
        stateChangeListenersHolder.forEach {
            // PlaybackStateMapper produces the codes, while errors and URL failures below send
            // fixed codes instead.
            it.onPlayStateChange(PlaybackStateMapper.toStateCode(playbackState))
        }
        playbackListenersHolder.forEach {
            it.onPlaybackStateChanged(playbackState)
        }
    }

    @CallSuper
    override fun onPlayerError(error: PlaybackException) {
        stateChangeListenersHolder.forEach {
            // state code reported on playback errors
            it.onPlayStateChange(3)
        }
        playbackListenersHolder.forEach {
            it.onPlayerError(error)
        }
    }

    @CallSuper
    override fun onPrepareUrlFail(exception: QTException?) {
        stateChangeListenersHolder.forEach {
            // state code reported when preparing the url fails
            it.onPlayStateChange(5)
        }
        playbackListenersHolder.forEach {
            it.onPrepareUrlFail(exception)
        }
    }

}
