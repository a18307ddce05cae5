/*
 * Binds one horizontal row of clock cards for a group. Each card shows the clock name, a preview
 * image and controls whose visibility depends on an edit mode set at construction. In edit mode a
 * selection icon reflects the item's check flag and the card border is not highlighted; outside
 * edit mode a set-to-device label is shown and the border highlights checked items. Clicks on five
 * child views are registered so the owning list adapter can route them, and stable ids come from
 * each item's hashCode.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi.adapter;

import com.dormetec.Dormetec.utils.ResourceUtils;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.channel.wifi.ClockListItem;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.custom.clock.ClockItemSelectBorderHelper;
import com.google.android.material.card.MaterialCardView;

import java.util.List;

public class WifiChannelClockItemAdapter extends BaseQuickAdapter<ClockListItem, BaseViewHolder> {
    /**
     * Set by the parent list adapter to the group's layout position; starts at -1.
     */
    private int selectedPosition = -1;
    /**
     * Assigned only in the constructor, so showing the other mode takes a new adapter instance.
     */
    private boolean editMode;

    /**
     * Defaults to non-edit mode.
     */
    public WifiChannelClockItemAdapter(List<ClockListItem> data, BaseFragment host) {
        this(data, host, false);
    }

    public WifiChannelClockItemAdapter(List<ClockListItem> data, BaseFragment host, boolean editMode) {
        super(R.layout.view_wifi_channel_clock_item, data);
        this.editMode = editMode;
    }

    /**
     * Public wrapper around the base class's getRecyclerView(), the view this adapter was bound
     * to.
     */
    public RecyclerView getListRecyclerView() {
        return getRecyclerView();
    }

    public boolean isEditMode() {
        return editMode;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ClockListItem clockListItem) {
        TextView title = baseViewHolder.getView(R.id.title);
        ImageView selectCtrl = baseViewHolder.getView(R.id.select_ctrl_img);
        TextView setToDevice = baseViewHolder.getView(R.id.set_to_device_tv);
        MaterialCardView selectBg = baseViewHolder.getView(R.id.select_background);
        MaterialCardView cardView = baseViewHolder.getView(R.id.item_view);
        StrokeImageView preview = baseViewHolder.getView(R.id.preview);
        title.setText(clockListItem.getClockName());
        // The time text is cleared on every bind, so a recycled card does not keep another clock's
        // time.
        baseViewHolder.setText(R.id.time_txt, "");
        selectBg.setCardBackgroundColor(Color.parseColor("#1E1F26"));
        selectBg.setVisibility(View.VISIBLE);
        // The pixel image id wins over the preview image id. If both are empty, the bundled
        // default preview is shown. For example, an empty pixel id and a preview id P load P using
        // the clock's type and id.
        String preViewImgId;
        if (!TextUtils.isEmpty(clockListItem.getImagePixelId())) {
            preViewImgId = clockListItem.getImagePixelId();
        } else {
            preViewImgId = clockListItem.getPreviewImageId();
        }
        if (TextUtils.isEmpty(preViewImgId)) {
            preview.setImageResource(R.drawable.wifi_channel_default_clock_preview);
        } else {
            preview.setClockCoverImage(clockListItem.getClockType(), clockListItem.getClockId(), preViewImgId);
        }
        if (editMode) {
            setToDevice.setVisibility(View.GONE);
            selectCtrl.setVisibility(View.VISIBLE);
            selectCtrl.setImageResource(clockListItem.isCheck() ? R.drawable.select_ctrl_clock_selected : R.drawable.select_ctrl_clock_unselected);
            ClockItemSelectBorderHelper.apply(cardView, false);
        } else {
            setToDevice.setText(ResourceUtils.getStringRes(R.string.wifi_channel_clock_set_to_device_txt));
            setToDevice.setVisibility(View.VISIBLE);
            selectCtrl.setVisibility(View.GONE);
            ClockItemSelectBorderHelper.apply(cardView, clockListItem.isCheck());
        }
        // Child clicks are registered again on each bind. The parent adapter tells them apart by
        // view id: select_background, set_to_device_tv and select_ctrl_img toggle the clock
        // outside edit mode.
        baseViewHolder.addOnClickListener(R.id.preview);
        baseViewHolder.addOnClickListener(R.id.title);
        baseViewHolder.addOnClickListener(R.id.select_background);
        baseViewHolder.addOnClickListener(R.id.set_to_device_tv);
        baseViewHolder.addOnClickListener(R.id.select_ctrl_img);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Ids come from hashCode, so stable ids in the parent hold only while an item's hashCode stays
     * the same; a null item falls back to its position.
     */
    @Override
    public long getItemId(int position) {
        ClockListItem item = getItem(position);
        return item != null ? item.hashCode() : position;
    }


}
