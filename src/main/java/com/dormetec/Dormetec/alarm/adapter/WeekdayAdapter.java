/*
 * Backs a row of eight weekday labels used to choose alarm repeat days, keeping the choice in one
 * byte flag per label. Index 0 is an exclusive entry that is set when no day from 1 to 7 is
 * selected, and indexes 1 to 7 are the days exchanged with callers as a 7-byte array. toggleDay
 * and clearSelection change the flags without redrawing, so the caller must notify the adapter;
 * setSelectedDays redraws by itself. Selected labels are drawn orange and the others dark grey.
 */
package com.dormetec.Dormetec.alarm.adapter;

import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.R;

public class WeekdayAdapter extends RecyclerView.Adapter<WeekdayAdapter.WeekdayViewHolder>
        implements View.OnClickListener{
    private OnItemClickListener itemClickListener = null;


    /**
     * Index 0 is the exclusive entry; indexes 1 to 7 are the individual days.
     */
    private int[] labelResIds = {
            R.string10.weekday_adapter_value,
            R.string10.week_day_adapter_value,
            R.string10.week_day_adapter_value_2,
            R.string10.week_day_adapter_value_3,
            R.string10.week_day_adapter_value_4,
            R.string10.week_day_adapter_value_5,
            R.string10.week_day_adapter_value_6,
            R.string10.week_day_adapter_value_7
    };

    /**
     * One flag per label, 1 meaning selected, always the same length as labelResIds.
     */
    private byte[] selectedDays = new byte[labelResIds.length];

    /**
     * Starts with only the exclusive entry 0 selected.
     */
    public WeekdayAdapter () {
        super();

        for (int i = 0; i < selectedDays.length; i++) {
            if (i == 0) {
                selectedDays[i] = 1;
            } else {
                selectedDays[i] = 0;
            }
        }
    }

    /**
     * Drops index 0: flags 1 to 7 become bytes 0 to 6 of the result.
     */
    public byte[] getSelectedDays() {
        byte[] tmp = new byte[7];
        for (int i = 0; i < 7; i++) {
            tmp[i] = selectedDays[i + 1];
        }

        return tmp;
    }

    /**
     * Checks only the day flags 1 to 7, ignoring the exclusive entry.
     */
    public boolean hasSelection() {
        boolean ret = false;
        for (int i = 0; i < 7; i++) {
            if (selectedDays[i + 1] == 1) {
                ret = true;
            }
        }

        return ret;
    }

    @Override
    public void onBindViewHolder(WeekdayViewHolder holder, final int position) {

        // Colors and text are set on each bind, so the label always reflects the current flag.
        if (selectedDays[position] == 1) {
            holder.labelView.setTextColor(Color.parseColor("#ff9933"));
        } else {
            holder.labelView.setTextColor(Color.parseColor("#4D4D4D"));
        }

        holder.labelView.setText(ResourceUtils.getStringRes(labelResIds[position]));

        holder.itemView.setTag(position);
    }

    @Override
    public WeekdayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout0c.item_weekday, parent, false);
        WeekdayViewHolder vh = new WeekdayViewHolder(v);
        // Non-recyclable holders keep each label view tied to one position.
        vh.setIsRecyclable(false);
        // use this as we use tag to store object
        v.setOnClickListener(this);
        return vh;
    }

    public void clearSelection() {
        for (int i = 0; i < selectedDays.length; i++) {
            if (i == 0) {
                selectedDays[i] = 1;
            } else {
                selectedDays[i] = 0;
            }
        }
    }

    @Override
    public int getItemCount() {
        return labelResIds.length;
    }

    /**
     * Byte i of days is stored at index i + 1, so a 7-byte array fills indexes 1 to 7.
     */
    public void setSelectedDays(byte[] days) {
        for (int i = 0; i < days.length; i++) {
            selectedDays[i + 1] = days[i];
        }

        // Any selected day clears the exclusive entry; with no day set, index 0 keeps its previous
        // value.
        if (hasSelection()) {
            selectedDays[0] = 0;
        }


        notifyDataSetChanged();
    }

    /**
     * Example: with only entry 0 set, tapping 3 clears 0 and sets 3; tapping 3 again clears it,
     * and since no day is left, 0 is set again. Tapping 0 while it is already set changes nothing.
     */
    public void toggleDay(int position) {
        if (selectedDays[position] == 0) {
            if (position == 0) {
                clearSelection();
            } else {
                selectedDays[0] = 0;
            }

            selectedDays[position] = 1;

        } else if (position != 0) {
            // Only day entries can be turned off directly; entry 0 is cleared only when a day is
            // selected.
            selectedDays[position] = 0;

            if (!hasSelection()) {
                selectedDays[0] = 1;
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (itemClickListener != null)
            itemClickListener.onItemClick(view,(int)view.getTag());
    }

    //define interface
    public static interface OnItemClickListener {
        void onItemClick(View view, int entry);
    }



    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }


    public class WeekdayViewHolder extends RecyclerView.ViewHolder {
        public TextView labelView;

        public WeekdayViewHolder(View itemView) {
            super(itemView);

            labelView = itemView.findViewById(R.id.text);

        }
    }
}
