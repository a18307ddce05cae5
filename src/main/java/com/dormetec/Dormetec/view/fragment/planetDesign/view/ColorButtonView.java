/*
 * Colour swatch button whose background is a rounded rectangle in its colour, outlined to show
 * selection.
 */
package com.dormetec.Dormetec.view.fragment.planetDesign.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import androidx.appcompat.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.DensityUtil2;

public class ColorButtonView extends AppCompatImageView {

    private int color;

    private boolean borderHidden = false;

    public ColorButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only sets the flag; it takes effect at the next setColor or setSelected, which rebuilds the
     * background.
     */
    public void hideBorder() {
        borderHidden = true;
    }

    public int getCurColor() {
        return color;
    }

    /**
     * Stores the colour and redraws it unselected, even if the view is currently selected.
     */
    public void setColor(int color) {
        this.color = color;
        setColor(false);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        setColor(selected);
    }

    /**
     * Builds a new drawable on each call: 6 dp corners, the stored colour, and unless the border
     * is hidden, a 2 dp accent stroke when selected or a different 1 dp stroke otherwise.
     */
    void setColor(boolean selected) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setGradientType(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(DensityUtil2.dp2px(GlobalApplication.getInstance(), 6));
        gradientDrawable.setColor(color);
        if (!borderHidden) {
            if (selected) {
                gradientDrawable.setStroke(DensityUtil2.dp2px(GlobalApplication.getInstance(), 2), getResources().getColor(R.color.color_EF633F));
            } else {
                gradientDrawable.setStroke(DensityUtil2.dp2px(GlobalApplication.getInstance(), 1), getResources().getColor(R.color.color_999999));
            }
        }
        setBackground(gradientDrawable);
    }

}
