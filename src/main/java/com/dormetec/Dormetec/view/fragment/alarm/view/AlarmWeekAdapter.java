/*
 * Drives an eight-row list for choosing the days an alarm repeats: a "once" row, then Monday to
 * Sunday. The selection lives in one byte array where 1 means chosen, and slot 0 ("once") is set
 * exactly when no weekday is set. Row clicks go to a listener with the row position, which is read
 * from the view tag. toggleDay changes only the array and does not notify, so the caller must
 * refresh the list after it. getSelectedDays and setSelectedDays exchange a seven-entry array that
 * starts with Monday and leaves out the "once" slot.
 */
package com.dormetec.Dormetec.view.fragment.alarm.view;

import com.dormetec.Dormetec.utils.ResourceUtils;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.R;

//闹钟重复日期的选择数据适配器
public class AlarmWeekAdapter extends RecyclerView.Adapter<AlarmWeekAdapter.ViewHolder> implements View.OnClickListener {
    private OnRecyclerViewItemClickListener itemClickListener = null;
    //“一次”及周一到周日的字符串id
    private int[] dayNameIds = {R.string.dormetec_guide_once, R.string.alarm_monday, R.string.alarm_tuesday, R.string.alarm_wednesday, R.string.alarm_thursday, R.string.alarm_friday, R.string.alarm_saturday, R.string.set_weather_sunday};
    //星期几是否选定
    private byte[] selectedDays = new byte[this.dayNameIds.length];

    /**
     * Starts with only "once" selected.
     */
    public AlarmWeekAdapter() {
        int index = 0;
        while (true) {
            if (index >= this.selectedDays.length) {
                return;
            }
            if (index == 0) {
                this.selectedDays[index] = 1;
            } else {
                this.selectedDays[index] = 0;
            }
            index++;
        }
    }

    //获得星期几选中的情况
    public byte[] getSelectedDays() {
        // Drops slot 0, so week[0] is Monday; for example, selectedDays {0,1,0,1,0,0,0,0} gives
        // {1,0,1,0,0,0,0}.
        byte[] week = new byte[7];
        for (int index = 0; index < 7; index++) {
            week[index] = this.selectedDays[index + 1];
        }
        return week;
    }

    /**
     * Checks only the weekday slots 1 to 7 and ignores "once".
     */
    public boolean hasAnySelected() {
        boolean hasSelected = false;
        for (int index = 0; index < 7; index++) {
            if (this.selectedDays[index + 1] == 1) {
                hasSelected = true;
            }
        }
        return hasSelected;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView dayText;

        public ViewHolder(View itemView) {
            super(itemView);
            this.dayText = (TextView) itemView.findViewById(R.id.alarm_week_text);
        }
    }

    //绑定显示的view holer
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Chosen rows are drawn in orange, others in grey.
        if (this.selectedDays[position] == 1) {
            viewHolder.dayText.setTextColor(Color.parseColor("#ff9933"));
        } else {
            viewHolder.dayText.setTextColor(Color.parseColor("#4D4D4D"));
        }
        viewHolder.dayText.setText(ResourceUtils.getStringRes(this.dayNameIds[position]));
        // Stores the position as the tag so onClick can report which row was tapped.
        viewHolder.itemView.setTag(Integer.valueOf(position));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.alarm_week_item_layout, parent, false);
        ViewHolder holder = new ViewHolder(v);
        holder.setIsRecyclable(false);
        v.setOnClickListener(this);
        return holder;
    }


    @Override
    public int getItemCount() {
        return this.dayNameIds.length;
    }

    //设置哪些日期被选中，传入参数为数组，如周一，周三，周五
    public void setSelectedDays(byte[] days) {
        // days[i] goes to slot i+1, so days[0] is Monday.
        for (int index = 0; index < days.length; index++) {
            this.selectedDays[index + 1] = days[index];
        }
        // If no weekday is set, slot 0 ("once") is selected.
        if (hasAnySelected()) {
            this.selectedDays[0] = 0;
        } else {
            this.selectedDays[0] = 1;
        }
        notifyDataSetChanged();
    }

    //用户点击后切换选中状态
    public void toggleDay(int position) {
        // Tapping an unchosen weekday clears "once". Tapping an unchosen "once" clears every
        // weekday. Tapping a chosen weekday unchecks it and falls back to "once" if no weekday is
        // left. Tapping "once" while it is chosen does nothing. For example, with only "once" set,
        // toggleDay(3) sets slot 0 to 0 and slot 3 to 1.
        if (this.selectedDays[position] == 0) {
            if (position == 0) {
                resetSelection();
            } else {
                this.selectedDays[0] = 0;
            }
            this.selectedDays[position] = 1;
        } else if (position != 0) {
            this.selectedDays[position] = 0;
            if (!hasAnySelected()) {
                this.selectedDays[0] = 1;
            }
        }
    }

    //重置为只选中“一次”，其余日子都为未选中状态
    public void resetSelection() {
        int index = 0;
        while (true) {
            if (index < this.selectedDays.length) {
                if (index == 0) {
                    this.selectedDays[index] = 1;
                } else {
                    this.selectedDays[index] = 0;
                }
                index++;
            } else {
                return;
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (this.itemClickListener != null) {
            OnRecyclerViewItemClickListener onRecyclerViewItemClickListener = this.itemClickListener;
            // Depends on the Integer tag set in onBindViewHolder.
            onRecyclerViewItemClickListener.onItemClick(view, ((Integer) view.getTag()).intValue());
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int i);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
