/*
 * Binds each file entry of an expert row to a StrokeImageView loaded by file id, reusing the
 * channel image layout. ExpertSubAdapter builds one per row bind from a list padded to at least
 * three entries, so some entries can be empty placeholders.
 */
package com.dormetec.Dormetec.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.cloudV2.ExpertListV2Response;
import com.dormetec.Dormetec.view.custom.StrokeImageView;

import java.util.List;

import org.xutils.common.util.LogUtil;

public class ExpertSubImageAdapter extends BaseQuickAdapter<ExpertListV2Response.ExpertListBean.FileListBean, BaseViewHolder> {

    public ExpertSubImageAdapter(@Nullable List<ExpertListV2Response.ExpertListBean.FileListBean> data) {
        super(R.layout.item_channel_sub_image, data);
        // Logging the size dereferences data, so a null list throws here.
        LogUtil.e("data         "+data.size());
    }

    @Override
    protected void convert(BaseViewHolder helper, ExpertListV2Response.ExpertListBean.FileListBean item) {
        StrokeImageView imageView = helper.getView(R.id.img);
        imageView.setImageViewWithFileId(item.getFileId());
    }
}
