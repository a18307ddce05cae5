/*
 * Builds ExoPlayer instances and their track selectors, and checks whether every window of a
 * timeline has a known duration. One shared DefaultAllocator is created when the file loads;
 * getDefaultAllocator returns it, and createDefaultTrackSelector uses it as its default argument.
 * createDefaultTrackSelector passes createAdaptiveFactory's result into createTrackSelector, and
 * that selector is what newDefaultPlayer or newPlayer expects. The JvmName annotation exposes
 * these top-level functions to Java as static methods of PlayerFactory.
 */
@file:JvmName("PlayerFactory")

package fm.qingting.player.support

import android.content.Context
import com.google.android.exoplayer2.RenderersFactory
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.ExoTrackSelection
import com.google.android.exoplayer2.trackselection.TrackSelector
import com.google.android.exoplayer2.upstream.Allocator
import com.google.android.exoplayer2.upstream.DefaultAllocator

/**
 * Created with trimOnReset set to true, so memory is released on reset; each allocation is
 * C.DEFAULT_BUFFER_SEGMENT_SIZE bytes.
 */
private val defaultAllocator = DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE)
/**
 * False when the timeline has more than 100 windows or any window's [Timeline.Window.durationUs] is unset
 * (-9223372036854775807).
 */
fun hasKnownDurations(timeline: Timeline, window: Timeline.Window): Boolean {
    if (timeline.windowCount > 100) return false
    for (index in 0 until timeline.windowCount) {
        // The caller's window object is reused: getWindow fills it on each pass instead of
        // allocating a new one.
        if (timeline.getWindow(index, window).durationUs == -9223372036854775807L)
            return false
    }
    return true
}
fun getDefaultAllocator(): DefaultAllocator = defaultAllocator
fun createAdaptiveFactory(allocator: Allocator?): AdaptiveTrackSelection.Factory = AdaptiveTrackSelection.Factory()
/**
 * An anonymous subclass of DefaultRenderersFactory built from the context serves as the renderers factory.
 */
fun newDefaultPlayer(context: Context, trackSelector: TrackSelector): ExoPlayer = newPlayer(context, object : DefaultRenderersFactory(context) {}, trackSelector)
fun newPlayer(context: Context, renderersFactory: RenderersFactory, trackSelector: TrackSelector): ExoPlayer = ExoPlayer.Builder(context, renderersFactory).setTrackSelector(trackSelector).build()
/**
 * Starts from the default parameters that need no Context; the given factory builds the adaptive
 * selections.
 */
fun createTrackSelector(factory: ExoTrackSelection.Factory): DefaultTrackSelector = DefaultTrackSelector(DefaultTrackSelector.Parameters.DEFAULT_WITHOUT_CONTEXT, factory)
/**
 * With no argument, the shared file-level allocator is passed down.
 */
fun createDefaultTrackSelector(allocator: Allocator? = defaultAllocator): DefaultTrackSelector = createTrackSelector(createAdaptiveFactory(allocator))
