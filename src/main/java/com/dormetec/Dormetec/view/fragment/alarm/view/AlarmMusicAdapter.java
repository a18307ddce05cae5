/*
 * Shows a list of alarm music choices, each row with a name and an icon, and marks one row as
 * selected; the selection is kept as a layout position, and every change redraws the whole list.
 */
package com.dormetec.Dormetec.view.fragment.alarm.view;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;

import java.util.List;

//闹钟选择音乐列表item的adapter
public class AlarmMusicAdapter extends BaseQuickAdapter<AlarmMusicItem, BaseViewHolder> {

    /**
     * Starts at 0, so the first row shows the selected mark until another position is set.
     */
    private int selectedPosition;

    public AlarmMusicAdapter(List<AlarmMusicItem> data) {
        super(R.layout.alarm_music_item_layout, data);
    }


    //按item位置显示item，选中位置显示选中标记
    @Override
    protected void convert(BaseViewHolder helper, AlarmMusicItem item) {
        helper.setText(R.id.alarm_select_music_item_name, item.getName());
        helper.setImageResource(R.id.alarm_select_music_item_icon, item.getIconRes());
        helper.setVisible(R.id.alarm_select_music_item_selected, helper.getLayoutPosition() == this.selectedPosition);
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
