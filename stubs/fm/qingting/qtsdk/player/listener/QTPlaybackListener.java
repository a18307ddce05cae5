// Stand-in for the QingTing SDK's QTPlaybackListener: the player's playback events (NoOpPlaybackListener) and a failed
// url lookup, each ignored unless overridden.
package fm.qingting.qtsdk.player.listener;

import fm.qingting.player.events.NoOpPlaybackListener;
import fm.qingting.qtsdk.QTException;

public abstract class QTPlaybackListener extends NoOpPlaybackListener {

    public void onPrepareUrlFail(QTException e) {
    }
}
