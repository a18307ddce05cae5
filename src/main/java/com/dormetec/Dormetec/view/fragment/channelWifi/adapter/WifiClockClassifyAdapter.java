/*
 * Binds clock entries into cards showing the clock name, a cover image and a fixed tag, with a
 * selection border on items whose check flag is set. selectClockById keeps a single selection by
 * unchecking the current item before marking the new one, and refreshes only the positions whose
 * flag changed.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi.adapter;

import com.dormetec.Dormetec.utils.ResourceUtils;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.channel.wifi.ClockListItem;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.custom.clock.ClockItemSelectBorderHelper;
import com.google.android.material.card.MaterialCardView;

import java.util.List;

public class WifiClockClassifyAdapter extends BaseQuickAdapter<ClockListItem, BaseViewHolder> {

    public WifiClockClassifyAdapter() {
        super(R.layout.component_item_classify_my_favo);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClockListItem item) {
        TextView tvName = helper.getView(R.id.tv);
        ImageView imageIcon = helper.getView(R.id.iv_item_select);
        TextView mFlagTag = helper.getView(R.id.mFlagTag);
        MaterialCardView mFlagTagCard = helper.getView(R.id.mFlagTagCard);
        MaterialCardView mClickLayout = helper.getView(R.id.mClickLayout);
        StrokeImageView imageCover = helper.getView(R.id.iv_cover);

        tvName.setText(item.getClockName());
        helper.setText(R.id.tv_description, "");
        // The tag card and label are forced visible and the select icon hidden on every bind, so
        // every row shows the same tag text.
        mFlagTagCard.setVisibility(View.VISIBLE);
        mFlagTagCard.setCardBackgroundColor(Color.parseColor("#1E1F26"));
        // The pixel image id wins over the preview image id; when both are empty a placeholder
        // image replaces the cover.
        String coverImagePixelId = !TextUtils.isEmpty(item.getImagePixelId()) ? item.getImagePixelId() : item.getPreviewImageId();
        if (TextUtils.isEmpty(coverImagePixelId)) {
            imageCover.setImageResource(R.drawable.image_chain_my_favo_add);
        } else {
            imageCover.setClockCoverImage(item.getClockType(), item.getClockId(), coverImagePixelId);
        }
        mFlagTag.setText(ResourceUtils.getStringRes(R.string.wifi_3_0_new));
        mFlagTag.setVisibility(View.VISIBLE);
        imageIcon.setVisibility(View.GONE);
        ClockItemSelectBorderHelper.apply(mClickLayout, item.isCheck());

        helper.addOnClickListener(R.id.iv_cover);
        helper.addOnClickListener(R.id.tv);
        helper.addOnClickListener(R.id.mFlagTagCard);
        helper.addOnClickListener(R.id.mFlagTag);
    }

    /**
     * Clears the current selection first, then checks the first item whose clock id matches; if
     * none matches, nothing is left selected.
     */
    public void selectClockById(int clockId) {
        clearSelection();
        List<ClockListItem> data = getData();
        for (int i = 0; i < data.size(); i++) {
            ClockListItem item = data.get(i);
            if (item.getClockId() == clockId) {
                item.setCheck(true);
                notifyItemChanged(i);
                return;
            }
        }
    }

    /**
     * Stops after unchecking the first checked item it finds, so it relies on at most one item
     * being checked at a time.
     */
    private void clearSelection() {
        List<ClockListItem> data = getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isCheck()) {
                data.get(i).setCheck(false);
                notifyItemChanged(i);
                return;
            }
        }
    }
}
