/*
 * Binds each file entry of a channel row to a StrokeImageView that loads its image by file id.
 * ChannelSubAdapter creates one of these for every row bind.
 */
package com.dormetec.Dormetec.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.cloudV2.CloudListResponseV2;
import com.dormetec.Dormetec.view.custom.StrokeImageView;

import java.util.List;

import org.xutils.common.util.LogUtil;

public class ChannelSubImageAdapter extends BaseQuickAdapter<CloudListResponseV2.FileListBean, BaseViewHolder> {

    public ChannelSubImageAdapter(@Nullable List<CloudListResponseV2.FileListBean> data) {
        super(R.layout.item_channel_sub_image, data);
        // Logging the size dereferences data, so a null list throws here.
        LogUtil.e("data         "+data.size());
    }

    @Override
    protected void convert(BaseViewHolder helper, CloudListResponseV2.FileListBean item) {
        StrokeImageView imageView = helper.getView(R.id.img);
        imageView.setImageViewWithFileId(item.getFileId());
    }
}
