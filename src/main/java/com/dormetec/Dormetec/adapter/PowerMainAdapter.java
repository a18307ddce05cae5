/*
 * Lists power schedule entries. Each row shows a colour dot, the time in 12- or 24-hour form
 * following the system setting, an on or off label, the repeat days and an enable switch. Toggling
 * the switch writes the new state into the bean, replaces the row's data and hands the bean to
 * PowerDataHelper.update. Row text is white while the entry is enabled and grey while it is not.
 */
package com.dormetec.Dormetec.adapter;

import android.graphics.Color;
import android.text.format.DateFormat;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.feature.device.clock.util.TimeUtil;
import com.dormetec.Dormetec.bean.power.PowerBean;
import com.dormetec.Dormetec.feature.device.power.data.PowerDataHelper;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.view.custom.CircleView;
import com.dormetec.Dormetec.view.custom.checkBox.UISwitchButton;

import java.util.Calendar;

import org.xutils.common.util.LogUtil;

public class PowerMainAdapter extends BaseQuickAdapter<PowerBean, BaseViewHolder> {

    public PowerMainAdapter() {
        super(R.layout.adapter_power);
    }

    @Override
    protected void convert(BaseViewHolder helper, PowerBean item) {
        // Clicks on the switch also reach the child-click listener, in addition to the
        // checked-change listener set in bindPowerItem.
        helper.addOnClickListener(R.id.uiSwitchButton);
        bindPowerItem(helper, item);
    }

    /**
     * Index 0 is Sunday; bindPowerItem picks dayStringIds[b] for each byte b set to 1 in the
     * repeat week array.
     */
    int[] dayStringIds = new int[]{R.string.Sunday, R.string.Monday, R.string.Tuesday, R.string.Wednesday, R.string.Thursday, R.string.Friday, R.string.Saturday,};

    private void bindPowerItem(BaseViewHolder holder, final PowerBean powerBean) {
        UISwitchButton uiSwitchButton = holder.getView(R.id.uiSwitchButton);
        CircleView circleView = holder.getView(R.id.circleView);
        circleView.setColor(powerBean.color);

        if (DateFormat.is24HourFormat(GlobalApplication.getInstance())) {
            holder.setVisible(R.id.tv_ampm, false);
            String time = TimeUtil.formatTime(powerBean.hour, powerBean.minute);
            holder.setText(R.id.tv_time, time);
        } else {
            holder.setVisible(R.id.tv_ampm, true);
            // Hours 12 to 23 show PM, and hours 0 to 11 show AM.
            if (powerBean.hour >= 12) {
                holder.setText(R.id.tv_ampm, "PM");
            } else if (powerBean.hour == 0 | powerBean.hour < 12) {
                holder.setText(R.id.tv_ampm, "AM");
            }
            holder.setText(R.id.tv_time, formatTime(powerBean.hour, powerBean.minute));
        }

        // setChecked runs before the new listener is attached, so restoring the bean's state here
        // is not reported to this row's listener.
        uiSwitchButton.setClick(false);
        uiSwitchButton.setChecked(powerBean.enabled);
        if (uiSwitchButton.isChecked()) {
            holder.setTextColor(R.id.tv_time, Color.parseColor("#FFFFFF"));
            holder.setTextColor(R.id.tv_ampm, Color.parseColor("#FFFFFF"));
            holder.setTextColor(R.id.tv_open, Color.parseColor("#FFFFFF"));
            holder.setTextColor(R.id.tv_repeat, Color.parseColor("#FFFFFF"));
        } else {
            holder.setTextColor(R.id.tv_time, Color.parseColor("#969696"));
            holder.setTextColor(R.id.tv_ampm, Color.parseColor("#969696"));
            holder.setTextColor(R.id.tv_open, Color.parseColor("#969696"));
            holder.setTextColor(R.id.tv_repeat, Color.parseColor("#969696"));
        }

        // A type of 0 shows the alarm_type_off string; any other type shows alarm_type_on.
        if (powerBean.type == 0) {
            holder.setText(R.id.tv_open, ResourceUtils.getStringRes(R.string.alarm_type_off));
        } else {
            holder.setText(R.id.tv_open, ResourceUtils.getStringRes(R.string.alarm_type_on));
        }
        String s1 = "";
        byte[] bytes = TimeUtil.toWeekArray(powerBean.repeat);
        // For example, a week array with ones at indexes 1 and 3 gives the Monday and Wednesday
        // strings, each followed by two spaces; if no day is set, the text is empty.
        for (int b = 0; b < bytes.length; b++) {
            if (bytes[b] == 1) {
                s1 += ResourceUtils.getStringRes(dayStringIds[b]) + "  ";
            }
        }
        holder.setText(R.id.tv_repeat, s1);
        uiSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                powerBean.enabled = isChecked;
                // setData replaces the bean at the row's current position, which makes the adapter
                // rebind that row with the new colours.
                setData(holder.getLayoutPosition(), powerBean);
                PowerDataHelper.update(powerBean);
                LogUtil.e(" power 点击开关---------》\t\t\t" + isChecked);
            }
        });
    }

    /**
     * Turns a 24-hour hour and a minute into a zero-padded 12-hour string without AM or PM. Hours
     * 0 and 12 return "12" directly, and other hours use Calendar.HOUR, so (15, 5) gives "03:05"
     * and (0, 30) gives "12:30".
     */
    public static String formatTime(int pTime, int pandir) {
        int time = pTime;
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, time);
        if (time == 12 || time == 0) {
            return "12" + ":" + String.format("%02d", pandir);
        } else {
            return String.format("%02d", calendar.get(Calendar.HOUR)) + ":" + String.format("%02d", pandir);
        }

    }

}
