/*
 * Shows one device's stored alarm slots in a RecyclerView, with each row's time, AM/PM marker,
 * on/off switch and seven weekday labels. The adapter loads the row saved for the current device's
 * Bluetooth address and parses its item JSON into an AlarmGetInfo, whose per-slot arrays are
 * indexed by list position. Flipping a row's switch writes the new flag back into that JSON, saves
 * the row, redraws the list and sends the alarm through AlarmViewModel. Row clicks and long clicks
 * reach the registered listeners with the AlarmBeanEntry stored as the item view's tag.
 */
package com.dormetec.Dormetec.alarm.adapter;

import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction.UiArchEnum;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.alarm.AlarmBean;
import com.dormetec.Dormetec.bean.alarm.AlarmBean_Table;
import com.dormetec.Dormetec.view.fragment.alarm.model.AlarmViewModel;
import com.dormetec.Dormetec.bluetooth.alarm.AlarmGetInfo;
import com.dormetec.Dormetec.bluetooth.DeviceManager;
import com.dormetec.Dormetec.event.alarm.AlarmBeanEntry;
import com.dormetec.Dormetec.utils.DbUtils;
import com.dormetec.Dormetec.view.custom.checkBox.UISwitchButton;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.Calendar;

public class AlarmAdapter extends RecyclerView.Adapter<AlarmAdapter.AlarmViewHolder>
        implements View.OnClickListener,View.OnLongClickListener{
    private OnItemClickListener itemClickListener = null;
    private OnItemLongClickListener itemLongClickListener = null;

    /**
     * Database row for the current device, and its item JSON parsed; both stay null until
     * loadAlarm finds a row, and every bound row reads its slot from alarmInfo.
     */
    private AlarmBean alarmBean;
    private AlarmGetInfo alarmInfo;

    public AlarmAdapter() {
        super();

        loadAlarm();

    }

    /**
     * Builds the 12-hour "hh:mm" text; the AM/PM marker is set separately in onBindViewHolder.
     * Example: hour 15, minute 5 gives Calendar.HOUR 3, so "03:05".
     */
    public static String formatTime(int hour, int minute) {

        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, hour);

        // Calendar.HOUR reports both noon and midnight as 0, so these two hours are mapped to "12"
        // directly; hour 0, minute 30 gives "12:30".
        if (hour == 12 || hour == 0) {
            return "12:" + String.format("%02d", minute);
        } else {
            return String.format("%02d", cal.get(Calendar.HOUR)) + ":" + String.format("%02d", minute);
        }
    }

    /**
     * Does nothing without a current device. If no row matches the device address, the fields keep
     * whatever an earlier load set, so the list may still show the previous data.
     */
    public void loadAlarm() {
        if (DeviceManager.getInstance().getCurrentDevice() == null) {
            return;
        }
        // The local variable shadows the field, so the field is only replaced when a row is
        // actually found.
        AlarmBean alarmBean = SQLite.select().
                from(AlarmBean.class)
                .where(AlarmBean_Table.bluetooth_address.eq(DeviceManager.getInstance().getDeviceAddress()))
                .querySingle();
        if (alarmBean != null) {
            this.alarmBean = alarmBean;
            this.alarmInfo = JSON.parseObject(alarmBean.getItemJson(), AlarmGetInfo.class);
        }
    }

    /**
     * Fills one row from slot position of alarmInfo; every text, color and switch value is set on
     * each bind, so a reused holder does not keep a previous slot's look.
     */
    @Override
    public void onBindViewHolder(AlarmViewHolder holder, final int position) {

        // The tag is set before the null check, so clicking a row works even when no alarm data
        // has been loaded.
        holder.itemView.setTag(new AlarmBeanEntry(alarmBean, position));

        if (alarmInfo == null) {
            return;
        }

        // In 24-hour mode the AM/PM marker is hidden and the time comes from AlarmViewModel's
        // formatter; otherwise hours 12 to 23 are marked PM and 0 to 11 AM.
        if (DateFormat.is24HourFormat(GlobalApplication.getInstance())) {
            holder.amPmText.setVisibility(View.GONE);
            holder.timeText.setText(AlarmViewModel.formatTime(alarmInfo.hour[position] ,alarmInfo.minuter[position]));
        } else {
            holder.amPmText.setVisibility(View.VISIBLE);

            if (alarmInfo.hour[position] >= 12) {
                holder.amPmText.setText("PM");
            } else if(alarmInfo.hour[position] == 0 | alarmInfo.hour[position] < 12) {
                holder.amPmText.setText("AM");
            }

            holder.timeText.setText(formatTime(alarmInfo.hour[position], alarmInfo.minuter[position]));
        }

        holder.alarmSwitch.setClick(false);
        holder.alarmSwitch.setChecked(alarmInfo.on_off[position]);

        // Enabled alarms are drawn white and disabled ones grey, based on the state just applied
        // to the switch.
        if (holder.alarmSwitch.isChecked()) {
            holder.timeText.setTextColor(Color.parseColor("#FFFFFF"));
            holder.amPmText.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            holder.timeText.setTextColor(Color.parseColor("#969696"));
            holder.amPmText.setTextColor(Color.parseColor("#969696"));
        }


        // Each bind replaces the listener, so a switch change reports the position this holder was
        // most recently bound to.
        holder.alarmSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateOnOff(isChecked, position);
            }
        });

        // The slot's week value is expanded into per-day flags; flag i colors dayLabel i orange
        // when set and grey otherwise, and any index past 6 is ignored.
        byte[] weekBits = AlarmViewModel.toWeekBits(alarmInfo.week[position]);

        for (int i = 0; i < weekBits.length; i++) {
            if (weekBits[i] == 1) {
                switch (i) {
                    case 0:
                        holder.dayLabel0.setTextColor(Color.parseColor("#ff9933"));
                        break;
                    case 1:
                        holder.dayLabel1.setTextColor(Color.parseColor("#ff9933"));
                        break;
                    case 2:
                        holder.dayLabel2.setTextColor(Color.parseColor("#ff9933"));
                        break;
                    case 3:
                        holder.dayLabel3.setTextColor(Color.parseColor("#ff9933"));
                        break;
                    case 4:
                        holder.dayLabel4.setTextColor(Color.parseColor("#ff9933"));
                        break;
                    case 5:
                        holder.dayLabel5.setTextColor(Color.parseColor("#ff9933"));
                        break;
                    case 6:
                        holder.dayLabel6.setTextColor(Color.parseColor("#ff9933"));
                        break;
                    default:
                        break;
                }
            } else {
                switch (i) {
                    case 0:
                        holder.dayLabel0.setTextColor(Color.parseColor("#969696"));
                        break;
                    case 1:
                        holder.dayLabel1.setTextColor(Color.parseColor("#969696"));
                        break;
                    case 2:
                        holder.dayLabel2.setTextColor(Color.parseColor("#969696"));
                        break;
                    case 3:
                        holder.dayLabel3.setTextColor(Color.parseColor("#969696"));
                        break;
                    case 4:
                        holder.dayLabel4.setTextColor(Color.parseColor("#969696"));
                        break;
                    case 5:
                        holder.dayLabel5.setTextColor(Color.parseColor("#969696"));
                        break;
                    case 6:
                        holder.dayLabel6.setTextColor(Color.parseColor("#969696"));
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public AlarmViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Click and long-click handlers are attached once per created view and read the
        // AlarmBeanEntry tag set in onBindViewHolder.
        View v = inflater.inflate(R.layout0c.item_alarm, parent, false);
        AlarmViewHolder viewHolder = new AlarmViewHolder(v);
        // use this as we use tag to store object
        v.setOnClickListener(this);
        v.setOnLongClickListener(this);
        return viewHolder;
    }

    /**
     * Re-reads the database row and redraws every row; call this after the stored alarm changes.
     */
    public void reload() {
        loadAlarm();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {

        // The row count depends only on the UI mode, 10 for TiViUiArch and 3 otherwise, not on the
        // length of the alarmInfo arrays, which must cover that many slots.
        if (UiArchEnum.getMode() == UiArchEnum.TiViUiArch) {
            return 10;
        } else {
            return 3;
        }
    }

    /**
     * Changes run in this order: update the in-memory flag, re-serialize it into the row's JSON,
     * save the row, redraw, then send the slot to the device. This keeps the database and the
     * screen in step with what is sent.
     */
    public void updateOnOff(boolean isChecked, int position) {
        alarmInfo.on_off[position] = isChecked;
        alarmBean.setItemJson(JSON.toJSONString(alarmInfo));
        DbUtils.updateRecord("dibot_db", 20, alarmBean);
        notifyDataSetChanged();


        int onOff; // 1 - on, 0 - off

        onOff = isChecked ? 1 : 0;

        // The slot's picture data is kept as a JSON array string and parsed back into a list of
        // byte arrays for sending.
        java.util.List<byte[]> picData = JSON.parseArray(alarmInfo.picData[position], byte[].class);

        AlarmViewModel.sendAlarm(alarmInfo, position, picData, 0, onOff == 1 ? true : false);

    }

    @Override
    public void onClick(View view) {
        itemClickListener.onItemClick(view, (AlarmBeanEntry) view.getTag());
    }

    @Override
    public boolean onLongClick(View view) {
        // Returning false when no listener is set leaves the long press unconsumed.
        if (itemLongClickListener == null) {
            return false;
        }
        itemLongClickListener.onItemLongClick(view,(AlarmBeanEntry) view.getTag());
        return true;
    }

    //define interface
    public static interface OnItemClickListener {
        void onItemClick(View view , AlarmBeanEntry data);
    }

    public static interface OnItemLongClickListener {
        void onItemLongClick(View view , AlarmBeanEntry data);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemLongListener(OnItemLongClickListener longListener) {
        this.itemLongClickListener = longListener;
    }


    /**
     * The seven weekday labels map to bit indexes 0 to 6 of the slot's week value.
     */
    public class AlarmViewHolder extends RecyclerView.ViewHolder {
        public TextView dayLabel0;
        public TextView dayLabel1;
        public TextView dayLabel2;
        public TextView dayLabel3;
        public TextView dayLabel4;
        public TextView dayLabel5;
        public TextView dayLabel6;
        public TextView timeText;
        public TextView amPmText;

        public UISwitchButton alarmSwitch;

        public AlarmViewHolder(View itemView) {
            super(itemView);
            dayLabel0 = (TextView) itemView.findViewById(R.id09.alarm_pixoo_main_adapter_text_color);
            dayLabel1 = (TextView) itemView.findViewById(R.id09.alarm_pixoo_main_adapter_text_color_2);
            dayLabel2 = (TextView) itemView.findViewById(R.id09.alarm_pixoo_main_adapter_text_color_3);
            dayLabel3 = (TextView) itemView.findViewById(R.id09.alarm_pixoo_main_adapter_text_color_4);
            dayLabel4 = (TextView) itemView.findViewById(R.id09.alarm_pixoo_main_adapter_text_color_5);
            dayLabel5 = (TextView) itemView.findViewById(R.id09.alarm_pixoo_main_adapter_text_color_6);
            dayLabel6 = (TextView) itemView.findViewById(R.id09.alarm_pixoo_main_adapter_text_color_7);
            timeText = (TextView) itemView.findViewById(R.id09.alarm_pixoo_main_adapter_text);
            amPmText = (TextView) itemView.findViewById(R.id09.alarm_pixoo_main_adapter_visible);

            alarmSwitch = (UISwitchButton) itemView.findViewById(R.id09.switchButton);
        }
    }
}
