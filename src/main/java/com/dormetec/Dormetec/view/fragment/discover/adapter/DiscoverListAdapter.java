/*
 * Outer list of discover categories. Each row shows a title and a nested 4-column grid whose
 * DiscovertPreViewAdapter holds that category's child items. The previewAdapter given to the
 * constructor becomes every nested adapter's reference, and the nested adapters use it to choose
 * their badge drawables. setEditMode rebinds all rows, which pushes the mode into each nested
 * adapter. Clicks on child items are forwarded through OnAddDiscoverListener.
 */
package com.dormetec.Dormetec.view.fragment.discover.adapter;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.ResourceUtils;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.bean.discover.DiscoverItem;

public class DiscoverListAdapter extends BaseQuickAdapter<DiscoverItem, BaseViewHolder> {

    public interface OnAddDiscoverListener {
        void onAddDiscover(DiscoverItem item);
    }

    /**
     * This is copied into each nested adapter during bind, so changing it takes effect only
     * through setEditMode, which forces a rebind.
     */
    private boolean editMode;
    /**
     * This is shared by every row and passed to each nested adapter as the list to check for
     * already present bean types.
     */
    private DiscovertPreViewAdapter previewAdapter;
    private OnAddDiscoverListener addDiscoverListener;

    public DiscoverListAdapter(DiscovertPreViewAdapter previewAdapter) {
        super(R.layout.item_discover_list);
        this.previewAdapter = previewAdapter;
    }

    private void bindPreview(BaseViewHolder holder, DiscoverItem item) {
        holder.setText(R.id.tv_title_2, ResourceUtils.getStringRes(item.getText()));
        RecyclerView previewRV = holder.getView(R.id.previewRV);
        //preview
        DiscovertPreViewAdapter adapter;
        // A recycled row already has its adapter attached, so it is reused; a new one is created
        // only the first time a row's grid is bound.
        adapter = (DiscovertPreViewAdapter) previewRV.getAdapter();
        if (adapter == null) {
            adapter = new DiscovertPreViewAdapter();
        }
        previewRV.setLayoutManager(new GridLayoutManager(holder.itemView.getContext(), 4));
        previewRV.setAdapter(adapter);
        // Without this guard, each rebind of a recycled row would add another decoration, and the
        // bottom gaps would stack up as 20, 40, 60 dp and so on.
        if (previewRV.getItemDecorationCount() == 0) {
            previewRV.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    outRect.bottom = DensityUtil2.dp2px(GlobalApplication.getInstance(), 20);
                }
            });
        }
        // The listener reads addDiscoverListener when a click happens, not at bind time, so a
        // listener set after binding is still used.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (addDiscoverListener != null) {
                    addDiscoverListener.onAddDiscover((DiscoverItem) adapter.getItem(position));
                }
            }
        });
        // The reference must be set before the refreshes triggered by setNewData and setEditState,
        // because drawing badges in edit mode reads it.
        adapter.setReferenceAdapter(previewAdapter);
        adapter.setNewData(item.getChildList());
        // allSelected is always passed as false here, so the badge for each child depends on
        // whether the reference adapter holds its bean type.
        adapter.setEditState(editMode, false);
        // The rounded dark background is rebuilt on every bind, with a 6 dp corner radius
        // converted to pixels.
        GradientDrawable layoutBgDrawable = new GradientDrawable();
        layoutBgDrawable.setColor(Color.parseColor("#181919"));
        layoutBgDrawable.setCornerRadius(DensityUtil2.dp2px(GlobalApplication.getInstance(), 6));
        previewRV.setBackground(layoutBgDrawable);
    }

    @Override
    protected void convert(BaseViewHolder holder, DiscoverItem item) {
        bindPreview(holder, item);
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // A full refresh is needed because the mode lives only in each row's nested adapter and
        // reaches it only when the row is bound.
        notifyDataSetChanged();
    }

    public void setAddDiscoverListener(OnAddDiscoverListener addDiscoverListener) {
        this.addDiscoverListener = addDiscoverListener;
    }

}
