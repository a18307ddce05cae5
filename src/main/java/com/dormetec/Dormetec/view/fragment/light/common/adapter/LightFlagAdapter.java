/*
 * Shows flag images loaded through Glide and registers a child click on each image. The row at
 * selectedPosition loads the drawable from flagResIds at its position, while other rows load the
 * item's own resource. setSelectedPosition notifies only the old and new rows.
 */
package com.dormetec.Dormetec.view.fragment.light.common.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;

import java.util.List;

public class LightFlagAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    private final List flagLabels;
    /**
     * Indexed by layout position for the selected row, so it must be at least as long as the
     * adapter's data.
     */
    private final List flagResIds;
    private int selectedPosition;

    public LightFlagAdapter(List list, List list2) {
        super(R.layout.item_flag);
        this.flagLabels = list;
        this.flagResIds = list2;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Integer num) {
        baseViewHolder.addOnClickListener(R.id.item_flag_iv);
        ImageView imageView = (ImageView) baseViewHolder.getView(R.id.item_flag_iv);
        // Padding is reset on every bind, so a recycled view starts from zero padding.
        imageView.setPadding(0, 0, 0, 0);
        if (this.selectedPosition == baseViewHolder.getLayoutPosition()) {
            Glide.with(baseViewHolder.itemView.getContext()).load(GlobalApplication.getInstance().getResources().getDrawable(((Integer) this.flagResIds.get(baseViewHolder.getLayoutPosition())).intValue())).into(imageView);
        } else {
            Glide.with(baseViewHolder.itemView.getContext()).load(GlobalApplication.getInstance().getResources().getDrawable(num.intValue())).into(imageView);
        }
    }

    /**
     * The old position is saved before it is overwritten so both rows rebind. Selecting the
     * current position notifies that one row twice.
     */
    public void setSelectedPosition(int position) {
        int previous = this.selectedPosition;
        this.selectedPosition = position;
        notifyItemChanged(previous);
        notifyItemChanged(this.selectedPosition);
    }
}
