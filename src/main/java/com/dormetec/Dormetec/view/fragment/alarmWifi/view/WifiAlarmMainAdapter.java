package com.dormetec.Dormetec.view.fragment.alarmWifi.view;

import android.text.format.DateFormat;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.adapter.pixoo.AlarmPixooMainAdapter;
import com.dormetec.Dormetec.http.request.alarm.AlarmListItem;
import com.dormetec.Dormetec.view.custom.checkBox.UISwitchButton;

import java.util.Calendar;

/**
 * The Wi-Fi device's alarms: time (in the phone's 12- or 24-hour setting), name and an on/off
 * switch whose taps go to the OnSwitchClickListener with the row's position.
 */
public class WifiAlarmMainAdapter extends BaseQuickAdapter<AlarmListItem, BaseViewHolder> {
    private AlarmPixooMainAdapter.OnSwitchClickListener switchClickListener;

    public WifiAlarmMainAdapter() {
        super(R.layout.item_wifi_alarm_main);
    }

    @Override
    protected void convert(final BaseViewHolder holder, AlarmListItem item) {
        // Alarm times are epoch seconds.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(item.getAlarmTime() * 1000L);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        if (DateFormat.is24HourFormat(GlobalApplication.getInstance())) {
            holder.setText(R.id.wifi_alarm_time, String.format("%02d:%02d", hour, minute));
        } else {
            holder.setText(R.id.wifi_alarm_time, AlarmPixooMainAdapter.formatTime(hour, minute) + (hour >= 12 ? " PM" : " AM"));
        }
        holder.setText(R.id.wifi_alarm_name, item.getAlarmName());
        UISwitchButton switchButton = holder.getView(R.id.wifi_alarm_switch);
        // The listener is cleared while the stored state is shown, so binding is not taken for a tap.
        switchButton.setOnCheckedChangeListener(null);
        switchButton.setChecked(item.getEnableFlag() == 1);
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                if (switchClickListener != null) {
                    switchClickListener.onSwitchClick(button, checked, holder.getLayoutPosition());
                }
            }
        });
    }

    public void setOnSwitchClickListener(AlarmPixooMainAdapter.OnSwitchClickListener listener) {
        this.switchClickListener = listener;
    }
}
