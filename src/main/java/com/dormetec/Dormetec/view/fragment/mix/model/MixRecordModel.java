/*
 * Records timestamped mix events, stores them as JSON rows in the database and replays them.
 * startRecording sets the base time and an empty event list; recordMode and recordSound append
 * only while startTime is non-zero; stopRecording clears it and saves. playRecord returns an
 * Observable that, once subscribed, walks a record's events on an io thread. It sleeps until each
 * event's offset and sends the event to applySound or playModeItem; stopPlaying ends the walk at
 * the next check.
 */
package com.dormetec.Dormetec.view.fragment.mix.model;

import com.dormetec.Dormetec.utils.DbUtils;
import com.dormetec.Dormetec.utils.LogUtils;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.mixrecord.MixRecordBean;
import com.dormetec.Dormetec.http.normal.MixJson;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * MixRecordModel
 *
 * 录制与回放 Mix 事件的模型。
 * - 维护内存中的录制事件列表（MixJson 内的 DataListBean）。
 * - 通过 DB 持久化/读取录制记录。
 * - 回放时调度事件到声音控制与设备指令。
 */
public class MixRecordModel {

    /**
     * Events of the current recording; null until startRecording.
     */
    private MixJson currentMix;
    private String logTag = this.getClass().getSimpleName();
    /**
     * Zero means not recording, and both record methods drop events then.
     */
    private long startTime = 0;
    /**
     * Written by stopPlaying on the caller's thread and read by the playback loop on an io thread;
     * volatile makes the change visible to the loop.
     */
    private volatile boolean playing = false;


    private static MixRecordModel instance;

    public static MixRecordModel getInstance() {
        if (null == instance) {
            instance = new MixRecordModel();
        }
        return instance;
    }

    /**
     * 开始录制（记录当前时间戳为基准）。
     */
    public void startRecording() {
        startTime = System.currentTimeMillis();
        currentMix = new MixJson();
        currentMix.setDataList(new ArrayList<>());
    }

    /**
     * 结束录制并持久化。
     */
    public synchronized void stopRecording() {
        startTime = 0;
        // The record's date is in whole seconds since the epoch.
        saveRecord((int) (System.currentTimeMillis() / 1000));
    }

    /**
     * 记录“设备 mode/pos 触发”（不区分声音开关状态）。
     */
    public synchronized void recordMode(int mode, int pos) {
        if (startTime == 0) {
            return;
        }
        MixJson.DataListBean bean = new MixJson.DataListBean();
        bean.setMode(mode);
        bean.setPos(pos);
        // Offset in milliseconds from startRecording, e.g. an event 2.5 s later stores 2500.
        bean.setTime((int) (System.currentTimeMillis() - startTime));
        currentMix.getDataList().add(bean);
    }

    /**
     * 记录“声音级别动作”（启动/停止循环、单曲、A/B 模式）。
     */
    public synchronized void recordSound(int mode, int pos, int inId, boolean isOn, boolean isTypeA) {
        if (startTime == 0) {
            return;
        }
        MixJson.DataListBean bean = new MixJson.DataListBean();
        bean.setMode(mode);
        bean.setPos(pos);
        bean.setTime((int) (System.currentTimeMillis() - startTime));
        bean.setOn(isOn);
        bean.setInId(inId);
        bean.setTypeA(isTypeA);
        currentMix.getDataList().add(bean);
    }

    /**
     * 从 DB 读取历史录制列表。
     */
    public List loadRecords() {
        // Same database name and arguments as saveRecord, so saved records are read back.
        return DbUtils.findAll2("dibot_db", 45, MixRecordBean.class);
    }

    private void saveRecord(int timeStamp) {
        MixRecordBean bean = new MixRecordBean();
        bean.setMixJson(JSON.toJSONString(currentMix));
        bean.setDate(timeStamp);
        DbUtils.saveRecord("dibot_db", 45, bean);
    }

    public void stopPlaying() {
        playing = false;
    }

    /**
     * 回放一个录制记录：按时间调度执行，支持中途停止。
     */
    public Observable playRecord(MixRecordBean mixRecordBean) {
        // Set when playRecord is called, not when the Observable is subscribed.
        playing=true;
        // Nothing runs until a subscriber arrives; the map then runs once on the io scheduler.
        return Observable.just(1).observeOn(Schedulers.io()).map(new Function() {
            @Override
            public Object apply(Object o) throws InterruptedException {
                MixJson mixJson= JSON.parseObject(mixRecordBean.getMixJson(),MixJson.class);
                long curTime=System.currentTimeMillis();
                for (MixJson.DataListBean item:mixJson.getDataList()) {
                    if (!playing){
                        break;
                    }
                    long t=item.getTime();
                    long cur=System.currentTimeMillis()-curTime;
                    // Sleeps until the event's offset, e.g. time 2500 with 1800 ms elapsed sleeps
                    // 700 ms; events whose offset has passed run at once, so the list's order sets
                    // the play order.
                    if (t>cur){
                        Thread.sleep(t-cur);
                        // Checked again so a stop during the wait skips the pending event.
                        if (!playing){
                            break;
                        }
                    }
                    LogUtils.logDebug(logTag,"play "+item.getMode()+" pos "+item.getPos());
                    // Events with mode 255 are skipped.
                    if (item.getMode()==255){
                        continue;
                    }
                    if (item.getMode()==0){
                        // Mode 0 events come from recordSound, with pos holding the sound type and
                        // inId the item index.
                        applySound(item.getPos(),item.isTypeA(),item.getInId(),item.isOn());
                        continue;
                    }
                    // If a recording is running, this event is recorded again through recordMode.
                    playModeItem(item.getMode(),item.getPos());
                }
                // Runs after the last event or a stop, ending loops the replay started.
                MixSoundModel.getInstance().stopAll();
                return o;
            }
        });
    }


    public void playModeItem(int mode, int pos) {
      // Returns at once; the command, the sound and the record happen on an io thread.
      Observable.just(1).observeOn(Schedulers.io()).subscribe(new Consumer() {
          @Override
          public void accept(Object o) {
              MixDeviceCmd.sendItemMode(mode, pos);
              // E.g. mode 1 and pos 2 give "xylo3"; a mode getModeName does not know gives a name
              // starting with "null", for which getResourceId returns -1.
              String sound = getModeName(mode) + (pos + 1);
              LogUtils.logDebug(logTag,"mode "+mode+" pos "+pos);
              MixNewSoundModel.getInstance().playResource(MixNewSoundModel.getInstance().getResourceId(sound, R.raw.class), pos);
              MixRecordModel.getInstance().recordMode(mode, pos);
          }
      });
    }

    /**
     * Applies a recorded Mix sound event into runtime sound + device command state.
     *
     * @param isTypeA true for the A variant of the sound, false for the B variant
     * @param inId    sound index within the instrument
     * @param isOn    true to start loop/play, false to stop
     * @param pos     engine sound type id
     */
    private void applySound(int pos, boolean isTypeA, int inId, boolean isOn) {
        // Types 6 and 7 are the one-shot sounds (UI modes 1 and 2 in MixNewSoundModel); isOn is
        // ignored for them.
        if (pos == 6 || pos == 7) {
            if (isTypeA) {
                MixSoundModel.getInstance().schedulePlay(MixSoundModel.getInstance().getResId(MixSoundModel.getInstance().getSoundName(pos) + "_" + inId, R.raw.class), pos);
            } else {
                MixSoundModel.getInstance().schedulePlay(MixSoundModel.getInstance().getResId(MixSoundModel.getInstance().getSoundName(pos) + "_b_" + inId, R.raw.class), pos);
            }
            // Device mode is the sound type plus one, as in MixNewSoundModel.handleSound.
            MixDeviceCmd.sendItemState(pos + 1, inId, true);
        } else {
            if (isOn) {
                if (isTypeA) {
                    MixSoundModel.getInstance().startLoop(MixSoundModel.getInstance().getResId(MixSoundModel.getInstance().getSoundName(pos) + "_" + inId, R.raw.class), pos);
                } else {
                    MixSoundModel.getInstance().startLoop(MixSoundModel.getInstance().getResId(MixSoundModel.getInstance().getSoundName(pos) + "_b_" + inId, R.raw.class), pos);
                }
                MixDeviceCmd.sendItemState(pos + 1, inId, true);
            } else {
                MixSoundModel.getInstance().stopLoop(pos);
                MixDeviceCmd.sendItemState(pos + 1, inId, false);
            }
        }
    }

    /**
     * Maps a mode id to the name prefix of its raw sound resources.
     */
    public String getModeName(int mode) {
        // Stays null for mode 0 and for any mode above 7.
        String res = null;
        switch (mode) {
            case 1:
                res = "xylo";
                break;
            case 2:
                res = "drumnew";
                break;
            case 3:
                res = "key";
                break;
            case 4:
                res = "bell";
                break;
            case 5:
                res = "string";
                break;
            case 6:
                res = "perc";
                break;
            case 7:
                res = "brass";
                break;
        }
        return res;
    }
}
