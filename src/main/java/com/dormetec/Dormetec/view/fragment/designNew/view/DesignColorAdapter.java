/*
 * Binds a list of colour strings to grid cells, giving each cell a rounded background in that
 * colour, black or white text chosen by brightness, and a dot on the selected cell. The selection
 * is stored as a layout position, shifted by one when a header is present, so that convert can
 * compare it directly with holder.getLayoutPosition(). getSelectedPosition removes that shift
 * again. Callers select either by data index through setSelectedPosition or by colour through
 * selectColor, and both redraw the whole list.
 */
package com.dormetec.Dormetec.view.fragment.designNew.view;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import androidx.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.view.custom.CircleView;

public class DesignColorAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Layout position of the selected cell, not a data index, or -1 when nothing is selected.
     */
    private int selectedPosition = -1;
    private boolean showPosition;

    public DesignColorAdapter() {
        super(R.layout.item_rv_color_grid);
    }

    public void setSelectedPosition(int selectedPosition) {
        // The header shift turns a data index into a layout position. For example, with a header,
        // data index 2 is stored as 3, which is what getLayoutPosition returns for that cell.
        if (getHeaderLayoutCount() > 0) {
            selectedPosition += 1;
        }
        this.selectedPosition = selectedPosition;
        // The whole list is redrawn because the previously selected cell is not tracked
        // separately.
        notifyDataSetChanged();
    }

    /** The selected swatch's index in the data, or -1 when none is selected. */
    public int getSelectedPosition() {
        if (selectedPosition < 0) {
            return -1;
        }
        return getHeaderLayoutCount() > 0 ? selectedPosition - 1 : selectedPosition;
    }

    /** Selects the first swatch of the given colour (alpha ignored), or none when it is absent. */
    public void selectColor(int color) {
        for (int i = 0; i < getData().size(); i++) {
            // Each entry is decoded, and only its first three bytes are used, as red, green and
            // blue.
            byte[] hexBytes = ResourceUtils.hexStringToBytes(getData().get(i));
            // Color.rgb always returns full alpha, so OR-ing the argument with 0xFF000000 makes
            // the comparison ignore its alpha. For example, 0x80FF0000 is compared as 0xFFFF0000.
            if (Color.rgb(hexBytes[0] & 0xff, hexBytes[1] & 0xff, hexBytes[2] & 0xff) == (color | 0xFF000000)) {
                setSelectedPosition(i);
                return;
            }
        }
        // When no swatch matches, the selection is cleared directly, bypassing the header shift
        // that setSelectedPosition would apply.
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, String item) {
        byte[] hexBytes = ResourceUtils.hexStringToBytes(item);
        // Any bytes after the first three are ignored, so the swatch is always opaque.
        int backColor = Color.rgb(hexBytes[0] & 0xff, hexBytes[1] & 0xff, hexBytes[2] & 0xff);
        GradientDrawable gradientDrawable = new GradientDrawable();
        float radius = DensityUtil2.dp2px(GlobalApplication.getInstance(), 5.0F);
        gradientDrawable.setCornerRadius(radius);
        gradientDrawable.setColor(backColor);
        TextView tvText = holder.getView(R.id.text);
        tvText.setBackground(gradientDrawable);
        float[] hsv = new float[3];
        Color.colorToHSV(backColor, hsv);
        // An HSV value (brightness) of 0.5 or more counts as a light swatch and gets black text.
        // Darker swatches get white text.
        if (hsv[2] >= 0.5) {
            tvText.setTextColor(Color.BLACK);
        } else {
            tvText.setTextColor(Color.WHITE);
        }

        CircleView circleView = holder.getView(R.id.color_indicator);
        // Both sides are layout positions, which is why setSelectedPosition stores the
        // header-shifted value.
        if (holder.getLayoutPosition() == selectedPosition) {
            // The dot uses the same black-or-white rule as the text so that it stays visible on
            // the swatch.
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

        if (showPosition) {
            tvText.setText(holder.getAdapterPosition() + "");
        }
    }
}
