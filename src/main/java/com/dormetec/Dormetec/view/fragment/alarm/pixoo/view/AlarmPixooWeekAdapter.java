/*
 * Lists eight day rows, an everyday row followed by Monday to Sunday. Each row is backed by a
 * byte, where 0 means unselected and any other value means selected. getWeekBits packs the seven
 * day rows into an int for the alarm.
 */
package com.dormetec.Dormetec.view.fragment.alarm.pixoo.view;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.fragment.alarm.model.AlarmViewModel;

import java.util.List;

public class AlarmPixooWeekAdapter extends BaseQuickAdapter<Byte, BaseViewHolder> {
    /**
     * Indexed by layout position, so the adapter may hold at most eight items, in this order.
     */
    private int[] weekNameResIds = {
            R.string.everyday,
            R.string.monday,
            R.string.tuesday,
            R.string.wednesday,
            R.string.thursday,
            R.string.friday,
            R.string.saturday,
            R.string.sunday
    };

    // 根据选中状态设置背景和文字颜色
    private void applyItemStyle(BaseViewHolder holder, Byte item) {
        if (item == 0) {
            holder.itemView.setBackgroundColor(Color.parseColor("#31373C"));
            holder.setTextColor(R.id.item_week_name, Color.parseColor("#525458"));
        } else {
            holder.itemView.setBackgroundColor(Color.parseColor("#F5A623"));
            holder.setTextColor(R.id.item_week_name, Color.parseColor("#ffffff"));
        }
        // The label comes from the row's position, not from the item value.
        holder.setText(R.id.item_week_name, weekNameResIds[holder.getLayoutPosition()]);
    }

    public AlarmPixooWeekAdapter() {
        super(R.layout.item_alarm_pixoo_week);
    }

    @Override
    protected void convert(BaseViewHolder holder, Byte item) {
        applyItemStyle(holder, item);
    }

    /**
     * 只选中第一项，其他全部取消选中
     */
    public void selectOnlyFirstDay() {
        List<Byte> list = getData();
        for (int i = 0; i < list.size(); i++) {
            list.set(i, (byte) 0);
        }
        list.set(0, (byte) 1);
        // The list is changed in place and then handed back to refresh the view; it must not be
        // empty, or set(0) throws.
        setNewData(list);
    }

    /**
     * Skips row 0, the everyday row, and copies rows 1 to 7, Monday first, into a seven-byte array
     * for AlarmViewModel.weekBitsToInt. The list therefore needs all eight rows.
     */
    public int getWeekBits() {
        List<Byte> weekList = getData();
        byte[] week = new byte[7];
        for (int i = 0; i < week.length; i++) {
            week[i] = weekList.get(i + 1);
        }
        return AlarmViewModel.weekBitsToInt(week);
    }
}
