/*
 * Binds equalizer preset items to list rows, showing each item's icon and localized name. The
 * check image appears only on the row whose layout position equals the stored selected index.
 */
package com.dormetec.Dormetec.view.fragment.eSport.adapter;

import com.dormetec.Dormetec.utils.ResourceUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;

public class ESportEqualizerAdapter extends BaseQuickAdapter<ESportEqualizerItem, BaseViewHolder> {
    /**
     * This is the index of the highlighted row. It starts at 0, so the first row shows as selected
     * until setSelectedPosition is called.
     */
    private int selectedPosition;

    public ESportEqualizerAdapter() {
        super(R.layout.item_esport_notes);
    }

    @Override
    protected void convert(BaseViewHolder helper, ESportEqualizerItem item) {
        helper.setImageResource(R.id.icon, item.getIconRes());
        helper.setText(R.id.tv_music, ResourceUtils.getStringRes(item.getNameRes()));
        helper.setVisible(R.id.iv_select, selectedPosition == helper.getLayoutPosition());
    }

    /**
     * Every row is rebound so that both the previously selected row and the newly selected row
     * update their check image.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }
}
