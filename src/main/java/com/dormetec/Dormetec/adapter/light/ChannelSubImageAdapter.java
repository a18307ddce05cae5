/*
 * Shows each file entry of a channel item as one image cell, loading the picture into a
 * StrokeImageView by the entry's file id. ChannelSubAdapter creates one of these for every row it
 * binds, inside a three-column grid.
 */
package com.dormetec.Dormetec.adapter.light;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.cloudV2.CloudListResponseV2;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;

import java.util.List;

public class ChannelSubImageAdapter extends BaseQuickAdapter<CloudListResponseV2.FileListBean, BaseViewHolder> {
    public ChannelSubImageAdapter(@Nullable List<CloudListResponseV2.FileListBean> data) {
        super(R.layout.item_expert_sub, data);
    }

    @Override
    protected void convert(BaseViewHolder h, CloudListResponseV2.FileListBean item) {
        StrokeImageView siv = h.getView(R.id.siv);
        siv.setImageViewWithFileId(item.getFileId());
    }
}
