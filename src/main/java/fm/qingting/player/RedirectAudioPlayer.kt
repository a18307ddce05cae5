/*
 * Plays an ordered list of fallback URLs and moves to the next one when playback reports an error.
 * playRedirects stores the list, resets the index and attaches a source for the first URL. The
 * error listener is registered in the second init block. On an error it advances redirectIndex,
 * attaches a source for the next URL and runs it through the stored listener, then seeks back and
 * resumes. The sourceListener field mirrors the last value passed to setSourceListener, so the
 * handler can invoke it directly.
 */
package fm.qingting.player

import android.content.Context
import android.net.ConnectivityManager
import android.net.Uri
import com.google.android.exoplayer2.source.v
import com.google.android.exoplayer2.u
import fm.qingting.player.events.NoOpPlaybackListener
import fm.qingting.player.exception.PlaybackException
import fm.qingting.player.media.MediaSourceFactory

class RedirectAudioPlayer(private val context: Context) : AudioPlayer(context) {

    private var connectivityManager: ConnectivityManager? = null
    private var redirectUrls: Array<out String>? = null
    private var redirectIndex: Int = 0

    init {
        setModes(0, 1)
    }

    private var sourceListener: u? = super.getSourceListener()

    // On a playback error, switch to the next redirect URL and resume from the same position
    private val errorListener = object : NoOpPlaybackListener() {
        override fun onPlayerError(error: PlaybackException) {
            val urls = redirectUrls
            // Retries only while a later URL exists: with three URLs, errors at indices 0 and 1
            // advance, and an error at index 2 is ignored.
            if (urls != null && urls.isNotEmpty() && redirectIndex < urls.size - 1) {
                val index = redirectIndex + 1
                val url = urls[index]
                val uri = Uri.parse(url)

                val scheme = uri.scheme
                val needCheckConnection = "rtmp".equals(
                    scheme,
                    ignoreCase = true
                ) || "http".equals(scheme, ignoreCase = true) || "https".equals(
                    scheme,
                    ignoreCase = true
                )
                // For network schemes it returns without advancing when no network is available,
                // so a later error can retry the same next URL.
                if (needCheckConnection) {
                    val connManager = getConnectivityManager() ?: return
                    val networkInfo = connManager.activeNetworkInfo
                    if (networkInfo == null || !networkInfo.isAvailable) {
                        return
                    }
                }

                // The index is committed only after the checks pass.
                redirectIndex = index

                // The position is read before the new source is prepared, so playback resumes at
                // the same point in the next URL.
                val position = positionMS

                val source = MediaSourceFactory.create(this@RedirectAudioPlayer, url)
                attachMediaSource(source)
                // Invokes the listener that attachMediaSource just installed, which prepares the
                // new source right away.
                sourceListener?.a()

                seekTo(position)

                play()
            }
        }
    }

    /**
     * The cast yields null if the service is missing, which leaves the field null so the next call
     * looks it up again.
     */
    private fun getConnectivityManager(): ConnectivityManager? {
        if (connectivityManager == null) {
            connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        }
        return connectivityManager
    }

    init {
        addPlaybackListener(errorListener)
    }

    /**
     * Preparation is deferred until the listener's a() runs; a null source clears the listener
     * instead.
     */
    private fun attachMediaSource(mediaSource: v?) {
        setSourceListener(if (mediaSource != null) {
            object : u {
                override fun a() {
                    prepareMediaSource(mediaSource)
                }

            }
        } else {
            null
        })
    }

    override fun getSourceListener(): u? {
        return sourceListener
    }

    /**
     * The local copy keeps getSourceListener and the error handler in step with the latest
     * listener.
     */
    override fun setSourceListener(sourceListener: u?) {
        super.setSourceListener(sourceListener)
        this.sourceListener = sourceListener
    }

    override fun prepareMediaSource(mediaSource: v) {
        super.prepareMediaSource(mediaSource)
    }

    override fun setModes(vararg modes: Int) {
        super.setModes(*modes)
    }

    /**
     * With no URLs the listener is cleared, and errors never retry because the size check fails.
     */
    fun playRedirects(vararg redirectUrls: String) {
        this.redirectUrls = redirectUrls
        redirectIndex = 0
        val mediaSource = if (redirectUrls.isNotEmpty()) {
            MediaSourceFactory.create(this, redirectUrls[redirectIndex])
        } else {
            null
        }
        attachMediaSource(mediaSource)
    }
}
