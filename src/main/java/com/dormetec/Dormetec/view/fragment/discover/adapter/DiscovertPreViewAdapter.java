/*
 * Grid adapter for DiscoverItem previews, with an optional badge on each item. While editable,
 * every item not marked isEdit shows a badge. If allSelected is set, the badge uses one fixed
 * drawable; otherwise it uses one of two drawables depending on whether the reference adapter's
 * data contains an item of the same bean type. setEditState sets both flags and rebinds, and the
 * drag callback reads isEditable to decide whether items can move.
 */
package com.dormetec.Dormetec.view.fragment.discover.adapter;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.BitmapUtil;
import com.dormetec.Dormetec.utils.ResourceUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.bean.discover.DiscoverItem;
import com.dormetec.Dormetec.enums.HomeBeanType;

public class DiscovertPreViewAdapter extends BaseQuickAdapter<DiscoverItem, BaseViewHolder> {

    private boolean allSelected;
    private boolean editable;
    /**
     * This adapter's data is searched by bean type to pick the badge; it must be set before an
     * editable bind with allSelected false.
     */
    private DiscovertPreViewAdapter referenceAdapter;

    public DiscovertPreViewAdapter() {
        super(R.layout.item_discovert_pre_view);
    }

    private void convertBadge(BaseViewHolder holder, DiscoverItem item) {
        if (allSelected) {
            holder.setImageResource(R.id.discovert_pre_view_adapter_image_resource, R.drawable.flag_madagascar);
        } else {
            // Reaching this branch with no reference adapter set would throw a
            // NullPointerException in containsBeanType.
            boolean isSelect = containsBeanType(referenceAdapter, item.getBeanType());
            if (isSelect) {
                holder.setImageResource(R.id.discovert_pre_view_adapter_image_resource, R.drawable.flag_malawi);
            } else {
                holder.setImageResource(R.id.discovert_pre_view_adapter_image_resource, R.drawable.flag_macedonia);
            }
        }
    }

    /**
     * Linear scan that compares bean types with ==. If the reference holds types A and B, an item
     * of type B gets true, and an empty reference gives false.
     */
    public boolean containsBeanType(DiscovertPreViewAdapter adapter, HomeBeanType homeBeanType) {
        for (DiscoverItem item : adapter.getData()) {
            if (item.getBeanType() == homeBeanType) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void convert(BaseViewHolder holder, DiscoverItem item) {
        holder.setText(R.id.textView_3, ResourceUtils.getStringRes(item.getText()));
        holder.setImageResource(R.id.mThemeBg, BitmapUtil.getPicResId(item.getPic()));
        // The badge image is set only in edit mode; outside edit mode the visibility line below
        // hides the badge anyway.
        if (editable) {
            convertBadge(holder, item);
        }
        // isEdit items never show a badge, which matches the drag callback refusing to move them.
        holder.setVisible(R.id.discovert_pre_view_adapter_image_resource, editable && (!item.isEdit()));
    }

    public boolean isEditable() {
        return editable;
    }

    /**
     * Both flags are set before a single full refresh, so every item is redrawn with the new badge
     * state.
     */
    public void setEditState(boolean editable, boolean allSelected) {
        this.editable = editable;
        this.allSelected = allSelected;
        notifyDataSetChanged();
    }

    public void setReferenceAdapter(DiscovertPreViewAdapter referenceAdapter) {
        this.referenceAdapter = referenceAdapter;
    }
}
