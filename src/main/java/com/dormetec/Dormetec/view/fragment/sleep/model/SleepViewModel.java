/*
 * Helpers that sit between the sleep screen, the local database and the Bluetooth device. The two
 * index/minute mappers convert between the six preset positions of the time grid and minute
 * values. storeSleepSettings copies a SleepSettingsEvent into the first stored SleepBean, or into
 * a new one, and persists it. The two send methods pack a SleepBean into a byte payload for
 * CmdManager and send it through BluetoothManager3. The 10-byte payload is the 9-byte one with the
 * timer minutes placed in front.
 */
package com.dormetec.Dormetec.view.fragment.sleep.model;

import com.dormetec.Dormetec.utils.DbUtils;

import com.dormetec.Dormetec.bean.device.SleepBean;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.bluetooth.BluetoothManager3;

import java.util.List;

import com.dormetec.Dormetec.event.SleepSettingsEvent;

public class SleepViewModel {

    /**
     * Only sends the query and returns nothing; the device's reply reaches the screen later as a
     * SleepBeanHolder event.
     */
    public static void requestSleepState() {
        BluetoothManager3.getInstance().sendCommand(CmdManager.getQuerySleepCmd());
    }

    /**
     * Maps a grid position 0..5 to 10, 15, 30, 45, 60 or 90 minutes, in the same order as
     * SleepTimeAdapter's labels. Any other index falls through and returns 0.
     */
    public static int indexToSleepMinutes(int index) {
        int res = 0;
        switch (index) {
            case 0:
                res = 10;
                break;
            case 1:
                res = 15;
                break;
            case 2:
                res = 30;
                break;
            case 3:
                res = 45;
                break;
            case 4:
                res = 60;
                break;
            case 5:
                res = 90;
                break;
        }
        return res;
    }

    /**
     * Inverse of indexToSleepMinutes. A minute value that is not one of the six presets, such as 0
     * or 20, also returns 0, so callers always get a valid array index and the first preset (10
     * min) is the one highlighted.
     */
    public static int sleepMinutesToIndex(int minute) {
        int res = 0;
        switch (minute) {
            case 10:
                res = 0;
                break;
            case 15:
                res = 1;
                break;
            case 30:
                res = 2;
                break;
            case 45:
                res = 3;
                break;
            case 60:
                res = 4;
                break;
            case 90:
                res = 5;
                break;
        }
        return res;
    }

    /**
     * Works as an insert-or-update on the first SleepBean in the store. Any further records are
     * left untouched, and the returned bean is the one that was written.
     */
    public static SleepBean storeSleepSettings(SleepSettingsEvent event) {
        final List listDbDate = DbUtils.findAll2("dibot_db", 45, SleepBean.class);
        SleepBean sleepBean;

        // A null result and an empty list are treated the same: a new bean is created and saved
        // instead of updated.
        if (listDbDate != null && listDbDate.size() > 0) {
            sleepBean = (SleepBean) listDbDate.get(0);
            sleepBean.setOn(event.on);
            sleepBean.setTime(event.time);
            sleepBean.setMode(event.mode);
            sleepBean.setFm_freq(event.fm_freq);
            sleepBean.setVolume(event.volume);
            sleepBean.setColor_r(event.color_r);
            sleepBean.setColor_g(event.color_g);
            sleepBean.setColor_b(event.color_b);
            sleepBean.setLight(event.light);
            DbUtils.updateRecord("dibot_db", 45, sleepBean);
        } else {
            sleepBean = new SleepBean();
            sleepBean.setOn(event.on);
            sleepBean.setTime(event.time);
            sleepBean.setMode(event.mode);
            sleepBean.setFm_freq(event.fm_freq);
            sleepBean.setVolume(event.volume);
            sleepBean.setColor_r(event.color_r);
            sleepBean.setColor_g(event.color_g);
            sleepBean.setColor_b(event.color_b);
            sleepBean.setLight(event.light);
            DbUtils.saveRecord("dibot_db", 45, sleepBean);
        }
        return sleepBean;
    }

    /**
     * Payload layout: [0] mode, [1] on flag, [2..3] FM frequency, [4] volume, [5..7] RGB, [8]
     * light. The onOff argument, not sleepBean.on, sets the flag byte.
     */
    public static void sendSleepSettings(SleepBean sleepBean, boolean onOff) {

        byte[] sleepPara = new byte[9];

        sleepPara[0] = (byte) (sleepBean.mode & 0xff);

        // 255 cast to byte is 0xFF (-1 as a Java byte), so "on" is sent as all bits set and "off"
        // as zero.
        sleepPara[1] = (byte) (onOff ? 255 : 0);

        // The frequency is scaled to tenths and split by 100. For 98.5f this gives 985, so byte
        // [2] = 85 and byte [3] = 9. The float-to-int cast truncates rather than rounds.
        int fmFrep = (int) (sleepBean.fm_freq * 10.0f);
        sleepPara[2] = (byte) (fmFrep % 100);
        sleepPara[3] = (byte) (fmFrep / 100);
        // Volume is already a byte and is copied unchanged. Colour and light are ints, and the
        // casts keep only their low 8 bits, so 0..255 survives intact.
        sleepPara[4] = sleepBean.volume;
        sleepPara[5] = (byte) sleepBean.color_r;
        sleepPara[6] = (byte) sleepBean.color_g;
        sleepPara[7] = (byte) sleepBean.color_b;
        sleepPara[8] = (byte) sleepBean.light;

        byte[] sleepCmd = CmdManager.getSetSleepCmd(sleepPara);

        BluetoothManager3.getInstance().sendCommand(sleepCmd);

    }

    /**
     * Unlike sendSleepSettings, a null bean is ignored here, so callers can pass a bean that has
     * not been loaded yet.
     */
    public static void sendSleepSettingsWithTime(SleepBean sleepBean, boolean onOff) {
        if (sleepBean == null) {
            return;
        }

        byte[] ledPara = new byte[10];
        // Every later field moves one byte to the right of the sendSleepSettings layout because
        // the timer minutes take byte [0].
        ledPara[0] = (byte) (sleepBean.time & 0xff);
        ledPara[1] = (byte) (sleepBean.mode & 0xff);

        ledPara[2] = (byte) (onOff ? 255 : 0);

        int fmFrep = (int) (sleepBean.fm_freq * 10.0f);
        ledPara[3] = (byte) (fmFrep % 100);
        ledPara[4] = (byte) (fmFrep / 100);
        ledPara[5] = sleepBean.volume;
        ledPara[6] = (byte) sleepBean.color_r;
        ledPara[7] = (byte) sleepBean.color_g;
        ledPara[8] = (byte) sleepBean.color_b;
        ledPara[9] = (byte) sleepBean.light;

        byte[] sleepCmd = CmdManager.getSetSleepWithTimeCmd(ledPara);
        BluetoothManager3.getInstance().sendCommand(sleepCmd);
    }
}
