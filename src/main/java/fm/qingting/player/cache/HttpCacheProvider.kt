/*
 * Supplies a lazily built OkHttp Cache in the provider's directory, capped at 10 × 1024 × 1024
 * bytes.
 */
package fm.qingting.player.cache

import android.content.Context
import java.io.File
import okhttp3.Cache

class HttpCacheProvider(
    context: Context,
    dirName: String = "player" + File.separator + "http"
) : CacheProvider<Cache>(context, dirName) {
    private val lazyCache = lazy { Cache(dir, 10L * 1024 * 1024) }

    val cache: Cache
        get() = lazyCache.value
}
