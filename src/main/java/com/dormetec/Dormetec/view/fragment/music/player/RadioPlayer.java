/*
 * Plays SHOUTcast stations through one ExoPlayer created in the constructor. prepareAndPlay
 * pauses, posts the station and a Preparing state, and reads the station's m3u on an io thread. On
 * the main thread it hands the first http entry, rewritten to the icy scheme, to playUri.
 * ExoPlayer callbacks then drive the state. Buffering sets Preparing and arms a 60-second timer
 * that stops playback if buffering persists, and ready with playWhenReady sets Playing.
 * fetchDisposable and timeoutDisposable hold the pending fetch and timer so pause, stop and new
 * requests can cancel them. Every state change except Temporarily is posted through updateState.
 */
package com.dormetec.Dormetec.view.fragment.music.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import androidx.annotation.Nullable;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.radio.StationBean;
import com.dormetec.Dormetec.event.music.MusicUpdateEvent;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.ToastUtil;
import com.dormetec.Dormetec.utils.cache.ImageCache;
import com.dormetec.Dormetec.view.fragment.music.net.UrlTextReader;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.Player;

import io.reactivex.Observable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class RadioPlayer implements MusicPlayer {
    private String tag = RadioPlayer.class.getSimpleName();
    private RadioPlayList playList;
    private ePlayerState state = ePlayerState.Stopped;
    private final Object lock = new Object();
    private Context context;
    /**
     * Single player for this object's lifetime; playUri stops and re-prepares it for each station.
     */
    ExoPlayer exoPlayer;
    /**
     * Pending playlist fetch; cancelFetch disposes it so a late result cannot start a station that
     * is no longer wanted.
     */
    private io.reactivex.disposables.Disposable fetchDisposable = null;
    /**
     * Pending buffering timer; null when none is armed.
     */
    private io.reactivex.disposables.Disposable timeoutDisposable = null;

    public RadioPlayer(Context context) {
        this.context = context;
        initPlayer();
    }

    /**
     * Returns null when there is no list or the index is at or past its end, e.g. index 3 on a
     * list of 3 stations.
     */
    private StationBean getCurrentStation() {
        synchronized (lock) {
            if (playList == null || playList.radioList.size() <= playList.playIndex) {
                return null;
            }
            return playList.radioList.get(playList.playIndex);
        }
    }

    /**
     * The listener is attached once here and stays for every later stream the player prepares.
     */
    private void initPlayer() {
        exoPlayer = new ExoPlayer.Builder(context).build();
        addPlayerListener(exoPlayer);
    }

    private void addPlayerListener(ExoPlayer exoPlayer) {
        exoPlayer.addListener(new Player.Listener() {
            @Override
            public void onIsLoadingChanged(boolean isLoading) {

            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

                cancelTimeout();

                // 2: buffering, 3: ready
                if (playbackState == 2) {
                    // Each return to buffering restarts the 60-second timer from zero.
                    updateState(ePlayerState.Preparing);
                    startTimeout();
                } else if (playbackState == 3 && playWhenReady) {
                    updateState(ePlayerState.Playing);
                } else if (playbackState == 1 && state == ePlayerState.Stopped) {
                    // Idle after an error or stop() keeps Stopped, so the next play() fetches the
                    // stream URL again.
                } else {
                    // Ready without playWhenReady, ended, or idle while not Stopped are all
                    // reported as Paused.
                    updateState(ePlayerState.Paused);
                }

                LogUtils.logDebug(tag, "状态改变 " + state);
            }

            @Override
            public void onTimelineChanged(Timeline timeline, int reason) {

            }

            @Override
            public void onTracksChanged(Tracks tracks) {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }

            public void onSeekProcessed() {

            }

            @Override
            public void onPlayerError(PlaybackException error) {
                // Leaves the state Stopped, so the next play() reruns the whole fetch through
                // setPlayList instead of just resuming.
                updateState(ePlayerState.Stopped);

            }
        });
    }

    /**
     * The field is nulled after disposal, so the next check sees no timer.
     */
    private void cancelTimeout() {
        if (timeoutDisposable != null && !timeoutDisposable.isDisposed()) {
            timeoutDisposable.dispose();
        }
        timeoutDisposable = null;
    }

    private void postStationUpdate(StationBean stationBean) {
        EventBusUtils.post(new MusicUpdateEvent(ePlayerType.RadioPlayerType, new MusicUpdateEvent.PlayerInfo(stationBean)));
    }

    /**
     * State changes that subscribers must see go through here, tagged with the radio player type.
     */
    private void updateState(ePlayerState state) {
        this.state = state;
        EventBusUtils.post(new MusicUpdateEvent(ePlayerType.RadioPlayerType, new MusicUpdateEvent.PlayerStateHolder(state)));
    }

    // stops playback if the stream is still buffering after 60 seconds
    private void startTimeout() {
        // The callback runs on the main thread and does nothing unless the state is still
        // Preparing; timer errors are ignored.
        timeoutDisposable = Observable.timer(60L, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    LogUtils.logDebug(tag, "60秒之后的状态 " + state);

                    if (state == ePlayerState.Preparing) {
                        LogUtils.logDebug(tag, "还在缓存，停止播放");
                        // Drops any pending fetch, then stop posts Stopped, which the idle branch
                        // of the listener keeps.
                        cancelFetch();
                        stop();
                        timeoutDisposable = null;
                    }
                }, throwable -> {

                });
    }

    /**
     * Disposes the pending fetch if it is still running and clears the field either way.
     */
    private synchronized void cancelFetch() {
        if (fetchDisposable != null && !fetchDisposable.isDisposed()) {
            fetchDisposable.dispose();
        }
        fetchDisposable = null;
    }

    /**
     * A null URI is ignored and the current stream is left untouched.
     */
    public void playUri(Uri uri) {
        if (uri == null)
            return;

        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(
                new DefaultDataSourceFactory(
                        context,
                        Util.getUserAgent(context, "yourApplicationName"),
                        new DefaultBandwidthMeter.Builder(context).build()
                ),
                new DefaultExtractorsFactory()
        ).createMediaSource(MediaItem.fromUri(uri));
        // Stopping first drops the previous stream before the new source is prepared;
        // playWhenReady then starts it once ready, which the listener reports as Playing.
        exoPlayer.stop();
        exoPlayer.prepare(mediaSource);
        exoPlayer.setPlayWhenReady(true);
    }

    @Override
    public String getDescription2() {
        // The station's ct value serves as the description, or an empty string when no station is
        // selected.
        if (getCurrentStation() != null) {
            return getCurrentStation().getCt();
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

    @Override
    public void setPlayIndex(int index) {
        // Without a list the index is dropped, and prepareAndPlay then only pauses, because there
        // is no current station.
        if (playList != null) {
            playList.playIndex = index;
        }
        prepareAndPlay();
    }

    @Override
    public boolean togglePlayPause() {
        LogUtils.logDebug(tag, "当前状态 " + state);
        // Only Paused and Stopped start playback; from Temporarily, pause does nothing since it
        // acts only on Playing or Preparing, and false is still returned.
        if (state == ePlayerState.Paused || state == ePlayerState.Stopped) {
            play();
            return true;
        } else {
            pause();
            return false;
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
        // Falls back to the bundled default image when there is no station or no cached bitmap for
        // its logo.
        Bitmap bitmap = null;
        StationBean stationBean = getCurrentStation();
        if (stationBean != null) {
            bitmap = ImageCache.getBitmap(stationBean.getLogo());
        }
        if (bitmap != null) {
            return bitmap;
        }
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.default_music_img);
    }

    @Override
    public void skip(boolean index) {
        // true moves to the next station and false to the previous one, each only inside the list
        // bounds; at either end nothing happens.
        if (index && playList != null && playList.radioList.size() > playList.playIndex + 1) {
            playList.playIndex = playList.playIndex + 1;
            prepareAndPlay();
        } else if (!index && playList != null && playList.playIndex - 1 >= 0) {
            playList.playIndex = playList.playIndex - 1;
            prepareAndPlay();
        }
    }

    @Override
    public Object getCurrentItem() {
        return getCurrentStation();
    }

    @Override
    public void setRepeatMode(int i) {

    }

    @SuppressLint("CheckResult")
    @Override
    public synchronized void setPlayList(Object playList) {
        // Also reached from play() with the current list, which restarts the fetch for the same
        // index; objects of any other type are ignored.
        if (playList instanceof RadioPlayList) {
            synchronized (lock) {
                this.playList = ((RadioPlayList) playList);
            }
            prepareAndPlay();
        }
    }

    @Override
    public void reset() {

    }

    @Override
    public void resumeIfTemporary() {
        if (state == ePlayerState.Temporarily) {
            play();
        }
    }

    @Override
    public String getTitle2() {
        if (getCurrentStation() != null) {
            return getCurrentStation().getName();
        }
        return "";
    }

    @Override
    public void pause() {
        // Cancelling the fetch means a station still being looked up never reaches playUri, and
        // setPlayWhenReady(false) halts output without releasing the stream, so play() can resume
        // it.
        if (state == ePlayerState.Playing || state == ePlayerState.Preparing) {
            updateState(ePlayerState.Paused);
            cancelFetch();
            exoPlayer.setPlayWhenReady(false);
        }
    }

    @Override
    public void play() {
        // From Stopped the fetch chain is rerun with the same list; from any other state the
        // prepared stream is resumed.
        if (state == ePlayerState.Stopped) {
            setPlayList(playList);
        } else {
            exoPlayer.setPlayWhenReady(true);
        }
    }

    @Override
    public synchronized void stop() {
        cancelFetch();
        exoPlayer.stop();
        updateState(ePlayerState.Stopped);
    }

    @SuppressLint("CheckResult")
    public void prepareAndPlay() {

        // pause runs before the null check, so choosing an index with no station still pauses
        // current playback.
        StationBean stationBean = getCurrentStation();
        pause();
        if (stationBean == null)
            return;

        LogUtils.logDebug(tag, "play " + stationBean.getName());

        // Drops any earlier fetch so that only this station's URL reaches playUri.
        cancelFetch();

        postStationUpdate(stationBean);
        updateState(ePlayerState.Preparing);
        fetchDisposable = Observable.create(new io.reactivex.ObservableOnSubscribe<ArrayList<Uri>>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<ArrayList<Uri>> emitter) throws Exception {
                // Reads the station's tune-in m3u from the SHOUTcast directory by its id, line by
                // line, on the io scheduler.
                ArrayList<String> pls = UrlTextReader.readLines("http://yp.shoutcast.com//sbin/tunein-station.m3u?id=" + stationBean.getId());
                ArrayList<Uri> file_urls = new ArrayList<Uri>();
                // take the first http entry of the playlist, switched to the icy scheme
                for (int i = 0; i < pls.size(); i++) {
                    if (pls.get(i).startsWith("http")) {
                        file_urls.add(Uri.parse((pls.get(i)).replaceFirst("^http:", "icy:")));
                        break;
                    }
                }

                // Emits even when no http line was found; the subscriber turns an empty list into
                // Stopped and a toast.
                emitter.onNext(file_urls);
                LogUtils.logDebug(tag, "onNext " + stationBean.getName());

            }
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(uris -> {
                    // Runs on the main thread, where the ExoPlayer calls in playUri are made.
                    if (uris != null && uris.size() != 0) {
                        playUri(uris.get(0));
                        LogUtils.logDebug(tag, "prepare " + stationBean.getName());
                    } else {
                        updateState(ePlayerState.Stopped);
                        ToastUtil.showToastText(ResourceUtils.getStringRes(R.string.str_cannot_play));
                    }
                    // Clears the finished fetch so a later cancelFetch has nothing to dispose.
                    fetchDisposable = null;
                }, error -> {
                    // A network or parse failure while reading the playlist ends in Stopped and
                    // the same cannot-play toast.
                    LogUtils.logInfo(tag, "播放 " + error.getMessage());
                    updateState(ePlayerState.Stopped);
                    ToastUtil.showToastText(ResourceUtils.getStringRes(R.string.str_cannot_play));
                    fetchDisposable = null;
                });
    }

    /**
     * Serializable holder of stations and the index into them; getCurrentStation treats an index
     * at or past the list size as no selection.
     */
    public static class RadioPlayList implements Serializable {
        public List<StationBean> radioList;
        public int playIndex;
    }

}
