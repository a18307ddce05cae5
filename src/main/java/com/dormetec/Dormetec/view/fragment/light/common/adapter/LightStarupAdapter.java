/*
 * Lists strings and shows the check icon only on the row at selectedPosition. setSelectedPosition
 * rebinds all rows so the icon moves.
 */
package com.dormetec.Dormetec.view.fragment.light.common.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;

import java.util.List;

public class LightStarupAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Explicitly 0, so the first row starts selected.
     */
    private int selectedPosition = 0;

    public LightStarupAdapter(List<String> list) {
        super(R.layout.item_light_startup, list);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String str) {
        baseViewHolder.setText(R.id.item_light_startup_tv, str);
        if (this.selectedPosition == baseViewHolder.getLayoutPosition()) {
            // Both branches set the same text color, so only the check icon's visibility tells the
            // selected row apart.
            baseViewHolder.setTextColor(R.id.item_light_startup_tv, -1);
            baseViewHolder.setVisible(R.id.item_light_color_iv_select, true);
        } else {
            baseViewHolder.setTextColor(R.id.item_light_startup_tv, -1);
            baseViewHolder.setVisible(R.id.item_light_color_iv_select, false);
        }
        View view = baseViewHolder.itemView;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so each row's height follows its content on
        // every bind.
        layoutParams.height = -2;
        view.setLayoutParams(layoutParams);
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }
}
