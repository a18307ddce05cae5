/*
 * Shows a row of seven weekday labels, Monday first, and colours each label by its DateCycleBean
 * flag. The adapter either uses the caller's list or builds a default list in which only today is
 * flagged. A tap reports the position of the cell to the registered listener. The adapter never
 * changes the flags itself; a caller that edits the list has to notify the adapter before the
 * colours change.
 */
package com.dormetec.Dormetec.planner.adapter;

import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormetec.Dormetec.bean.planner.DateCycleBean;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WeekDayAdapter extends RecyclerView
    .Adapter<WeekDayAdapter.WeekDayViewHolder> implements View.OnClickListener {
  // short weekday name resources, Monday first
  private int[] weekDayNameIds={
      R.string10.week_day_adapter_value,
      R.string10.week_day_adapter_value_2,
      R.string10.week_day_adapter_value_3,
      R.string10.week_day_adapter_value_4,
      R.string10.week_day_adapter_value_5,
      R.string10.week_day_adapter_value_6,
      R.string10.week_day_adapter_value_7,
  };

  /**
   * Returns the live list, so a caller's edits change what the next bind shows.
   */
  public List<DateCycleBean> getDateCycles() {
    return dateCycles;
  }

  private List<DateCycleBean> dateCycles;

  private OnWeekDayClickListener clickListener = null;

  /**
   * A list supplied by the caller needs at least seven entries, because binding indexes it with
   * positions 0 to 6.
   */
  public WeekDayAdapter(List<DateCycleBean> dateCycles) {
    if (dateCycles == null) {
      initDefaultCycles();
    } else {
      this.dateCycles = dateCycles;
    }
  }

  /**
   * Maps DAY_OF_WEEK (Sunday 1 to Saturday 7) to a Monday-first index. For example, Tuesday 3
   * gives selectedDay 2 and flags index 1, and Sunday 1 gives 0, which becomes 7 and flags index
   * 6.
   */
  public void initDefaultCycles() {
    dateCycles = new ArrayList<>();
    Calendar calendar = Calendar.getInstance();
    calendar.setFirstDayOfWeek(1);
    int currSelDay = 0;
    currSelDay = calendar.get(Calendar.DAY_OF_WEEK);
    int selectedDay = currSelDay - 1;
    // Sunday becomes the last day of the week
    if (selectedDay==0) {
      selectedDay = 7;
    }

    for (int i = 0; i < weekDayNameIds.length; i++) {
      if (i == selectedDay - 1) {
        DateCycleBean dateCycleBean=new DateCycleBean(true);
        dateCycles.add(dateCycleBean);
      } else {
        DateCycleBean dateCycleBean=new DateCycleBean(false);
        dateCycles.add(dateCycleBean);
      }
    }
  }

  @Override public void onBindViewHolder(WeekDayViewHolder holder, int position) {
    // Flagged days are shown in orange and the other days in white.
    if (dateCycles.get(position).isWeek()) {
      holder.labelView.setTextColor(Color.parseColor("#ff9933"));
    }else {
      holder.labelView.setTextColor(Color.parseColor("#ffffff"));
    }
    holder.labelView.setText(ResourceUtils.getStringRes(weekDayNameIds[position]));
    // The position is stored as a boxed Integer, and onClick unboxes it.
    holder.itemView.setTag(position);
  }

  @Override public WeekDayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View itemView = LayoutInflater.from(parent.getContext())
        .inflate(R.layout0c.item_week_day, parent, false);
    WeekDayViewHolder vh = new WeekDayViewHolder(itemView);
    // Holders are never recycled, so each of the seven cells keeps its own holder.
    vh.setIsRecyclable(false);
    itemView.setOnClickListener(this);
    return vh;
  }

  @Override public int getItemCount() {
    // The count always comes from the seven name ids, whatever the size of dateCycles.
    return weekDayNameIds.length;
  }

  public class WeekDayViewHolder extends RecyclerView.ViewHolder {
    public TextView labelView;

    public WeekDayViewHolder(View itemView) {
      super(itemView);
      labelView = (TextView) itemView.findViewById(R.id.text);
    }
  }

  @Override public void onClick(View v) {
    if (clickListener !=null) clickListener.onItemClick(v, (int) v.getTag());
  }

  public void setOnItemClickListener(OnWeekDayClickListener listener) {
    this.clickListener = listener;
  }

  public interface OnWeekDayClickListener{
    void onItemClick(View view, int object);
  }
}
