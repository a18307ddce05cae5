/*
 * Binds clock entries into cards that show a name, a preview image fetched by file id, and select
 * and delete icons, and tracks at most one selected clock by its id. Selection is kept in two
 * fields, an id and a flag, so the id counts as selected only while the flag is true. setSelection
 * and clearSelection change those fields and then refresh only the affected rows with a payload,
 * which rebinds through convertPayloads to bindItemState instead of running a full convert.
 * Turning edit mode on or off refreshes every row, and card taps go to an optional
 * OnCardClickListener.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi.adapter;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.CommonUtil;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.http.response.channel.wifi.ClockListItem;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.custom.clock.ClockCoverImageView;
import com.dormetec.Dormetec.view.custom.clock.ClockItemSelectBorderHelper;
import com.dormetec.Dormetec.view.fragment.myClock.playplan.PlayPlanFiveLcdPreviewHelper;
import com.google.android.material.card.MaterialCardView;

import java.util.List;

public class WifiChannelFiveLcdMergeAllAdapter extends BaseQuickAdapter<ClockListItem, BaseViewHolder> {
    private OnCardClickListener cardClickListener;
    /**
     * Passed as the notifyItemChanged payload so that a selection change redraws only the
     * selection visuals through convertPayloads, without reloading the preview image.
     */
    private static final Object selectionPayload = "selection";
    /**
     * Still holds the last id after clearSelection; hasSelection alone decides whether any card is
     * drawn as selected.
     */
    private int selectedClockId;
    private boolean hasSelection;
    /**
     * When true, both the select icon and the delete icon are hidden on every card.
     */
    private boolean editMode;

    public WifiChannelFiveLcdMergeAllAdapter(int id) {
        super(R.layout.item_wifi_channel_five_lcd_merge_all);
    }

    /**
     * Shared by full binds and payload binds, so it touches only selection-dependent visuals and
     * icon visibility. A card is selected only when hasSelection is set and its clock id equals
     * selectedClockId; the border, the select icon and the delete icon then switch together.
     */
    private void bindItemState(BaseViewHolder baseViewHolder, ClockListItem clockListItem) {
        MaterialCardView materialCardView = (MaterialCardView) baseViewHolder.getView(R.id.materialCardView);
        ImageView selectView = (ImageView) baseViewHolder.getView(R.id.selectView);
        ImageView deleteView = (ImageView) baseViewHolder.getView(R.id.deleteView);
        boolean selected = this.hasSelection && clockListItem.getClockId() == this.selectedClockId;
        ClockItemSelectBorderHelper.apply(materialCardView, selected);
        selectView.setImageResource(selected ? R.drawable.wifi_channel_five_lcd_merge_all_adapter_image_resource_2 : R.drawable.wifi_channel_five_lcd_merge_all_adapter_image_resource);
        deleteView.setImageResource(selected ? R.drawable.ysq_icon_m_w_1 : R.drawable.ysq_icon_m_d);
        selectView.setVisibility(this.editMode ? View.GONE : View.VISIBLE);
        deleteView.setVisibility(this.editMode ? View.GONE : View.VISIBLE);
    }

    /**
     * Refreshes the first row whose clock id matches and then stops, so if ids repeat, only the
     * first of them is redrawn; null rows are skipped. Ids of zero or below return at once, so
     * such a clock never gets a targeted refresh.
     */
    private void notifyClockChanged(int clockId) {
        if (clockId <= 0) {
            return;
        }
        List<ClockListItem> data = getData();
        for (int position = 0; position < data.size(); position++) {
            ClockListItem clockListItem = data.get(position);
            if (clockListItem != null && clockListItem.getClockId() == clockId) {
                notifyItemChanged(position, selectionPayload);
                return;
            }
        }
    }

    /**
     * Copies the id before clearing the flag so the previously highlighted row can still be found
     * and redrawn; does nothing when nothing is selected.
     */
    public void clearSelection() {
        if (!this.hasSelection) {
            return;
        }
        int clockId = this.selectedClockId;
        this.hasSelection = false;
        notifyClockChanged(clockId);
    }

    public void ignoreClockId(int clockId) {
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, ClockListItem clockListItem) {
        baseViewHolder.addOnClickListener(R.id.selectView);
        baseViewHolder.addOnClickListener(R.id.deleteView);
        ClockCoverImageView clockCoverImageView = (ClockCoverImageView) baseViewHolder.getView(R.id.clockCoverImageView);
        StrokeImageView strokeImageView = (StrokeImageView) baseViewHolder.getView(R.id.strokeImageView);
        TextView textView = (TextView) baseViewHolder.getView(R.id.textView_3);
        bindItemState(baseViewHolder, clockListItem);
        textView.setText(clockListItem.getClockName());
        if (CommonUtil.isTablet(baseViewHolder.itemView.getContext())) {
            ClockCoverImageView.applyPlayPlanFiveLcdOverallBorder(clockCoverImageView, DensityUtil2.dp2px(clockCoverImageView.getContext(), 10.0f));
            PlayPlanFiveLcdPreviewHelper.fitViewToGrid(clockCoverImageView);
        }
        // An empty preview id releases the image view, so a recycled row does not keep the
        // previous clock's picture.
        if (TextUtils.isEmpty(clockListItem.getPreviewImageId())) {
            strokeImageView.release();
        } else {
            strokeImageView.setImageViewWithFileId(clockListItem.getPreviewImageId());
        }
        // The position is read from the holder at click time rather than captured at bind time, so
        // it stays correct after rows move, and the item passed is looked up at that same
        // position.
        baseViewHolder.getView(R.id.clockCoverImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (WifiChannelFiveLcdMergeAllAdapter.this.cardClickListener != null) {
                    WifiChannelFiveLcdMergeAllAdapter.this.cardClickListener.onCardClick(baseViewHolder.getLayoutPosition(), WifiChannelFiveLcdMergeAllAdapter.this.getItem(baseViewHolder.getLayoutPosition()));
                }
            }
        });
    }

    @Override
    protected void convertPayloads(BaseViewHolder baseViewHolder, ClockListItem clockListItem, List<Object> list) {
        bindItemState(baseViewHolder, clockListItem);
    }

    public void setCardClickListener(OnCardClickListener onCardClickListener) {
        this.cardClickListener = onCardClickListener;
    }

    /**
     * Full refresh, because icon visibility changes on every row.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    /**
     * Returns early when neither the id nor the flag changes. Otherwise the old row is refreshed
     * only if something was selected before, and the new row only if the new state is selected.
     * Example: with 5 selected, setSelection(8, true) refreshes the rows for 5 and 8; a later
     * setSelection(8, false) refreshes 8 alone and leaves 8 stored with the flag off.
     */
    public void setSelection(int clockId, boolean selected) {
        int previousClockId = this.selectedClockId;
        if (previousClockId == clockId && this.hasSelection == selected) {
            return;
        }
        boolean hadSelection = this.hasSelection;
        this.selectedClockId = clockId;
        this.hasSelection = selected;
        if (hadSelection) {
            notifyClockChanged(previousClockId);
        }
        if (selected) {
            notifyClockChanged(clockId);
        }
    }

    public interface OnCardClickListener {
        void onCardClick(int position, ClockListItem clockListItem);
    }
}
