/*
 * Drives the local player screen: transport buttons, play-mode toggle, track text, a progress bar
 * and a volume bar. Commands go out through static MusicNewService request methods, while state is
 * read from the service instance that MusicServiceConnector holds. refreshUi re-reads that state
 * on load and on each PlaybackStateEvent, and a one-second timer moves the progress bar during
 * playback. The EventBus registration, volume receiver and timer started in lazyLoad are released
 * in onDestroy.
 */
package com.dormetec.Dormetec.view.fragment.music.playlist;

import android.Manifest;
import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bluetooth.BluetoothProfileConnector;
import com.dormetec.Dormetec.bluetooth.DeviceManager;
import com.dormetec.Dormetec.event.music.PlaybackStateEvent;
import com.dormetec.Dormetec.service.MusicNewService;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.permission.PermissionRequester;
import com.dormetec.Dormetec.utils.media.VolumeController;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.music.api.MusicServiceConnector;
import com.dormetec.Dormetec.view.fragment.music.local.MusicLocalListFragment;
import com.dormetec.Dormetec.view.fragment.music.player.PlayMode;
import com.dormetec.Dormetec.view.fragment.music.player.ePlayerState;
import com.dormetec.Dormetec.view.fragment.music.player.ePlayerType;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 本地音乐
 */
@ContentView(R.layout0c.fragment_local_music)
public class LocalMusicFragment extends BaseFragment implements VolumeController.VolumeListener {
    @ViewInject(R.id.tv_title)
    TextView titleText;
    @ViewInject(R.id.tv_detail)
    TextView artistText;
    @ViewInject(R.id.btn_play)
    ImageView playButton;
    @ViewInject(R.id.btn_pause)
    ImageView pauseButton;
    @ViewInject(R.id.btn_mode)
    ImageView modeButton;
    @ViewInject(R.id.musicSeekbar)
    SeekBar serviceSeekBar;
    @ViewInject(R.id.volumeSeekbar)
    SeekBar audioSeekBar;

    /**
     * May be null; refreshUi re-fetches it from the connector on each call.
     */
    private MusicNewService musicService = null;

    private io.reactivex.disposables.Disposable timerDisposable;

    private String tag = LocalMusicFragment.class.getSimpleName();
    protected VolumeController audioPlayer;

    @Override
    protected void standardLoad() {

    }

    @Override
    protected void returnLoad(boolean firstTime) {

    }

    /**
     * True while the user drags the progress bar, so timer ticks leave the thumb alone.
     */
    private boolean seeking;

    /**
     * Last mode read from the service; switchPlayMode steps from this value.
     */
    private PlayMode playMode;
    /**
     * Indexed by PlayMode ordinal, so it needs an icon for each mode; index 0 also serves when
     * there is no service.
     */
    public static final int[] modeIcons = {R.drawable.wifi_channel_photo_album_fragment_image_view_with_url, R.drawable.local_music_fragment_mode_icons_3, R.drawable.local_music_fragment_mode_icons, R.drawable.local_music_fragment_mode_icons_2};

    /**
     * The mode icon updates even without a service; track text and progress need the service and
     * are skipped when it is null.
     */
    public void refreshUi() {
        musicService = MusicServiceConnector.getInstance().getService();
        updateModeIcon();
        if (musicService == null)
            return;
        updateTrackInfo();
        updateProgress();
    }

    private void updateProgress() {
        int currentDuration = musicService.getPosition(ePlayerType.LocalPlayerType);
        int fullDuration = musicService.getDuration(ePlayerType.LocalPlayerType);
        // Scales to the bar's 0 to 1000 range in long arithmetic to avoid int overflow: position
        // 90000 of duration 180000 gives 500, and a zero duration gives 0 instead of dividing by
        // zero.
        serviceSeekBar.setProgress(fullDuration == 0 ? 0 : (int) (1000L * currentDuration / fullDuration));
    }

    private void updateModeIcon() {
        if (MusicServiceConnector.getInstance().getService() != null) {
            modeButton.setBackgroundResource(modeIcons[musicService.getPlayMode(ePlayerType.LocalPlayerType).ordinal()]);
        } else {
            modeButton.setBackgroundResource(modeIcons[0]);
        }
    }

    private void updateTrackInfo() {
        ePlayerState playerState = musicService.getPlayerState(ePlayerType.LocalPlayerType);
        // While playing, text is always replaced; in other states except Preparing, only non-empty
        // values replace it, so the last title stays; during Preparing buttons and text are left
        // unchanged.
        if (playerState == ePlayerState.Playing) {
            showPauseButton();
            artistText.setText(musicService.getArtist(ePlayerType.LocalPlayerType));
            titleText.setText(musicService.getTitle(ePlayerType.LocalPlayerType));
        } else if (playerState != ePlayerState.Preparing) {
            showPlayButton();
            if(!TextUtils.isEmpty(musicService.getArtist(ePlayerType.LocalPlayerType)))
                artistText.setText(musicService.getArtist(ePlayerType.LocalPlayerType));
            if(!TextUtils.isEmpty(musicService.getTitle(ePlayerType.LocalPlayerType)))
                titleText.setText(musicService.getTitle(ePlayerType.LocalPlayerType));
        }
        playMode = musicService.getPlayMode(ePlayerType.LocalPlayerType);
    }

    private void showPauseButton() {
        playButton.setVisibility(View.GONE);
        pauseButton.setVisibility(View.VISIBLE);
    }

    private void showPlayButton() {
        playButton.setVisibility(View.VISIBLE);
        pauseButton.setVisibility(View.GONE);
    }

    @Event({R.id.btn_playlist, R.id.btn_pause, R.id.btn_play, R.id.btn_next, R.id.btn_last, R.id.btn_mode, R.id.btn_volume_down, R.id.btn_volume_up})
    private void mOnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_play:
                // Buttons swap at once; the next PlaybackStateEvent corrects them from the
                // player's real state.
                MusicNewService.requestPlay(getActivity(),ePlayerType.LocalPlayerType);
                showPauseButton();
                break;
            case R.id.btn_pause:
                MusicNewService.requestPause(getActivity(),ePlayerType.LocalPlayerType);
                showPlayButton();
                break;
            case R.id.btn_next:
                MusicNewService.requestNextOrPrevious(getActivity(),ePlayerType.LocalPlayerType,true);
                break;
            case R.id.btn_last:
                MusicNewService.requestNextOrPrevious(getActivity(),ePlayerType.LocalPlayerType,false);
                break;
            case R.id.btn_volume_down:
                this.audioPlayer.volumeDown();
                break;
            case R.id.btn_volume_up:
                this.audioPlayer.volumeUp();
                break;
            case R.id.btn_mode:
                switchPlayMode();
                break;
            case R.id.btn_playlist:
                // The local list opens only after both storage permissions are granted.
                checkPermission(new PermissionRequester.PermissionCallback() {
                    @Override
                    public void superPermission() {
                        itb.addFragment(BaseFragment.newInstance(itb, MusicLocalListFragment.class));
                    }
                }, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE
                        , Manifest.permission.WRITE_EXTERNAL_STORAGE});
                break;
            default:
                break;
        }
    }

    /**
     * Steps to the next PlayMode constant by ordinal, wrapping RepeatOne to PlayAll; expects
     * playMode already read by updateTrackInfo. The icon changes immediately rather than waiting
     * for the service.
     */
    public void switchPlayMode() {
        if (playMode == PlayMode.RepeatOne)
            playMode = PlayMode.PlayAll;
        else
            playMode = PlayMode.values()[playMode.ordinal() + 1];
        MusicNewService.requestChangePlayMode(getActivity(), ePlayerType.LocalPlayerType, playMode.ordinal());
        modeButton.setBackgroundResource(modeIcons[playMode.ordinal()]);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void lazyLoad() {
        LogUtils.logDebug(tag, "lazyLoad");
        // Registered first so playback events reach onMessage; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        musicService = MusicServiceConnector.getInstance().getService();
        checkPermission(new PermissionRequester.PermissionCallback() {
            @Override
            public void superPermission() {
                LogUtils.logDebug(tag, "superPermission");
                // Resets the local player once storage access is granted, only if a service
                // existed at load time.
                if (musicService != null)
                    musicService.resetPlayer(ePlayerType.LocalPlayerType);
            }
        }, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE
                , Manifest.permission.WRITE_EXTERNAL_STORAGE});
        // The volume bar's range comes from the controller, and its receiver is paired with
        // unregisterReceiver in onDestroy.
        audioPlayer = new VolumeController(getContext());
        audioPlayer.setListener(this);
        audioPlayer.registerReceiver();
        audioSeekBar.setMax(audioPlayer.getMaxVolume());
        audioSeekBar.setProgress(audioPlayer.getVolume());
        //尝试连接蓝牙音响
        BluetoothProfileConnector.getInstance().connectA2dp(DeviceManager.getInstance().getCurrentDevice());
        BluetoothProfileConnector.getInstance().connectHeadset(DeviceManager.getInstance().getCurrentDevice());
        // Matches the 0 to 1000 scale computed in updateProgress.
        serviceSeekBar.setMax(1000);

        audioSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags set the volume, so setProgress from onVolumeChanged does not
                // feed back.
                if (fromUser && audioPlayer != null) {
                    audioPlayer.setVolume(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        serviceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user moves seek, so setProgress from updateProgress never triggers one; the
                // bar value is passed as is.
                if (fromUser) {
                    musicService.seekTo(ePlayerType.LocalPlayerType, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seeking = false;
            }
        });
        refreshUi();
        // 每秒在主线程刷新一次播放进度
        timerDisposable = Observable.interval(1L, TimeUnit.SECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    try {
                        // Each tick skips while dragging, while hidden or when not playing; any
                        // exception is swallowed so the timer keeps running.
                        if (!seeking && !isHidden()) {
                            if (musicService.getPlayerState(ePlayerType.LocalPlayerType) == ePlayerState.Playing) {
                                updateProgress();
                            }
                        }
                    } catch (Exception e) {

                    }
                }, throwable -> {

                });
    }

    @Override
    public void onVolumeChanged(int volume) {
        // Reads the level back from the controller instead of using the passed value.
        audioSeekBar.setProgress(this.audioPlayer.getVolume());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.logDebug(tag, "onDestroy");
        if(audioPlayer != null)
            audioPlayer.unregisterReceiver();
        if(timerDisposable != null && !timerDisposable.isDisposed())
            timerDisposable.dispose();
        EventBus.getDefault().unregister(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(PlaybackStateEvent event) {
        // Any playback state change triggers a full refresh, including re-fetching the service.
        refreshUi();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }
}
