/*
 * Lists the timed items of one planner, with each row showing a name, a start and end time, and an
 * optional pixel picture. Items come from a JSON array parsed into PlannerItemBean objects.
 * addItem and updateItem change the list, re-sort it by start value and redraw everything. Times
 * arrive as text from PlannerViewModel.getLoadTxt and are shown either unchanged or on a 12-hour
 * clock with AM/PM labels, depending on the device's 24-hour setting. Each row view forwards
 * clicks and long presses with an AdapterItemTag holding this adapter and the row position.
 */
package com.dormetec.Dormetec.view.fragment.planner.view;

import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.event.adapter.AdapterItemTag;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.bean.planner.PlannerItemBean;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.fragment.planner.model.PlannerViewModel;

import com.dormetec.Dormetec.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.xutils.common.util.LogUtil;

public class PlannerItemAdapter extends RecyclerView.Adapter<PlannerItemAdapter.ViewHolder>
        implements View.OnLongClickListener, View.OnClickListener {
    /**
     * Caches the row's views once per inflated row so binding does not repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView end_time;
        public TextView endFormat;
        public StrokeImageView showImage;
        public TextView start_time;
        public TextView startFormat;
        public TextView title;

        public ViewHolder(View view) {
            super(view);
            this.title = (TextView)view.findViewById(R.id.title);
            this.start_time = (TextView)view.findViewById(R.id09.start_time);
            this.end_time = (TextView)view.findViewById(R.id09.end_time);
            this.startFormat = (TextView)view.findViewById(R.id09.startFormat);
            this.endFormat = (TextView)view.findViewById(R.id09.endFormat);
            this.showImage = (StrokeImageView)view.findViewById(R.id09.showImage);
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, AdapterItemTag tag);
    }

    public interface OnRecyclerViewLongItemClickListener {
        void onlongItemClick(View view, AdapterItemTag tag);
    }

    private List dataList;
    private final String AM;
    private final String PM;
    private OnRecyclerViewLongItemClickListener mOnItemLongClickListener;
    private OnRecyclerViewItemClickListener mOnItemClickListener;

    /**
     * A null JSON string yields an empty list. Otherwise the parsed list keeps its JSON order,
     * since sorting only happens in addItem and updateItem.
     */
    public PlannerItemAdapter(String json) {
        super();
        this.AM = "AM";
        this.PM = "PM";
        this.mOnItemLongClickListener = null;
        this.mOnItemClickListener = null;
        if(json == null) {
            this.dataList = new ArrayList();
        }
        else {
            this.dataList = JSON.parseArray(json, PlannerItemBean.class);
        }
    }

    /**
     * Formats an hour of day 0-23 on a 12-hour clock. Calendar field 11 is HOUR_OF_DAY and field
     * 10 is HOUR (0-11); noon and midnight read 0 from HOUR, so they are handled separately as 12.
     * Examples: (15, 5) gives "03:05", (0, 30) gives "12:30", (12, 0) gives "12:00". The AM/PM
     * part is left to the caller.
     */
    public static String hour24TO12(int hour, int minute) {
        String result;
        Calendar calendar = Calendar.getInstance();
        calendar.set(11, hour);
        if((hour == 0xC) || (hour == 0)) {
            result = "12:" + String.format("%02d", Integer.valueOf(minute));
        }
        else {
            result = String.format("%02d", Integer.valueOf(calendar.get(10))) + ":" + String.format("%02d", Integer.valueOf(minute));
        }

        return result;
    }

    // Keeps the items ordered by their start time
    private void sortList(List list) {
        // Subtracting the start values puts smaller starts first. The sort is in place, so
        // positions stored in row tags only match again after notifyDataSetChanged rebinds.
        Collections.sort(list, new Comparator<PlannerItemBean>() {
            @Override
            public int compare(PlannerItemBean first, PlannerItemBean second) {
                return first.getPlanItemStart() - second.getPlanItemStart();
            }
        });
    }

    public void addItem(PlannerItemBean bean) {
        // After sorting, the new item may land at any position, so the whole list is redrawn
        // rather than a single insert.
        this.dataList.add(bean);
        this.sortList(this.dataList);
        this.notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, so a caller sees, and can change, the data being displayed.
     */
    public List getDataList() {
        return this.dataList;
    }

    public int getItemCount() {
        return this.dataList.size();
    }

    public void onBindViewHolder(ViewHolder holder, int position) {
        PlannerItemBean data = (PlannerItemBean)this.dataList.get(position);
        // Start and end are passed as hour:minute text; in 12-hour mode setTime splits them on ':'
        // and parses both parts as integers.
        this.setTime(holder, PlannerViewModel.getLoadTxt(data.getPlanItemStart()), PlannerViewModel.getLoadTxt(data.getPlanItemEnd()));
        holder.title.setText(data.getPlanItemName());
        // The image is cleared when the picture is null or empty.
        if(data.getPlanItemPicture() != null && data.getPlanItemPicture().length > 0) {
            // When the parsed PixelBean has no data, the raw bytes are attached and the item's
            // picture is replaced with the pixelToBytes output, so later binds of this item read
            // the converted bytes.
            PixelBean pixelBean = PixelBean.initWithCloudData(data.getPlanItemPicture());
            if(pixelBean != null) {
                if(pixelBean.getData() == null) {
                    pixelBean.setData(data.getPlanItemPicture());
                    data.setPlanItemPicture(pixelBean.pixelToBytes());
                }
            }

            LogUtil.e("打印 pixelBean           " + pixelBean);
            holder.showImage.setImageWithPixelBean(pixelBean);
        }
        else {
            // Clears the reused image view so it does not keep a picture from a previous row.
            holder.showImage.setImageWithPixelBean(null);
            holder.showImage.release();
        }
        // onClick and onLongClick read this tag back to tell listeners which adapter and row the
        // event came from.
        holder.itemView.setTag(new AdapterItemTag(this, position, false));
    }

    public ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        View v = LayoutInflater.from(group.getContext()).inflate(R.layout0c.item_planner_item_2, group, false);
        ViewHolder vh = new ViewHolder(v);
        // Listeners are attached once per created view; the row identity comes from the tag set on
        // every bind.
        v.setOnLongClickListener(this);
        v.setOnClickListener(this);
        return vh;
    }

    public void onClick(View view) {
        if(this.mOnItemClickListener != null) {
            this.mOnItemClickListener.onItemClick(view, ((AdapterItemTag)view.getTag()));
        }
    }

    /**
     * Returns true even with no listener, consuming the long press so it is not followed by a
     * click.
     */
    public boolean onLongClick(View view) {
        if(this.mOnItemLongClickListener != null) {
            this.mOnItemLongClickListener.onlongItemClick(view, ((AdapterItemTag)view.getTag()));
        }

        return true;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setOnLongItemClickListener(OnRecyclerViewLongItemClickListener listener) {
        this.mOnItemLongClickListener = listener;
    }

    /**
     * In 24-hour mode the text is shown unchanged and the AM/PM labels are hidden. Otherwise each
     * time is split into hour and minute, shown through hour24TO12, and labelled from Calendar
     * field 9 (AM_PM, 0 for AM). Example: "15:05" becomes "03:05" with PM, and "00:20" becomes
     * "12:20" with AM.
     */
    public void setTime(ViewHolder holder, String startTime, String endTime) {
        if(DateFormat.is24HourFormat(GlobalApplication.getInstance())) {
            holder.start_time.setText(startTime);
            holder.end_time.setText(endTime);
            holder.startFormat.setVisibility(View.GONE);
            holder.endFormat.setVisibility(View.GONE);
        }
        else {
            int varStartH = Integer.parseInt(startTime.split(":")[0]);
            int varStartM = Integer.parseInt(startTime.split(":")[1]);
            Calendar startCal = Calendar.getInstance();
            startCal.set(11, varStartH);
            holder.start_time.setText(PlannerItemAdapter.hour24TO12(varStartH, varStartM));
            if(startCal.get(9) == 0) {
                holder.startFormat.setVisibility(View.VISIBLE);
                holder.startFormat.setText("AM");
            }
            else {
                holder.startFormat.setVisibility(View.VISIBLE);
                holder.startFormat.setText("PM");
            }

            int varEndH = Integer.parseInt(endTime.split(":")[0]);
            int varEndM = Integer.parseInt(endTime.split(":")[1]);
            // The start Calendar is reused for the end time; only HOUR_OF_DAY changes, and that is
            // all AM_PM depends on here.
            startCal.set(11, varEndH);
            holder.end_time.setText(String.format(PlannerItemAdapter.hour24TO12(varEndH, varEndM)));
            if(startCal.get(9) == 0) {
                holder.endFormat.setVisibility(View.VISIBLE);
                holder.endFormat.setText("AM");
            }
            else {
                holder.endFormat.setVisibility(View.VISIBLE);
                holder.endFormat.setText("PM");
            }
        }
    }

    /**
     * Replaces the item at position and then re-sorts, so the updated item may move to a different
     * row.
     */
    public void updateItem(PlannerItemBean bean, int position) {
        this.dataList.set(position, bean);
        this.sortList(this.dataList);
        this.notifyDataSetChanged();
    }
}
