// Stand-in for the QingTing SDK's QTPlayer: a radio or program player.
package fm.qingting.qtsdk.player;

import fm.qingting.qtsdk.entity.PlayerPrepareParameter;
import fm.qingting.qtsdk.player.listener.QTPlaybackListener;

public interface QTPlayer {

    interface PrepareCallback {
        void done(boolean isSuccess);
    }

    interface StateChangeListener {
        void onPlayStateChange(int state);

        void onPlayProgressChange(long progress);

        void onPlayDurationChange(long duration);
    }

    void prepare(PlayerPrepareParameter parameter, PrepareCallback callback);

    void play();

    void pause();

    void stop();

    void release();

    void addPlaybackListener(QTPlaybackListener listener);
}
