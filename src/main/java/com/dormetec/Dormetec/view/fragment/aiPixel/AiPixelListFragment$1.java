package com.dormetec.Dormetec.view.fragment.aiPixel;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.aiPixel.AiPixelGetListResponse;
import com.dormetec.Dormetec.http.response.aiPixel.AiPixelItem;
import com.dormetec.Dormetec.view.base.BaseListFragment;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;

import java.util.List;

/**
 * Supplies the list endpoint, the response parsing, the layout and the item binding for the
 * fragment.
 */
class AiPixelListFragment$1 extends BaseListFragment<AiPixelItem, AiPixelGetListResponse>.ListConfig {
    final AiPixelListFragment listFragment;

    AiPixelListFragment$1(AiPixelListFragment fragment) {
        fragment.super();
        this.listFragment = fragment;
    }

    private void onItemClick(AiPixelItem item, View v) {
        AiPixelListFragment.callPreviewPicture(this.listFragment, item);
    }

    private boolean onItemLongClick(AiPixelItem item, View v) {
        AiPixelListFragment.requestDelete(this.listFragment, item);
        // Returning true consumes the long press, so a normal click does not also fire.
        return true;
    }

    @Override
    public java.util.List<AiPixelItem> getItems(AiPixelGetListResponse aiPixelGetListResponse) {
        return aiPixelGetListResponse.getFileList();
    }

    @Override
    public Class getResponseClass() {
        return AiPixelGetListResponse.class;
    }

    @Override
    public String getUrl() {
        return "AI/GetPicListV2";
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this.listFragment.getContext());
    }

    @Override
    public RecyclerView getRecyclerView() {
        return this.listFragment.rv_list;
    }

    @Override
    public SwipeRefreshLayout getRefreshLayout() {
        return this.listFragment.sl_refresh_layout;
    }

    @Override
    public int getItemLayoutId() {
        return 2131558454;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, final AiPixelItem item, List list) {

        TextView textView = baseViewHolder.getView(R.id.tv_text);
        textView.setText(item.getText());

        TextView sizeView = baseViewHolder.getView(R.id.tv_size);
        // The size is shown as a square. For example, 64 is shown as "64x64".
        sizeView.setText(item.getSize() + "x" + item.getSize());

        StrokeImageView imageView = baseViewHolder.getView(R.id.iv_image);
        // Each bind registers the view again. The set keeps recycled holders from piling up
        // duplicates.
        imageView.setImageViewWithFileId(item.getAiFileId());

        // 注册到ListFragment
        AiPixelListFragment.getActiveViews(this.listFragment).add(imageView);

        // 设置事件
        baseViewHolder.itemView.setOnClickListener(v -> this.onItemClick(item, v));
        // Listeners are reset on every bind so they capture this item, not the one the holder
        // showed before.
        baseViewHolder.itemView.setOnLongClickListener(v -> this.onItemLongClick(item, v));
    }

}
