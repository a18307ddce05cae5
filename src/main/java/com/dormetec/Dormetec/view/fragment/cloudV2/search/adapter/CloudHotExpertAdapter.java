/*
 * Binds each hot expert to a row with a file-id avatar, a rounded wrapper background and an
 * optional frame image loaded by Glide from the file server. The avatar is the row's only
 * registered child click target.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.search.adapter;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.GlideApp;
import com.dormetec.Dormetec.http.response.cloudV2.HotExpertListItem;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;

public class CloudHotExpertAdapter extends BaseQuickAdapter<HotExpertListItem, BaseViewHolder> {
    public CloudHotExpertAdapter() {
        super(R.layout.cloud_search_hot_exprert_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, HotExpertListItem item) {
        // The avatar is loaded from the expert's head file id, not from a URL.
        StrokeImageView imageView = helper.getView(R.id.cs_iv_userhead);
        imageView.setImageViewWithFileId(item.getExpertHeadFileID());
        GradientDrawable gradientDrawable = new GradientDrawable();
        // The radius is 10 raw pixels, so it does not scale with screen density.
        gradientDrawable.setCornerRadius(10);
        helper.getView(R.id.rl_wrapper).setBackground(gradientDrawable);
        // Taps on the avatar go to the adapter's item-child click listener.
        helper.addOnClickListener(R.id.cs_iv_userhead);
        
        // Optional frame image drawn around the expert's avatar
        ImageView pixelAmbView = helper.getView(R.id.user_icon_with_frame);
        if (!TextUtils.isEmpty(item.getPixelAmbId())) {
            pixelAmbView.setVisibility(View.VISIBLE);
            String baseUrl = GlobalApplication.getInstance().getFileServerUrl() + "/";
            String imageUrl = baseUrl + item.getPixelAmbId();
            GlideApp.with(helper.itemView.getContext())
                    .load(imageUrl)
                    .into(pixelAmbView);
        } else {
            // Rows are recycled, so hiding the frame here keeps a previous expert's frame from
            // showing on a row without one.
            pixelAmbView.setVisibility(View.GONE);
        }
    }
}
