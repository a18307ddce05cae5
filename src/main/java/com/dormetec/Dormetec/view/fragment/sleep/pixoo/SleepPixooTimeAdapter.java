/*
 * Shows sleep durations as tiles, each bound to a PixooSleepDataItem's text. A tile has an orange
 * background when its item is checked and a grey one otherwise. selectTime changes the check flags
 * and then rebinds, so the colors follow the single checked item.
 */
package com.dormetec.Dormetec.view.fragment.sleep.pixoo;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.sleep.PixooSleepDataItem;

import java.util.List;

public class SleepPixooTimeAdapter extends BaseQuickAdapter<PixooSleepDataItem, BaseViewHolder> {
    public SleepPixooTimeAdapter() {
        super(R.layout.adapter_sleep_time_pixoo_item);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, PixooSleepDataItem pixooSleepDataItem) {
        baseViewHolder.setText(R.id.tv_sleep_time, pixooSleepDataItem.getTimeTxt());
        // The background is chosen from the item's check flag on every bind, so a rebind after
        // selectTime recolors each tile.
        if (pixooSleepDataItem.isCheck()) {
            baseViewHolder.setBackgroundColor(R.id.tv_sleep_time, Color.parseColor("#F7941E"));
        } else {
            baseViewHolder.setBackgroundColor(R.id.tv_sleep_time, Color.parseColor("#717171"));
        }
    }

    /**
     * Checks only the given position and clears every other item, so an out-of-range position
     * leaves nothing checked. setNewData with the same list rebinds every tile.
     */
    public void selectTime(int position) {
        List<PixooSleepDataItem> data = getData();
        for (int i = 0; i < data.size(); i++) {
            if (position == i) {
                data.get(i).setCheck(true);
            } else {
                data.get(i).setCheck(false);
            }
        }
        setNewData(data);
    }
}
