package fm.qingting.player.support

import com.google.android.exoplayer2.e0
import com.google.android.exoplayer2.util.l

class PlayerLoggerHolder(private val player: e0, private val eventLogger: l) {
    private var attached = false
    @Synchronized
    fun attachLogger() {
        // Repeated attach is a no-op, so the logger is registered with the player only once.
        if (attached) return
        attached = true
        player.m0(eventLogger)
    }
    @Synchronized
    fun detachLogger() {
        attached = false
        player.u0(eventLogger)
    }
}
