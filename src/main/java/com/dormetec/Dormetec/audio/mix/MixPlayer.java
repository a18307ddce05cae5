/*
 * Records and replays mixes of timed instrument events. While recording is active, recordNote and
 * recordStep append steps to an in-memory MixJson, each stamped with the milliseconds since
 * startRecording. stopRecording clears the start time and stores that list as JSON through
 * DbUtils. playMix parses a stored record and, on an io thread, sleeps until each step's time,
 * then plays it. Mode 0 steps drive loops or one-shots through MixSoundModel, and other modes go
 * through playNote. Replay ends early once stopPlaying clears the playing flag, and each played
 * sound is also sent out through CmdManager.
 */
package com.dormetec.Dormetec.audio.mix;

import com.dormetec.Dormetec.view.fragment.mix.model.MixSoundModel;
import android.annotation.SuppressLint;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.mixrecord.MixRecordBean;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.http.normal.MixJson;
import com.dormetec.Dormetec.utils.DbUtils;
import com.dormetec.Dormetec.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class MixPlayer {
    private String tag = MixPlayer.class.getSimpleName();
    /**
     * Shared instance, created on the first getInstance call.
     */
    private static MixPlayer instance;
    /**
     * Holds the steps of the current recording. startRecording replaces it and saveRecord
     * serializes it.
     */
    private MixJson mixJson;
    /**
     * Zero means not recording. Both record methods return early on zero, and stopRecording sets
     * it back to zero.
     */
    private long recordStartTime;
    /**
     * Declared volatile because playMix's io thread reads it while stopPlaying writes it from
     * another thread.
     */
    private volatile boolean playing;

    public MixPlayer() {
        recordStartTime = 0;
        playing = false;
    }

    public static MixPlayer getInstance() {
        if (instance == null) {
            instance = new MixPlayer();
        }
        return instance;
    }

    /**
     * Plays a mode 0 step, where mode holds the slot index. Slots 6 and 7 play once through
     * schedulePlay and always report the loop as on. Other slots start or stop a loop depending on
     * isOn. The resource name is the slot's sound name, then "_" (or "_b_" when not type A), then
     * inId. For a sound name "x" and inId 3 that gives "x_3" or "x_b_3". The slot number sent to
     * CmdManager is mode + 1.
     */
    private void triggerStep(int mode, boolean isTypeA, int inId, boolean isOn) {
        if (mode == 6 || mode == 7 ) {
            if (isTypeA) {
                MixSoundModel.getInstance().schedulePlay(MixSoundModel.getInstance().getResId(MixSoundModel.getInstance().getSoundName(mode) + "_" + inId, R.raw.class), mode);
            } else {
                MixSoundModel.getInstance().schedulePlay(MixSoundModel.getInstance().getResId(MixSoundModel.getInstance().getSoundName(mode) + "_b_" + inId, R.raw.class), mode);
            }
            CmdManager.sendMixLoop(mode + 1, inId, true);
        } else {
            if (isOn) {
                if (isTypeA) {
                    MixSoundModel.getInstance().startLoop(MixSoundModel.getInstance().getResId(MixSoundModel.getInstance().getSoundName(mode) + "_" + inId, R.raw.class), mode);
                } else {
                    MixSoundModel.getInstance().startLoop(MixSoundModel.getInstance().getResId(MixSoundModel.getInstance().getSoundName(mode) + "_b_" + inId, R.raw.class), mode);
                }
                CmdManager.sendMixLoop(mode + 1, inId, true);
            } else {
                MixSoundModel.getInstance().stopLoop(mode);
                CmdManager.sendMixLoop(mode + 1, inId, false);
            }
        }
    }

    /**
     * Stores the current step list as a MixRecordBean whose date is the given value in seconds.
     */
    private void saveRecord(int now) {
        MixRecordBean recordBean = new MixRecordBean();
        recordBean.setMixJson(JSON.toJSONString(mixJson));
        recordBean.setDate(now);
        DbUtils.saveRecord("dibot_db", 20, recordBean);
    }

    /**
     * Nothing plays until the returned Observable is subscribed. The flag is set at call time, so
     * calling stopPlaying before subscribing makes replay stop at the first step. The stream emits
     * the input value 1 once the list finishes or is stopped.
     */
    public Observable<Integer> playMix(final MixRecordBean record) {
        playing = true;
        return Observable.just(1).observeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new Function<Integer, Integer>() {
                    @Override
                    public Integer apply(Integer integer) throws Exception {
                        MixJson mix = JSON.parseObject(record.getMixJson(), MixJson.class);
                        List<MixJson.DataListBean> list = mix.getDataList();
                        // Step times are offsets from this moment, so each sleep absorbs the time
                        // already spent. For example, with steps at 500 and 800 ms and 100 ms
                        // spent playing the first, the second step waits 800 - 600 = 200 ms.
                        long starttime = System.currentTimeMillis();
                        for (MixJson.DataListBean step : list) {
                            if (!playing)
                                break;
                            long time = step.getTime();
                            long now = System.currentTimeMillis();
                            long waitTime = time - (now - starttime);
                            // A step that is already due plays at once without sleeping.
                            if (time > (now - starttime)){
                                Thread.sleep(waitTime);
                                // The flag is checked again after the sleep, so a stopPlaying call
                                // during a long wait skips every remaining step.
                                if (!playing){
                                    break;
                                }
                            }
                            LogUtils.logDebug(tag, "play " + step.getMode() + " pos " + step.getPos());

                            // 255 marks a blank step
                            if (step.getMode() == 255)
                                continue;
                            // Mode 0 steps come from recordStep and carry the slot, inId, on state
                            // and type. Other modes are notes from recordNote.
                            if (step.getMode() == 0) {
                                triggerStep(step.getPos(), step.isTypeA(), step.getInId(), step.isOn());
                            } else {
                                playNote(step.getMode(), step.getPos());
                            }
                        }
                        // Runs both on a normal end and after a stop, so sounds started by the mix
                        // are halted.
                        MixSoundModel.getInstance().stopAll();
                        return integer;
                    }
                });
    }

    /**
     * Subscribes immediately and does its work on an io thread. It sends the note to CmdManager,
     * plays the raw resource named modeName plus slot + 1 through SoundPlayer (mode 1, slot 0
     * gives "xylo1"), then records the note if recording is active.
     */
    @SuppressLint("CheckResult")
    public void playNote(final int mode, final int slot) {
        Observable.just(1).observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        CmdManager.sendMixNote(mode, slot);

                        String resName = modeName(mode) + (slot + 1);
                        LogUtils.logDebug(tag, "mode " + mode + " pos " + slot);
                        int resId = SoundPlayer.getInstance().getResourceId(resName, R.raw.class);
                        SoundPlayer.getInstance().playResource(resId, slot);

                        MixPlayer.getInstance().recordNote(mode, slot);
                    }
                });
    }

    /**
     * Synchronized with recordStep and stopRecording so appends and the end of a recording do not
     * interleave. The elapsed milliseconds are cast to int.
     */
    public synchronized void recordNote(int mode, int pos) {
        if (recordStartTime == 0)
            return;
        MixJson.DataListBean step = new MixJson.DataListBean();
        step.setMode(mode);
        step.setPos(pos);
        step.setTime((int) (System.currentTimeMillis() - recordStartTime));
        mixJson.getDataList().add(step);

    }

    /**
     * Stores the extra fields that triggerStep needs when the step is replayed.
     */
    public synchronized void recordStep(int mode, int pos, int inId, boolean isOn, boolean isTypeA) {
        if (recordStartTime == 0)
            return;
        MixJson.DataListBean step = new MixJson.DataListBean();
        step.setMode(mode);
        step.setPos(pos);
        step.setTime((int) (System.currentTimeMillis() - recordStartTime));
        step.setOn(isOn);
        step.setInId(inId);
        step.setTypeA(isTypeA);
        mixJson.getDataList().add(step);
    }

    /**
     * Must be called before any step can be appended. Each call starts a fresh, empty step list.
     */
    public void startRecording() {
        recordStartTime = System.currentTimeMillis();
        mixJson = new MixJson();
        mixJson.setDataList(new ArrayList<MixJson.DataListBean>());
    }

    public void stopPlaying() {
        playing = false;
    }

    /**
     * The stored date is seconds since the epoch, cast to int.
     */
    public synchronized void stopRecording() {
        recordStartTime = 0;
        saveRecord((int) (System.currentTimeMillis() / 1000));
    }

    /**
     * Maps note modes 1 to 7 to resource name prefixes. Any other value gives null.
     */
    public String modeName(int mode) {
        String s = null;
        switch (mode) {
            case 1:
                s = "xylo";
                break;
            case 2:
                s = "drumnew";
                break;
            case 3:
                s = "key";
                break;
            case 4:
                s = "bell";
                break;
            case 5:
                s = "string";
                break;
            case 6:
                s = "perc";
                break;
            case 7:
                s = "brass";
                break;
        }
        return s;
    }
}
