/*
 * Shows a row of flag icons, loading each through Glide. The selected position loads its icon from
 * flagIcons at that position, and every other position loads its own item drawable. Taps on the
 * image view are reported as child clicks.
 */
package com.dormetec.Dormetec.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;

import java.util.List;

import org.xutils.common.util.LogUtil;

public class LightFlagAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    private final List<Integer> flagIcons;

    public LightFlagAdapter(List<Integer> data, List<Integer> list) {
        super(R.layout0c.item_light_flag, data);
        this.flagIcons=list;
    }

    @Override protected void convert(BaseViewHolder helper, Integer item) {
        LogUtil.e("PlanetSceneAdapter------------> ");
        helper.addOnClickListener(R.id09.imageView_2);
        ImageView imageView = helper.getView(R.id09.imageView_2);
        imageView.setPadding(0, 0, 0, 0);
        if(selectedPosition==helper.getLayoutPosition()){
            Glide.with(helper.itemView.getContext())
                .load(GlobalApplication.getInstance().getResources().getDrawable(flagIcons.get(helper.getLayoutPosition()))).into(imageView);
        }else{
            Glide.with(helper.itemView.getContext())
                .load(GlobalApplication.getInstance().getResources().getDrawable(item))
                .into(imageView);
        }
    }

    private int selectedPosition=0;

    /**
     * Rebinds the old selection before moving it and the new one after, so only those two rows
     * redraw. flagIcons needs an entry at every position that can be selected, and the selection
     * starts at 0.
     */
    public void setSelectedPosition(int selectedPosition) {
        notifyItemChanged(this.selectedPosition);
        this.selectedPosition = selectedPosition;
        notifyItemChanged(this.selectedPosition);
    }
}
