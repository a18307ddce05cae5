/*
 * Binds groups of LCD slots into cards, each with a title and a nested five-column grid drawn by
 * WifiChannelFiveLcdSingleItemAdapter. Selection is a single index compared with each group's
 * getLcdIndependence value; setSelectedIndex refreshes only the rows that match the old or the new
 * value, using a payload that rebinds through bindItemState. Titles come from resolveName, which
 * keeps real names and turns placeholder names into a localized label carrying a number. Taps on
 * nested slots are forwarded with the outer row position and the slot position, and edit mode
 * hides the icons and makes the nested adapters blank empty slots.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi.adapter;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.CommonUtil;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.http.response.channel.wifi.LcdIndependenceItem;
import com.dormetec.Dormetec.view.custom.clock.ClockItemSelectBorderHelper;
import com.dormetec.Dormetec.view.fragment.myClock.playplan.PlayPlanFiveLcdPreviewHelper;
import com.google.android.material.card.MaterialCardView;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WifiChannelFiveLcdMergeSingleAdapter extends BaseQuickAdapter<LcdIndependenceItem, BaseViewHolder> {
    private OnLcdItemClickListener lcdItemClickListener;
    /**
     * -1 marks "nothing selected", provided no group reports -1 as its independence value.
     */
    private int selectedIndex = -1;
    private boolean editMode;
    /**
     * The horizontal inset for nested cells on phones; tablets use
     * PlayPlanFiveLcdPreviewHelper.getGridSpacing instead. It is read only when a nested grid is
     * first built, so changing it leaves existing grids alone.
     */
    private int itemSpacing;
    /**
     * Case-insensitive "control", optional whitespace, then a captured run of digits: "Control 3",
     * "control3" and "CONTROL  12" all match.
     */
    private static final Pattern CONTROL_PATTERN = Pattern.compile("(?i)control\\s*(\\d+)");
    private static final Object selectionPayload = "selection";

    public WifiChannelFiveLcdMergeSingleAdapter(int itemSpacing) {
        super(R.layout.item_wifi_channel_five_lcd_merge_single);
        this.itemSpacing = itemSpacing;
    }

    /**
     * Same selection logic as the merge-all cards, except that the delete icon is also hidden when
     * the group reports isShowDel as false.
     */
    private void bindItemState(BaseViewHolder baseViewHolder, LcdIndependenceItem lcdIndependenceItem) {
        MaterialCardView materialCardView = (MaterialCardView) baseViewHolder.getView(R.id.materialCardView);
        ImageView selectView = (ImageView) baseViewHolder.getView(R.id.selectView);
        ImageView deleteView = (ImageView) baseViewHolder.getView(R.id.deleteView);
        boolean selected = this.selectedIndex == lcdIndependenceItem.getLcdIndependence();
        ClockItemSelectBorderHelper.apply(materialCardView, selected);
        selectView.setImageResource(selected ? R.drawable.wifi_channel_five_lcd_merge_all_adapter_image_resource_2 : R.drawable.wifi_channel_five_lcd_merge_all_adapter_image_resource);
        deleteView.setImageResource(selected ? R.drawable.ysq_icon_m_w_1 : R.drawable.ysq_icon_m_d);
        selectView.setVisibility(this.editMode ? View.GONE : View.VISIBLE);
        deleteView.setVisibility((this.editMode || !lcdIndependenceItem.isShowDel()) ? View.GONE : View.VISIBLE);
    }

    /**
     * Gives every nested cell the same left and right offset, so neighbouring cells end up twice
     * the spacing apart; the top and bottom offsets stay zero.
     */
    private RecyclerView.ItemDecoration createSpacingDecoration(final int spacing) {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
                rect.left = spacing;
                rect.right = spacing;
            }
        };
    }

    /**
     * Always removes index 0 until none are left, so configuring a grid again does not stack
     * spacing decorations.
     */
    private void clearItemDecorations(RecyclerView recyclerView) {
        while (recyclerView.getItemDecorationCount() > 0) {
            recyclerView.removeItemDecorationAt(0);
        }
    }

    // Names like "Control 3" or "Name" are defaults and get replaced by the localized label.
    private boolean isPlaceholderName(String str) {
        // matches() requires the whole trimmed string to fit, so "Control 3 Lobby" is kept as a
        // real name while " control 7 " counts as a placeholder.
        String trim = str.trim();
        return CONTROL_PATTERN.matcher(trim).matches() || trim.equalsIgnoreCase("Name");
    }

    /**
     * Uses find(), so the digits after "control" are taken from anywhere in the string. A null,
     * empty or non-matching string, or a digit run too long for an int, returns the fallback.
     * Example: "Control 4" gives 4 and "Name" gives the fallback.
     */
    private int parseControlIndex(String str, int fallback) {
        if (!TextUtils.isEmpty(str)) {
            Matcher matcher = CONTROL_PATTERN.matcher(str.trim());
            if (matcher.find()) {
                try {
                    return Integer.parseInt(matcher.group(1));
                } catch (Exception unused) {
                    return fallback;
                }
            }
        }
        return fallback;
    }

    /**
     * Example: "Control 4" in row 0 gives the localized label formatted with 4. "Name" in row 2,
     * or an empty name in row 2, gives the label with 3, because callers pass the zero-based
     * position plus 1 as the fallback.
     */
    private String resolveName(String str, int fallbackIndex) {
        if (!TextUtils.isEmpty(str) && !isPlaceholderName(str)) {
            return str;
        }
        Context context = this.mContext;
        return context.getString(R.string.wifi_channel_five_lcd_merge_single_adapter_value, Integer.valueOf(parseControlIndex(str, fallbackIndex)));
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, LcdIndependenceItem lcdIndependenceItem) {
        baseViewHolder.addOnClickListener(R.id.deleteView);
        baseViewHolder.addOnClickListener(R.id.selectView);
        bindItemState(baseViewHolder, lcdIndependenceItem);
        ((TextView) baseViewHolder.getView(R.id.textView_3)).setText(resolveName(lcdIndependenceItem.getIndependenceName(), baseViewHolder.getLayoutPosition() + 1));
        // Tablets and phones get different cell layouts and spacing; the layout id also decides,
        // inside the item adapter, whether cover borders are drawn and whether empty slots start
        // blanked.
        RecyclerView recyclerView = (RecyclerView) baseViewHolder.getView(R.id.recyclerView_3);
        boolean isPad = CommonUtil.isTablet(baseViewHolder.itemView.getContext());
        int layoutId = isPad ? R.layout.item_wifi_channel_five_lcd_merge_single_layout_id : R.layout.item_wifi_channel_five_lcd_merge_single_layout_id_2;
        int gridSpacing = isPad ? PlayPlanFiveLcdPreviewHelper.getGridSpacing() : this.itemSpacing;
        // A recycled row whose grid already has an item adapter reuses it: only the clear flag is
        // updated and the data swapped. The decoration, layout manager and click listener are
        // therefore set up once per nested RecyclerView, keeping the layout and spacing chosen at
        // that time.
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof WifiChannelFiveLcdSingleItemAdapter) {
            WifiChannelFiveLcdSingleItemAdapter itemAdapter = (WifiChannelFiveLcdSingleItemAdapter) adapter;
            itemAdapter.setClearEmptySlots(this.editMode);
            // Compares list references, so setNewData runs only when the group now holds a
            // different list object.
            if (itemAdapter.getData() != lcdIndependenceItem.getLcdList()) {
                itemAdapter.setNewData(lcdIndependenceItem.getLcdList());
            }
        } else {
            WifiChannelFiveLcdSingleItemAdapter newItemAdapter = new WifiChannelFiveLcdSingleItemAdapter(layoutId, lcdIndependenceItem.getLcdList());
            newItemAdapter.setClearEmptySlots(this.editMode);
            // Stable ids come from each slot's hashCode in the item adapter's getItemId.
            newItemAdapter.setHasStableIds(true);
            newItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                    if (WifiChannelFiveLcdMergeSingleAdapter.this.lcdItemClickListener != null) {
                        // The outer position is read from the holder at click time, so it stays
                        // correct after rows move.
                        WifiChannelFiveLcdMergeSingleAdapter.this.lcdItemClickListener.onLcdItemClick(baseViewHolder.getLayoutPosition(), position);
                    }
                }
            });
            clearItemDecorations(recyclerView);
            recyclerView.addItemDecoration(createSpacingDecoration(gridSpacing));
            // Five slots per row, matching the five-LCD grid.
            recyclerView.setLayoutManager(new GridLayoutManager(baseViewHolder.itemView.getContext(), 5));
            recyclerView.setAdapter(newItemAdapter);
        }
        if (isPad) {
            // Runs on every tablet bind, so a reused grid is refitted as well.
            PlayPlanFiveLcdPreviewHelper.fitViewToGrid(recyclerView);
        }
    }

    @Override
    protected void convertPayloads(BaseViewHolder baseViewHolder, LcdIndependenceItem lcdIndependenceItem, List<Object> list) {
        bindItemState(baseViewHolder, lcdIndependenceItem);
    }

    /**
     * Returns an empty string for null. Otherwise it applies the same naming rule as convert, with
     * the zero-based position turned into a one-based fallback number.
     */
    public String getDisplayName(LcdIndependenceItem lcdIndependenceItem, int position) {
        return lcdIndependenceItem == null ? "" : resolveName(lcdIndependenceItem.getIndependenceName(), position + 1);
    }

    /**
     * Full refresh, so every row rebinds its icon visibility and passes the new flag to its nested
     * adapter.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public void setItemSpacing(int itemSpacing) {
        this.itemSpacing = itemSpacing;
    }

    public void setLcdItemClickListener(OnLcdItemClickListener onLcdItemClickListener) {
        this.lcdItemClickListener = onLcdItemClickListener;
    }

    /**
     * Refreshes every row whose independence value equals the old or the new index; several rows
     * may share a value and all of them are redrawn. Example: moving from 2 to 4 refreshes the
     * rows with 2 and the rows with 4, and moving from -1 to 2 refreshes only the rows with 2.
     */
    public void setSelectedIndex(int index) {
        int previousIndex = this.selectedIndex;
        if (previousIndex == index) {
            return;
        }
        this.selectedIndex = index;
        List<LcdIndependenceItem> data = getData();
        for (int position = 0; position < data.size(); position++) {
            LcdIndependenceItem item = getItem(position);
            if (item != null) {
                int lcdIndependence = item.getLcdIndependence();
                if (lcdIndependence == previousIndex || lcdIndependence == this.selectedIndex) {
                    notifyItemChanged(position, selectionPayload);
                }
            }
        }
    }

    public interface OnLcdItemClickListener {
        void onLcdItemClick(int groupPosition, int itemPosition);
    }
}
