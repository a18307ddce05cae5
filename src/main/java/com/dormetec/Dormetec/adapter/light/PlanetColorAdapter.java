/*
 * Shows one swatch per color value in the data. The swatch at selectedPosition is marked selected
 * and drawn with a 5px stroke in the next color of the list, wrapping to the first color after the
 * last.
 */
package com.dormetec.Dormetec.adapter.light;

import android.graphics.drawable.GradientDrawable;
import androidx.annotation.IdRes;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.DensityUtil2;

import java.util.List;

public class PlanetColorAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    int selectedPosition;

    public PlanetColorAdapter(List<Integer> datas) {
        super(R.layout0c.item_planet_color,datas);
    }

    public void setSelectedPosition(int position){
        this.selectedPosition = position;
        this.notifyDataSetChanged();
    }
    @Override
    protected void convert(BaseViewHolder helper, @IdRes Integer item) {
        View ivPic = helper.getView(R.id09.ivPic);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(item);
        if (helper.getLayoutPosition() == selectedPosition){
            ivPic.setSelected(true);
        }else {
            ivPic.setSelected(false);
        }
        //描边粗细和颜色
        if (ivPic.isSelected()){
            // Example: with four colors and position 3 selected, 3 + 1 equals the item count, so
            // the stroke takes color 0. With position 1 selected, it takes color 2.
            if (helper.getLayoutPosition() + 1 == getItemCount()){
                gradientDrawable.setStroke(5,getData().get(0));
            }else {
                gradientDrawable.setStroke(5,getData().get(helper.getLayoutPosition() + 1));
            }
        }else {
            gradientDrawable.setStroke(0,0);
        }

        ivPic.setBackground(gradientDrawable);
        //设置圆角
        gradientDrawable.setCornerRadius(DensityUtil2.dp2px(GlobalApplication.getInstance(),5));
    }

}
