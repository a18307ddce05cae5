/*
 * Binds the palette strip of the fill game. Position 0 is a contrast toggle icon, and every other
 * row decodes its item as an RGB hex string, paints a rounded swatch in that colour and labels it
 * with its adapter position. selectedPosition marks which colour row shows the small dot, and
 * setSelectedPosition refreshes only the old and new rows. The alternateIcon flag picks the icon
 * shown in row 0, but it is read only during binding, so callers must refresh row 0 after changing
 * it.
 */
package com.dormetec.Dormetec.view.fragment.fillGameDesign;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.ResourceUtils;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.custom.color.ColorLittleDotView;

public class DesignFillGameColorAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * -1 means no colour is selected; 0 is never stored because that row is the contrast icon.
     */
    private int selectedPosition;
    private boolean alternateIcon;

    public DesignFillGameColorAdapter() {
        super(R.layout.item_design_fill_game_color);
        this.selectedPosition = -1;
        this.alternateIcon = false;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        int position = helper.getLayoutPosition();
        TextView colorText = helper.getView(R.id.tv_item_design_fill_game_color);
        ColorLittleDotView colorDot = helper.getView(R.id.cldv_item_design_fill_game_color);
        ImageView adjIcon = helper.getView(R.id.iv_item_design_fill_game_color);

        // Row 0 ignores its item and shows only the icon: the off image when alternateIcon is
        // true, the on image otherwise.
        if (position == 0) {
            adjIcon.setVisibility(View.VISIBLE);
            colorText.setVisibility(View.GONE);
            colorDot.setVisibility(View.GONE);
            if (this.alternateIcon) {
                adjIcon.setImageDrawable(this.mContext.getResources().getDrawable(R.drawable.icon_adj_contrast_off));
            } else {
                adjIcon.setImageDrawable(this.mContext.getResources().getDrawable(R.drawable.icon_adj_contrast_on));
            }
            return;
        }
        colorText.setVisibility(View.VISIBLE);
        colorDot.setVisibility(View.VISIBLE);
        adjIcon.setVisibility(View.GONE);

        // Only the first three decoded bytes are used, each masked to 0-255; for example, "FF8000"
        // gives r=255, g=128, b=0.
        byte[] rgb = ResourceUtils.hexStringToBytes(item);
        int r = rgb[0] & 0xFF;
        int g = rgb[1] & 0xFF;
        int b = rgb[2] & 0xFF;
        int color = Color.rgb(r, g, b);

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(DensityUtil2.dp2px(GlobalApplication.getInstance(), 5.f));
        gradientDrawable.setColor(color);
        colorText.setBackground(gradientDrawable);

        float[] hsb = new float[3];
        Color.colorToHSV(color, hsb);
        // An HSV value of 0.5 or more counts as light and gets black text, while darker swatches
        // get white text; pure red (255,0,0) has value 1.0 and gets black.
        if (hsb[2] >= 0.5) {
            colorText.setTextColor(Color.BLACK);
        } else {
            colorText.setTextColor(Color.WHITE);
        }

        // The selection dot follows the same contrast rule as the text, so it stays visible on the
        // swatch.
        if (helper.getLayoutPosition() == this.selectedPosition) {
            Color.colorToHSV(color, hsb);
            if (hsb[2] >= 0.5) {
                colorDot.setColor(Color.BLACK);
            } else {
                colorDot.setColor(Color.WHITE);
            }
            colorDot.setVisibility(View.VISIBLE);
        } else {
            colorDot.setVisibility(View.GONE);
        }
        // The label is the adapter position, so the first colour after the icon row reads 1.
        colorText.setText(helper.getAdapterPosition() + "");
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    public boolean isAlternateIcon() {
        return this.alternateIcon;
    }

    public void setSelectedPosition(int selectedPosition) {
        // Passing 0, the icon row, leaves the selection unchanged and only rebinds row 0, which is
        // how a changed alternateIcon gets shown.
        if (selectedPosition != 0) {
            int pre = this.selectedPosition;
            this.selectedPosition = selectedPosition;
            // The previous row is refreshed only when it is a valid index, which skips the initial
            // -1.
            if (pre >= 0 && pre < getData().size()) {
                notifyItemChanged(pre);
            }
            notifyItemChanged(selectedPosition);
            return;
        }
        notifyItemChanged(0);
    }

    public void setAlternateIcon(boolean alternateContrast) {
        this.alternateIcon = alternateContrast;
    }
}
