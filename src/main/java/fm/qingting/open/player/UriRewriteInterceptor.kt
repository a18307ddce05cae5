/*
 * Rewrites media URIs before the interceptor chain proceeds: an http or https URI whose authority
 * ends with qingting and whose last path segment ends with m3u8 gets format=aac appended, unless a
 * format parameter is already present. All other URIs pass on unchanged; scheme, host and
 * extension checks ignore case.
 */
package fm.qingting.open.player

import com.google.android.exoplayer2.source.MediaSource
import fm.qingting.player.interceptor.Interceptor

class UriRewriteInterceptor : Interceptor {
    // Asks qingting hosts for AAC when an m3u8 playlist is requested without a format
    override fun intercept(chain: Interceptor.Chain): MediaSource {
        val uri = if ("http".equals(chain.uri.scheme, true) || "https".equals(chain.uri.scheme, true)) {
            val authority = chain.uri.authority
            if (authority.endsWith("qingting", true)) {
                val lastPathSegment = chain.uri.lastPathSegment
                // An existing format value is kept as is, e.g. a playlist URI ending in
                // ?format=mp3 is not changed.
                if (lastPathSegment.endsWith("m3u8", true) && chain.uri.getQueryParameter("format") == null) {
                    chain.uri
                        .buildUpon()
                        .appendQueryParameter("format", "aac")
                        .build()
                } else {
                    chain.uri
                }
            } else {
                chain.uri
            }
        } else {
            chain.uri
        }
        return chain.proceed(uri)
    }
}
