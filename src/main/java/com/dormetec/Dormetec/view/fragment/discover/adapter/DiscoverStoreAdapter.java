/*
 * Outer list in which each DiscoverGetStoreListResponse becomes a row with a caption and a
 * horizontal strip of store images. Each bind builds a new DiscoverStoreImageAdapter over that
 * response's store list. Image clicks are passed to OnStoreClickListener as the StoreListItem that
 * was clicked.
 */
package com.dormetec.Dormetec.view.fragment.discover.adapter;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.ResourceUtils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.http.response.discover.DiscoverGetStoreListResponse;
import com.dormetec.Dormetec.http.response.discover.StoreListItem;

public class DiscoverStoreAdapter extends BaseQuickAdapter<DiscoverGetStoreListResponse, BaseViewHolder> {

    /**
     * The listener is read at click time, so it can be set before or after the rows are bound.
     */
    private OnStoreClickListener storeClickListener;

    public interface OnStoreClickListener {
        void onStoreClick(StoreListItem item);
    }

    public DiscoverStoreAdapter() {
        super(R.layout.item_discover_store);
    }

    @Override
    protected void convert(BaseViewHolder holder, DiscoverGetStoreListResponse item) {
        // The caption is chosen by adapter position, not from the item. Only positions 0 and 1 are
        // given a string here.
        if (holder.getAdapterPosition() == 0) {
            holder.setText(R.id.textView_3, ResourceUtils.getStringRes(R.string.discover_store_adapter_text));
        } else if (holder.getAdapterPosition() == 1) {
            holder.setText(R.id.textView_3, ResourceUtils.getStringRes(R.string.discover_store_adapter_text_2));
        }
        RecyclerView previewRV = holder.getView(R.id.previewRV_2);
        // A new image adapter is made on every bind, replacing whatever adapter the recycled row
        // held.
        DiscoverStoreImageAdapter imageAdapter = new DiscoverStoreImageAdapter(item.getStoreList());
        previewRV.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        // The guard stops a recycled row from collecting several decorations, which would add
        // another 10 dp right margin each time.
        if (previewRV.getItemDecorationCount() == 0) {
            previewRV.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    outRect.right = DensityUtil2.dp2px(GlobalApplication.getInstance(), 10);
                }
            });
        }
        previewRV.setAdapter(imageAdapter);
        // The click handler captures this bind's imageAdapter, so the position is looked up in the
        // store list that was just bound.
        imageAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (storeClickListener != null) {
                    storeClickListener.onStoreClick(imageAdapter.getItem(position));
                }
            }
        });
    }

    public void setStoreClickListener(OnStoreClickListener storeClickListener) {
        this.storeClickListener = storeClickListener;
    }
}
