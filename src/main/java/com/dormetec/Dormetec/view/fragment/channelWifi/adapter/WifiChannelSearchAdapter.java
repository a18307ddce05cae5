/*
 * Lists search options by name. The row at the selected layout position shows a check icon and
 * orange text; every other row has white text and no icon, and -1 means nothing is selected.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.application.SearchListItem;

public class WifiChannelSearchAdapter extends BaseQuickAdapter<SearchListItem, BaseViewHolder> {
    private int selectedPosition = -1;

    public WifiChannelSearchAdapter() {
        super(R.layout.item_wifi_channel_search);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SearchListItem searchListItem) {
        baseViewHolder.setText(R.id.tv_name, searchListItem.getItemValueName());
        // Selection is tracked by layout position, not by item, so it stays on the same row index
        // if the data changes.
        baseViewHolder.setVisible(R.id.iv_selected_icon, selectedPosition == baseViewHolder.getLayoutPosition());
        if (this.selectedPosition == baseViewHolder.getLayoutPosition()) {
            baseViewHolder.setTextColor(R.id.tv_name, Color.parseColor("#F5A623"));
        } else {
            baseViewHolder.setTextColor(R.id.tv_name, Color.WHITE);
        }
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    /**
     * The old row is redrawn without the mark and the new row is redrawn with it; the field
     * changes between the two calls.
     */
    public void setSelectedPosition(int position) {
        notifyItemChanged(this.selectedPosition);
        this.selectedPosition = position;
        notifyItemChanged(this.selectedPosition);
    }
}
