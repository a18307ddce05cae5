/*
 * Shows each Integer in the data as a colour swatch with rounded corners. The one swatch chosen
 * with setSelectedPosition is marked with a 5px border.
 */
package com.dormetec.Dormetec.adapter;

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

    public PlanetColorAdapter(List<Integer> data) {
        super(R.layout.adapter_plantet_rgb, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, @IdRes Integer item) {
        View view = helper.getView(R.id.v_color);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(item);

        // selectedPosition starts at 0, so the first swatch is selected until setSelectedPosition
        // is called.
        if (helper.getLayoutPosition() == selectedPosition) {
            view.setSelected(true);
        } else {
            view.setSelected(false);
        }
        // the stroke of the selected item takes the colour of the next item, wrapping to the first
        if (view.isSelected()) {
            // For example, with four colours and position 3 selected, 3 + 1 equals the item count,
            // so the border takes getData().get(0).
            if (helper.getLayoutPosition() + 1 == getItemCount()) {
                gradientDrawable.setStroke(5, getData().get(0));
            } else
                gradientDrawable.setStroke(5, getData().get(helper.getLayoutPosition() + 1));
        } else {
            // Unselected swatches get a zero-width stroke, so a recycled row drops any border it
            // had.
            gradientDrawable.setStroke(0, 0);
        }
        view.setBackground(gradientDrawable);
        gradientDrawable.setCornerRadius(DensityUtil2.dp2px(GlobalApplication.getInstance(), 5.0F));
    }

    int selectedPosition;

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // A full refresh rebinds every row, which clears the old selection and draws the new one.
        notifyDataSetChanged();
    }
}
