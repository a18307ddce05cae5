/*
 * Plays a list of QtRadio channels through the QingTing SDK. setPlayList, setPlayIndex, skip and
 * play all lead to prepareAndPlay. It posts the channel and a Preparing state on the event bus,
 * looks up the channel's first program id through the repository, then obtains an SDK player and
 * prepares and plays it. The request counter is bumped by prepareAndPlay, pause and stop, so an
 * asynchronous callback can tell whether it still belongs to the latest request. The player field
 * keeps the connected SDK player between requests, and every state change except Temporarily is
 * posted through setState.
 */
package com.dormetec.Dormetec.view.fragment.music.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.qingting.QtRadio;
import com.dormetec.Dormetec.event.music.MusicUpdateEvent;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.cache.ImageCache;
import com.dormetec.Dormetec.view.fragment.music.api.QingTingRepository;

import fm.qingting.player.exception.PlaybackException;
import fm.qingting.qtsdk.QTException;
import fm.qingting.qtsdk.entity.PlayerPrepareParameter;
import fm.qingting.qtsdk.player.QTPlayer;
import fm.qingting.qtsdk.player.QTPlayerManager;
import fm.qingting.qtsdk.player.listener.QTPlaybackListener;

import java.io.Serializable;
import java.util.List;

public class QingTingPlayer implements MusicPlayer {
    private String tag = QingTingPlayer.class.getSimpleName();
    /**
     * Channel list and selected index; the reference is swapped under lock, and getCurrentRadio
     * reads both under the same lock.
     */
    private QtRadioPlayList playList;
    /**
     * Written through setState, except Temporarily, which pauseTemporarily assigns directly
     * without posting an event.
     */
    private ePlayerState state = ePlayerState.Stopped;
    private final Object lock = new Object();
    /**
     * SDK player of the last accepted connection; null until obtainPlayer connects, and cleared
     * again by stop, onFair or onDisconnected.
     */
    private QTPlayer player;
    /**
     * Bumped by every prepareAndPlay, pause and stop; callbacks of an older request are ignored.
     */
    private volatile int request;
    private Context context;

    public QingTingPlayer(Context context) {
        this.context = context;

    }

    /**
     * Returns null when there is no list or the index is at or past its end, e.g. index 3 on a
     * list of 3 channels.
     */
    private QtRadio getCurrentRadio() {
        synchronized (lock) {
            if (playList == null || playList.radioList.size() <= playList.playIndex) {
                return null;
            }
            return playList.radioList.get(playList.playIndex);
        }
    }

    /**
     * Tells MusicUpdateEvent subscribers which channel is selected, tagged with the QingTing
     * player type.
     */
    private void postRadioUpdate(QtRadio radio) {
        EventBusUtils.post(new MusicUpdateEvent(ePlayerType.QtPlayerType, new MusicUpdateEvent.PlayerInfo(radio)));
    }

    private void postStateUpdate() {
        EventBusUtils.post(new MusicUpdateEvent(ePlayerType.QtPlayerType, new MusicUpdateEvent.PlayerStateHolder(state)));
    }

    /**
     * State changes that subscribers must see go through here, so the field and the posted event
     * stay in step.
     */
    private void setState(ePlayerState state) {
        this.state = state;
        postStateUpdate();
    }


    @Override
    public String getDescription2() {
        // Empty string when no channel is selected, so callers can display it without a null
        // check.
        if (getCurrentRadio() != null) {
            return getCurrentRadio().getDescription();
        }
        return "";
    }

    @Override
    public void seekTo(int i) {

    }

    @Override
    public int getDuration() {
        return 0;
    }

    @Override
    public int getPosition() {
        return 0;
    }

    @Override
    public PlayMode getPlayMode() {
        return null;
    }

    /**
     * Without a list the index is dropped, and prepareAndPlay then returns early because there is
     * no current radio.
     */
    @Override
    public void setPlayIndex(int index) {
        if (playList != null) {
            playList.playIndex = index;
        }
        prepareAndPlay();
    }

    @Override
    public boolean togglePlayPause() {
        LogUtils.logDebug(tag, "playOrPause " + state);
        // Preparing counts as playing, so toggling while a channel is still connecting cancels it;
        // true means playback was requested.
        if (state == ePlayerState.Playing || state == ePlayerState.Preparing) {
            pause();
            return false;
        } else {
            play();
            return true;
        }
    }

    @Override
    public void pauseTemporarily() {
        // pause posts Paused first, so subscribers see Paused while getState reports Temporarily,
        // which resumeIfTemporary checks.
        if (state == ePlayerState.Playing || state == ePlayerState.Preparing) {
            pause();
            state = ePlayerState.Temporarily;
        }
    }

    @Override
    public int getPlayIndex() {
        // 0 when no list has been set.
        if (playList != null) {
            return playList.playIndex;
        }
        return 0;
    }

    @Override
    public ePlayerState getState() {
        return state;
    }

    @Override
    public Bitmap getCover() {
        // Falls back to the bundled default image when there is no channel, no thumbnail URL, or
        // no cached bitmap for it.
        Bitmap bitmap;
        QtRadio qtRadio = getCurrentRadio();
        if (qtRadio != null && !TextUtils.isEmpty(qtRadio.getThumbs())) {

            bitmap = ImageCache.getBitmap(qtRadio.getThumbs());
            if (bitmap != null) {
                return bitmap;
            }
        }
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.default_music_img);
    }

    @Override
    public void skip(boolean next) {
        // Moves one step inside the list and replays; at either end or without a list nothing
        // happens, e.g. at index 2 of 3 channels next does nothing because 3 > 3 is false.
        if (next && playList != null && playList.radioList.size() > playList.playIndex + 1) {
            playList.playIndex = playList.playIndex + 1;
            prepareAndPlay();
        } else if (!next && playList != null && playList.playIndex - 1 >= 0) {
            playList.playIndex = playList.playIndex - 1;
            prepareAndPlay();
        }
    }

    @Override
    public Object getCurrentItem() {
        return getCurrentRadio();
    }

    @Override
    public void setRepeatMode(int i) {

    }

    @SuppressLint("CheckResult")
    @Override
    public void setPlayList(Object playList) {
        // Objects of any other type are ignored; a matching list starts playback of its current
        // index at once.
        if (playList instanceof QtRadioPlayList) {
            synchronized (lock) {
                this.playList = ((QtRadioPlayList) playList);
            }
            prepareAndPlay();
        }
    }

    @Override
    public void reset() {

    }

    @Override
    public void resumeIfTemporary() {
        // Only a pause made by pauseTemporarily is resumed here; a user pause stays Paused.
        if (state == ePlayerState.Temporarily) {
            play();
        }
    }

    @Override
    public String getTitle2() {
        if (getCurrentRadio() != null) {
            return getCurrentRadio().getTitle();
        }
        return "";
    }


    @Override
    public void pause() {
        LogUtils.logDebug(tag, "pause");
        // player stays null until obtainPlayer connects, so a pause during that window only
        // cancels the pending request and posts Paused.
        request++;
        if (player == null) {
            if (state == ePlayerState.Preparing) {
                setState(ePlayerState.Paused);
            }
            return;
        }
        // Only Playing or Preparing pause the SDK player; in other states the request bump alone
        // cancels any pending connection.
        if (state == ePlayerState.Playing || state == ePlayerState.Preparing) {
            player.pause();
            setState(ePlayerState.Paused);
        }
    }

    @Override
    public void play() {
        LogUtils.logDebug(tag, "play");
        // Starts a new request for the current channel, even after a pause, instead of resuming
        // the SDK player.
        prepareAndPlay();
    }

    @Override
    public void stop() {
        // Bumping request first makes any connection still in flight release its player instead of
        // installing it.
        request++;
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        setState(ePlayerState.Stopped);
    }

    @SuppressLint("CheckResult")
    public void prepareAndPlay() {

        // With no current radio nothing is posted and the state is left as it is.
        QtRadio qtRadio = getCurrentRadio();
        if (qtRadio == null)
            return;

        postRadioUpdate(qtRadio);
        setState(ePlayerState.Preparing);
        // The pre-incremented value identifies this request, and callbacks compare it with request
        // so only the latest prepareAndPlay acts; e.g. two quick calls take 5 and 6, and the
        // callbacks of 5 return early.
        final int current = ++request;

        // resolve the program id of the channel, then connect to the player and play it
        QingTingRepository.getInstance().getFirstProgramId(qtRadio.getId())
                .subscribe(programId -> QTPlayerManager.obtainPlayer(new QTPlayerManager.Connect2PlayerCallback() {
                    @Override
                    public void onConnected(QTPlayer qtPlayer) {
                        // A stale connection is released unless it is the player already in use,
                        // which the current request still owns.
                        if (current != request) {
                            if (qtPlayer != player) {
                                qtPlayer.release();
                            }
                            return;
                        }
                        // obtainPlayer may return the player already held; only a different one
                        // stops and releases the old one and gets a listener, so listeners are not
                        // stacked on a reused player.
                        boolean fresh = qtPlayer != player;
                        if (fresh && player != null) {
                            player.stop();
                            player.release();
                        }
                        QingTingPlayer.this.player = qtPlayer;
                        PlayerPrepareParameter prepareParameter = new PlayerPrepareParameter();
                        prepareParameter.setChannelId(qtRadio.getId());
                        prepareParameter.setRadio(true);
                        prepareParameter.setProgramId(programId);

                        player.prepare(prepareParameter, new QTPlayer.PrepareCallback() {
                            @Override
                            public void done(boolean isSuccess) {
                                LogUtils.logDebug(tag, "prepare " + isSuccess);
                            }
                        });
                        // play is issued right after prepare without waiting for its callback, and
                        // Playing is posted at once.
                        player.play();
                        setState(ePlayerState.Playing);

                        if (fresh) player.addPlaybackListener(new QTPlaybackListener() {
                            @Override
                            public void onRepeatModeChanged(int repeatMode) {
                                super.onRepeatModeChanged(repeatMode);
                            }

                            @Override
                            public void onPrepareUrlFail(QTException e) {
                                LogUtils.logInfo(tag, "play erro " + e.getMessage());
                                // Listener callbacks do not check request, so they set Stopped
                                // whichever request is current.
                                setState(ePlayerState.Stopped);
                            }

                            @Override
                            public void onPlayerError(PlaybackException e) {
                                super.onPlayerError(e);
                                setState(ePlayerState.Stopped);
                            }
                        });

                    }

                    @Override
                    public void onFair(QTException e) {
                        // Only the latest request clears the player and posts Stopped on a failed
                        // connection.
                        if (current != request) {
                            return;
                        }
                        player = null;
                        setState(ePlayerState.Stopped);
                    }

                    @Override
                    public void onDisconnected() {
                        // Not tied to a request: any disconnect clears the player and posts
                        // Stopped.
                        player = null;
                        setState(ePlayerState.Stopped);
                    }
                }), error -> {
                    // Errors from the program id lookup change the state only for the latest
                    // request; older ones leave it alone.
                    if (current == request) {
                        setState(ePlayerState.Stopped);
                    }
                });
    }

    /**
     * Serializable holder of channels and the index into them; getCurrentRadio treats an index at
     * or past the list size as no selection.
     */
    public static class QtRadioPlayList implements Serializable {
        public List<QtRadio> radioList;
        public int playIndex;
    }
}
