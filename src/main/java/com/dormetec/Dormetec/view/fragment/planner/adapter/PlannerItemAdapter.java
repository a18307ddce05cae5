/*
 * Lists the items of one planner, parsed from a JSON array string, with each row showing a name,
 * start and end times, and an optional pixel picture. convert turns the item's start and end
 * values into text through BluePlannerModel.getLoadTxt. setTime then shows that text as it is on
 * 24-hour devices, or converts it to 12-hour form with AM/PM labels. Click helpers pass the
 * clicked view's tag, cast to PlannerItemRequest, on to the listeners when they are set.
 */
package com.dormetec.Dormetec.view.fragment.planner.adapter;

import com.dormetec.Dormetec.utils.ResourceUtils;

import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.bean.planner.PlannerItemBean;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.fragment.planner.model.BluePlannerModel;

import com.dormetec.Dormetec.event.PlannerItemRequest;

import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.xutils.common.util.LogUtil;

public class PlannerItemAdapter extends BaseQuickAdapter<PlannerItemBean, PlannerItemAdapter.ViewHolder> {
    private OnRecyclerViewLongItemClickListener mOnItemLongClickListener = null;

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    /**
     * planItems must be a JSON array of PlannerItemBean objects, and the parsed list becomes the
     * adapter's data.
     */
    public PlannerItemAdapter(String planItems) {
        super(R.layout.item_plan_list, JSON.parseArray(planItems, PlannerItemBean.class));
    }

    //支持12/24小时制转换
    public static String hour24TO12(int h, int m) {
        // Calendar.HOUR gives 0–11, so 0 and 12 are special-cased to "12". For example, (15, 5)
        // gives "03:05" and (0, 30) gives "12:30".
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, h);
        if (h == 12 || h == 0) {
            return "12" + ":" + String.format("%02d", m);
        }
        return (String.format("%02d", calendar.get(Calendar.HOUR))) + ":" + String.format("%02d", m);
    }

    /**
     * Sorts ascending by start value. For example, a start of 480 comes before 600.
     */
    private void sortList(List list) {
        Collections.sort(list, new Comparator<PlannerItemBean>() {
            @Override
            public int compare(PlannerItemBean first, PlannerItemBean second) {
                return first.getPlanItemStart() - second.getPlanItemStart();
            }
        });
    }

    public void addItem(PlannerItemBean data) {
        addData(data);
    }

    public List<PlannerItemBean> getDataList() {
        return getData();
    }

    /**
     * The view's tag must be a PlannerItemRequest, or the cast throws.
     */
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(view, (PlannerItemRequest) view.getTag());
        }
    }

    public boolean onLongClick(View view) {
        if (mOnItemLongClickListener != null) {
            mOnItemLongClickListener.onlongItemClick(view, (PlannerItemRequest) view.getTag());
        }
        // Always reports the long click as handled, even with no listener.
        return true;
    }

    /**
     * Both strings must have the form "H:mm" with a colon, because the 12-hour branch splits them
     * and parses both parts as integers.
     */
    public void setTime(ViewHolder viewHolder, String start_D, String end_D) {
        boolean is24HourFormat = DateFormat.is24HourFormat(GlobalApplication.getInstance());
        if (is24HourFormat) {
            //24小时制
            viewHolder.start_time.setText(start_D);
            viewHolder.end_time.setText(end_D);
            viewHolder.startFormat.setVisibility(View.GONE);
            viewHolder.endFormat.setVisibility(View.GONE);
        } else {
            //12小时制，加上上下午
            int h = Integer.parseInt(start_D.split(":")[0]);
            int m = Integer.parseInt(start_D.split(":")[1]);
            Calendar calendar = Calendar.getInstance();
            // The same calendar sets HOUR_OF_DAY so that AM_PM can be read from it, with 0 meaning
            // AM. For example, "13:45" shows as "01:45" with the PM label.
            calendar.set(Calendar.HOUR_OF_DAY, h);
            viewHolder.start_time.setText(hour24TO12(h, m));
            viewHolder.startFormat.setVisibility(View.VISIBLE);
            String startFormat = calendar.get(Calendar.AM_PM) == 0 ? ResourceUtils.getStringRes(R.string.planner_edit_am) : ResourceUtils.getStringRes(R.string.planner_edit_pm);
            viewHolder.startFormat.setText(startFormat);

            // The same calendar is reused for the end time, and setting HOUR_OF_DAY again
            // overwrites the start hour.
            h = Integer.parseInt(end_D.split(":")[0]);
            m = Integer.parseInt(end_D.split(":")[1]);
            calendar.set(Calendar.HOUR_OF_DAY, h);
            viewHolder.end_time.setText((String.format(hour24TO12(h, m))));
            viewHolder.endFormat.setVisibility(View.VISIBLE);
            String endFormat = calendar.get(Calendar.AM_PM) == 0 ? ResourceUtils.getStringRes(R.string.planner_edit_am) : ResourceUtils.getStringRes(R.string.planner_edit_pm);
            viewHolder.endFormat.setText(endFormat);

        }
    }

    public void updateItem(PlannerItemBean item, int position) {
        setData(position, item);
    }

    @Override
    protected void convert(PlannerItemAdapter.ViewHolder helper, PlannerItemBean item) {
        // Start and end values are turned into text before setTime parses them.
        setTime(helper, BluePlannerModel.getLoadTxt(item.getPlanItemStart()), BluePlannerModel.getLoadTxt(item.getPlanItemEnd()));
        helper.title.setText(item.getPlanItemName());
        // A null or empty picture clears the image.
        if (item.getPlanItemPicture() != null && item.getPlanItemPicture().length > 0) {
            PixelBean bean = PixelBean.initWithCloudData(item.getPlanItemPicture());
            // When the decoded bean carries no data, it takes the raw bytes, and the item's
            // picture is replaced by the bean's serialized bytes, so binding changes the item
            // itself.
            if (bean != null && bean.getData() == null) {
                bean.setData(item.getPlanItemPicture());
                item.setPlanItemPicture(bean.pixelToBytes());
            }
            LogUtil.e("打印 pixelBean           " + String.valueOf(bean));
            helper.showImage.setImageWithPixelBean(bean);
        } else {
            // The image is cleared and released so that a recycled row does not keep the previous
            // picture.
            helper.showImage.setImageWithPixelBean(null);
            helper.showImage.release();
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, PlannerItemRequest data);
    }

    public interface OnRecyclerViewLongItemClickListener {
        void onlongItemClick(View view, PlannerItemRequest data);
    }

    public class ViewHolder extends BaseViewHolder {
        public TextView title;
        public TextView start_time;
        public TextView end_time;
        public TextView startFormat;
        public TextView endFormat;
        public StrokeImageView showImage;

        public ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_title);
            start_time = view.findViewById(R.id.tv_start_time);
            end_time = view.findViewById(R.id.tv_end_time);
            startFormat = view.findViewById(R.id.startTimeFormat);
            endFormat = view.findViewById(R.id.endTimeFormat);
            showImage = view.findViewById(R.id.showImage);
        }


    }
}
