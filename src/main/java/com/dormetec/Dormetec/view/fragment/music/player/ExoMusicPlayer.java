/*
 * Plays tracks from a scanned local music list through ExoPlayer and keeps its own playerState,
 * which decides what play, pause and skip do. Construction registers the object on the event bus
 * and builds the player. It scans the library only if storage permissions are already granted;
 * otherwise playlist stays null and the track calls do nothing until reset scans again. Player
 * state changes are posted as PlaybackStateEvent and come back through onMessage, which copies the
 * reported state and, when a track ends, picks and starts the next one by play mode. startTrack
 * loads media for setPlayIndex, skip and play, and updates title, artist and currentIndex.
 */
package com.dormetec.Dormetec.view.fragment.music.player;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.event.music.PlaybackStateEvent;
import com.dormetec.Dormetec.event.music.ReceiverEvent;
import com.dormetec.Dormetec.receiver.MusicRetriever;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.PermissionHelper;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.ToastUtil;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.Player;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.Subscribe;

public class ExoMusicPlayer implements MusicPlayer {
    /**
     * Stays null while storage permissions are missing; the index helpers, startTrack and
     * getCurrentItem all check it.
     */
    private MusicRetriever playlist = null;
    /**
     * -1 means no track has been chosen yet; the index helpers treat it as the position before the
     * first track.
     */
    private int currentIndex = -1;
    private String title = "";
    private String artist = "";
    public PlayMode playMode = PlayMode.PlayAll;
    /**
     * Starts as Retrieving, so the first play only shows the error toast and moves to Stopped; the
     * next play then starts a track.
     */
    public ePlayerState playerState = ePlayerState.Retrieving;


    Context context;

    private ExoPlayer player;


    /**
     * Chooses the track for automatic advance and also stores it in currentIndex. RepeatOne keeps
     * the current track (0 if there is none), Shuffle draws a random index, and other modes step
     * forward and wrap: with 5 tracks and currentIndex 4 the result is 0. An empty list gives 0,
     * and a null playlist returns 0 without touching currentIndex.
     */
    private int computeNextIndex() {
        int index = 0;
        if (playlist != null) {
            int playListCount = playlist.getTracks().size();
            if (playListCount > 0) {
                if (playMode == PlayMode.RepeatOne) {
                    if (currentIndex != -1) {
                        index = currentIndex;
                    }
                } else if (playMode == PlayMode.Shuffle) {
                    index = playlist.random.nextInt(playListCount);
                } else if (currentIndex != -1 && currentIndex + 1 < playListCount) {
                    index = currentIndex + 1;
                } else {
                    index = 0;
                }
            }
            currentIndex = index;
        }
        return index;
    }

    public ExoMusicPlayer(Context context) {
        this.context = context;
        initPlayer();
    }

    /**
     * Chooses the track for a manual skip without storing it, since startTrack stores it. Going
     * back steps down and wraps in every mode, so currentIndex 0 or -1 with 5 tracks gives 4.
     * Going forward draws a random index in Shuffle and otherwise steps up and wraps, so RepeatOne
     * still moves on here.
     */
    private int computeAdjacentIndex(boolean next) {
        if (playlist == null) {
            return 0;
        }
        int index = 0;
        int playListCount = playlist.getTracks().size();
        if (playListCount > 0) {
            if (!next) {
                if (playMode == PlayMode.PlayAll) {
                    if (currentIndex - 1 >= 0) {
                        index = currentIndex - 1;
                    } else {
                        index = playListCount - 1;
                    }
                } else if (currentIndex - 1 >= 0) {
                    index = currentIndex - 1;
                } else {
                    index = playListCount - 1;
                }
            } else if (playMode == PlayMode.PlayAll) {
                if (currentIndex + 1 < playListCount) {
                    index = currentIndex + 1;
                } else {
                    index = 0;
                }
            } else if (playMode == PlayMode.Shuffle) {
                index = playlist.random.nextInt(playListCount);
            } else if (currentIndex + 1 < playListCount) {
                index = currentIndex + 1;
            } else {
                index = 0;
            }
        }
        return index;
    }


    /**
     * Registers on the bus before the listener can post, so each PlaybackStateEvent reaches
     * onMessage on this object. Without permissions the scan is skipped and playerState stays
     * Retrieving.
     */
    @SuppressLint("CheckResult")
    private void initPlayer() {
        EventBusUtils.registerIfNeeded(this);
        player = new ExoPlayer.Builder(context).build();
        player.addListener(new Player.Listener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                EventBusUtils.post(new PlaybackStateEvent(playWhenReady, playbackState));
            }
        });
        String[] neededPermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        boolean hasPermissions = PermissionHelper.getInstance().checkPermissions(neededPermissions);
        if (!hasPermissions) {
            return;
        }
        playlist = MusicRetriever.createScanned();
    }

    /**
     * Sets Stopped at once and shows the toast on the main thread, so it can be called from any
     * thread.
     */
    @SuppressLint("CheckResult")
    private void showErrorToast() {
        playerState = ePlayerState.Stopped;
        Observable.just(1).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            public void accept(Integer t) throws Exception {
                ToastUtil.showToast(ResourceUtils.getStringRes(R.string.player1_error));
            }
        });
    }

    @Override
    public String getDescription2() {
        return artist;
    }


    @Override
    public void setPlayIndex(int idx) {
        startTrack(idx);

    }

    @Override
    public void setPlayList(Object paramObject) {

    }

    @Override
    public boolean togglePlayPause() {
        // Returns whether playback was requested: false when it paused, true when it called play,
        // even if play only showed the error toast.
        if (playerState == ePlayerState.Playing) {
            pause();
            return false;
        }
        play();
        return true;
    }

    @Override
    public void pauseTemporarily() {
        // pause sets Paused first; the state is then overwritten so that resumeIfTemporary can
        // tell this pause from one the user made.
        if (playerState == ePlayerState.Playing) {
            pause();
            playerState = ePlayerState.Temporarily;
        }
    }

    @Override
    public void seekTo(int val) {
        // val is a per-mille fraction of the duration: with a 200000 ms track, 500 seeks to 100000
        // ms.
        long newVal = (player.getDuration() * val) / 1000L;
        player.seekTo((int) newVal);
    }

    @Override
    public ePlayerState getState() {
        return playerState;
    }

    @Override
    public int getDuration() {
        return (int) player.getDuration();
    }

    @Override
    public int getPosition() {
        return (int) player.getCurrentPosition();
    }

    @Override
    public PlayMode getPlayMode() {
        return playMode;
    }

    @Override
    public Bitmap getCover() {
        // Decodes the same default drawable on every call; no per-track art is read.
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.lockscreen_bg_default);
    }

    @Override
    public void skip(boolean next) {
        int index = computeAdjacentIndex(next);
        startTrack(index);
    }

    @Override
    public Object getCurrentItem() {
        // Returns the whole track list, not a single track.
        if (playlist != null) {
            return playlist.tracks;
        }
        return null;
    }

    @Override
    public int getPlayIndex() {
        return currentIndex;
    }


    @Override
    public void setRepeatMode(int type) {
        // type is used as a PlayMode ordinal; a value outside the enum's range throws
        // ArrayIndexOutOfBoundsException.
        playMode = PlayMode.values()[type];
    }

    @Override
    public void reset() {
        // Retries the scan when construction skipped it; playerState is left as it is.
        if (playlist == null) {
            playlist = MusicRetriever.createScanned();
        }

    }

    @Override
    public void resumeIfTemporary() {
        if (playerState == ePlayerState.Temporarily) {
            play();
        }
    }

    @Subscribe
    public void onMessage(ReceiverEvent event) {
        // Any ReceiverEvent marks playback stopped without stopping ExoPlayer, so the next play
        // chooses a track through computeNextIndex.
        playerState = ePlayerState.Stopped;
    }

    @Override
    public String getTitle2() {
        return title;
    }

    @Override
    public void pause() {
        // Only a playing player is paused; in other states the call does nothing, and stop relies
        // on this before forcing Stopped.
        if (playerState == ePlayerState.Playing) {
            playerState = ePlayerState.Paused;
            player.setPlayWhenReady(false);

        }
    }

    @Override
    public void play() {
        // Retrieving shows an error, Stopped starts the next track by play mode, and any other
        // state (Paused, Temporarily, even Playing) just resumes ExoPlayer.
        if (playerState == ePlayerState.Retrieving) {
            showErrorToast();
        } else if (playerState == ePlayerState.Stopped) {
            int index = computeNextIndex();
            setPlayIndex(index);
        } else {
            playerState = ePlayerState.Playing;
            player.setPlayWhenReady(true);
        }
    }

    @Override
    public void stop() {
        // ExoPlayer is only paused, not released, so a later play from Stopped loads a new track.
        pause();
        playerState = ePlayerState.Stopped;
    }

    void startTrack(int trackNumber) {
        if (playlist != null) {
            // currentIndex is set even when the lookup fails, so later steps count from the
            // requested index.
            currentIndex = trackNumber;
            MusicRetriever.Track track = playlist.getTrack(trackNumber);
            if (track == null) {
                showErrorToast();
            } else {
                title = track.getTitle();
                artist = track.getArtist();
                Uri uri = track.getUri();
                prepareMedia(uri);
                // Marked Playing before ExoPlayer reports anything; onMessage overwrites it when
                // the state event arrives.
                playerState = ePlayerState.Playing;
            }
        }


    }

    public void prepareMedia(Uri uri) {
        if (uri != null) {
            ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(
                    new DefaultDataSourceFactory(context, Util.getUserAgent(context, "yourApplicationName"), new DefaultBandwidthMeter.Builder(context).build()),
                    new DefaultExtractorsFactory()).createMediaSource(MediaItem.fromUri(uri));
            // The old source is stopped before the new one is prepared, and playWhenReady starts
            // it once it is ready.
            player.stop();
            player.prepare(mediaSource);
            player.setPlayWhenReady(true);
        }
    }

    @Subscribe
    public void onMessage(PlaybackStateEvent event) {
        playerState = event.playerState;
        // 4 is ExoPlayer's ended state. The finished track is followed by the one computeNextIndex
        // picks, so RepeatOne replays it and Shuffle picks at random.
        if (event.playbackState == 4) {
            playerState = ePlayerState.Stopped;
            int index = computeNextIndex();
            setPlayIndex(index);
        }


    }
}
