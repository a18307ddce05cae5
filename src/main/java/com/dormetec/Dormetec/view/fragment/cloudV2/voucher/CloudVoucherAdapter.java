/*
 * Binds each discount to a gallery row. The image is loaded from the file server by image id, the
 * caption is the valid-date text, and the caption color reflects the expire flag.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.voucher;

import android.graphics.Color;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.GlideApp;
import com.dormetec.Dormetec.http.response.discount.DiscountGetMyListResponse;

public class CloudVoucherAdapter extends BaseQuickAdapter<DiscountGetMyListResponse.DiscountListBean, BaseViewHolder> {
    public CloudVoucherAdapter() {
        super(R.layout.item_common_gallery_left_text);
    }

    @Override
    protected void convert(BaseViewHolder helper, DiscountGetMyListResponse.DiscountListBean item) {
        ImageView ivWallPaper = helper.getView(R.id.ivWallPaper);
        GlideApp.with(helper.itemView).load(GlobalApplication.getInstance().getFileServerUrl() + "/" + item.getImageId()).into(ivWallPaper);
        helper.setText(R.id.tvWallPaperTitle, item.getValidDate());
        // An expire flag of 1 gives black caption text; any other value gives white.
        if (item.getExpireFlag() == 1) {
            helper.setTextColor(R.id.tvWallPaperTitle, Color.BLACK);
        } else {
            helper.setTextColor(R.id.tvWallPaperTitle, Color.WHITE);
        }
    }
}
