/*
 * Shows one store clock per card and keeps the item-number window that the row owning this adapter
 * sends when it asks the server for clocks. Each card shows the clock name, a cover image and an
 * added or not-added icon; clicks on the card, the cover and the title are reported as item-child
 * clicks. The window starts at 1 to 30 and moves forward one page at a time. It can be reset to
 * the first page or set to a saved window.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.channel.wifi.ClockListItem;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;

public class WifiChannelFiveLcdStoreChildAdapter extends BaseQuickAdapter<ClockListItem, BaseViewHolder> {
    /**
     * Page width of the window, and the size callers compare a reply against to decide whether the
     * last page was reached.
     */
    private int pageSize = 30;
    /**
     * First and last item numbers of the current window, starting at 1 and 30 so that the first
     * request covers items 1 to 30.
     */
    private int startNum = 1;
    private int endNum = 30;

    public WifiChannelFiveLcdStoreChildAdapter() {
        super(R.layout.item_wifi_channel_5_lcd_store_list_child_recycle);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClockListItem item) {
        TextView tvOldPrice = (TextView)helper.getView(R.id.tv_old_price);
        TextView tvTitle = (TextView)helper.getView(R.id.tv_title);
        ImageView imgType = (ImageView)helper.getView(R.id.iv_select_icon);
        CardView cardBg = (CardView)helper.getView(R.id.card_item);
        StrokeImageView imgCover = (StrokeImageView)helper.getView(R.id.img_cover);
        tvTitle.setText(item.getClockName());
        tvOldPrice.setVisibility(View.GONE);
        imgType.setVisibility(View.VISIBLE);
        helper.setText(R.id.tv_price, "");
        cardBg.setVisibility(View.VISIBLE);
        cardBg.setCardBackgroundColor(Color.parseColor("#1E1F26"));
        // The pixel image id wins when it is non-empty; otherwise the preview id is used, even if
        // that one is empty too.
        String displayImageId = !TextUtils.isEmpty(item.getImagePixelId()) ? item.getImagePixelId() : item.getPreviewImageId();
        // With neither id present the card shows a placeholder drawable instead of loading a
        // cover.
        if (TextUtils.isEmpty(displayImageId)) {
            imgCover.setImageResource(R.drawable.pic_empty);
        } else {
            imgCover.setClockCoverImage(item.getClockType(), item.getClockId(), displayImageId);
        }
        // Only the exact value 1 counts as added; 0 or any other value shows the not-added icon.
        if (item.getAddFlag() == 1) {
            imgType.setImageResource(R.drawable.channel_icon_added);
        } else {
            imgType.setImageResource(R.drawable.channel_icon_not_added);
        }
        helper.addOnClickListener(R.id.card_item);
        helper.addOnClickListener(R.id.img_cover);
        helper.addOnClickListener(R.id.tv_title);
    }

    public int getEndNum() {
        return endNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * Moves the end by one page, e.g. from 30 to 60; it must be paired with advanceStartNum (1 to
     * 31) so the window stays 30 items wide.
     */
    public int advanceEndNum() {
        endNum += pageSize;
        return endNum;
    }

    public int advanceStartNum() {
        startNum += pageSize;
        return startNum;
    }

    public int getStartNum() {
        return startNum;
    }

    /**
     * Goes back to the first page, 1 to pageSize, whatever window was in use.
     */
    public void resetPaging() {
        this.startNum = 1;
        this.endNum = pageSize;
    }

    /**
     * Takes the values as given with no checks; this is used to restore a cached window or to roll
     * back after a failed page load.
     */
    public void setPaging(int start, int end) {
        this.startNum = start;
        this.endNum = end;
    }

    /**
     * Every item with the id is changed, including duplicates, and the whole list is redrawn only
     * when at least one item matched.
     */
    public void updateAddFlag(int clockId, int addFlag) {
        boolean updated = false;
        for (ClockListItem clock : getData()) {
            if (clock.getClockId() == clockId) {
                clock.setAddFlag(addFlag);
                updated = true;
            }
        }
        if (updated) {
            notifyDataSetChanged();
        }
    }
}
