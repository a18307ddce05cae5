/*
 * Turns device reply payloads into alarm and power-schedule models and hands each to its
 * view-model store. Both parsers walk the payload with one running offset over fixed-size records.
 * byteAt returns 0 past the end, so a short payload gives zeroed fields rather than an exception.
 */
package com.dormetec.Dormetec.bluetooth.alarm;

import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import android.graphics.Color;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.bean.PowerInfo;
import com.dormetec.Dormetec.view.fragment.alarm.model.AlarmViewModel;
import com.dormetec.Dormetec.view.fragment.power.model.PowerModel;

public class AlarmParser {

    public static void parseAlarms(byte[] data) {
        AlarmGetInfo alarmInfo = new AlarmGetInfo();
        int maxAlarms;
        if (DeviceFunction.BlueModeEnum.getMode() == DeviceFunction.BlueModeEnum.NewMode) {
            maxAlarms = 10;
        } else {
            maxAlarms = 3;
        }

        int pos = 0;
        // Each alarm takes 10 bytes: index, status, hour, minute, week, mode, trigger mode, two
        // frequency bytes and volume. Slot i starts at offset 10 * i, so new mode reads 100 bytes
        // and the other mode 30.
        for (int i = 0; i < maxAlarms; i += 1) {
            // The index byte is read only to move pos past it; slots are filled by loop position.
            byteAt(data, pos++); // alarm index
            byte status = byteAt(data, pos++);
            // Only the value 1 means on; 0, a zero read past the end or any other value means off.
            if (status == 1) {
                alarmInfo.on_off[i] = true;
            } else {
                alarmInfo.on_off[i] = false;
            }
            alarmInfo.hour[i] = byteAt(data, pos++);
            alarmInfo.minuter[i] = byteAt(data, pos++);
            alarmInfo.week[i] = byteAt(data, pos++);
            alarmInfo.mode[i] = byteAt(data, pos++);
            alarmInfo.trigger_mode[i] = byteAt(data, pos++);

            // Java evaluates left to right, so the first byte gives the units and the second the
            // hundreds, in tenths: bytes 55 and 10 give (55 + 1000) / 10 = 105.5. Bytes are
            // signed, so one of 128 or more counts as negative.
            alarmInfo.fm_freq[i] = (float) (byteAt(data, pos++) + 100 * byteAt(data, pos++)) / 10.0F;
            alarmInfo.volume[i] = byteAt(data, pos++);
        }

        AlarmViewModel.saveAlarmInfo(alarmInfo);
    }

    public static void parsePower(byte[] data) {
        PowerInfo powerInfo = new PowerInfo();

        int pos = 0;
        // Nine entries of 8 bytes each (status, mode, hour, minute, week, then red, green, blue):
        // 72 bytes in all.
        for (int i = 0; i < 9; ++i) {
            byte power = byteAt(data, pos++);
            if (power == 1) {
                powerInfo.status[i] = true;
            } else {
                powerInfo.status[i] = false;
            }

            powerInfo.mode[i] = byteAt(data, pos++);
            powerInfo.hour[i] = byteAt(data, pos++);
            powerInfo.minuter[i] = byteAt(data, pos++);
            powerInfo.week[i] = byteAt(data, pos++);

            byte r = byteAt(data, pos++);
            byte g = byteAt(data, pos++);
            byte b = byteAt(data, pos++);
            // Masking with 255 turns signed bytes back into 0..255, so byte -1 becomes 255.
            powerInfo.color[i] = Color.rgb(r & 255, g & 255, b & 255);
        }

        PowerModel.savePowerInfo(powerInfo);
    }

    private static byte byteAt(byte[] data, int pos) {
        int length = data.length;
        // pos only grows from 0, so checking the upper bound is enough.
        return pos < length ? data[pos] : 0;
    }

}
