/*
 * Drives the fill-game palette grid, in which position 0 is a check-toggle image and every later
 * position is a colour swatch labelled with its adapter position. Swatch data is base64 text whose
 * first three decoded bytes give the colour. The selection is a layout position, and
 * setSelectedPosition refreshes only the old and new cells rather than the whole list. setChecked
 * only stores the toggle state, so the toggle cell shows the change only after it is rebound, for
 * example by calling setSelectedPosition(0).
 */
package com.dormetec.Dormetec.view.fragment.designNew.view;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import androidx.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.view.custom.CircleView;

public class DesignFillGameColorAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Layout position of the selected swatch, or -1 when there is none. It is never set to 0,
     * because position 0 is the toggle.
     */
    private int selectedPosition = -1;
    private boolean checked = false;

    public DesignFillGameColorAdapter() {
        super(R.layout.item_rv_color_grid);
    }

    public void setSelectedPosition(int selectedPosition) {
        // Passing 0 leaves the selection unchanged and only rebinds the toggle cell, so that a new
        // checked state is drawn.
        if (selectedPosition != 0) {
            int last = this.selectedPosition;
            this.selectedPosition = selectedPosition;
            // The old cell is refreshed only while it lies within the data size. This skips the
            // initial -1.
            if ((last >= 0) && (last < getData().size())) notifyItemChanged(last);
            notifyItemChanged(selectedPosition);
        } else {
            notifyItemChanged(0);
        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, String item) {
        // The layout position decides which kind of cell this is.
        int position = holder.getLayoutPosition();
        TextView textView = holder.getView(R.id.text);
        CircleView circleView = holder.getView(R.id.color_indicator);
        ImageView imageView = holder.getView(R.id.checker);
        // The first item is the check toggle rather than a color
        if (position == 0) {
            imageView.setVisibility(View.VISIBLE);
            textView.setVisibility(View.GONE);
            circleView.setVisibility(View.GONE);
            // The checked flag chooses between the selected and unselected icons.
            if (checked) {
                imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.selected));
            } else {
                imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.select_icon));
            }
        } else {
            // Visibility is reset on every bind because a recycled holder may previously have
            // shown the toggle.
            textView.setVisibility(View.VISIBLE);
            circleView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            // Unlike DesignColorAdapter, items here are base64-decoded. The first three bytes are
            // red, green and blue, and the rest are unused.
            byte[] hexBytes = ResourceUtils.base64Decode(item);
            int backColor = Color.rgb(hexBytes[0] & 0xff, hexBytes[1] & 0xff, hexBytes[2] & 0xff);
            GradientDrawable gradientDrawable = new GradientDrawable();
            float radius = DensityUtil2.dp2px(GlobalApplication.getInstance(), 5.0F);
            gradientDrawable.setCornerRadius(radius);
            gradientDrawable.setColor(backColor);
            textView.setBackground(gradientDrawable);
            float[] hsv = new float[3];
            Color.colorToHSV(backColor, hsv);
            // Same brightness rule as in DesignColorAdapter: an HSV value of 0.5 or more gets
            // black text, and anything darker gets white.
            if (hsv[2] >= 0.5) {
                textView.setTextColor(Color.BLACK);
            } else {
                textView.setTextColor(Color.WHITE);
            }

            if (holder.getLayoutPosition() == selectedPosition) {
                Color.colorToHSV(backColor, hsv);
                if (hsv[2] >= 0.5) {
                    circleView.setColor(Color.BLACK);
                } else {
                    circleView.setColor(Color.WHITE);
                }
                circleView.setVisibility(View.VISIBLE);
            } else {
                circleView.setVisibility(View.GONE);
            }
            // The label is the adapter position, so the first swatch, directly after the toggle,
            // shows "1".
            textView.setText(holder.getAdapterPosition() + "");
        }
    }

    public void setChecked(boolean checked) {
        // Does not notify the adapter. The toggle image changes only when position 0 is next
        // bound.
        this.checked = checked;
    }
}
