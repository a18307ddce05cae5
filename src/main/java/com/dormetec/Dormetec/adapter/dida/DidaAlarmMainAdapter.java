/*
 * Binds alarm rows in a list, where each AlarmSetRequest shows a type name, its alarm name and its
 * time. Type names are loaded once into a 13-slot array in the constructor and looked up by
 * getAlarmType. When the device uses 24-hour format, the stored time text is shown as it is.
 * Otherwise convert parses the hour and minute, formats them through formatTime and sets an AM or
 * PM label read from a shared Calendar.
 */
package com.dormetec.Dormetec.adapter.dida;

import android.text.format.DateFormat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.request.alarm.AlarmSetRequest;
import com.dormetec.Dormetec.utils.ResourceUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DidaAlarmMainAdapter extends BaseQuickAdapter<AlarmSetRequest, BaseViewHolder> {
    /**
     * One Calendar is reused for every bound row; convert only sets its hour of day and reads
     * AM_PM, so the other fields it holds do not matter.
     */
    private Calendar calendar;
    /**
     * Indexed directly by alarm type, so the valid types are 0 to 12; all 13 slots are filled by
     * the constructor, though not in index order.
     */
    private String[] alarmTypeNames;

    public DidaAlarmMainAdapter() {
        super(R.layout0c.item_dida_alarm_main);
        this.alarmTypeNames = new String[13];
        new SimpleDateFormat("");
        this.calendar = Calendar.getInstance();
        this.alarmTypeNames[0] = ResourceUtils.getStringRes(R.string10.dida_alarm_main_adapter_value);
        this.alarmTypeNames[3] = ResourceUtils.getStringRes(R.string10.dida_alarm_main_adapter_value_8);
        this.alarmTypeNames[1] = ResourceUtils.getStringRes(R.string10.dida_alarm_main_adapter_value_6);
        this.alarmTypeNames[2] = ResourceUtils.getStringRes(R.string10.dida_alarm_main_adapter_value_7);
        this.alarmTypeNames[4] = ResourceUtils.getStringRes(R.string10.dida_alarm_main_adapter_value_9);
        this.alarmTypeNames[5] = ResourceUtils.getStringRes(R.string10.dida_alarm_main_adapter_value_10);
        this.alarmTypeNames[6] = ResourceUtils.getStringRes(R.string10.dida_alarm_main_adapter_value_11);
        this.alarmTypeNames[7] = ResourceUtils.getStringRes(R.string10.dida_alarm_main_adapter_value_12);
        this.alarmTypeNames[8] = ResourceUtils.getStringRes(R.string10.dida_alarm_main_adapter_value_13);
        this.alarmTypeNames[9] = ResourceUtils.getStringRes(R.string10.dida_alarm_main_adapter_value_2);
        this.alarmTypeNames[10] = ResourceUtils.getStringRes(R.string10.dida_alarm_main_adapter_value_3);
        this.alarmTypeNames[11] = ResourceUtils.getStringRes(R.string10.dida_alarm_main_adapter_value_4);
        this.alarmTypeNames[12] = ResourceUtils.getStringRes(R.string10.dida_alarm_main_adapter_value_5);
    }

    /**
     * Turns a 24-hour hour and a minute into 12-hour "hh:mm" text using Calendar.HOUR_OF_DAY
     * and HOUR; for example 15, 7 gives "03:07".
     */
    public static String formatTime(int hour, int minute) {
        Calendar instance = Calendar.getInstance();
        instance.set(Calendar.HOUR_OF_DAY, hour);
        // Calendar.HOUR reads 0 for both noon and midnight, so these two hours are written out as
        // 12 instead; for example 0, 5 gives "12:05".
        if (hour == 12 || hour == 0) {
            return "12:" + String.format("%02d", new Object[]{Integer.valueOf(minute)});
        }
        // For the other hours HOUR is the hour modulo 12, so 15 reads 3 and is padded to "03".
        return String.format("%02d", new Object[]{Integer.valueOf(instance.get(Calendar.HOUR))}) + ":" + String.format("%02d", new Object[]{Integer.valueOf(minute)});
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, AlarmSetRequest alarmSetRequest) {
        // A type outside 0 to 12 throws ArrayIndexOutOfBoundsException here.
        baseViewHolder.setText(R.id.textview_radion, this.alarmTypeNames[alarmSetRequest.getAlarmType()]);
        baseViewHolder.setText(R.id.alarm_name, alarmSetRequest.getAlarmName());
        // In 24-hour mode the AM/PM label is hidden and no parsing happens, so the stored text is
        // never checked on this path.
        if (DateFormat.is24HourFormat(GlobalApplication.getInstance())) {
            baseViewHolder.setVisible(R.id.tv_after_noon, false);
            baseViewHolder.setText(R.id.alarm_time_tv, alarmSetRequest.getAlarmTime());
            return;
        }
        baseViewHolder.setVisible(R.id.tv_after_noon, true);
        // The time must be text with a colon, hour first; text with no colon throws
        // ArrayIndexOutOfBoundsException on the minute index, and non-digits throw
        // NumberFormatException.
        int hour = Integer.parseInt(alarmSetRequest.getAlarmTime().split(":")[0]);
        int minute = Integer.parseInt(alarmSetRequest.getAlarmTime().split(":")[1]);
        // The shared calendar is set only so AM_PM can be read; for example hour 13 reads 1,
        // shown as PM.
        this.calendar.set(Calendar.HOUR_OF_DAY, hour);
        baseViewHolder.setText(R.id.alarm_time_tv, formatTime(hour, minute));
        if (this.calendar.get(Calendar.AM_PM) == Calendar.AM) {
            baseViewHolder.setText(R.id.tv_after_noon, "AM");
        } else {
            baseViewHolder.setText(R.id.tv_after_noon, "PM");
        }
    }
}
