/*
 * Fills each cell of an expert row's image grid by handing the entry's file id to a
 * StrokeImageView. ExpertSubAdapter builds one per bind from a list already padded to three
 * entries, so placeholder beans are bound here too.
 */
package com.dormetec.Dormetec.adapter.light;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.cloudV2.ExpertListV2Response;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;

import java.util.List;

public class ExpertSubImageAdapter extends BaseQuickAdapter<ExpertListV2Response.ExpertListBean.FileListBean, BaseViewHolder> {
    public ExpertSubImageAdapter(@Nullable List<ExpertListV2Response.ExpertListBean.FileListBean> data) {
        super(R.layout.item_expert_sub, data);
    }

    @Override
    protected void convert(BaseViewHolder h, ExpertListV2Response.ExpertListBean.FileListBean item) {
        StrokeImageView siv = h.getView(R.id.siv);
        siv.setImageViewWithFileId(item.getFileId());
    }
}
