/*
 * Binds one group's clocks as cards, each showing its name and a cover image. In text mode a use
 * label replaces the checkbox; otherwise the checkbox image follows the item's check flag. Five
 * views are registered for child clicks, which the parent adapter sorts into actions and
 * selections.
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
import com.google.android.material.card.MaterialCardView;

import java.util.List;

public class WifiChannelFiveLcdAllChildAdapter extends BaseQuickAdapter<ClockListItem, BaseViewHolder> {
    /**
     * Group row position set by the parent on each bind; -1 until then.
     */
    private int groupPosition = -1;
    private boolean textMode;

    public WifiChannelFiveLcdAllChildAdapter(List<ClockListItem> clockList) {
        super(R.layout.item_five_lcd_all, clockList);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ClockListItem clockListItem) {
        String fileId;
        TextView textView = (TextView) baseViewHolder.getView(R.id.show_clock_item_tv_name);
        ImageView imageView = (ImageView) baseViewHolder.getView(R.id.show_clock_checked);
        TextView textView2 = (TextView) baseViewHolder.getView(R.id.show_text_clock_checked);
        MaterialCardView materialCardView = (MaterialCardView) baseViewHolder.getView(R.id.rlClockCover);
        StrokeImageView strokeImageView = (StrokeImageView) baseViewHolder.getView(R.id.view_clock_click);
        textView.setText(clockListItem.getClockName());
        // Clears the icon text on every bind so a recycled card doesn't keep text from an earlier
        // item.
        baseViewHolder.setText(R.id.tv_icon_text_clock, "");
        materialCardView.setVisibility(View.VISIBLE);
        materialCardView.setCardBackgroundColor(Color.parseColor("#1E1F26"));
        // The pixel image id is used first and the preview id second. When both are empty the
        // placeholder drawable is shown.
        if (!TextUtils.isEmpty(clockListItem.getImagePixelId())) {
            fileId = clockListItem.getImagePixelId();
        } else {
            fileId = clockListItem.getPreviewImageId();
        }
        if (TextUtils.isEmpty(fileId)) {
            strokeImageView.setImageResource(R.drawable.icon_weather_dezhong1);
        } else {
            // The cover image is loaded with the clock type and id as well as the chosen file id.
            strokeImageView.setClockCoverImage(clockListItem.getClockType(), clockListItem.getClockId(), fileId);
        }
        if (this.textMode) {
            textView2.setText(ResourceUtils.getStringRes(R.string.use_button));
            textView2.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
        } else {
            textView2.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            if (clockListItem.isCheck()) {
                imageView.setImageResource(R.drawable.checkbox_s);
            } else {
                imageView.setImageResource(R.drawable.checkbox_n);
            }
        }
        // Registers the views whose clicks go to the child-click listener. The parent checks the
        // view id to choose between an action and a selection.
        baseViewHolder.addOnClickListener(R.id.view_clock_click);
        baseViewHolder.addOnClickListener(R.id.show_clock_item_tv_name);
        baseViewHolder.addOnClickListener(R.id.rlClockCover);
        baseViewHolder.addOnClickListener(R.id.show_text_clock_checked);
        baseViewHolder.addOnClickListener(R.id.show_clock_checked);
    }

    public void setGroupPosition(int groupPosition) {
        this.groupPosition = groupPosition;
    }

    public void setTextMode(boolean textMode) {
        this.textMode = textMode;
    }

    /**
     * Ids come from the clock item's hashCode, so an id follows its item rather than its row. When
     * getItem returns null for a position, the position itself is used as the id.
     */
    @Override
    public long getItemId(int position) {
        ClockListItem clockListItem = (ClockListItem) getItem(position);
        if (clockListItem != null) {
            return (long) clockListItem.hashCode();
        }
        return (long) position;
    }
}
