/*
 * Keeps the app's copy of the device's SD-card player state (the track array, the last decoded
 * status in SdInfo, and the connected and ready flags) and turns player actions into commands
 * written through SppService. Status frames are decoded by parseSdInfo and track frames by
 * parseTrack, each from a byte array and an offset. initTracks sizes the array for a reported
 * count and requests every title, then parseTrack fills slots by id. setConnected(true) and
 * setReady(true) ask for the list through a delayed trigger, and startPolling sends a sync query
 * every 500 ms unless skipCount, raised by incrementSkip, asks to pass ticks. A SettingsStubD
 * event empties the list and drops the singleton.
 */
package com.dormetec.Dormetec.view.fragment.music.player2;

import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.bluetooth.SppProc;
import com.dormetec.Dormetec.bluetooth.SppService;
import com.dormetec.Dormetec.event.settings.SettingsStubD;
import com.dormetec.Dormetec.event.music.ClearEvent;
import com.dormetec.Dormetec.event.music.ToggleEvent;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.DelayedTrigger;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.view.fragment.music.MusicMainFragment;
import com.dormetec.Dormetec.view.fragment.music.base.MusicBaseFragment;
import com.dormetec.Dormetec.view.fragment.music.base.SongInfo;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MusicPlayerManager {
    /**
     * Created lazily by getInstance and set back to null by release, after which the next
     * getInstance builds and registers a fresh manager.
     */
    private static MusicPlayerManager instance = null;
    /**
     * Indexed by songId. Slots stay null until parseTrack fills them, and the field always holds
     * an array, an empty one after a disconnect or SettingsStubD.
     */
    private SongInfo[] tracks = new SongInfo[0];
    /**
     * Highest songId parsed so far: -1 right after initTracks and 0 after a disconnect. setReady
     * treats the list as complete when it equals tracks.length - 1.
     */
    private int lastTrackIndex = 0;
    private String tag = MusicPlayerManager.class.getSimpleName();
    private SdInfo sdInfo = new SdInfo();
    private Disposable timer = null;
    /**
     * Poll ticks still to skip, kept between 0 and 2 and changed only under this object's monitor.
     */
    private int skipCount = 0;
    private boolean connected = false;
    private boolean ready = false;
    private int trackTotal = 0;
    private DelayedTrigger preSdListTimer = null;
    private DelayedTrigger sdListTimer = null;

    private void release() {
        EventBus.getDefault().unregister(this);
        cancelTimer();
        instance = null;
    }

    public static MusicPlayerManager getInstance() {
        if (instance == null) {
            instance = new MusicPlayerManager();
        }
        return instance;
    }

    public MusicPlayerManager() {
        EventBus.getDefault().register(this);
    }

    public void seekTo(int second) {
        byte[] data = CmdManager.getSdSeekCmd(second);
        SppService.getInstance().writeAsync(data);
    }

    /**
     * Asks for the list again unless it looks complete. With 5 slots and lastTrackIndex 4 nothing
     * is requested; with lastTrackIndex 2 or an empty array a pre-list request goes out.
     * ToggleEvent is posted for both true and false.
     */
    public synchronized void setReady(boolean ready) {
        this.ready = ready;
        if (ready) {
            if (tracks == null || tracks.length == 0 || lastTrackIndex != tracks.length - 1) {
                requestPreSdList();
            }
        }
        EventBus.getDefault().post(new ToggleEvent(ready));
    }

    /**
     * Replaces the array, so titles from an earlier list are dropped, and requests ids 0 to total
     * - 1. A total of 10 asks for 0 to 9, while a negative total fails at the array allocation.
     */
    public synchronized void initTracks(int total) {
        trackTotal = total;
        tracks = new SongInfo[total];
        lastTrackIndex = -1;
        byte[] data = CmdManager.getSdMusicListCmd(0, total - 1);
        SppService.getInstance().writeAsync(data);
    }

    public void setVolume(int vol) {
        byte[] data = CmdManager.getSdVolumeCmd(vol);
        SppService.getInstance().writeAsync(data);
    }

    public void switchToSdMode() {
        byte[] data = CmdManager.getSwitchWorkModeCmd(SppProc.WORK_MODE.SPP_DEFINE_MODE_SD);
        SppService.getInstance().writeAsync(data);
    }

    /**
     * Clearing the field after dispose lets startPolling create a new timer later.
     */
    public void cancelTimer() {
        if (timer != null) {
            timer.dispose();
            timer = null;
        }
    }

    /**
     * Returns the live array, so later parseTrack calls show up in it until initTracks or a reset
     * swaps in a new one.
     */
    public synchronized SongInfo[] getTracks() {
        return tracks;
    }

    public void requestPreSdList() {
        LogUtils.logDebug(tag, "进入 getPreSdList");
        if (preSdListTimer == null) {
            preSdListTimer = new DelayedTrigger();
            // The trigger and its subscription are made once; each later call only emits again,
            // and the subscriber on the delay(1000) stream sends the pre-list command.
            preSdListTimer.delay(1000).subscribe(new Consumer<Integer>() {
                @Override
                public void accept(Integer integer) throws Exception {
                    LogUtils.logDebug(tag, "准备开始获取SD卡数量");
                    byte[] data = CmdManager.getPreSdListCmd();
                    SppService.getInstance().writeAsync(data);
                }
            });
        }
        preSdListTimer.emitOne();
    }

    public SdInfo getSdInfo() {
        return sdInfo;
    }

    public void requestSdList() {
        LogUtils.logDebug(tag, "进入 getSdList");
        if (sdListTimer == null) {
            sdListTimer = new DelayedTrigger();
            sdListTimer.delay(1000).subscribe(new Consumer<Integer>() {
                @Override
                public void accept(Integer integer) throws Exception {
                    LogUtils.logDebug(tag, "获取SD卡数量");
                    byte[] data = CmdManager.getSdListCmd();
                    SppService.getInstance().writeAsync(data);
                }
            });
        }
        sdListTimer.emitOne();
    }

    public void queryStatus() {
        byte[] data = CmdManager.getSdStatusCmd();
        SppService.getInstance().writeAsync(data);
    }

    public synchronized String getTrackTitle(int index) {
        // Out-of-range ids and slots not yet filled both give an empty string; with 3 slots, index
        // 3 returns an empty string.
        if (tracks == null || tracks.length <= index) {
            return "";
        }
        if (tracks[index] != null) {
            return tracks[index].title;
        }
        return "";
    }

    public void parseSdInfo(byte[] data, int index) {
        // Fields are little-endian 16-bit values, so bytes 0x2C 0x01 give 0x012C, which is 300.
        // The frame takes nine bytes from index: current time, total time and musicId at two bytes
        // each, then one byte each for status, volume and mode.
        sdInfo.curTime = data[index] & 0xff | (data[index + 1] & 0xff) << 8;
        index += 2;
        sdInfo.totalTime = data[index] & 0xff | (data[index + 1] & 0xff) << 8;
        index += 2;
        sdInfo.musicId = data[index] & 0xff | (data[index + 1] & 0xff) << 8;
        index += 2;
        sdInfo.status = data[index++] == 1 ? true : false;
        sdInfo.volume = CommonUtil.toUnsignedInt(data[index++]);
        byte modeValue = data[index];
        // A mode byte that matches none of the three values leaves the previous playMode in place.
        if (modeValue == MusicBaseFragment.MusicBaseMode.Circle.value()) {
            sdInfo.playMode = MusicBaseFragment.MusicBaseMode.Circle;
        } else if (modeValue == MusicBaseFragment.MusicBaseMode.RepeatOne.value()) {
            sdInfo.playMode = MusicBaseFragment.MusicBaseMode.RepeatOne;
        } else if (modeValue == MusicBaseFragment.MusicBaseMode.Random.value()) {
            sdInfo.playMode = MusicBaseFragment.MusicBaseMode.Random;
        }
        LogUtils.logDebug(tag, "当前SD卡状态 " + sdInfo.toString());
        EventBus.getDefault().post(new ClearEvent());
    }

    @Subscribe
    public synchronized void onMessage(SettingsStubD tag) {
        tracks = new SongInfo[0];
        this.release();
    }

    public synchronized void parseTrack(byte[] data, int index) {
        // Frame layout from index: a 2-byte little-endian songId, a 2-byte title length in bytes,
        // then the UTF-16BE title. Frames shorter than the 4-byte header, or whose length runs
        // past the array, are dropped with no change. A length of 6 decodes to three characters.
        if (data == null || index < 0 || data.length - index < 4) {
            return;
        }
        SongInfo songInfo = new SongInfo();
        songInfo.songId = data[index] & 0xff | (data[index + 1] & 0xff) << 8;
        index += 2;
        int length = data[index] & 0xff | (data[index + 1] & 0xff) << 8;
        index += 2;
        if (length > data.length - index) {
            return;
        }
        byte[] title = new byte[length];
        System.arraycopy(data, index, title, 0, length);
        try {
            // UTF-16BE is a charset every Java platform must support, so the catch path is not
            // expected; if taken, the title stays unset.
            songInfo.title = new String(title, "UTF-16BE");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        LogUtils.logDebug(tag, "id " + songInfo.songId + "" +
                " title " + songInfo.title);
        // Ids outside the array are not stored, yet they still advance lastTrackIndex below.
        if (songInfo.songId < this.tracks.length) {
            tracks[songInfo.songId] = songInfo;
        }
        if (lastTrackIndex < songInfo.songId) {
            lastTrackIndex = songInfo.songId;
        }
    }

    public synchronized void startPolling() {
        if (timer == null) {
            // Only one timer exists at a time; the first tick fires at once and then every 500 ms
            // on an io thread.
            timer = Observable.interval(0, 500, TimeUnit.MILLISECONDS, Schedulers.io())
                    .subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) throws Exception {
                    synchronized (MusicPlayerManager.this) {
                        // Shares the monitor with incrementSkip, so a tick and a user action never
                        // change skipCount at the same time.
                        if(skipCount > 0) {
                            skipCount --;
                            return ;
                        }
                    }
                    // Asks for the playing info only while MusicMainFragment is on top and a track list is known.
                    if (FragmentUtils.getTopClassName().equals(MusicMainFragment.class.getName())
                            && tracks.length != 0) {
                        SppService.getInstance().writeAsync(CmdManager.getSdSyncCmd());
                    }
                }
            });
        }
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isReady() {
        return ready;
    }


    public synchronized void incrementSkip() {
        // The cap of 2 means a burst of actions suppresses at most two ticks, about one second.
        if(skipCount < 2) {
            skipCount++ ;
        }
    }

    public void setRepeat(boolean next) {
        byte[] data = CmdManager.getSdSkipCmd(next);
        SppService.getInstance().writeAsync(data);
    }

    public synchronized void playTrack(int index) {
        // Sends the songId stored in the slot, not the index; an index past the array or an
        // unfilled slot sends nothing.
        if (index < tracks.length) {
            SongInfo track = tracks[index];
            if (track != null) {
                byte[] data = CmdManager.getSdPlaySongCmd(track.songId);
                SppService.getInstance().writeAsync(data);
            }
        }
    }

    public void setMute(boolean mute) {
        byte[] data = CmdManager.getSdPlayStateCmd(mute);
        SppService.getInstance().writeAsync(data);
    }

    public void play() {
        byte[] data = CmdManager.getSdPlayCmd();
        SppService.getInstance().writeAsync(data);
    }

    public synchronized void setConnected(boolean connected) {
        this.connected = connected;
        // Connecting asks for the list. Disconnecting empties it and resets lastTrackIndex but
        // leaves the ready flag as it was.
        if (this.connected) {
            requestPreSdList();
            return ;
        }
        tracks = new SongInfo[0];
        lastTrackIndex = 0;
    }

    public void setMode(MusicBaseFragment.MusicBaseMode mode) {
        // sdInfo.playMode changes only when a later status frame reports the new mode.
        byte[] data = CmdManager.getSdPlayModeCmd(mode.value());
        SppService.getInstance().writeAsync(data);
    }
}
