/*
 * Shows seven weekday cells from Monday to Sunday, coloring a cell orange when its DateCycleBean
 * is marked. The list comes from the caller or, if it is null, from init, which marks today.
 * getItemCount always returns 7, so any list passed in or set later needs at least seven entries.
 * Taps pass the cell's position, stored as its tag, on to the listener.
 */
package com.dormetec.Dormetec.view.fragment.planner.adapter;

import com.dormetec.Dormetec.utils.ResourceUtils;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.planner.DateCycleBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PlannerWeekAdapter extends RecyclerView.Adapter<PlannerWeekAdapter.ViewHolder>
        implements View.OnClickListener {
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    /**
     * Index 0 is Monday, and the same index is used in dateCycle.
     */
    private int[] week = {R.string.planner_monday, R.string.planner_tuesday, R.string.planner_wednesday,
            R.string.planner_thursday, R.string.planner_friday, R.string.planner_saturday, R.string.planner_sunday};

    private List<DateCycleBean> dateCycle;

    public PlannerWeekAdapter(List<DateCycleBean> item) {
        if (item == null) {
            init();
        } else {
            dateCycle = item;
        }
    }

    public List<DateCycleBean> getDateCycle() {
        return dateCycle;
    }

    @Override
    public int getItemCount() {
        return week.length;
    }


    /**
     * Builds seven unmarked entries except for today's. DAY_OF_WEEK runs from Sunday as 1 to
     * Saturday as 7, so subtracting 1 and mapping 0 to 7 gives Monday as 1 through Sunday as 7.
     * For example, Wednesday gives 3 and marks index 2, and Sunday gives 7 and marks index 6.
     */
    public void init() {
        dateCycle = new ArrayList<>();
        Calendar cal = Calendar.getInstance();
        cal.setFirstDayOfWeek(Calendar.SUNDAY);
        // Monday = 1 ... Sunday = 7
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (dayOfWeek == 0) {
            dayOfWeek = 7;
        }
        for (int i = 0; i < 7; i++) {
            if (i == dayOfWeek - 1) {
                dateCycle.add(new DateCycleBean(true));
            } else {
                dateCycle.add(new DateCycleBean(false));
            }
        }
    }

    /**
     * The integer tag is the position written in onBindViewHolder.
     */
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(view, (int) view.getTag());
        }
    }

    /**
     * Replaces the list and rebinds every cell so that the highlight colors update.
     */
    public void setDateCycle(List<DateCycleBean> it) {
        this.dateCycle = it;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Marked days are orange and the rest are white.
        if (dateCycle.get(position).isWeek()) {
            viewHolder.mTextView.setTextColor(Color.parseColor("#ff9933"));
        } else {
            viewHolder.mTextView.setTextColor(Color.parseColor("#ffffff"));
        }
        viewHolder.mTextView.setText(ResourceUtils.getStringRes(week[position]));
        viewHolder.itemView.setTag(position);
    }

    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_alarm_week_list, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(inflate);
        // Holders are never recycled, so each cell keeps its own view.
        viewHolder.setIsRecyclable(false);
        // The adapter itself handles clicks on every inflated cell and reads the position from the
        // tag.
        inflate.setOnClickListener(this);
        return viewHolder;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int data);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView;

        public ViewHolder(View view) {
            super(view);
            this.mTextView = view.findViewById(R.id.tv_week);
        }
    }
}
