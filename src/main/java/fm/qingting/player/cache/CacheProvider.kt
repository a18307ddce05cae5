/*
 * Resolves a named subdirectory under the app's external files directory, or under internal
 * storage if that is unavailable, once on first access.
 */
package fm.qingting.player.cache

import android.content.Context
import java.io.File

abstract class CacheProvider<T>(
    private val context: Context,
    private val dirName: String
) {
    private val lazyDir: Lazy<File> = lazy {
        val dir = context.getExternalFilesDir(null) ?: context.filesDir
        File(dir, dirName)
    }

    val dir: File
        get() = lazyDir.value
}
