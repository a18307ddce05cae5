package com.dormetec.Dormetec.view.fragment.alarm.model;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.bean.alarm.AlarmBean;
import com.dormetec.Dormetec.bean.alarm.AlarmBean_Table;
import com.dormetec.Dormetec.bluetooth.CmdManager;
import com.dormetec.Dormetec.bluetooth.DeviceManager;
import com.dormetec.Dormetec.bluetooth.SppService;
import com.dormetec.Dormetec.bluetooth.alarm.AlarmGetInfo;
import com.dormetec.Dormetec.event.alarm.AlarmRefreshEvent;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Locale;

/**
 * The device's ten alarms over Bluetooth: asks for them, sends one slot (and its pictures), and
 * keeps the device's list, which AlarmParser reads from the reply, for the alarm pages.
 */
public class AlarmViewModel {

    /** The device answers with SPP_GET_ALARM_TIME_SCENE, which AlarmParser.parseAlarms reads. */
    public static void requestAlarmList() {
        SppService.getInstance().writeAsync(CmdManager.getAlarmQueryCmd());
    }

    /**
     * Sends slot in the layout AlarmParser reads back (on, hour, minute, week, mode, trigger mode,
     * FM frequency in tenths as low and high part, volume); then its pictures, when there are any
     * and withPictures is set.
     */
    public static void sendAlarm(AlarmGetInfo info, int slot, List pictures, int pictureIndex, boolean withPictures) {
        int fm = Math.round(info.fm_freq[slot] * 10);
        byte[] data = {(byte) slot, (byte) (info.on_off[slot] ? 1 : 0), info.hour[slot], info.minuter[slot], info.week[slot],
                info.mode[slot], info.trigger_mode[slot], (byte) (fm % 100), (byte) (fm / 100), info.volume[slot]};
        SppService.getInstance().writeAsync(CmdManager.getAlarmTimeCmd(data));
        if (withPictures && pictures != null && !pictures.isEmpty()) {
            List<byte[]> frames = pictures;
            for (byte[] packet : CmdManager.getAlarmPictureCmds((byte) slot, (byte) frames.size(), pictureIndex, frames)) {
                SppService.getInstance().queueWrite(packet);
            }
        }
    }

    /** Keeps the device's alarms for the connected device and tells the pages to reload. */
    public static void saveAlarmInfo(AlarmGetInfo info) {
        SQLite.delete().from(AlarmBean.class).where(AlarmBean_Table.bluetooth_address.eq(DeviceManager.getInstance().getDeviceAddress())).execute();
        AlarmBean bean = new AlarmBean();
        bean.setItemJson(JSON.toJSONString(info));
        bean.setBluetooth_address(DeviceManager.getInstance().getDeviceAddress());
        bean.save();
        EventBus.getDefault().post(new AlarmRefreshEvent());
    }

    /** Seven day flags, Monday first, as the week byte: bit 0 is Monday. */
    public static int weekBitsToInt(byte[] days) {
        int week = 0;
        for (int i = 0; i < days.length; i++) {
            if (days[i] != 0) {
                week |= 1 << i;
            }
        }
        return week;
    }

    /** The week byte as seven day flags, Monday first. */
    public static byte[] toWeekBits(byte week) {
        byte[] days = new byte[7];
        for (int i = 0; i < days.length; i++) {
            days[i] = (byte) ((week >> i) & 1);
        }
        return days;
    }

    /** True when one of the day flags is off, i.e. the alarm does not ring every day. */
    public static boolean hasUnsetDay(byte[] days) {
        for (byte day : days) {
            if (day == 0) {
                return true;
            }
        }
        return false;
    }

    /** True when at least one of the day flags is on. */
    public static boolean anyEnabled(byte[] days) {
        for (byte day : days) {
            if (day != 0) {
                return true;
            }
        }
        return false;
    }

    public static String formatTime(byte hour, byte minute) {
        return String.format(Locale.US, "%02d:%02d", hour, minute);
    }
}
