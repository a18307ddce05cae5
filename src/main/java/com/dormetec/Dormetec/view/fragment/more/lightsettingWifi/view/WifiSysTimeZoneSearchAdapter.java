/*
 * Lists time-zone search items by name and tracks one selected row. That row shows a check icon
 * and orange text, and every other row is white with the icon hidden.
 */
package com.dormetec.Dormetec.view.fragment.more.lightsettingWifi.view;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.system.SearchListItem;

public class WifiSysTimeZoneSearchAdapter extends BaseQuickAdapter<SearchListItem, BaseViewHolder> {
    /**
     * -1 means no row is selected, so every row binds unchecked and white.
     */
    private int selectedPosition = -1;

    public WifiSysTimeZoneSearchAdapter() {
        super(R.layout.item_wifi_sys_time_zone_search);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SearchListItem searchListItem) {
        baseViewHolder.setText(R.id.tv_text, searchListItem.getTimeZoneName());
        // Starts true and is cleared when this row isn't the selected one, so it matches the icon
        // visibility set just before.
        boolean isSelected = true;
        baseViewHolder.setVisible(R.id.iv_selected, this.selectedPosition == baseViewHolder.getLayoutPosition());
        if (this.selectedPosition != baseViewHolder.getLayoutPosition()) {
            isSelected = false;
        }
        if (isSelected) {
            baseViewHolder.setTextColor(R.id.tv_text, Color.parseColor("#F5A623"));
        } else {
            baseViewHolder.setTextColor(R.id.tv_text, Color.WHITE);
        }
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    /**
     * Notifies the old row before and the new row after the change, so only those two rows rebind:
     * moving from 1 to 3 clears row 1 and marks row 3.
     */
    public void setSelectedPosition(int i) {
        notifyItemChanged(this.selectedPosition);
        this.selectedPosition = i;
        notifyItemChanged(i);
    }
}
