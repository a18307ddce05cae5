/*
 * Binds the tiles of a clock grid, in which an item flagged as "add" renders as a placeholder tile
 * and every other item shows a clock cover drawn by StrokeImageView. convert runs on each bind and
 * hands the cover to bindClockItem, which skips a redraw when the image view's tag already holds
 * the same clock id, unless markClockUpdated or updateClockImage queued that id in
 * pendingClockIds. The adapter also keeps a paging window (startNum/endNum) that callers move
 * forward by pageSize between requests. Its update methods edit the items in place and then notify
 * the list.
 */
package com.dormetec.Dormetec.view.fragment.myClock.adapter;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.ResourceUtils;

import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.http.response.channel.wifi.ClockListItem;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;

import java.util.List;

public class MyClockStoreChildAdapter extends BaseQuickAdapter<ClockListItem, BaseViewHolder> {
    private int pageSize = 30;
    /**
     * Clock ids whose cover must be redrawn on their next bind even when the view already shows
     * that id; bindClockItem deletes the entry when it uses it, so each mark forces exactly one
     * redraw.
     */
    private final SparseBooleanArray pendingClockIds = new SparseBooleanArray();
    private int startNum = 1;
    /**
     * Java runs field initializers in textual order, so this reads pageSize as 30 and the window
     * starts at 1..30; declaring endNum above pageSize would start it at 0.
     */
    private int endNum = pageSize;
    /**
     * Set only by the constructor; convert uses it to choose between the edit layout (label shown,
     * status icon hidden) and the normal layout (status icon chosen by addFlag).
     */
    private boolean editMode;

    public MyClockStoreChildAdapter(boolean editMode) {
        super(R.layout.item_my_clock_store_child);
        this.editMode = editMode;
    }

    /**
     * Does nothing for real clocks, so convert can call it for every item; for an add item it
     * hides the card, shows the placeholder text and blanks the name label.
     */
    private void bindAddItem(BaseViewHolder baseViewHolder, ClockListItem clockListItem, CardView cardView) {
        if (!clockListItem.isAdd()) {
            return;
        }
        cardView.setVisibility(View.INVISIBLE);
        baseViewHolder.setGone(R.id.my_clock_store_child_adapter_gone, false);
        baseViewHolder.setText(R.id.my_clock_store_child_adapter_text, ResourceUtils.getStringRes(R.string.my_clock_store_child_adapter_text_2));
        baseViewHolder.setText(R.id.textView_3, "");
    }

    private void bindClockItem(
        BaseViewHolder baseViewHolder,
        ClockListItem clockListItem,
        StrokeImageView strokeImageView,
        CardView cardView
    ) {
        if (clockListItem.isAdd()) {
            bindAddItem(baseViewHolder, clockListItem, cardView);
            // The Integer.MIN_VALUE tag means that when this recycled view is later bound to a
            // real clock, the tag test below fails and the cover is drawn instead of the
            // placeholder image staying put.
            strokeImageView.setTag(R.id.strokeImageView, Integer.MIN_VALUE);
            strokeImageView.setImageResource(R.drawable.my_clock_store_child_adapter_image_resource_3);
            return;
        }

        baseViewHolder.setText(R.id.my_clock_store_child_adapter_text, "");
        cardView.setVisibility(View.VISIBLE);
        int clockId = clockListItem.getClockId();
        // SparseBooleanArray.get returns false for an absent key, so unmarked clocks fall through
        // to the tag check.
        boolean pendingImageRefresh = pendingClockIds.get(clockId);
        if (pendingImageRefresh) {
            pendingClockIds.delete(clockId);
        }
        Object tag = strokeImageView.getTag(R.id.strokeImageView);
        // Example: the tag holds 12 and clockId is 12 with no mark, so the method returns and the
        // cover is not reloaded; after markClockUpdated(12), the next bind redraws it once.
        if (!pendingImageRefresh && tag instanceof Integer && ((Integer) tag).intValue() == clockId) {
            return;
        }

        strokeImageView.setTag(R.id.strokeImageView, clockId);
        strokeImageView.setClockCoverImage(clockListItem.getClockType(), clockId, clockListItem.getImagePixelId());
    }

    /**
     * Notifies only the first row whose id matches and adds the header count, because
     * notifyItemChanged takes an adapter position; with one header, a clock at data index 2 is
     * refreshed at position 3.
     */
    private void refreshClockItem(int clockId) {
        List<ClockListItem> data = getData();
        if (data == null) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            ClockListItem item = data.get(i);
            if (item != null && item.getClockId() == clockId) {
                notifyItemChanged(i + getHeaderLayoutCount());
                return;
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ClockListItem clockListItem) {
        TextView textView = (TextView) baseViewHolder.getView(R.id.textView_4);
        ((TextView) baseViewHolder.getView(R.id.textView_3)).setText(clockListItem.getClockName());
        ImageView imageView = (ImageView) baseViewHolder.getView(R.id.my_clock_store_child_adapter_gone);
        CardView cardView = (CardView) baseViewHolder.getView(R.id.cardView);
        StrokeImageView strokeImageView = (StrokeImageView) baseViewHolder.getView(R.id.strokeImageView);
        // The cover is bound before the mode branches, which only touch the label, the status icon
        // and the card colour.
        bindClockItem(baseViewHolder, clockListItem, strokeImageView, cardView);
        if (this.editMode) {
            textView.setText(ResourceUtils.getStringRes(R.string.my_clock_store_child_adapter_text));
            textView.setVisibility(View.VISIBLE);
            baseViewHolder.setImageResource(R.id.my_clock_store_child_adapter_gone, R.drawable.my_clock_store_classify_fragment_image_resource);
            imageView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            if (clockListItem.getAddFlag() == 1) {
                cardView.setCardBackgroundColor(Color.parseColor("#1E1F26"));
                imageView.setImageResource(R.drawable.my_clock_store_child_adapter_image_resource);
            } else {
                cardView.setCardBackgroundColor(Color.parseColor("#1E1F26"));
                imageView.setImageResource(R.drawable.my_clock_store_child_adapter_image_resource_2);
            }
        }

        // Runs again after the mode branches so that, for an add item, its card, icon and text
        // settings override what the branch set, and the name written to textView_3 above is
        // cleared.
        bindAddItem(baseViewHolder, clockListItem, cardView);
        // Registering the card, cover and name separately lets the item-child click handler tell
        // the three targets apart by view id.
        baseViewHolder.addOnClickListener(R.id.cardView);
        baseViewHolder.addOnClickListener(R.id.strokeImageView);
        baseViewHolder.addOnClickListener(R.id.textView_3);
    }

    public int getEndNum() {
        return this.endNum;
    }

    public int getPageSize() {
        return this.pageSize;
    }

    /**
     * Moves only the end of the window; callers pair it with advanceStartNum, so 1..30 becomes
     * 31..60.
     */
    public int advanceEndNum() {
        this.endNum = this.pageSize + this.endNum;
        return this.endNum;
    }

    public int advanceStartNum() {
        this.startNum = this.pageSize + this.startNum;
        return this.startNum;
    }

    public int getStartNum() {
        return this.startNum;
    }

    /**
     * Removes only the first match; BaseQuickAdapter.remove also notifies the list. An id that is
     * not present changes nothing.
     */
    public void removeClock(int clockId) {
        List<ClockListItem> data = getData();
        for (int index = 0; index < data.size(); index++) {
            if (data.get(index).getClockId() == clockId) {
                remove(index);
                return;
            }
        }
    }

    public void resetPaging() {
        this.startNum = 1;
        this.endNum = this.pageSize;
    }

    public void setPaging(int startNum, int endNum) {
        this.startNum = startNum;
        this.endNum = endNum;
    }

    /**
     * Changes every item with that id and then does one full refresh, only if something matched;
     * null or empty data is left alone.
     */
    public void updateAddFlag(int clockId, int addFlag) {
        List<ClockListItem> data = getData();
        if (data != null && !data.isEmpty()) {
            boolean matched = false;
            for (ClockListItem clockListItem : data) {
                if (clockListItem.getClockId() == clockId) {
                    clockListItem.setAddFlag(addFlag);
                    matched = true;
                }
            }
            if (matched) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * If no row currently has this id, the flag stays set until a row with that id is bound.
     */
    public void markClockUpdated(int clockId) {
        this.pendingClockIds.put(clockId, true);
        refreshClockItem(clockId);
    }

    /**
     * Stores the new image id on the first match only, but marks the id pending and refreshes even
     * when nothing matched.
     */
    public void updateClockImage(int clockId, String imagePixelId) {
        List<ClockListItem> data = getData();
        if (data == null) {
            return;
        }
        int index = 0;
        while (true) {
            if (index >= data.size()) {
                break;
            }
            ClockListItem clockListItem = data.get(index);
            if (clockListItem.getClockId() == clockId) {
                clockListItem.setImagePixelId(imagePixelId);
                break;
            }
            index++;
        }
        this.pendingClockIds.put(clockId, true);
        refreshClockItem(clockId);
    }

    /**
     * Renames the first match only and then redraws the whole list rather than the single row.
     */
    public void updateClockName(int clockId, String clockName) {
        List<ClockListItem> data = getData();
        for (int index = 0; index < data.size(); index++) {
            ClockListItem clockListItem = data.get(index);
            if (clockListItem.getClockId() == clockId) {
                clockListItem.setClockName(clockName);
                notifyDataSetChanged();
                return;
            }
        }
    }
}
