/*
 * Shows a horizontal row of icon items. Each row draws its selected icon when its layout position
 * equals selectedPosition, and its normal icon otherwise.
 */
package com.dormetec.Dormetec.view.fragment.game.view;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;

import java.util.List;

public class GameHorizontalTypeAdapter extends BaseQuickAdapter<GameTypeItem, BaseViewHolder> {

    /**
     * Defaults to 0, so the first item shows as selected until setSelectedPosition is called.
     */
    private int selectedPosition;

    public GameHorizontalTypeAdapter(@Nullable List<GameTypeItem> data) {
        super(R.layout.me_cloud_horizontal_view_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, GameTypeItem item) {
        if (selectedPosition == helper.getLayoutPosition()) {
            helper.setImageResource(R.id.horizon_view, item.getSelectedIcon());
        } else {
            helper.setImageResource(R.id.horizon_view, item.getNormalIcon());
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // A full refresh is needed so the row that was selected before also redraws with its
        // normal icon.
        notifyDataSetChanged();
    }
}
