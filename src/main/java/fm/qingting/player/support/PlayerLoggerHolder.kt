/*
 * Adds or removes one EventLogger as an analytics listener on a player. A synchronized flag keeps
 * repeated attach calls from registering it more than once.
 */
package fm.qingting.player.support

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.util.EventLogger

class PlayerLoggerHolder(private val player: ExoPlayer, private val eventLogger: EventLogger) {
    private var attached = false
    @Synchronized
    fun attachLogger() {
        if (attached) return
        attached = true
        player.addAnalyticsListener(eventLogger)
    }
    @Synchronized
    fun detachLogger() {
        // Removal runs even when nothing was attached.
        attached = false
        player.removeAnalyticsListener(eventLogger)
    }
}
