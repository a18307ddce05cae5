/*
 * Shows string options and colours the chosen ones orange, with a divider under every row except
 * the last. In single-choice mode a row is chosen when its index matches the stored index. In
 * multi-choice mode a row is chosen when its position, written as text, is in selectedItems.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;

import java.util.ArrayList;
import java.util.List;

public class WifiChannelSelectAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Holds positions as strings, e.g. "0" and "2"; convert looks up the layout position as text,
     * so entries must use that form for rows to highlight.
     */
    private List selectedItems;
    private boolean singleSelectMode;
    /**
     * Starts at 0 but is read only after setSingleSelectIndex turns on single mode, and nothing
     * turns that mode off again.
     */
    private int selectedIndex;

    public WifiChannelSelectAdapter(List list) {
        super(R.layout.item_wifi_channel_select, list);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String str) {
        baseViewHolder.setText(R.id.tv_name, str);
        if (singleSelectMode) {
            if (this.selectedIndex == baseViewHolder.getLayoutPosition()) {
                baseViewHolder.setTextColor(R.id.tv_name, Color.parseColor("#F5A623"));
            } else {
                baseViewHolder.setTextColor(R.id.tv_name, Color.BLACK);
            }
        } else {
            // A row at position 2 is highlighted when the list contains "2"; a null list leaves
            // every row black.
            if (this.selectedItems == null || this.selectedItems.indexOf(baseViewHolder.getLayoutPosition() + "") == -1) {
                baseViewHolder.setTextColor(R.id.tv_name, Color.BLACK);
            } else {
                baseViewHolder.setTextColor(R.id.tv_name, Color.parseColor("#F5A623"));
            }
        }
        // The last row hides its divider line.
        if (baseViewHolder.getLayoutPosition() == getItemCount() - 1) {
            baseViewHolder.setVisible(R.id.line_view, false);
            return;
        }
        baseViewHolder.setVisible(R.id.line_view, true);
    }

    public List getSelectedItems() {
        return this.selectedItems;
    }

    public void toggleItem(String item) {
        if (this.selectedItems == null) {
            this.selectedItems = new ArrayList();
        }
        // An item that is already present is removed only if others remain, so the last selection
        // can never be cleared here.
        if (this.selectedItems.indexOf(item) != -1) {
            if (this.selectedItems.size() > 1) {
                this.selectedItems.remove(item);
            }
        } else {
            this.selectedItems.add(item);
        }
        notifyDataSetChanged();
    }

    /**
     * Stores the given list itself and redraws every row.
     */
    public void setSelectedItems(List list) {
        this.selectedItems = list;
        notifyDataSetChanged();
    }

    /**
     * Switches to single-choice mode for good and redraws every row with the new index.
     */
    public void setSingleSelectIndex(int index) {
        this.selectedIndex = index;
        this.singleSelectMode = true;
        notifyDataSetChanged();
    }
}
