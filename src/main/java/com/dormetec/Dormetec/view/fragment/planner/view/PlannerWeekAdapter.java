/*
 * Renders seven weekday labels and colours each by its matching DateCycleBean flag: orange when
 * set, white otherwise. The flags come from the caller or, when none are given, from init, which
 * sets only today. A click reports the tapped position, kept as the row's tag, to a single
 * listener. setDateCycle swaps the flag list and redraws.
 */
package com.dormetec.Dormetec.view.fragment.planner.view;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.bean.planner.DateCycleBean;
import com.dormetec.Dormetec.utils.ResourceUtils;

import com.dormetec.Dormetec.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PlannerWeekAdapter extends RecyclerView.Adapter<PlannerWeekAdapter.ViewHolder> implements View.OnClickListener {
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView;

        public ViewHolder(View view) {
            super(view);
            this.mTextView = ((TextView)view.findViewById(R.id.text));
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    private List<DateCycleBean> dateCycle;
    private int[] week;
    private OnRecyclerViewItemClickListener mOnItemClickListener;

    /**
     * A null list starts with only today flagged. A given list is used as it is and needs at least
     * seven entries, since binding indexes it by positions 0 to 6.
     */
    public PlannerWeekAdapter(List<DateCycleBean> dateCycle) {
        super();
        this.week = new int[]{R.string10.planner_week_adapter_week, R.string10.planner_week_adapter_week_2, R.string10.planner_week_adapter_week_3, R.string10.planner_week_adapter_week_4, R.string10.planner_week_adapter_week_5, R.string10.planner_week_adapter_week_6, R.string10.planner_week_adapter_week_7};
        this.mOnItemClickListener = null;
        if(dateCycle == null) {
            this.init();
        }
        else {
            this.dateCycle = dateCycle;
        }
    }

    public List<DateCycleBean> getDateCycle() {
        return this.dateCycle;
    }

    public int getItemCount() {
        // Always seven rows, one per week label, whatever the size of dateCycle.
        return this.week.length;
    }

    // Marks only today's weekday, with Monday at index 0
    public void init() {
        this.dateCycle = new ArrayList<>();
        Calendar instance = Calendar.getInstance();
        instance.setFirstDayOfWeek(1);
        // Calendar field 7 is DAY_OF_WEEK, 1 for Sunday to 7 for Saturday. Subtracting 1 and
        // mapping Sunday's 0 to 7 gives Monday 1 to Sunday 7. Example: on a Wednesday DAY_OF_WEEK
        // is 4, so today is 3 and index 2 is flagged.
        int today = instance.get(7) - 1;
        if(today == 0) {
            today = 7;
        }

        int index;
        for(index = 0; index < 7; ++index) {
            if(index == today - 1) {
                this.dateCycle.add(new DateCycleBean(true));
            }
            else {
                this.dateCycle.add(new DateCycleBean(false));
            }
        }
    }

    public void onBindViewHolder(ViewHolder holder, int position) {
        if((this.dateCycle.get(position)).isWeek()) {
            holder.mTextView.setTextColor(Color.parseColor("#ff9933"));
        }
        else {
            holder.mTextView.setTextColor(Color.parseColor("#ffffff"));
        }

        holder.mTextView.setText(ResourceUtils.getStringRes(this.week[position]));
        holder.itemView.setTag(position);
    }

    public ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        View v = LayoutInflater.from(group.getContext()).inflate(R.layout0c.item_planner_week, group, false);
        ViewHolder vh = new ViewHolder(v);
        // Holders are marked not recyclable, so each row keeps its own holder.
        vh.setIsRecyclable(false);
        v.setOnClickListener(this);
        return vh;
    }

    public void onClick(View view) {
        if(this.mOnItemClickListener != null) {
            // The tag holds the position as a boxed Integer, set in onBindViewHolder.
            this.mOnItemClickListener.onItemClick(view, (Integer)view.getTag());
        }
    }

    /**
     * Keeps the caller's list itself, so the caller's later changes to it show on the next redraw.
     */
    public void setDateCycle(List<DateCycleBean> dateCycle) {
        this.dateCycle = dateCycle;
        this.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
