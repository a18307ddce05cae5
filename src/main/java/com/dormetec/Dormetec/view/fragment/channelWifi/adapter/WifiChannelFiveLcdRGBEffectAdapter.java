/*
 * Shows a row of effect thumbnails, each given as a drawable resource id, inside a rounded frame
 * that marks the thumbnail at selectedPosition. Changing the selection rebinds every row, and
 * createBackground builds a fresh drawable on each bind. The frame is either a solid stroked
 * rectangle or, when gradient mode is on and the row is selected, a gradient ring made from two
 * layered shapes.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi.adapter;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.DensityUtil2;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;

public class WifiChannelFiveLcdRGBEffectAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    /**
     * Defaults to 0, so the first thumbnail is drawn as selected until setSelectedPosition is
     * called.
     */
    private int selectedPosition;
    private boolean gradientEnabled;
    private int borderColor = Color.parseColor("#5A64EA");

    public WifiChannelFiveLcdRGBEffectAdapter() {
        super(R.layout.item_wifi_channel_five_lcd_rgb_effect);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Integer num) {
        baseViewHolder.setImageResource(R.id.mThemeBg, num.intValue());
        // Compares the holder's layout position with the stored index.
        boolean selected = baseViewHolder.getLayoutPosition() == this.selectedPosition;
        View view = baseViewHolder.getView(R.id.view);
        view.setBackground(createBackground(selected));
    }

    /**
     * Radius is 5 dp and stroke 3 dp. In gradient mode, a dark inner shape is inset by the stroke
     * width on every side of a gradient shape, leaving a ring as thick as the stroke. The inner
     * radius shrinks by the stroke, floored at 0, so the ring keeps an even width at the corners.
     * Otherwise a single shape is stroked, and an unselected stroke matches the fill, so every
     * frame keeps the same size.
     */
    private Drawable createBackground(boolean selected) {
        int radius = DensityUtil2.dp2px(GlobalApplication.getInstance(), 5.0f);
        int strokeWidth = DensityUtil2.dp2px(GlobalApplication.getInstance(), 3.0f);
        int parseColor = Color.parseColor("#25272F");
        if (selected && this.gradientEnabled) {
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{Color.parseColor("#FFE566"), Color.parseColor("#F5A01F")});
            gradientDrawable.setCornerRadius(radius);
            GradientDrawable innerDrawable = new GradientDrawable();
            innerDrawable.setColor(parseColor);
            innerDrawable.setCornerRadius(Math.max(0, radius - strokeWidth));
            LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{gradientDrawable, innerDrawable});
            layerDrawable.setLayerInset(1, strokeWidth, strokeWidth, strokeWidth, strokeWidth);
            return layerDrawable;
        }
        GradientDrawable strokeDrawable = new GradientDrawable();
        strokeDrawable.setColor(parseColor);
        strokeDrawable.setCornerRadius(radius);
        strokeDrawable.setStroke(strokeWidth, selected ? this.borderColor : parseColor);
        return strokeDrawable;
    }

    /**
     * Rebinds every row, since both the old and the new row change their frame.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Does not refresh; it takes effect on the next bind, for example the next
     * setSelectedPosition.
     */
    public void setGradientEnabled(boolean gradientEnabled) {
        this.gradientEnabled = gradientEnabled;
    }
}
