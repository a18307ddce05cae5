/*
 * Shows the local music player screen: the current song and artist, play and pause buttons, a
 * play-mode button, a volume bar and a playback progress bar. All playback state is read from and
 * sent to MusicModel using the local player type; nothing is cached here apart from the current
 * play mode. The UI is filled in from refreshUi, which runs once when loading finishes, on each
 * PlayerStateEvent from EventBus, and in part on a one-second timer that moves the progress bar.
 * Volume goes through a VolumeController, whose receiver and listener keep the volume bar matched
 * with system volume changes.
 */
package com.dormetec.Dormetec.view.fragment.music.local;

import com.dormetec.Dormetec.utils.permission.PermissionRequester;
import com.dormetec.Dormetec.utils.media.VolumeController;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bluetooth.BluetoothManager3;
import com.dormetec.Dormetec.bluetooth.DeviceManager;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.music.model.MusicModel;
import com.dormetec.Dormetec.view.fragment.music.player.PlayMode;
import com.dormetec.Dormetec.view.fragment.music.player.ePlayerState;
import com.dormetec.Dormetec.view.fragment.music.player.ePlayerType;

import com.dormetec.Dormetec.event.PlayerStateEvent;
import com.dormetec.Dormetec.utils.PermissionHelper;
import io.reactivex.Observable;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.dormetec.Dormetec.utils.LogUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.music_local)
public class MusicLocalFragment extends BaseFragment implements VolumeController.VolumeListener {
    private String tag = getClass().getSimpleName();
    /**
     * Set while the user drags the progress bar, so the one-second tick does not move the thumb
     * out from under their finger.
     */
    private boolean tracking = false;

    @ViewInject(R.id.progressSeekBar)
    SeekBar progressSeekBar;

    @ViewInject(R.id.tv_song)
    TextView tvSong;

    @ViewInject(R.id.tv_singer)
    TextView tvSinger;

    @ViewInject(R.id.pause)
    ImageView pause;

    @ViewInject(R.id.play)
    ImageView play;

    @ViewInject(R.id.play_model)
    ImageView playModel;

    @ViewInject(R.id.soundSeekBar)
    SeekBar soundSeekBar;

    protected VolumeController soundController;

    /**
     * Indexed by the ordinal of PlayMode, so the order of these icons must match the order in
     * which the PlayMode constants are declared.
     */
    public static final int[] playModeIcons = {R.drawable.icon_local_play_single, R.drawable.icon_local_play_order, R.drawable.icon_local_play_randon, R.drawable.icon_local_list};
    /**
     * Synced from MusicModel in refreshPlayState; switchPlayMode advances from this value, so
     * refreshPlayState must run before the first mode switch.
     */
    private PlayMode playMode;

    @SuppressLint("CheckResult")
    @Override
    protected void lazyLoad() {
        LogUtils.logDebug(tag, "lazyLoad");
        // Registered here and unregistered in onDestroy; onMessage depends on this registration.
        EventBus.getDefault().register(this);
        // The local player is only prepared once the permission callback fires; the
        // User/CollectionMusic response is ignored and a failed request is only logged.
        PermissionHelper.getInstance().requestPermissions(new PermissionRequester.PermissionCallback() {
            @Override
            public void superPermission() {
                LogUtils.logDebug(tag, "superPermission");
                try {
                    MusicModel.getInstance().prepareMusic(ePlayerType.LocalPlayerType);
                    BaseParams.postRx("User/CollectionMusic",new BaseRequestJson(), BaseResponseJson.class).subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) {
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            LogUtils.logDebug(tag, "CollectionMusic request failed: " + throwable);
                        }
                    });
                } catch (Exception e) {
                }
            }
        }, MusicLocalFragment.this, new String[]{"android.permission.READ_MEDIA_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE"});
        soundController = new VolumeController(getContext());
        soundController.setListener(this);
        soundController.registerReceiver();
        // The bar's range is the controller's volume scale, so a bar position maps directly to a
        // volume level.
        soundSeekBar.setMax(soundController.getMaxVolume());
        soundSeekBar.setProgress(soundController.getVolume());
        BluetoothManager.getInstance().applyDeviceState(DeviceManager.getInstance().getDeviceState());
        BluetoothManager.getInstance().syncDeviceState(DeviceManager.getInstance().getDeviceState());
        // The progress bar uses a fixed 0–1000 scale instead of the track length; refreshProgress
        // converts the player position onto this scale.
        progressSeekBar.setMax(1000);
        //音量拖拽监听
        soundSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The fromUser check stops a feedback loop: onVolumeChanged sets the progress in
                // code, and without the check that change would be written back as a new volume.
                if (fromUser && soundController != null) {
                    soundController.setVolume(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        //播放进度拖拽监听
        progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Passes the raw 0–1000 bar value to MusicModel.
                    MusicModel.getInstance().seekTo(ePlayerType.LocalPlayerType, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                tracking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                tracking = false;
            }
        });
        refreshUi();
        // Ticks once per second on the main thread, and only moves the progress bar while the
        // local player is Playing, the fragment is not hidden and no drag is in progress.
        tickDisposable = Observable.interval(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) {
                // Exceptions are caught inside the tick so that they do not reach the error
                // consumer, which would end the interval.
                try {
                    if (!tracking && !isHidden() && MusicModel.getInstance().getPlayerState(ePlayerType.LocalPlayerType)
                            == ePlayerState.Playing) {
                        refreshProgress();
                    }
                } catch (Exception e) {
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
            }
        });
    }

    @Override
    protected void standardLoad() {

    }

    @Override
    public void returnLoad(boolean isBackBtn) {

    }
    @Event(value = {R.id.play, R.id.pause, R.id.add_music, R.id.btnmode_play, R.id.btnmode_back, R.id.play_model, R.id.btnmode_add, R.id.btnmode_reduce})
    private void mOnClick(View v) {
        switch (v.getId()) {
            case R.id.btnmode_play:
                // btnmode_play and btnmode_back call the same skip method and differ only in the
                // boolean flag: false here, true for btnmode_back.
                MusicModel.getInstance().skip(getActivity(), ePlayerType.LocalPlayerType, false);
                break;
            case R.id.btnmode_back:
                MusicModel.getInstance().skip(getActivity(), ePlayerType.LocalPlayerType, true);
                break;
            case R.id.add_music:
                PermissionHelper.getInstance().requestPermissions(new PermissionRequester.PermissionCallback() {
                    @Override
                    public void superPermission() {
                        // Opens the track list only once the storage or audio permission callback
                        // fires.
                        itb.addFragment(BaseFragment.newInstance(itb, MusicLocalListFragment.class));
                    }
                }, MusicLocalFragment.this, new String[]{"android.permission.READ_MEDIA_AUDIO","android.permission.WRITE_EXTERNAL_STORAGE"});
                break;
            case R.id.pause:
                MusicModel.getInstance().pausePlayback(getActivity(), ePlayerType.LocalPlayerType);
                // The buttons are swapped at once instead of waiting for a PlayerStateEvent to
                // call refreshPlayState.
                showPlayButton();
                break;
            case R.id.play:
                MusicModel.getInstance().startPlayback(getActivity(), ePlayerType.LocalPlayerType);
                showPauseButton();
                break;
            case R.id.play_model:
                switchPlayMode();
                break;
            case R.id.btnmode_add:
                soundController.volumeUp();
                break;
            case R.id.btnmode_reduce:
                soundController.volumeDown();
                break;
        }
    }

    private void refreshProgress() {
        int currentPosition = MusicModel.getInstance().getPlayerPosition(ePlayerType.LocalPlayerType);
        int totalDuration = MusicModel.getInstance().getDurationOf(ePlayerType.LocalPlayerType);
        int progress = 0;
        if (totalDuration != 0) {
            // Maps the position onto the 0–1000 bar, for example 30000 of 120000 gives 250. The
            // 1000L makes the product a long, so it cannot overflow int once currentPosition goes
            // above 2,147,483. A zero duration leaves the bar at 0.
            progress = (int) (1000L * currentPosition / totalDuration);
        }
        progressSeekBar.setProgress(progress);
    }


    public void switchPlayMode() {
        // Cycles through the modes: RepeatOne wraps back to PlayAll, and any other mode advances
        // to the next constant in declaration order. The chosen ordinal is sent to MusicModel,
        // which also picks the icon.
        if (playMode == PlayMode.RepeatOne) {
            playMode = PlayMode.PlayAll;
        } else {
            playMode = PlayMode.values()[playMode.ordinal() + 1];
        }
        MusicModel.getInstance().setPlayerProgress(getActivity(), ePlayerType.LocalPlayerType, playMode.ordinal());
        playModel.setBackgroundResource(playModeIcons[playMode.ordinal()]);
    }


    /**
     * 更新播放模式图标
     */
    private void updatePlayModeIcon() {
        playModel.setBackgroundResource(playModeIcons[MusicModel.getInstance().getPlayMode(ePlayerType.LocalPlayerType).ordinal()]);
    }

    public void refreshUi() {
        updatePlayModeIcon();
        refreshPlayState();
        refreshProgress();
    }

    /**
     * Playing shows the pause button and always overwrites the song and artist text. Preparing
     * changes neither the buttons nor the text. Any other state shows the play button and only
     * overwrites a label when MusicModel returns non-empty text, so the last title stays on
     * screen.
     */
    private void refreshPlayState() {
        ePlayerState ePlayerState = MusicModel.getInstance().getPlayerState(ePlayerType.LocalPlayerType);
        if (ePlayerState == com.dormetec.Dormetec.view.fragment.music.player.ePlayerState.Playing) {
            showPauseButton();
            tvSong.setText(MusicModel.getInstance().getTitle(ePlayerType.LocalPlayerType));
            tvSinger.setText(MusicModel.getInstance().getArtist(ePlayerType.LocalPlayerType));
        } else if (ePlayerState != com.dormetec.Dormetec.view.fragment.music.player.ePlayerState.Preparing) {
            showPlayButton();
            if (!TextUtils.isEmpty(MusicModel.getInstance().getTitle(ePlayerType.LocalPlayerType))) {
                tvSong.setText(MusicModel.getInstance().getTitle(ePlayerType.LocalPlayerType));
            }
            if (!TextUtils.isEmpty(MusicModel.getInstance().getArtist(ePlayerType.LocalPlayerType))) {
                tvSinger.setText(MusicModel.getInstance().getArtist(ePlayerType.LocalPlayerType));
            }
        }
        // Keeps the local playMode field matched with the model, so switchPlayMode advances from
        // the real current mode.
        playMode = MusicModel.getInstance().getPlayMode(ePlayerType.LocalPlayerType);
    }

    private Disposable tickDisposable;

    private void showPauseButton() {
        play.setVisibility(View.GONE);
        pause.setVisibility(View.VISIBLE);
    }

    private void showPlayButton() {
        play.setVisibility(View.VISIBLE);
        pause.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.logDebug(tag, "onDestroy");
        //释放音量控制器
        if (soundController != null) {
            soundController.unregisterReceiver();
        }
        // Stops the one-second progress tick so that it no longer touches this fragment's views
        // after it is destroyed.
        if (tickDisposable != null && !tickDisposable.isDisposed()) {
            tickDisposable.dispose();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onVolumeChanged(int mCurrentVolume) {
        // The argument is ignored; the controller is read again so that the bar shows its current
        // volume.
        soundSeekBar.setProgress(soundController.getVolume());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(PlayerStateEvent message) {
        // Runs on the main thread, as set by ThreadMode.MAIN, so it can update views directly.
        refreshUi();
    }


    //显示 隐藏
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
