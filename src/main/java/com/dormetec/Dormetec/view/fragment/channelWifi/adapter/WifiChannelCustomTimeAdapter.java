/*
 * Binds editable time-schedule rows. Each WifiChannelCustomTimeItem shows a start and end time, an
 * enable switch, a voice switch and a seven-day grid, and every user change is written straight
 * back into that item. Times are held as seconds since midnight and drawn by formatTimeText in
 * 24-hour or AM/PM style, following the system setting. Tapping a time opens showTimePicker, which
 * uses matchesTime to refuse a pick equal to the opposite end before storing it. When the list
 * holds more than one schedule, disabled rows collapse their container and each row gets a
 * numbered title.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi.adapter;

import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.ToastUtil;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelCustomTimeItem;
import com.dormetec.Dormetec.view.custom.checkBox.UISwitchButton;
import com.dormetec.Dormetec.view.fragment.planner.model.BluePlannerModel;

public class WifiChannelCustomTimeAdapter extends BaseQuickAdapter<WifiChannelCustomTimeItem, BaseViewHolder> {
    private Activity activity;

    @Override
    protected void convert(BaseViewHolder baseViewHolder, WifiChannelCustomTimeItem wifiChannelCustomTimeItem) {
        ConstraintLayout constraintLayout = (ConstraintLayout) baseViewHolder.getView(R.id.clv_container);
        RecyclerView recyclerView = (RecyclerView) baseViewHolder.getView(R.id.rv_week);
        UISwitchButton uISwitchButton = (UISwitchButton) baseViewHolder.getView(R.id.sb_voice_switch);
        UISwitchButton uISwitchButton2 = (UISwitchButton) baseViewHolder.getView(R.id.sb_switch);
        TextView textView = (TextView) baseViewHolder.getView(R.id.tv_start_time);
        TextView textView2 = (TextView) baseViewHolder.getView(R.id.tv_start_time_ampm);
        TextView textView3 = (TextView) baseViewHolder.getView(R.id.tv_end_time);
        TextView textView4 = (TextView) baseViewHolder.getView(R.id.tv_end_time_ampm);
        TextView textView5 = (TextView) baseViewHolder.getView(R.id.tv_time_index);
        // With a single schedule the container visibility is left as laid out, so the only row
        // stays visible even when disabled.
        if (getData().size() > 1) {
            constraintLayout.setVisibility(wifiChannelCustomTimeItem.getIsEnable() == 1 ? View.VISIBLE : View.GONE);
        }
        formatTimeText(wifiChannelCustomTimeItem.getStartTime(), textView, textView2);
        formatTimeText(wifiChannelCustomTimeItem.getEndTime(), textView3, textView4);
        // Listeners are cleared before setChecked because holders are recycled. Otherwise the
        // listener from the previous bind would fire and write this row's state into that earlier
        // item.
        uISwitchButton2.setOnCheckedChangeListener(null);
        uISwitchButton.setOnCheckedChangeListener(null);
        uISwitchButton2.setChecked(wifiChannelCustomTimeItem.getIsEnable() == 1);
        uISwitchButton.setChecked(wifiChannelCustomTimeItem.getVoiceEnable() == 1);
        if (getData().size() > 1) {
            // Titles are numbered from one by layout position, so the third row reads the title
            // followed by 3.
            textView5.setText(ResourceUtils.getStringRes(R.string.time_schedule_title) + (baseViewHolder.getLayoutPosition() + 1));
        }
        // A new week adapter is built on every bind from the item's week array. The seven grid
        // columns hold the seven day names in one row.
        final WifiChannelCustomTimeWeekAdapter wifiChannelCustomTimeWeekAdapter = new WifiChannelCustomTimeWeekAdapter(wifiChannelCustomTimeItem.getWeekArray());
        recyclerView.setLayoutManager(new GridLayoutManager(baseViewHolder.itemView.getContext(), 7));
        recyclerView.setAdapter(wifiChannelCustomTimeWeekAdapter);
        wifiChannelCustomTimeWeekAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Flips the tapped day between 1 and 0, then copies the whole week list back into
                // the item so the item holds the new selection.
                wifiChannelCustomTimeWeekAdapter.setData(position, wifiChannelCustomTimeWeekAdapter.getItem(position).intValue() == 1 ? 0 : 1);
                wifiChannelCustomTimeItem.setWeekArray(wifiChannelCustomTimeWeekAdapter.getWeekList());
            }
        });
        uISwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                wifiChannelCustomTimeItem.setVoiceEnable(isChecked ? 1 : 0);
            }
        });
        uISwitchButton2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The flag is written first because the visibility check below reads it back from
                // the item.
                wifiChannelCustomTimeItem.setIsEnable(isChecked ? 1 : 0);
                if (WifiChannelCustomTimeAdapter.this.getData().size() > 1) {
                    constraintLayout.setVisibility(wifiChannelCustomTimeItem.getIsEnable() == 1 ? View.VISIBLE : View.GONE);
                }
            }
        });
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the stored start time so the picker opens on it, along with the two views
                // to refresh once a time is chosen.
                WifiChannelCustomTimeAdapter.this.showTimePicker(wifiChannelCustomTimeItem.getStartTime(), true, wifiChannelCustomTimeItem, textView, textView2);
            }
        });
        textView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WifiChannelCustomTimeAdapter.this.showTimePicker(wifiChannelCustomTimeItem.getEndTime(), false, wifiChannelCustomTimeItem, textView3, textView4);
            }
        });
    }

    /**
     * Opens a picker preset to the stored value: 27000 seconds gives hour 7, minute 30. On
     * confirm, the choice is stored as hour*3600 + minute*60 seconds in the start or end field and
     * the given text views are redrawn. A time equal to the other end of the range shows a toast
     * and changes nothing.
     */
    public void showTimePicker(int timeSeconds, final boolean isStartTime, final WifiChannelCustomTimeItem customTimeItem, final TextView timeTextView, final TextView ampmTextView) {
        new TimePickerDialog(timeTextView.getContext(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                if (WifiChannelCustomTimeAdapter.this.matchesTime(isStartTime, hour, minute, customTimeItem)) {
                    ToastUtil.showToast(ResourceUtils.getStringRes(R.string.notice_time_exist));
                } else if (isStartTime) {
                    customTimeItem.setStartTime((hour * 3600) + (minute * 60));
                    WifiChannelCustomTimeAdapter.this.formatTimeText(customTimeItem.getStartTime(), timeTextView, ampmTextView);
                } else {
                    customTimeItem.setEndTime((hour * 3600) + (minute * 60));
                    WifiChannelCustomTimeAdapter.this.formatTimeText(customTimeItem.getEndTime(), timeTextView, ampmTextView);
                }
            }
        }, timeSeconds / 3600, (timeSeconds % 3600) / 60, DateFormat.is24HourFormat(GlobalApplication.getInstance())).show();
    }

    // True when the picked time equals the other end of the range.
    private boolean matchesTime(boolean isStartTime, int hour, int minute, WifiChannelCustomTimeItem item) {
        // Converts the pick to seconds on a whole minute, so 8:15 becomes 29700. When setting the
        // start it is compared with the stored end, and when setting the end with the stored
        // start.
        int checkTime = (hour * 3600) + (minute * 60);
        int oldTime = isStartTime ? item.getEndTime() : item.getStartTime();
        return oldTime == checkTime;
    }

    /**
     * Splits seconds into hour and minute, so 49500 gives 13:45. In 24-hour mode the AM/PM label
     * is hidden and both parts are zero-padded. Otherwise the hour goes through
     * BluePlannerModel.hour24To12, with PM for hours 12 and up and AM below; only the minute is
     * padded.
     */
    private void formatTimeText(int timeSeconds, TextView timeTextView, TextView ampmTextView) {
        int hour = timeSeconds / 3600;
        int minute = (timeSeconds % 3600) / 60;
        if (DateFormat.is24HourFormat(GlobalApplication.getInstance())) {
            ampmTextView.setVisibility(View.GONE);
            timeTextView.setText(String.format("%02d", Integer.valueOf(hour)) + ":" + String.format("%02d", Integer.valueOf(minute)));
        } else if (hour >= 12) {
            ampmTextView.setVisibility(View.VISIBLE);
            ampmTextView.setText("PM");
            timeTextView.setText(BluePlannerModel.hour24To12(hour) + ":" + String.format("%02d", Integer.valueOf(minute)));
        } else {
            ampmTextView.setVisibility(View.VISIBLE);
            timeTextView.setText(BluePlannerModel.hour24To12(hour) + ":" + String.format("%02d", Integer.valueOf(minute)));
            ampmTextView.setText("AM");
        }
    }

    /**
     * Protected, so only subclasses or code in this package can create it. It starts with no data
     * and layout id 0.
     */
    protected WifiChannelCustomTimeAdapter() {
        super(0);
    }
}
