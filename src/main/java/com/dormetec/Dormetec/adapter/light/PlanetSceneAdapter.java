/*
 * Shows scene images with a black border on chosen sides, drawing one side on even positions and
 * two sides on odd positions. When imageResIds is set, the selected position shows its image from
 * that list. Otherwise every row loads the drawable id held as its item through Glide.
 */
package com.dormetec.Dormetec.adapter.light;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.fragment.light.common.view.BorderImageView;

import java.util.List;

public class PlanetSceneAdapter extends BaseQuickAdapter<Integer,BaseViewHolder> {
    private List<Integer> imageResIds;
    private int selectedPosition;

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        helper.addOnClickListener(R.id.ivPic);
        BorderImageView biv = helper.getView(R.id.ivPic);
        biv.setBorderColor(Color.BLACK);
        // setBorderSides takes four flags. Odd rows set the second and fourth, and even rows set
        // only the second.
        if (helper.getLayoutPosition() % 2 == 0) {
            biv.setBorderSides(false,true,false,false);
        }else {
            biv.setBorderSides(false,true,false,true);
        }
        if (imageResIds != null && selectedPosition == helper.getLayoutPosition()){
            com.bumptech.glide.Glide.with(helper.itemView.getContext()).load(GlobalApplication.getInstance().getResources().getDrawable(imageResIds.get(helper.getLayoutPosition()))).into(biv);
        }else {
            com.bumptech.glide.Glide.with(helper.itemView.getContext()).load(GlobalApplication.getInstance().getResources().getDrawable(item)).into(biv);
        }
    }

    /**
     * The constructor is protected, so instances come from subclasses or from this package.
     */
    protected PlanetSceneAdapter() {
        super(R.layout0c.item_light_flag_2);
    }

}
