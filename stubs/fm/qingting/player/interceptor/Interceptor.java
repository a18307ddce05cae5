// Stand-in for the QingTing player's Interceptor: rewrites a source's uri before the player builds its media source.
package fm.qingting.player.interceptor;

import android.net.Uri;
import com.google.android.exoplayer2.source.MediaSource;

public interface Interceptor {

    MediaSource intercept(Chain chain);

    interface Chain {
        Uri getUri();

        MediaSource proceed(Uri uri);
    }
}
