/*
 * Plays tracks from the device playlist through an ExoPlayer and keeps its own playback state next
 * to the player's. The player listener posts each state change to EventBus, and this same object,
 * registered in initPlayer, receives it in onMessage; when a track ends, onMessage advances to the
 * next one. Tracks are chosen by getNextIndex for automatic advance or getSkipIndex for user
 * skips, then playIndex loads the track's Uri through playUri. The playlist stays null until
 * storage permissions are granted or ensurePlaylist runs, and track selection and loading do
 * nothing while it is null.
 */
package com.dormetec.Dormetec.view.fragment.music.player;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.PermissionHelper;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import playlist.PlayListProvider;

import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.ToastUtil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.dormetec.Dormetec.event.PlayerStateEvent;
import com.dormetec.Dormetec.event.StopEvent;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.Player;

import io.reactivex.Observable;

import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

import io.reactivex.functions.Consumer;

public class LocalPlayer implements IMusicPlayer
{
  Context context;
  private ExoPlayer player;
  private PlayListProvider playlist = null;
  private int currentIndex = -1;
  private String currentTitle = "";
  private String currentUrl = "";
  public PlayMode playMode = PlayMode.PlayAll;
  public ePlayerState playerState = ePlayerState.Retrieving;

  public LocalPlayer(Context context)
  {
    this.context = context;
    initPlayer();
  }

  /**
   * Picks the track after the current one and also stores it as currentIndex. RepeatOne keeps the
   * current track and Shuffle draws a random index. Otherwise it advances and wraps to 0 at the
   * end; for example size 3 and currentIndex 2 gives 0. An empty list also yields 0.
   */
  private int getNextIndex()
  {
    PlayListProvider provider = this.playlist;
    int index = 0;
    if (provider != null)
    {
      int size = this.playlist.getTracks().size();
      if (size > 0)
        if (this.playMode == PlayMode.RepeatOne)
        {
          if (this.currentIndex != -1)
            index = this.currentIndex;
        }
        else if (this.playMode == PlayMode.Shuffle)
          index = this.playlist.random.nextInt(size);
        else if ((this.currentIndex != -1) && (1 + this.currentIndex < size))
          index = 1 + this.currentIndex;
      this.currentIndex = index;
    }
    return index;
  }

  /**
   * Unlike getNextIndex, this only computes the index; playIndex stores it. Backward always steps
   * to the previous track, wrapping to size - 1 from index 0 in every mode. Forward wraps to 0 in
   * PlayAll, is random in Shuffle, and otherwise advances or falls through to 0.
   */
  private int getSkipIndex(boolean forward)
  {
    PlayListProvider provider = this.playlist;
    if (provider == null)
      return 0;
    int size = provider.getTracks().size();
    if (size > 0)
    {
      if (!forward)
      {
        if (this.playMode == PlayMode.PlayAll)
        {
          if (-1 + this.currentIndex >= 0)
            return -1 + this.currentIndex;
          return size - 1;
        }
        if (-1 + this.currentIndex >= 0)
          return -1 + this.currentIndex;
        return size - 1;
      }
      if (this.playMode == PlayMode.PlayAll)
      {
        if (1 + this.currentIndex < size)
          return 1 + this.currentIndex;
        return 0;
      }
      if (this.playMode == PlayMode.Shuffle)
        return provider.random.nextInt(size);
      if (1 + this.currentIndex < size)
        return 1 + this.currentIndex;
    }
    return 0;
  }

  private void initPlayer()
  {
    // Registration is what lets the onMessage handlers below receive the events this player's own
    // listener posts.
    EventBusUtils.registerIfNeeded(this);
    this.player = new ExoPlayer.Builder(this.context).build();
    this.player.addListener(new Player.Listener()
    {
      @Override
      public void onPlayerStateChanged(boolean playWhenReady, int playbackState)
      {
        EventBusUtils.post(new PlayerStateEvent(playWhenReady, playbackState));
      }
    });
    String[] permissions = new String[2];
    permissions[0] = "android.permission.READ_MEDIA_AUDIO";
    permissions[1] = "android.permission.WRITE_EXTERNAL_STORAGE";
    // Without both permissions the playlist stays null, and playback selection does nothing until
    // ensurePlaylist is called.
    if ((PermissionHelper.getInstance().checkPermissions(permissions)))
      this.playlist = PlayListProvider.getInstance();
  }

  private void showLoadError()
  {
    this.playerState = ePlayerState.Stopped;
    // The toast is delivered on the Android main thread, so showLoadError can be called from any
    // thread.
    Observable.just(Integer.valueOf(1)).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer()
    {
      public void showError(Integer value)
      {
        ToastUtil.showToast(ResourceUtils.getStringRes(R.string.local_player_show));
      }

      @Override
      public void accept(Object o)
      {
        showError((Integer) o);
      }
    });
  }

  @Override
  public int getCurrentIndex()
  {
    return this.currentIndex;
  }

  @Override
  public PlayMode getPlayMode()
  {
    return this.playMode;
  }

  @Override
  public ePlayerState getPlayerState()
  {
    return this.playerState;
  }

  @Override
  public Bitmap getCoverBitmap()
  {
    return BitmapFactory.decodeResource(this.context.getResources(), R.drawable.local_player_value);
  }

  @Override
  public Object getCurrentTrack()
  {
    PlayListProvider provider = this.playlist;
    if (provider != null)
      return provider.source;
    return null;
  }

  @Override
  public int getDuration()
  {
    return (int)this.player.getDuration();
  }

  @Override
  public int getPosition()
  {
    return (int)this.player.getCurrentPosition();
  }

  @Override
  public String getTitle()
  {
    return this.currentTitle;
  }

  @Override
  public String getUrl()
  {
    return this.currentUrl;
  }

  @Override
  public void pause()
  {
    if (this.playerState == ePlayerState.Playing)
    {
      this.playerState = ePlayerState.Paused;
      this.player.setPlayWhenReady(false);
    }
  }

  @Override
  public void pauseTemporarily()
  {
    if (this.playerState == ePlayerState.Playing)
    {
      pause();
      this.playerState = ePlayerState.Temporarily;
    }
  }

  @Override
  public void play()
  {
    // Retrieving only reports an error. Stopped starts the next track as chosen by the play mode.
    // Paused or Temporarily simply resumes the prepared media.
    if (this.playerState == ePlayerState.Retrieving)
    {
      showLoadError();
      return;
    }
    if (this.playerState == ePlayerState.Stopped)
    {
      playAt(getNextIndex());
      return;
    }
    this.playerState = ePlayerState.Playing;
    this.player.setPlayWhenReady(true);
  }

  @Override
  public void playAt(int index)
  {
    playIndex(index);
  }

  void playIndex(int index)
  {
    if (this.playlist != null)
    {
      // currentIndex is updated even when the track then fails to load, so later skips start from
      // the failed index.
      this.currentIndex = index;
      PlayListProvider.Track track = this.playlist.getTrack(index);
      if (track == null || track.getUri() == null)
      {
        showLoadError();
        return;
      }
      this.currentTitle = track.getTitle();
      this.currentUrl = track.getUrl();
      playUri(track.getUri());
      // This is set once playUri has started the track.
      this.playerState = ePlayerState.Playing;
    }
  }

  @Override
  public void playNext(boolean forward)
  {
    playIndex(getSkipIndex(forward));
  }

  public void playUri(Uri uri)
  {
    if (uri != null)
    {
      ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(new DefaultDataSourceFactory(this.context, Util.getUserAgent(this.context,"yourApplicationName"), new DefaultBandwidthMeter.Builder(this.context).build()), new DefaultExtractorsFactory()).createMediaSource(MediaItem.fromUri(uri));
      // Stopping before prepare drops the previous media, so only the new source plays.
      this.player.stop();
      this.player.prepare(mediaSource);
      this.player.setPlayWhenReady(true);
    }
  }

  @Override
  public void resumeIfTemporarily()
  {
    if (this.playerState == ePlayerState.Temporarily)
      play();
  }

  @Override
  public void seek(int progress)
  {
    long l = this.player.getDuration();
    // progress is read in thousandths of the duration: for 200000 ms and progress 250, this seeks
    // to 250 * 200000 / 1000 = 50000 ms.
    this.player.seekTo((int)(progress * l / 1000L));
  }

  @Override
  public void setPlayMode(int mode)
  {
    // mode is an ordinal of PlayMode; a value outside its range throws
    // ArrayIndexOutOfBoundsException.
    this.playMode = PlayMode.values()[mode];
  }

  @Override
  public void setData(Object data)
  {
  }

  @Override
  public void stop()
  {
    // pause only touches the player when it is Playing; Stopped is then set in every case, so the
    // next play() chooses a track through getNextIndex.
    pause();
    this.playerState = ePlayerState.Stopped;
  }

  @Override
  public boolean togglePlay()
  {
    if (this.playerState == ePlayerState.Playing)
    {
      pause();
      return false;
    }
    play();
    return true;
  }

  @org.greenrobot.eventbus.Subscribe
  public void onMessage(PlayerStateEvent event)
  {
    // The state is copied from the event first, so it follows whatever the listener reported
    // before the end-of-track case below overrides it.
    this.playerState = event.state;
    // the track has ended: go on with the next one
    if (event.code == 4)
    {
      this.playerState = ePlayerState.Stopped;
      // Marks the player Stopped before advancing, and getNextIndex applies the current play mode
      // to choose the follow-on track.
      playAt(getNextIndex());
    }
  }

  @org.greenrobot.eventbus.Subscribe
  public void onMessage(StopEvent event)
  {
    this.playerState = ePlayerState.Stopped;
  }

  @Override
  public void ensurePlaylist()
  {
    // Lets callers obtain the playlist later, for example after permissions are granted once
    // initPlayer has already run.
    if (this.playlist == null)
      this.playlist = PlayListProvider.getInstance();
  }
}
