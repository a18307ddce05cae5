/*
 * Adapts a lazily created RedirectAudioPlayer to the QTPlayer interface: most calls forward to it
 * and fall back to defaults when it is absent. Preparing takes audio URLs from the caller, or from
 * requestEditions picked by definition, and starts them as redirects. A nested monitor watches
 * player states and, when playback stops after having started, reports play time and position
 * through reportPlayback. channelId, programId and savedPositionMS are shared by prepare, stop,
 * release and the monitor, and release resets them and drops the player so the next call builds a
 * fresh one.
 */
package fm.qingting.open.player

import android.content.Context
import android.os.Binder
import fm.qingting.open.player.api.reportPlayback
import fm.qingting.open.player.api.requestEditions
import fm.qingting.player.RedirectAudioPlayer
import fm.qingting.player.controller.PlaybackState
import fm.qingting.qtsdk.QTConstant
import fm.qingting.qtsdk.QTException
import fm.qingting.qtsdk.entity.Edition
import fm.qingting.qtsdk.entity.PlayerPrepareParameter
import fm.qingting.qtsdk.player.QTPlayer
import fm.qingting.qtsdk.player.listener.QTPlaybackListener
import okhttp3.OkHttpClient

/**
 * Sentinel for no saved position or unknown time; duration and position return it when no player
 * exists.
 */
private const val TIME_UNSET = -9223372036854775807L

class QTPlayerImpl(private val context: Context) : Binder(), QTPlayer {

    private var player: RedirectAudioPlayer? = null
    /**
     * Zero means nothing prepared; prepare only skips reloading when the requested ids equal these
     * and are non-zero.
     */
    private var channelId = 0
    private var programId = 0
    /**
     * Position captured by stop, used once by the monitor's next report and then reset to the
     * sentinel.
     */
    private var savedPositionMS = TIME_UNSET

    private val monitor = object : QTPlaybackMonitor() {
        // Wall-clock start of the current play stretch in ms; zero means none is open, so
        // back-to-back stop states report only once.
        private var playStartTime = 0L

        override fun onPlaybackStateChanged(playbackState: PlaybackState) {
            when (playbackState) {
                PlaybackState.PLAYING -> {
                    playStartTime = System.currentTimeMillis()
                }
                PlaybackState.PAUSE, PlaybackState.ENDED, PlaybackState.IDLE -> {
                    // Report how long the audio played once playback stops
                    if (playStartTime > 0) {
                        val currentTimeMillis = System.currentTimeMillis()
                        // Prefer the position stop stored just before calling stopPlayback over
                        // asking the player now.
                        val position = if (savedPositionMS != TIME_UNSET) {
                            savedPositionMS
                        } else {
                            this@QTPlayerImpl.getPositionMS()
                        }
                        savedPositionMS = TIME_UNSET

                        // Every value is sent in whole seconds by integer division, e.g. start
                        // 1,000,000 ms, stop 1,045,500 ms and position 90,900 ms report 45 s
                        // played at position 90 s.
                        reportPlayback(
                            currentTimeMillis / 1000,
                            channelId,
                            programId,
                            (currentTimeMillis - playStartTime) / 1000,
                            position / 1000
                        )
                    }
                    playStartTime = 0
                }
                else -> {
                }
            }
            super.onPlaybackStateChanged(playbackState)
        }
    }

    /**
     * Builds the player on first use or after release, attaching the monitor and the URI rewrite
     * interceptor once per instance.
     */
    private fun ensurePlayer(): RedirectAudioPlayer? {
        if (player == null) {
            player = RedirectAudioPlayer(context).apply {
                addPlayerListener(monitor)
                addInterceptor(UriRewriteInterceptor())
            }
        }
        return player
    }

    /**
     * Null list gives null; LOW takes the lowest-bitrate edition's URLs, HEIGHT the highest, and
     * any other definition joins every edition's URLs in list order. An empty list gives null for
     * LOW or HEIGHT but an empty array otherwise, and prepare treats both as failure.
     */
    private fun urlsForDefinition(list: List<Edition>?, definition: QTConstant.Definition): Array<String>? {
        if (list == null) {
            return null
        }
        return when (definition) {
            QTConstant.Definition.DEFINITION_LOW -> {
                list.minByOrNull { it.bitrate }?.url?.toTypedArray()
            }
            QTConstant.Definition.DEFINITION_HEIGHT -> {
                list.maxByOrNull { it.bitrate }?.url?.toTypedArray()
            }
            else -> {
                val all = ArrayList<String>()
                for (e in list) {
                    all.addAll(e.getUrl())
                }
                all.toTypedArray()
            }
        }
    }

    override fun addListener(listener: QTPlayer.StateChangeListener?) {
        monitor.addStateChangeListener(listener)
    }

    override fun addPlaybackListener(listener: QTPlaybackListener?) {
        monitor.addPlaybackListener(listener)
    }

    override fun fastForward() {
        ensurePlayer()?.fastForward()
    }

    override fun getDuration(): Int {
        return getDurationMS().toInt()
    }

    override fun getDurationMS(): Long {
        return ensurePlayer()?.getDurationMS() ?: TIME_UNSET
    }

    override fun getPlaybackState(): PlaybackState {
        return ensurePlayer()?.getPlaybackState() ?: PlaybackState.IDLE
    }

    override fun getPosition(): Int {
        return getPositionMS().toInt()
    }

    override fun getPositionMS(): Long {
        return ensurePlayer()?.getPositionMS() ?: TIME_UNSET
    }

    override fun getSpeedRate(): Float {
        return ensurePlayer()?.getSpeedRate() ?: 1.0f
    }

    /**
     * -1 covers both a missing player and any state the mapper does not list.
     */
    override fun getState(): Int {
        return if (ensurePlayer() != null) {
            PlaybackStateMapper.toStateCode(getPlaybackState())
        } else {
            -1
        }
    }

    override fun getVolume(): Float {
        return ensurePlayer()?.getVolume() ?: 0f
    }

    override fun newOkHttpClientBuilder(): OkHttpClient.Builder {
        return ensurePlayer()?.newOkHttpClientBuilder() ?: OkHttpClient.Builder()
    }

    override fun pause() {
        ensurePlayer()?.pause()
    }

    override fun play() {
        ensurePlayer()?.play()
    }

    override fun prepare(channelId: Int) {
        prepare(channelId, 0)
    }

    override fun prepare(channelId: Int, programId: Int) {
        prepare(channelId, programId, null, null)
    }

    override fun prepare(channelId: Int, programId: Int, prepareCallback: QTPlayer.PrepareCallback?) {
        prepare(channelId, programId, null, prepareCallback)
    }

    override fun prepare(channelId: Int, programId: Int, strArr: Array<String>?) {
        prepare(channelId, programId, strArr, null)
    }

    /**
     * The shorter overloads all end here, defaulting programId to 0 and URLs and callback to null,
     * and this wraps them in a parameter object.
     */
    override fun prepare(channelId: Int, programId: Int, strArr: Array<String>?, prepareCallback: QTPlayer.PrepareCallback?) {
        val parameter = PlayerPrepareParameter()
        parameter.setChannelId(channelId)
        parameter.setProgramId(programId)
        parameter.setAudioUrls(strArr)
        prepare(parameter, prepareCallback)
    }

    override fun prepare(channelId: Int, prepareCallback: QTPlayer.PrepareCallback?) {
        prepare(channelId, 0, prepareCallback)
    }

    override fun prepare(channelId: Int, strArr: Array<String>?) {
        prepare(channelId, 0, strArr)
    }

    override fun prepare(
        prepareParameter: PlayerPrepareParameter,
        prepareCallback: QTPlayer.PrepareCallback?
    ) {
        val channel = prepareParameter.getChannelId()
        val program = prepareParameter.getProgramId()
        val urls = prepareParameter.getAudioUrls()
        val definition = prepareParameter.getDefinition()

        // Re-preparing the same non-zero channel and program while a source is set does not
        // reload: a playing player re-announces PLAYING to the monitor, restarting its play timer,
        // and otherwise playback is resumed.
        if (ensurePlayer()?.getSourceListener() != null) {
            if (channelId != 0 && channelId == channel && programId == program) {
                if (ensurePlayer()?.isPlaying() == true) {
                    monitor.onPlaybackStateChanged(PlaybackState.PLAYING)
                } else {
                    ensurePlayer()?.play()
                }
                return
            }
        }

        // Stopping saves the previous item's position for its report; old redirects are cleared
        // before the new ids are stored.
        if (ensurePlayer()?.getPlaybackState() != PlaybackState.IDLE) {
            stop()
        }
        ensurePlayer()?.clearRedirects()
        channelId = channel
        programId = program

        // Caller-supplied URLs skip the lookup and report success at once.
        if (urls != null && urls.isNotEmpty()) {
            ensurePlayer()?.playRedirects(*urls)
            play()
            prepareCallback?.done(true)
            return
        }

        // Radio requests ask for editions with program 0, so only the channel selects them.
        val radio = prepareParameter.isRadio()
        requestEditions(channel, if (radio) 0 else program, null, null) { editions, e ->
            if (channelId == channel && programId == program) {
                if (e == null) {
                    val u = urlsForDefinition(editions?.getEditions(), definition)
                    if (u != null && u.isNotEmpty()) {
                        ensurePlayer()?.playRedirects(*u)
                        play()
                        prepareCallback?.done(true)
                    } else {
                        monitor.onPrepareUrlFail(QTException(IllegalStateException("Audio url is null or empty")))
                        prepareCallback?.done(false)
                    }
                } else {
                    monitor.onPrepareUrlFail(e)
                    prepareCallback?.done(false)
                }
            }
        }
    }

    /**
     * Listeners are cleared before the player is released; the object stays usable, as the next
     * call builds a new player with no prepared ids.
     */
    override fun release() {
        if (ensurePlayer()?.getPlaybackState() != PlaybackState.IDLE) {
            stop()
        }
        monitor.clearListeners()
        ensurePlayer()?.release()
        player = null
        channelId = 0
        programId = 0
        savedPositionMS = TIME_UNSET
    }

    override fun removeListener(listener: QTPlayer.StateChangeListener?) {
        monitor.removeStateChangeListener(listener)
    }

    override fun removePlaybackListener(listener: QTPlaybackListener?) {
        monitor.removePlaybackListener(listener)
    }

    override fun resetOkHttpClient(client: OkHttpClient) {
        ensurePlayer()?.resetOkHttpClient(client)
    }

    override fun rewind() {
        ensurePlayer()?.rewind()
    }

    override fun seekTo(i: Int) {
        ensurePlayer()?.seekTo(i)
    }

    override fun setSpeedRate(f: Float) {
        ensurePlayer()?.setSpeedRate(f)
    }

    override fun setVolume(f: Float) {
        ensurePlayer()?.setVolume(f)
    }

    override fun startDebug() {
        ensurePlayer()?.startDebug()
    }

    override fun stop() {
        // Keep the position so the playback report can still use it after stopping
        if (ensurePlayer()?.getPlaybackState() != PlaybackState.IDLE) {
            savedPositionMS = getPositionMS()
        }
        ensurePlayer()?.stopPlayback()
    }

    override fun stopDebug() {
        ensurePlayer()?.stopDebug()
    }
}
