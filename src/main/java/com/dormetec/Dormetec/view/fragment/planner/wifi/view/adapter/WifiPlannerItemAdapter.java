/*
 * Binds the schedule entries of a plan to rows showing a name, a start and end time, and either an
 * image or a type label. convert turns the start and end second counts into HH:mm strings with
 * getLoadTxt. setTime then shows them unchanged, or, when the device uses 12-hour time, parses
 * them back and rebuilds each through hour24TO12 plus an AM or PM suffix. Image and label
 * visibility follow the entry type.
 */
package com.dormetec.Dormetec.view.fragment.planner.wifi.view.adapter;

import com.dormetec.Dormetec.utils.ResourceUtils;

import android.text.format.DateFormat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.planner.WifiTimePlanGetPlanResponse;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;

import java.util.Calendar;

/**
 * 本类作用或功能:排期闹钟的adapter
 */
public class WifiPlannerItemAdapter extends BaseQuickAdapter<WifiTimePlanGetPlanResponse.PlanItemBean, BaseViewHolder> {

    /**
     * 秒数转换为 HH:mm（小时经 Calendar 取 HOUR_OF_DAY）
     *
     * @param time 当天的秒数
     */
    public static String getLoadTxtFrom12(long time) {

        // Splits the seconds into hours and minutes, then passes the hour through a lenient
        // Calendar so values of 24 or more wrap: 45300 gives hour 12 and minute 35, shown as
        // "12:35", while 90000 gives hour 25, shown as "01:00".
        Calendar calendar = Calendar.getInstance();
        int hour = (int) (time / 3600);
        int min = (int) ((time - hour * 3600) / 60);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, min);
        calendar.set(Calendar.SECOND, 0);

        return new StringBuilder()
                .append(String.format("%02d", calendar.get(Calendar.HOUR_OF_DAY)))
                .append(":")
                .append(String.format("%02d", min))
                .toString();

    }

    public WifiPlannerItemAdapter() {
        super(R.layout.item_wifi_planner_item_list);
    }

    /**
     * Only types 2 to 5 get a label, with 3 to 5 using the custom string plus suffix 1, 2 or 3.
     * Any other type gives an empty string.
     */
    private String getTypeName(int num) {
        if (num == 2) {
            return ResourceUtils.getStringRes(R.string.gif_cloud_sendtowifi_noticefail);
        } else if (num == 3) {
            return ResourceUtils.getStringRes(R.string.settings_planner_custome) + "1";
        } else if (num == 4) {
            return ResourceUtils.getStringRes(R.string.settings_planner_custome) + "2";
        } else if (num == 5) {
            return ResourceUtils.getStringRes(R.string.settings_planner_custome) + "3";
        }
        return "";
    }

    //24时制-->12小时制
    public static String hour24TO12(int hour24, int min) {
        // Calendar.HOUR runs from 0 to 11, so hours 0 and 12 are returned as 12 directly.
        // Otherwise hour 15 with minute 5 yields "03:05".
        Calendar selectTimeCalendar;
        selectTimeCalendar = Calendar.getInstance();
        selectTimeCalendar.set(Calendar.HOUR_OF_DAY, hour24);
        if (hour24 == 12 || hour24 == 0)
            return "12:" + String.format("%02d", min);
        return String.format("%02d", selectTimeCalendar.get(Calendar.HOUR)) + ":" + String.format("%02d", min);
    }

    /**
     * 24小时制
     *
     * @param time 当天的秒数
     */
    public String getLoadTxt(int time) {
        // Plain arithmetic with no wrap-around: 30600 gives "08:30" and 86400 gives "24:00".
        int hour = time / 3600;
        int min = (time - hour * 3600) / 60;
        return new StringBuilder()
                .append(String.format("%02d", hour))
                .append(":")
                .append(String.format("%02d", min))
                .toString();

    }

    /**
     * 设置时间（12小时制or24小时制）
     */
    public void setTime(BaseViewHolder helper, String time_start, String time_end) {
        // In 12-hour mode both strings must be in HH:mm form, as getLoadTxt produces, or the
        // parsing below fails.
        if (android.text.format.DateFormat.is24HourFormat(GlobalApplication.getInstance())) {
            helper.setText(R.id.wifi_clock_time, time_start);
            helper.setText(R.id.wifi_clock_time_end, time_end);
        } else {
            int hour_start = Integer.parseInt(time_start.split(":")[0]);
            int min_start = Integer.parseInt(time_start.split(":")[1]);

            Calendar s = Calendar.getInstance();
            s.set(Calendar.HOUR_OF_DAY, hour_start);
            // AM or PM comes from the Calendar's AM_PM field for the given hour. For "13:30" that
            // is PM, so the row shows "01:30" followed by the R.string.lunar_qianhou suffix.
            String amStart = s.get(Calendar.AM_PM) == Calendar.AM ? ResourceUtils.getStringRes(R.string.lunar_qiube) : ResourceUtils.getStringRes(R.string.lunar_qianhou);
            helper.setText(R.id.wifi_clock_time, hour24TO12(hour_start, min_start) + amStart);

            int hour_end = Integer.parseInt(time_end.split(":")[0]);
            int min_end = Integer.parseInt(time_end.split(":")[1]);

            // The same Calendar is reused, and only HOUR_OF_DAY is reset, which is all that AM_PM
            // depends on here.
            s.set(Calendar.HOUR_OF_DAY, hour_end);
            String amEnd = s.get(Calendar.AM_PM) == Calendar.AM ? ResourceUtils.getStringRes(R.string.lunar_qiube) : ResourceUtils.getStringRes(R.string.lunar_qianhou);
            helper.setText(R.id.wifi_clock_time_end, hour24TO12(hour_end, min_end) + amEnd);

        }
    }

    @Override
    protected void convert(BaseViewHolder helper, WifiTimePlanGetPlanResponse.PlanItemBean item) {
        helper.setText(R.id.wifi_planner_list_item_name, item.getPlanItemName());
        String timeStart = getLoadTxt(item.getPlanItemStart());
        String timeEnd = getLoadTxt(item.getPlanItemEnd());
        setTime(helper, timeStart, timeEnd);
        // Type 1 loads its own file id, type 6 a fixed device drawable, and every other type the
        // clock file id.
        if (item.getPlanItemType() == 1) {
            StrokeImageView strokeImageView = helper.getView(R.id.sivImg);
            strokeImageView.setImageViewWithFileId(item.getPlanItemFileId());
        } else if (item.getPlanItemType() == 6) {
            StrokeImageView strokeImageView = helper.getView(R.id.sivImg);
            strokeImageView.setImageDrawable(GlobalApplication.getInstance().getResources().getDrawable(R.drawable.icon_wifi_planner_device));
        } else {
            StrokeImageView strokeImageView = helper.getView(R.id.sivImg);
            strokeImageView.setImageViewWithFileId(item.getPlanItemClockFileId());
        }
        // Types above 1, other than 6, hide the image set above and show the getTypeName label
        // instead.
        if (item.getPlanItemType() > 1 && item.getPlanItemType() != 6) {
            helper.setVisible(R.id.sivImg, false);
            helper.setVisible(R.id.wifi_clock_item_name, true);
            helper.setText(R.id.wifi_clock_item_name, getTypeName(item.getPlanItemType()));
        } else {
            helper.setVisible(R.id.sivImg, true);
            helper.setVisible(R.id.wifi_clock_item_name, false);
        }
    }

}
