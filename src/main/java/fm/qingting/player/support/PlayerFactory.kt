@file:JvmName("PlayerFactory")

package fm.qingting.player.support

import android.content.Context
import com.google.android.exoplayer2.c0
import com.google.android.exoplayer2.e0
import com.google.android.exoplayer2.f0
import com.google.android.exoplayer2.i
import com.google.android.exoplayer2.j
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.a
import com.google.android.exoplayer2.trackselection.f
import com.google.android.exoplayer2.trackselection.h
import com.google.android.exoplayer2.upstream.e_2
import com.google.android.exoplayer2.upstream.m

private val defaultAllocator = m()
/**
 * False when the timeline has more than 100 windows or any window's [f0.c_2.g] is unset
 * (-9223372036854775807).
 */
fun hasKnownDurations(timeline: f0, window: f0.c_2): Boolean {
    // More than 100 windows counts as unknown without checking each window.
    if (timeline.q() > 100) return false
    for (index in 0 until timeline.q()) {
        // One window with an unset duration makes the whole timeline unknown.
        if (timeline.n(index, window).g == -9223372036854775807L)
            return false
    }
    return true
}
fun getDefaultAllocator(): m = defaultAllocator
fun createAdaptiveFactory(allocator: e_2?): a.a_2 = a.a_2(allocator)
/**
 * An anonymous subclass of i built from the context serves as the renderers factory.
 */
fun newDefaultPlayer(context: Context, trackSelector: h): e0 = newPlayer(context, object : i(context) {}, trackSelector)
fun newPlayer(context: Context, renderersFactory: c0, trackSelector: h): e0 = j.c(context, renderersFactory, trackSelector)
fun createTrackSelector(factory: f.a): DefaultTrackSelector = DefaultTrackSelector(factory)
/**
 * Omitting the allocator shares the single file-level allocator across every selector built this
 * way.
 */
fun createDefaultTrackSelector(allocator: e_2? = defaultAllocator): DefaultTrackSelector = createTrackSelector(createAdaptiveFactory(allocator))
