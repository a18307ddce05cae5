/*
 * Loads scene images into BorderImageView rows through Glide, with a black border and a child
 * click on the image. Even positions enable one border side and odd positions enable two. The
 * constructor is protected, so only subclasses or same-package code can create the adapter.
 */
package com.dormetec.Dormetec.view.fragment.light.common.adapter;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.fragment.light.common.view.BorderImageView;

import java.util.List;

public class PlanetSceneAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    /**
     * When set, it is indexed by layout position for the selected row and must cover every
     * selectable position; when null, all rows use their own item.
     */
    private List resIds;
    private int selectedPosition;

    protected PlanetSceneAdapter() {
        super(R.layout.item_flag);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Integer num) {
        baseViewHolder.addOnClickListener(R.id.item_flag_iv);
        BorderImageView borderImageView = (BorderImageView) baseViewHolder.getView(R.id.item_flag_iv);
        borderImageView.setBorderColor(-16777216);
        // Alternating by parity gives odd rows an extra border side compared with even rows.
        if (baseViewHolder.getLayoutPosition() % 2 == 0) {
            borderImageView.setBorderSides(false, true, false, false);
        } else {
            borderImageView.setBorderSides(false, true, false, true);
        }
        // The selected row loads from resIds at its position when resIds is set, and the other rows
        // use the item's own resource id.
        if (this.resIds != null && this.selectedPosition == baseViewHolder.getLayoutPosition()) {
            Glide.with(baseViewHolder.itemView.getContext()).load(GlobalApplication.getInstance().getResources().getDrawable(((Integer) this.resIds.get(baseViewHolder.getLayoutPosition())).intValue())).into(borderImageView);
        } else {
            Glide.with(baseViewHolder.itemView.getContext()).load(GlobalApplication.getInstance().getResources().getDrawable(num.intValue())).into(borderImageView);
        }
    }
}
