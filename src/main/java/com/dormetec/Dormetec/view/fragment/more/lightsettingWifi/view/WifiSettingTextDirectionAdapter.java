/*
 * Binds a list of strings to rows. The selected row is highlighted in orange and the others are
 * black. The divider under the last row is hidden.
 */
package com.dormetec.Dormetec.view.fragment.more.lightsettingWifi.view;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;

import java.util.List;

public class WifiSettingTextDirectionAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Defaults to 0, so the first row is highlighted before setSelectedPosition is ever called.
     */
    private int selectedPosition;

    public WifiSettingTextDirectionAdapter(List list) {
        super(R.layout.item_wifi_setting_text_direction, list);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String str) {
        baseViewHolder.setText(R.id.tv_text, str);
        if (this.selectedPosition == baseViewHolder.getLayoutPosition()) {
            baseViewHolder.setTextColor(R.id.tv_text, Color.parseColor("#F5A623"));
        } else {
            // -16777216 is the ARGB int for opaque black, used for every unselected row.
            baseViewHolder.setTextColor(R.id.tv_text, -16777216);
        }
        // Compares against the current item count, so the divider hides only on whichever row is
        // last, for example row 1 of two.
        if (baseViewHolder.getLayoutPosition() == getItemCount() - 1) {
            baseViewHolder.setVisible(R.id.tv_line, false);
        } else {
            baseViewHolder.setVisible(R.id.tv_line, true);
        }
    }

    /**
     * Rebinds every row rather than just two, since both the previously and the newly selected row
     * must change colour.
     */
    public void setSelectedPosition(int i) {
        this.selectedPosition = i;
        notifyDataSetChanged();
    }
}
