// Stand-in for the QingTing player's PlaybackListener: the callbacks its NoOpPlaybackListener implements.
package fm.qingting.player.events;

import fm.qingting.player.controller.PlaybackState;
import fm.qingting.player.exception.PlaybackException;

public interface PlaybackListener {

    void onPlaybackSpeedChanged(float speed);

    void onPlaybackStateChanged(PlaybackState playbackState);

    void onPlaybackProgressChanged(long position, long duration, long bufferedPosition);

    void onPlayerError(PlaybackException error);

    void onRepeatModeChanged(int repeatMode);
}
