// Stand-in for the QingTing SDK's QTPlaybackListener: playback events, each ignored unless overridden.
package fm.qingting.qtsdk.player.listener;

import fm.qingting.player.exception.PlaybackException;
import fm.qingting.qtsdk.QTException;

public abstract class QTPlaybackListener {

    public void onRepeatModeChanged(int repeatMode) {
    }

    public void onPrepareUrlFail(QTException e) {
    }

    public void onPlayerError(PlaybackException e) {
    }
}
