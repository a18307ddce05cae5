/*
 * Presents SD-card playback for a connected device: it answers the music screen's queries from the
 * shared SdModel singleton and turns user actions into SdModel calls that send device commands.
 * Each control action first calls SdModel.nextMode, so the model's one-second polling timer skips
 * its next tick or two rather than requesting playback state right after a command. When the
 * fragment becomes visible with SD enabled but not connected, it asks the user to switch to SD
 * mode, then blocks a background thread on lock until an SdListUpdatedEvent arrives or the wait
 * times out. Disconnect and unavailability events raise dialogs only while MusicMainFragment is
 * the current fragment.
 */
package com.dormetec.Dormetec.view.fragment.music.sd;

import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.LogUtils;

import android.view.View;

import com.dormetec.Dormetec.event.MusicPlayEvent;
import com.dormetec.Dormetec.event.MusicStopEvent;
import com.dormetec.Dormetec.event.SdListUpdatedEvent;
import com.dormetec.Dormetec.event.PlayListChangeEvent;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.bluetooth.BluetoothManager3;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.fragment.music.MusicMainFragment;
import com.dormetec.Dormetec.view.fragment.music.base.MusicBaseFragment;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import org.greenrobot.eventbus.ThreadMode;

public class SdMainFragment extends MusicBaseFragment {
    private String tag=getClass().getName();
    /**
     * Monitor shared by showSdDialog, which waits on it after the switch to SD mode, and by the
     * SdListUpdatedEvent handler, which wakes that waiter.
     */
    private Object lock=new Object();

    /**
     * Runs in four stages: a confirmation dialog on the main thread, a loading dialog on the main
     * thread, a bounded wait on an io thread, then the ready command and dismissal back on the
     * main thread. The later stages run only when the dialog emits true; a cancel or a non-empty
     * list completes the chain with no emission.
     */
    private void showSdDialog(){
        io.reactivex.Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) {
                new TimeBoxDialog(getActivity())
                        .builder()
                        .setMsg(getString(R.string.sd_main_fragment_msg))
                        .setPositiveButton(getString(R.string.setting), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SdModel.getInstance().setSdMode();
                                // With no items loaded yet, emit so that the loading dialog and
                                // the wait follow; otherwise the list is already present, so the
                                // chain just completes and status polling starts.
                                if(SdModel.getInstance().getItemList().length==0) {
                                    e.onNext(true);
                                    e.onComplete();
                                }else{
                                    e.onComplete();
                                    SdModel.getInstance().startTimer();
                                }
                            }
                        })
                        .setNegativeButton(getString(R.string.global_cancel), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                e.onComplete();
                            }
                        })
                        .setCanceledOnTouchOutside(false)
                        .setCancelable(false)
                        .show();
            }
        }) .subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).map(new Function<Boolean, TimeBoxDialog>() {
            @Override
            public TimeBoxDialog apply(Boolean aBoolean) {
                return new TimeBoxDialog(getActivity())
                        .builder()
                        .setLoading("")
                        .setCanceledOnTouchOutside(false)
                        .show();
            }
        }).observeOn(io.reactivex.schedulers.Schedulers.io()).map(new Function<TimeBoxDialog, TimeBoxDialog>() {
            @Override
            public TimeBoxDialog apply(TimeBoxDialog timeBoxDialog) throws Exception {
                // Wait for the SD list event, at most 25 seconds
                synchronized (lock) {
                    // Returns early when onMessage(SdListUpdatedEvent) calls notifyAll, otherwise
                    // at the timeout; either way the next stage sends the ready command.
                    lock.wait(25000L);
                }
                return timeBoxDialog;
             }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<TimeBoxDialog>() {
            @Override
            public void accept(TimeBoxDialog tran) {
                 if(tran!=null) {
                    // Tells the device the app is ready in SD mode, then closes the loading
                    // dialog.
                    BluetoothManager3.getInstance().sendCommand(CmdManager.getSdModeReadyCmd());
                    tran.dismiss();
                  }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {}
        });
    }
    @Override
    public void setMode(MusicBaseMode mode) {
        LogUtils.logDebug(tag,"changeMode "+mode+" "+mode.value());
        SdModel.getInstance().nextMode();
        SdModel.getInstance().setPlayMode(mode);
        SdModel.getInstance().nextMode();
     }

    @Override
    public int getTotalCount() {
        // Example: a device reporting total 0 gives 1, and total 12 gives 12.
        int n=SdModel.getInstance().getInfo().total;
        // never report zero
        return n==0? 1:n;
     }

    @Override
    public int getModeValue() {
        return SdModel.getInstance().getInfo().mode.value();
     }

    @Override
    public int getCurrentIndex() {
        return SdModel.getInstance().getInfo().current;
      }

    @Override
    public String getSubtitle() {
        return "";
    }

    @Override
    public String getCurrentTitle() {
        // playIndex is the track the device reports as playing; getTitle returns an empty string
        // when that slot is past the list or not yet received.
        int index= SdModel.getInstance().getInfo().playIndex;
        return SdModel.getInstance().getTitle(index);
     }

    @Override
    public MusicBaseState getPlayState() {
        // Playing only while SD is enabled and connected and the last status said playing;
        // otherwise Stopped, even if info.playing is still true.
        if(SdModel.getInstance().isEnabled() && SdModel.getInstance().isConnected()) {
            return SdModel.getInstance().getInfo().playing ? MusicBaseState.Playing : MusicBaseState.Stopped;
        }
        return  MusicBaseState.Stopped;
      }

    @Override
    public int getProgress() {
        return  SdModel.getInstance().getInfo().progress;
     }

    @Override
    public void setShuffle(boolean enabled) {
        // Each control action bumps the skip count before its command goes out, so the poll tick
        // after the command is skipped.
        SdModel.getInstance().nextMode();
        SdModel.getInstance().setShuffle(enabled);
    }

    @Override
    public void setLoop(boolean enabled) {
        SdModel.getInstance().nextMode();
        SdModel.getInstance().setLoop(enabled);
     }

    @Override
    public void openPlayList() {
        itb.addFragment(BaseFragment.newInstance(itb, SdPlayListFragment.class));
     }

    @Override
    public void setPlaySecond(int second) {
        SdModel.getInstance().nextMode();
        LogUtils.logDebug(tag,"second "+second);
        SdModel.getInstance().seekToSecond(second);
    }

    @Override
    public void seekTo(int second) {
        // Passes the value to setPlayOrder, which sends the play-order command, not the seek
        // command used by setPlaySecond.
        SdModel.getInstance().nextMode();
        SdModel.getInstance().setPlayOrder(second);
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        LogUtils.logDebug(tag,"lazyLoad");
     }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The polling timer lives in the SdModel singleton, so it keeps sending playback requests
        // after this fragment is gone unless it is cancelled here.
        SdModel.getInstance().cancelTimer();
        LogUtils.logDebug(tag,"onDestroy");
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onMessage(SdListUpdatedEvent e){
        synchronized (lock) {
            lock.notifyAll();
        }
        SdModel.getInstance().startTimer();
    }
    @Override
    public void returnLoad(boolean isScroll) {
        super.returnLoad(isScroll);
      }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // On becoming visible with SD enabled: if connected, resume polling; if not, post
        // PlayListChangeEvent and prompt the user to switch to SD mode.
        if (getUserVisibleHint()) {
            if(SdModel.getInstance().isEnabled()) {
                if(SdModel.getInstance().isConnected())
                    SdModel.getInstance().startTimer();
                else
                {
                    EventBus.getDefault().post(new PlayListChangeEvent());
                    showSdDialog();
                }

            }
        }
    }

    @Override
    protected void standardLoad() {
        LogUtils.logDebug(tag,"standardLoad");
        super.standardLoad();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(MusicPlayEvent event) {
        // Warns only when the device went offline while this fragment is visible and the music
        // screen is current; the button calls FragmentUtils.setBackEnabled(false).
        if (!event.connected && getUserVisibleHint() &&
                isVisible() &&
                FragmentUtils.getCurrentFragment().getClass().getName().equals(MusicMainFragment.class.getName())) {
            new TimeBoxDialog(getContext())
                    .builder()
                    .setMsg(getString(R.string.iot_device_offline_tips))
                    .setPositiveButton(getString(R.string.confirm), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FragmentUtils.setBackEnabled(false);
                        }
                    })
                    .show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(MusicStopEvent event) {
        // Same check for SD unavailability, but using isHidden rather than isVisible.
        if (!event.available && getUserVisibleHint() &&
                !isHidden() &&
                FragmentUtils.getCurrentFragment().getClass().getName().equals(MusicMainFragment.class.getName())) {
            new TimeBoxDialog(getActivity())
                    .builder()
                    .setMsg(getString(R.string.sd_no_connect_title))
                    .setPositiveButton(getString(R.string.setting), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FragmentUtils.setBackEnabled(false);
                        }
                    })
                    .show();
        }
    }
}
