/*
 * Binds voucher rows. The image loads from the file server URL plus "/" plus the image id. The
 * valid-date text is black when expireFlag is 1 and white otherwise.
 */
package com.dormetec.Dormetec.adapter.cloudV2;

import android.graphics.Color;
import androidx.annotation.NonNull;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.discount.DiscountGetMyListResponse;

public class CloudVoucherAdapter extends BaseQuickAdapter<DiscountGetMyListResponse.DiscountListBean, BaseViewHolder> {


    public CloudVoucherAdapter() {
        super(R.layout.item_my_voucher);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, DiscountGetMyListResponse.DiscountListBean item) {
        ImageView image = helper.getView(R.id.iv_cloud_item);
        Glide.with(helper.itemView).load(GlobalApplication.getInstance().getFileServerUrl()+"/"+item.getImageId()).into(image);
        helper.setText(R.id.tv_date_time, item.getValidDate());
        // Both branches set a color because rows are recycled, so a reused row never keeps the
        // other state's color.
        if (item.getExpireFlag() == 1) {
            helper.setTextColor(R.id.tv_date_time, Color.BLACK);
        } else {
            helper.setTextColor(R.id.tv_date_time, Color.WHITE);
        }
    }
}
