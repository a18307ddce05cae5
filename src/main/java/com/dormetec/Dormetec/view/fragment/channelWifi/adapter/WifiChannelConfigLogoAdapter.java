/*
 * Lists the logo choices with a label each and marks one selected position with a check image.
 * Only the first row shows an image, loaded from that entry's file id; later rows hide the image
 * and call stopAni on it.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;

import java.util.List;

public class WifiChannelConfigLogoAdapter extends BaseQuickAdapter<WifiChannelConfigLogoItem, BaseViewHolder> {
    /**
     * Starts at 0, so the first entry is marked until setSelectedPosition is called.
     */
    private int selectedPosition = 0;

    public WifiChannelConfigLogoAdapter(List<WifiChannelConfigLogoItem> data) {
        super(R.layout.view_logo_selector_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, WifiChannelConfigLogoItem wifiChannelConfigLogoItem) {
        // Registering the image as a clickable child lets the owning adapter's child-click
        // listener receive taps on it.
        baseViewHolder.addOnClickListener(R.id.logo_image);
        StrokeImageView imageView = baseViewHolder.getView(R.id.logo_image);
        baseViewHolder.setText(R.id.tv_title_2, wifiChannelConfigLogoItem.getLabel());
        if (selectedPosition == baseViewHolder.getLayoutPosition()) {
            baseViewHolder.setVisible(R.id.select_ctrl_img, true);


        } else {
            baseViewHolder.setVisible(R.id.select_ctrl_img, false);
        }

        // Only the first entry shows the logo image
        if (baseViewHolder.getLayoutPosition() == 0) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageViewWithFileId(wifiChannelConfigLogoItem.getFileId());
        } else {
            imageView.setVisibility(View.GONE);
            // Hidden rows also get stopAni, because a recycled view may have been the first row
            // before.
            imageView.stopAni();
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // A full refresh is used because the previously marked row is not kept.
        notifyDataSetChanged();
    }

}
