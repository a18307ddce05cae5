/*
 * Binds each PixelBean to one item_report_gallery row. It loads the avatar and the artwork by file
 * id, shows the report reason and the author name, and registers the child views whose click and
 * long-click ids the gallery fragment's listeners switch on.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.report.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;

public class CloudReportGalleryAdapter extends BaseQuickAdapter<PixelBean, BaseViewHolder> {
    public CloudReportGalleryAdapter() {
        super(R.layout.item_report_gallery);
    }

    @Override
    protected void convert(BaseViewHolder helper, PixelBean item) {
        StrokeImageView imageView = helper.getView(R.id.iv_cloud_pixel);
        StrokeImageView may = helper.getView(R.id.iv_head_gallery);
        may.setImageViewWithFileId(item.getUserHeaderId());
        imageView.setImageViewWithFileId(item.getFileID());
        helper.setText(R.id.tv_reason_gallery, "举报原因: " + item.getReportInfo());
        helper.setText(R.id.tv_author_gallery, "作者: " + item.getUserName());
        helper.addOnLongClickListener(R.id.iv_cloud_pixel);
        helper.addOnLongClickListener(R.id.tv_reason_gallery);
        helper.addOnClickListener(R.id.iv_head_gallery);
        helper.addOnClickListener(R.id.tv_report_user);
        helper.addOnClickListener(R.id.iv_hand_gallery);
        helper.addOnClickListener(R.id.tv_report_hide);
        helper.addOnClickListener(R.id.tv_report_recover);
        helper.addOnClickListener(R.id.iv_cloud_pixel);
    }
}
