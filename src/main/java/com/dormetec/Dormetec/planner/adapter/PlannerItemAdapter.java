/*
 * Lists the entries of one plan, parsed from a JSON array string, and shows each entry's name, its
 * start and end times and an optional pixel picture. The system 24-hour setting decides whether
 * times are shown as they are or as 12-hour text with AM/PM labels. addItem and updateItem re-sort
 * the entries by start value and redraw the whole list. Each bound row is tagged with a
 * DateCycleState that holds this adapter and the row position, and taps and long presses pass that
 * state to the registered listeners.
 */
package com.dormetec.Dormetec.planner.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.bean.planner.PlannerItemBean;
import com.dormetec.Dormetec.event.planner.DateCycleState;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.fragment.planner.model.PlannerViewModel;
import com.dormetec.Dormetec.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.xutils.common.util.LogUtil;

public class PlannerItemAdapter extends RecyclerView
    .Adapter<PlannerItemAdapter.PlannerItemViewHolder> implements View.OnLongClickListener,
    View.OnClickListener {
  private final String amLabel = "AM";
  private final String pmLabel = "PM";
  private OnItemLongClickListener longClickListener = null;
  private OnItemClickListener clickListener = null;

  /**
   * Returns the adapter's own list, not a copy, so changes made by a caller alter what is
   * displayed.
   */
  public List<PlannerItemBean> getPlannerItems() {
    return plannerItems;
  }

  private List plannerItems;


  /**
   * A null string gives an empty list; otherwise fastjson parses the string as an array of
   * PlannerItemBean.
   */
  public PlannerItemAdapter(String items) {
    if (items == null) {
      plannerItems=new ArrayList();
    } else {
      plannerItems=JSON.parseArray(items,PlannerItemBean.class);
    }
  }

  // 12-hour clock text; noon and midnight are shown as 12
  public static String formatTime(int hour, int min) {
    // Calendar.HOUR gives 0 to 11, so hour 15 with min 5 gives "03:05". Hours 0 and 12 are caught
    // first so they print as "12".
    Calendar calendar = Calendar.getInstance();
    calendar.set(Calendar.HOUR_OF_DAY,hour);
    if (hour==12 || hour==00) {
      return "12"+":"+String.format("%02d",min);
    }else {
      return String.format("%02d",calendar.get(Calendar.HOUR))+":"+String.format("%02d",min);
    }
  }

  /**
   * Orders entries by ascending start value. Collections.sort is stable, so entries with equal
   * starts keep their current order.
   */
  private void sortItems(List items) {
    Collections.sort(items, new Comparator<PlannerItemBean>() {
      @Override public int compare(PlannerItemBean lhs, PlannerItemBean rhs) {
        return lhs.getPlanItemStart()-rhs.getPlanItemStart();
      }
    });
  }

  /**
   * The new entry is appended and then sorted into place by its start. A full notify is needed
   * because other rows can shift.
   */
  public void addItem(PlannerItemBean bean) {
    plannerItems.add(bean);
    sortItems(this.plannerItems);
    notifyDataSetChanged();
  }

  @Override public void onBindViewHolder(PlannerItemViewHolder holder, int position) {
    // The text from getLoadTxt must have the form hour:minute, because 12-hour mode splits it on
    // ":" and parses both parts as integers.
    String startTime =
        PlannerViewModel.getLoadTxt(((PlannerItemBean) plannerItems.get(position)).getPlanItemStart());
    String endTime =
        PlannerViewModel.getLoadTxt(((PlannerItemBean) plannerItems.get(position)).getPlanItemEnd());

    bindTimeRange(holder,startTime,endTime);
    PlannerItemBean plannerItem = (PlannerItemBean) plannerItems.get(position);

    holder.titleView.setText(plannerItem.getPlanItemName());
    // Rows with a non-empty picture byte array update the image view; other rows hide it.
    if (plannerItem.getPlanItemPicture()!=null && plannerItem.getPlanItemPicture().length>0) {
      holder.pictureView.setVisibility(View.VISIBLE);
      // If the decoded bean has no pixel data, the raw bytes are attached to it and the entry's
      // stored picture is replaced by pixelToBytes(), so binding can rewrite the entry.
      PixelBean pixelBean = PixelBean.initWithCloudData(plannerItem.getPlanItemPicture());
      if (pixelBean!=null) {
        if (pixelBean.getData()==null) {
          pixelBean.setData(plannerItem.getPlanItemPicture());
          plannerItem.setPlanItemPicture(pixelBean.pixelToBytes());
        }
      }
      LogUtil.e("打印 pixelBean           "+pixelBean);

      holder.pictureView.setImageWithPixelBean(pixelBean);

    } else {
      // INVISIBLE keeps the picture's space, so rows with and without a picture line up.
      holder.pictureView.setVisibility(View.INVISIBLE);
    }

    // A new state object is built on each bind, so the position it holds is the position at the
    // latest bind.
    DateCycleState dateCycleState = new DateCycleState(this,position,false);

    holder.itemView.setTag(dateCycleState);
  }

  @Override public PlannerItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(parent.getContext())
        .inflate(R.layout0c.item_planner_item, parent, false);
    PlannerItemViewHolder vh = new PlannerItemViewHolder(v);
    // Listeners are attached once per created view, not on each bind; the tag set at bind time
    // identifies the row.
    v.setOnLongClickListener(this);
    v.setOnClickListener(this);
    return vh;
  }

  @Override public int getItemCount() {
    return this.plannerItems.size();
  }

  public void bindTimeRange(PlannerItemViewHolder holder, String startTime, String endTime) {
    // Read on every bind, so a change to the system setting shows up the next time a row is bound.
    boolean is24HourMode = DateFormat.is24HourFormat(GlobalApplication.getInstance());

    if (is24HourMode) {
      holder.startTimeView.setText(startTime);
      holder.endTimeView.setText(endTime);
      holder.startAmPmView.setVisibility(View.GONE);
      holder.endAmPmView.setVisibility(View.GONE);

    } else {
      // Example: "15:05" gives hour 15 and minute 5, which shows "03:05" with PM. Hour 0 shows
      // "12" with AM, and hour 12 shows "12" with PM.
      int startHour = Integer.parseInt(startTime.split(":")[0]);
      int startMin = Integer.parseInt(startTime.split(":")[1]);
      Calendar calendar = Calendar.getInstance();
      calendar.set(Calendar.HOUR_OF_DAY,startHour);
      holder.startTimeView.setText(formatTime(startHour,startMin));

      if (calendar.get(Calendar.AM_PM)==Calendar.AM) {
        holder.startAmPmView.setVisibility(View.VISIBLE);
        holder.startAmPmView.setText(amLabel);
      }else {
        holder.startAmPmView.setVisibility(View.VISIBLE);
        holder.startAmPmView.setText(pmLabel);
      }

      int endHour = Integer.parseInt(endTime.split(":")[0]);
      int endMin = Integer.parseInt(endTime.split(":")[1]);
      calendar.set(Calendar.HOUR_OF_DAY, endHour);

      holder.endTimeView.setText((String.format(formatTime(endHour,endMin))));
      if (calendar.get(Calendar.AM_PM)==Calendar.AM) {
        holder.endAmPmView.setVisibility(View.VISIBLE);
        holder.endAmPmView.setText(amLabel);
      }else {
        holder.endAmPmView.setVisibility(View.VISIBLE);
        holder.endAmPmView.setText(pmLabel);
      }

    }
  }

  /**
   * Replaces the entry and then re-sorts, so a changed start can move the entry to another
   * position.
   */
  public void updateItem(PlannerItemBean bean,int position) {
    plannerItems.set(position,bean);
    sortItems(this.plannerItems);
    notifyDataSetChanged();
  }

  @Override public void onClick(View v) {
    if (clickListener !=null) clickListener.onItemClick(v, (DateCycleState) v.getTag());
  }

  @Override public boolean onLongClick(View v) {
    if (longClickListener !=null) longClickListener.onlongItemClick(v, (DateCycleState) v.getTag());
    return true;
  }

  /**
   * Caches the row's views once at creation so binding does not search for them again.
   */
  public class PlannerItemViewHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    public TextView startTimeView;
    public TextView endTimeView;
    public TextView startAmPmView;
    public TextView endAmPmView;
    public StrokeImageView pictureView;

    public PlannerItemViewHolder(View itemView) {
      super(itemView);
      titleView = (TextView) itemView.findViewById(R.id.title);
      startTimeView = (TextView) itemView.findViewById(R.id.text_start_time);
      endTimeView = (TextView) itemView.findViewById(R.id.text_end_time);
      startAmPmView = (TextView) itemView.findViewById(R.id.text_start_ampm);
      endAmPmView = (TextView) itemView.findViewById(R.id.text_end_ampm);
      pictureView = (StrokeImageView) itemView.findViewById(R.id09.pictureView);
    }
  }

  public void setOnItemClickListener(OnItemClickListener listener) {
    this.clickListener = listener;
  }
  public void setOnLongItemClickListener(OnItemLongClickListener listener) {
    this.longClickListener = listener;
  }

  public interface OnItemLongClickListener {
    void onlongItemClick(View view, DateCycleState object);
  }

  public interface OnItemClickListener {
    void onItemClick(View view, DateCycleState object);
  }

}
