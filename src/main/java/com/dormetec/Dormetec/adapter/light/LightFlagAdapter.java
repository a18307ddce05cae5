/*
 * Shows a row of flag images. The selected position draws its alternate drawable from resIds, and
 * every other position draws the drawable id held as its item, both loaded through Glide. Taps on
 * the image are reported through the adapter's child click handling.
 */
package com.dormetec.Dormetec.adapter.light;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;

import java.util.List;

public class LightFlagAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    private final List<Integer> resIds;
    private int selectedPosition;

    public LightFlagAdapter(List<Integer> newData, List<Integer> resIds) {
        super(R.layout0c.item_light_flag_2);
        this.resIds = resIds;
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        helper.addOnClickListener(R.id.ivPic);
        ImageView v = helper.getView(R.id.ivPic);
        v.setPadding(0, 0, 0, 0);

        if (this.selectedPosition == helper.getLayoutPosition()) {
            com.bumptech.glide.Glide.with(helper.itemView.getContext())
                .load(GlobalApplication.getInstance().getResources().getDrawable(resIds.get(helper.getLayoutPosition())))
                .into(v);
        } else {
            com.bumptech.glide.Glide.with(helper.itemView.getContext())
                .load(GlobalApplication.getInstance().getResources().getDrawable(item))
                .into(v);

        }
    }

    /**
     * The old row is refreshed before the field changes and the new row after, so both redraw.
     * Until this is called, position 0 counts as selected.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.notifyItemChanged(this.selectedPosition);
        this.selectedPosition = selectedPosition;
        this.notifyItemChanged(selectedPosition);
    }
}
