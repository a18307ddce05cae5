/*
 * Shows one scene image per drawable id in data, and for the row at selectedPosition it loads the
 * id at the same index in sceneRes instead. Clicks on each image go to the child-click listener.
 */
package com.dormetec.Dormetec.adapter;

import android.graphics.Color;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.fragment.light.common.view.BorderImageView;

import java.util.List;

import org.xutils.common.util.LogUtil;

public class PlanetSceneAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {


    private final List<Integer> sceneIds;

    public PlanetSceneAdapter(List<Integer> data, List<Integer> sceneRes) {
        super(R.layout.item_planet, data);
        // sceneRes is read at the same position as data, so it needs at least as many entries as
        // there are rows.
        this.sceneIds = sceneRes;
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        LogUtil.e("PlanetSceneAdapter------------> ");
        helper.addOnClickListener(R.id.imageView);
        BorderImageView imageView = helper.getView(R.id.imageView);
        imageView.setBorderColor(Color.BLACK);
        // Even and odd positions get different border-side flags; odd rows also turn on the fourth
        // side.
        if (helper.getLayoutPosition() % 2 == 0) {
            imageView.setBorderSides(false, true, false, false);
        } else
            imageView.setBorderSides(false, true, false, true);

        // selectedPosition starts at 0, so the first row shows its selected image until another
        // row is chosen.
        if (selectedPosition == helper.getLayoutPosition()) {
            Glide.with(helper.itemView.getContext())
                    .load(GlobalApplication.getInstance().getResources().getDrawable(sceneIds.get(helper.getLayoutPosition())))
                    .into(imageView);
        } else {
            Glide.with(helper.itemView.getContext())
                    .load(GlobalApplication.getInstance().getResources().getDrawable(item)).into(imageView);
        }
    }

    private int selectedPosition;

    public void setSelectedPosition(int selectedPosition) {
        // The old position is notified before the field changes, so both the row losing the
        // selection and the row gaining it are rebound.
        notifyItemChanged(this.selectedPosition);
        this.selectedPosition = selectedPosition;
        notifyItemChanged(this.selectedPosition);
    }
}
