/*
 * Drives the SD-card player page for a Bluetooth device. Each getter reads the shared
 * MusicPlayerManager singleton, mostly its last decoded SdInfo status, and each control action
 * becomes a command that the manager writes to the device. The control methods first raise the
 * manager's skip counter, so the 500 ms status poll stays quiet right after a user change. When
 * the page becomes visible on a connected device, it starts polling if the device is ready.
 * Otherwise it posts ClearEvent and runs the SD-mode prompt, whose background step waits on the
 * private lock until onMessage(RefreshEvent) notifies it or 25 seconds pass. ToggleEvent and
 * VisibilityEvent with false flags raise notice dialogs while the music main page is on top.
 */
package com.dormetec.Dormetec.view.fragment.music.player2;

import android.view.View;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.bluetooth.SppService;
import com.dormetec.Dormetec.event.music.ClearEvent;
import com.dormetec.Dormetec.event.music.RefreshEvent;
import com.dormetec.Dormetec.event.music.ToggleEvent;
import com.dormetec.Dormetec.event.music.VisibilityEvent;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.music.MusicMainFragment;
import com.dormetec.Dormetec.view.fragment.music.base.MusicBaseFragment;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MusicPlayerFragment extends MusicBaseFragment {
    private String tag = MusicPlayerFragment.class.getName();

    @Override
    protected void standardLoad() {
        LogUtils.logDebug(tag,"standardLoad");
        super.standardLoad();
    }

    //提示切换到SD卡模式，等待设备刷新（最多25秒）后发送同步指令
    private void showSyncDialog() {
        // The emitter fires only from the dialog buttons. TRUE is emitted only when the user
        // confirms and the manager still has no tracks, so the loading dialog, the wait and the
        // sync command that follow run only in that case. A confirm with tracks already known, or
        // a cancel, completes without a value and the chain ends there.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                new TimeBoxDialog(getActivity()).builder().setMsg(getString(R.string10.music_player_fragment_msg))
                        .setPositiveButton(getString(R.string10.planner_view_model_positive_button), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MusicPlayerManager.getInstance().switchToSdMode();
                                if (MusicPlayerManager.getInstance().getTracks().length == 0) {
                                    emitter.onNext(Boolean.TRUE);
                                    emitter.onComplete();
                                } else {
                                    emitter.onComplete();
                                    // Tracks are already known, so no refresh wait is needed and
                                    // status polling starts at once.
                                    MusicPlayerManager.getInstance().startPolling();
                                }
                            }
                        }).setNegativeButton(getString(R.string10.planner_view_model_negative_button), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                emitter.onComplete();
                            }
                        }).setCanceledOnTouchOutside(false).setCancelable(false).show();
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).map(new Function<Boolean, TimeBoxDialog>() {
            @Override
            public TimeBoxDialog apply(Boolean aBoolean) throws Exception {
                // Runs on the main thread because of the observeOn before it; the loading dialog
                // is passed down so the last step can close it.
                return new TimeBoxDialog(getActivity()).builder().setLoading("").setCanceledOnTouchOutside(false)
                        .show();
            }
        }).observeOn(Schedulers.io()).map(new Function<TimeBoxDialog, TimeBoxDialog>() {
            @Override
            public TimeBoxDialog apply(TimeBoxDialog dialog) throws Exception {
                synchronized (lock) {
                    // Blocks an io thread, not the UI, until onMessage(RefreshEvent) calls
                    // notifyAll on the same lock or 25000 ms pass; both outcomes hand the dialog
                    // on, so the sync command is sent either way.
                    lock.wait(25000L);
                    return dialog;
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<TimeBoxDialog>() {
            @Override
            public void accept(TimeBoxDialog dialog) throws Exception {
                if (dialog != null) {
                    // Back on the main thread, this asks the device for its current playback info
                    // and then closes the loading dialog.
                    SppService.getInstance().writeAsync(CmdManager.getSdSyncCmd());
                    dialog.dismiss();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        });
    }

    @Override
    public void setMode(MusicBaseFragment.MusicBaseMode mode) {
        LogUtils.logDebug(tag, "changeMode " + mode + " " + mode.value());
        // Two increments reach the cap of 2 in incrementSkip, so the next two 500 ms poll ticks,
        // about one second, send no query.
        MusicPlayerManager.getInstance().incrementSkip();
        MusicPlayerManager.getInstance().setMode(mode);
        MusicPlayerManager.getInstance().incrementSkip();
    }

    @Override
    public int getMaxProgress() {
        int ret = MusicPlayerManager.getInstance().getSdInfo().totalTime;
        // A zero total, as before any status frame is parsed, is reported as 1 so the progress
        // maximum is never zero; a total of 245 is returned as 245.
        return (ret == 0 ? 1 : ret);
    }

    @Override
    public int getModeValue() {
        // Comes from the last status frame; before any frame SdInfo starts at Circle.
        return MusicPlayerManager.getInstance().getSdInfo().playMode.value();
    }

    @Override
    public int getProgress() {
        return MusicPlayerManager.getInstance().getSdInfo().curTime;
    }

    @Override
    public String getArtist() {
        // Always empty for the SD-card source.
        return "";
    }

    @Override
    public String getSongName() {
        int musicId = MusicPlayerManager.getInstance().getSdInfo().musicId;
        // Looks up the title by the device's current musicId and yields an empty string when that
        // id is past the list or its title has not arrived yet.
        return MusicPlayerManager.getInstance().getTrackTitle(musicId);
    }

    @Override
    public MusicBaseFragment.MusicBaseState getPlayState() {
        // Playing needs all three: a connection, the ready flag and a true status byte in the last
        // frame. Any other mix reports Stopped.
        if (MusicPlayerManager.getInstance().isConnected() && MusicPlayerManager.getInstance().isReady()) {
            if (MusicPlayerManager.getInstance().getSdInfo().status) {
                return MusicBaseFragment.MusicBaseState.Playing;
            }
            return MusicBaseFragment.MusicBaseState.Stopped;
        }
        return MusicBaseFragment.MusicBaseState.Stopped;
    }

    @Override
    public int getVolume() {
        return MusicPlayerManager.getInstance().getSdInfo().volume;
    }

    @Override
    public void skipSong(boolean next) {
        MusicPlayerManager.getInstance().incrementSkip();
        // setRepeat builds the device skip command, with next passed as its argument.
        MusicPlayerManager.getInstance().setRepeat(next);
    }

    @Override
    public void setPlaying(boolean playing) {
        MusicPlayerManager.getInstance().incrementSkip();
        // The playing flag is passed unchanged as the play-state command's argument.
        MusicPlayerManager.getInstance().setMute(playing);
    }

    @Override
    public void showPlayList() {
        // Pushes the SD track list page onto the host itb.
        itb.addFragment(BaseFragment.newInstance(itb, SdTrackListFragment.class));
    }

    @Override
    public void seekTo(int second) {
        MusicPlayerManager.getInstance().incrementSkip();
        LogUtils.logDebug(tag,"second "  + second);
        MusicPlayerManager.getInstance().seekTo(second);
    }

    @Override
    public void setVolume(int vol) {
        MusicPlayerManager.getInstance().incrementSkip();
        MusicPlayerManager.getInstance().setVolume(vol);
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        LogUtils.logDebug(tag,"lazyLoad");
    }

    @Override
    protected void returnLoad(boolean bPared) {
        super.returnLoad(bPared);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Acts only on becoming visible while connected, and runs again on each such change.
        // startPolling does nothing when a timer already exists, while the not-ready branch shows
        // the prompt each time.
        if (getUserVisibleHint() && MusicPlayerManager.getInstance().isConnected()) {
            if (MusicPlayerManager.getInstance().isReady()) {
                MusicPlayerManager.getInstance().startPolling();
            } else {
                EventBus.getDefault().post(new ClearEvent());
                this.showSyncDialog();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the poll timer shared through the singleton; a later startPolling creates a new
        // one.
        MusicPlayerManager.getInstance().cancelTimer();
        LogUtils.logDebug(tag, "onDestroy");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ToggleEvent event) {
        // Reacts only to a disabled toggle, which the manager posts from setReady(false), while
        // this page has the user-visible hint, is visible and the music main page is on top.
        // Pressing OK turns back navigation off.
        if (!event.enabled && getUserVisibleHint() && isVisible() &&
                FragmentUtils.getTopClassName().equals(MusicMainFragment.class.getName())) {
            new TimeBoxDialog(getContext()).builder().setMsg(getString(R.string.music_sync)).
                    setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FragmentUtils.setBackEnabled(false);
                        }
                    }).show();

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(VisibilityEvent event) {
        // Same as the toggle handler but for a hidden VisibilityEvent, and it checks isHidden
        // instead of isVisible.
        if (!event.visible && getUserVisibleHint() && !isHidden() &&
                FragmentUtils.getTopClassName().equals(MusicMainFragment.class.getName())) {
            new TimeBoxDialog(getActivity()).builder().setMsg(getString(R.string.music_sync_ip)).
                    setPositiveButton(getString(R.string10.planner_view_model_positive_button), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FragmentUtils.setBackEnabled(false);
                        }
                    }).show();
        }
    }

    //同步对话框在此锁上等待，收到RefreshEvent时被唤醒
    private Object lock = new Object();

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onMessage(RefreshEvent event) {
        // ASYNC delivery runs this off the main thread. notifyAll wakes the io thread parked in
        // showSyncDialog, and polling then starts so status arrives without waiting for the
        // timeout.
        synchronized (lock) {
            lock.notifyAll();
        }
        MusicPlayerManager.getInstance().startPolling();
    }
}
