/*
 * Binds one focus session to a history row: a rounded dark background, the session length in
 * minutes, its note, and its start and end clock times. convert runs for every row, using
 * formatDuration for the length and bindTime once per timestamp, which follows the device's 12- or
 * 24-hour setting.
 */
package com.dormetec.Dormetec.view.fragment.tomato.adapter;

import com.dormetec.Dormetec.utils.DensityUtil2;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.tomato.TomatoGetFocusListResponse;
import com.dormetec.Dormetec.view.fragment.planner.model.BluePlannerModel;

import java.util.Calendar;
import java.util.List;

public class TomatoFocusItemAdapter extends BaseQuickAdapter<TomatoGetFocusListResponse.FocusItem, BaseViewHolder> {
    public TomatoFocusItemAdapter(@Nullable List<TomatoGetFocusListResponse.FocusItem> data) {
        super(R.layout.item_tomato_history_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TomatoGetFocusListResponse.FocusItem item) {

        // The background is rebuilt on every bind with a 10dp radius, so a recycled row always
        // gets the same shape and color.
        setRoundedBackground(helper.getView(R.id.linearLayout), 10, "#2F3135");
        helper.setText(R.id.txtMin, formatDuration(item.getStartTime(),item.getEndTime()));
        helper.setText(R.id.txtContent, item.getNote());
        TextView txtEndTime = helper.getView(R.id.txtStartTime);
        bindTime(txtEndTime, item.getStartTime());
        TextView txtStartTime = helper.getView(R.id.txtEndTime);
        bindTime(txtStartTime, item.getEndTime());
    }

    /**
     * Integer division of the second difference by 60 drops any remainder, so a 1500-second
     * session shows "25min" and a 119-second one shows "1min"; an end before the start gives a
     * negative count.
     */
    private String formatDuration(long startTime, long endTime) {
        // startTime, endTime are Unix timestamp (seconds)
        long diff = endTime - startTime;
        long totalSeconds = diff / 60;
        return (int)totalSeconds + "min";
    }


    private void bindTime(TextView txtView, long time) {
        Calendar calendar = Calendar.getInstance();
        // Multiplying the seconds by 1000 gives the milliseconds Calendar expects, and hour and
        // minute are then read in the device's default time zone.
        calendar.setTimeInMillis(time * 1000);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // The system 12/24-hour preference is read on every bind, so a change takes effect the
        // next time a row is bound.
        boolean _24 = DateFormat.is24HourFormat(GlobalApplication.getInstance());
        String timeStr;
        if (_24) {
            timeStr = String.format("%02d", hour) + ":" + String.format("%02d", minute);
            txtView.setText(timeStr);
        } else {
            // Hours 12 to 23 get the pm suffix and 0 to 11 get am; for 14:05 the minute is padded
            // to "05" and the suffix is pm, while the hour text comes from
            // BluePlannerModel.hour24To12.
            if (hour >= 12) {
                timeStr = BluePlannerModel.hour24To12(hour) + ":" + String.format("%02d", minute) + " " + "pm";
            } else {
                timeStr = BluePlannerModel.hour24To12(hour) + ":" + String.format("%02d", minute) + " " + "am";
            }
            txtView.setText(timeStr);
        }
    }

    /**
     * The radius is converted from dp to pixels for the view's context, and Color.parseColor
     * throws IllegalArgumentException if the color string cannot be parsed.
     */
    private void setRoundedBackground(View view, int radiusDp, String color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(DensityUtil2.dp2px(view.getContext(), radiusDp));
        gradientDrawable.setColor(Color.parseColor(color));
        view.setBackground(gradientDrawable);
    }
}
